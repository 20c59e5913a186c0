/*
 * Tests the message inbox reached from the 我的 page's img_infoCenter: listing, the unread flag and
 * red dot, paging, refresh and the empty state. The static helpers turn the inbox's
 * PullToRefreshListView into row views and per-row texts; my(), submit() and confirm() are shared
 * with WalletTest, so a change to them affects both classes.
 */
package www.youke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.example.activity.Activity_homepage;
import com.example.activity.Activity_inforcenter_detail;
import com.example.activity.Activity_infomation_center;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Messages and the list rules they rest on; the helpers serve WalletTest too. */
public class MessageTest extends AppTest {

	@Test
	public void inboxListsMyMessages() {
		Activity_homepage home = my("test", "123456", "测试推手");
		home.findViewById(R.id.img_infoCenter).performClick();
		Activity_infomation_center inbox = next(home, Activity_infomation_center.class);
		// "test" has 4 messages, checked in the order the list shows them.
		waitFor(() -> rowViews(inbox).size() == 4);
		assertEquals(asList("系统派单", "您收到一笔退款申请", "稿件已审核", "欢迎使用推手"), texts(inbox, R.id.tv_title));
	}

	@Test
	public void readingAnUnreadMessageMarksItAndClearsTheDot() {
		// newbie's single message is unread, so the dot on 我的 must show first.
		Activity_homepage home = my("newbie", "654321", "newbie");
		View dot = home.findViewById(R.id.img_xiaoxi_tip);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.img_infoCenter).performClick();
		Activity_infomation_center inbox = next(home, Activity_infomation_center.class);
		waitFor(() -> rowViews(inbox).size() == 1);
		assertEquals(View.VISIBLE, rowViews(inbox).get(0).findViewById(R.id.tv_weidu).getVisibility());
		ListView lv = list(inbox).getRefreshableView();
		// Position 1 with a null view opens the first message, as position 0 is the list's header.
		lv.performItemClick(null, 1, 0);
		Activity_inforcenter_detail detail = next(inbox, Activity_inforcenter_detail.class);
		assertEquals("欢迎使用推手", text(detail, R.id.tv_title));
		// Reading marks the message on the server, and the inbox row drops its unread flag.
		waitFor(() -> rowViews(inbox).get(0).findViewById(R.id.tv_weidu).getVisibility() == View.GONE);
		inbox.findViewById(R.id.linear_comeback).performClick();
		// Back on the homepage the dot turns INVISIBLE, not GONE.
		waitFor(() -> dot.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void inboxPagesRefreshesAndShowsWhenEmpty() {
		// xinshou has 6 messages and a page holds 5.
		Activity_homepage home = my("xinshou", "abc1234", "xinshou");
		home.findViewById(R.id.img_infoCenter).performClick();
		Activity_infomation_center inbox = next(home, Activity_infomation_center.class);
		waitFor(() -> rowViews(inbox).size() == 5);
		// false loads the next page, adding the 6th message.
		pull(list(inbox), false);
		waitFor(() -> rowViews(inbox).size() == 6);
		assertEquals("通知1", texts(inbox, R.id.tv_title).get(5));
		pull(list(inbox), false);
		// A further page request finds nothing more and says so.
		waitForToast("数据加载完成.");
		// Refreshing reloads only the first page, back to 5 rows.
		pull(list(inbox), true);
		waitFor(() -> rowViews(inbox).size() == 5);

		Activity_homepage other = my("daishen", "123456", "daishen");
		other.findViewById(R.id.img_infoCenter).performClick();
		Activity_infomation_center empty = next(other, Activity_infomation_center.class);
		// daishen has no messages, so the empty view shows instead of rows.
		waitFor(() -> empty.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
	}

	// ---- helpers (also used by WalletTest)

	/** Logs in and waits until the 我的 page shows the user's name, i.e. its profile (get_info) has come. */
	static Activity_homepage my(String name, String pass, String shown) {
		Activity_homepage home = login(name, pass);
		// Waiting for the name ensures later taps act on a page whose profile load has finished.
		waitFor(() -> shown.equals(text(home, R.id.tv_userName)));
		return home;
	}

	/** Clicks id, after typing the pairs (id, text) given before it. */
	static void submit(Activity a, Object... typedThenClick) {
		// The arguments must have odd length: with (id1, "x", id2) the loop types "x" into id1 (i
		// = 0, since 1 < 3), stops at i = 2 and id2 is clicked; an even length would cast a string
		// to Integer.
		for (int i = 0; i + 1 < typedThenClick.length; i += 2)
			type(a, (Integer) typedThenClick[i], (String) typedThenClick[i + 1]);
		a.findViewById((Integer) typedThenClick[typedThenClick.length - 1]).performClick();
	}

	static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.plv);
	}

	/** The rows the list shows (its adapter's views, without the pull-to-refresh header and footer). */
	static List<View> rowViews(Activity a) {
		// Rows come from the inner ListView, so the pull-to-refresh header and footer are left
		// out.
		ListView lv = list(a).getRefreshableView();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < rows(lv); i++)
			out.add(row(lv, i));
		return out;
	}

	static List<String> texts(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rowViews(a))
			out.add(text(row, id));
		return out;
	}

	/** Waits for the dialog with this message, then clicks its 确定. */
	static void confirm(String message) {
		// The dialog appears only after a server reply, so it is polled for by its message before
		// pressing 确定.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
