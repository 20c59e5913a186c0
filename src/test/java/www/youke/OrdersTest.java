/*
 * Tests three order kinds, WeChat official-account, Moments and Weibo, each opened by orders(),
 * which logs in as "test", enters the MP screen from the 首页 or 我的 entry and picks one list. Each
 * list screen has a status indicator and a pager: tab() clicks an indicator child and returns the
 * ListView in that page, loaded() waits the loading dialog out, and operation() opens the first
 * row's operation screen. Submissions go through photo() and save(), which closes the screen, so
 * every saved picture needs the operation screen reopened. Results are read back on the
 * CheckDetail and CheckAll screens, where pictures() waits until each image has a drawable.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.activity.Activity_CircleOfFriends;
import com.example.activity.Activity_CircleOfFriends_Operation;
import com.example.activity.Activity_HongrenWeibo;
import com.example.activity.Activity_WeixinPublic;
import com.example.activity.Activity_circleOfFriends_CheckAll;
import com.example.activity.Activity_detail_circleOfFriends;
import com.example.activity.Activity_detail_weixinpublic;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_hongrenweibo_detail;
import com.example.activity.Activity_my_MParticipateP;
import com.example.activity.Activity_weixinPublic_CheckDetail;
import com.example.activity.Activity_weixinPublic_operation;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat official-account, Moments and Weibo orders, from MP (首页 img_hp_PS or 我的 linear_Mypopularity). */
public class OrdersTest extends AppTest {

	// ------------------------------------------------------------------ 公众号订单

	@Test
	public void officialAccountOrdersByStatus() {
		// The official-account list is entered through 我的's linear_Mypopularity.
		Activity_WeixinPublic orders = orders(R.id.linear_Mypopularity, R.id.linear_weixingongzhonghao, Activity_WeixinPublic.class);
		// The first value is for tab 0 (全部), then one per status tab in indicator order.
		byStatus(orders, 1007, 1001, 1002, 1001, 1002, 1003, 1004, 1005, 1006, 1007);
		// Clicking tab 0 again returns to 全部 after byStatus has walked every tab.
		ListView all = tab(orders, 0);
		// The first page holds 5 orders.
		assertEquals(5, rows(all));
		pull(ptr(all), false);
		// Loading the next page adds the remaining 2, giving 7.
		waitFor(() -> rows(all) == 7);
		pull(ptr(all), false);
		// A third request finds no more orders.
		waitForToast("数据加载完成");
	}

	@Test
	public void officialAccountBrief() {
		Activity_WeixinPublic orders = orders(R.id.linear_Mypopularity, R.id.linear_weixingongzhonghao, Activity_WeixinPublic.class);
		// Tab 1 is the executable orders.
		ListView executable = loaded(tab(orders, 1));
		// Position 1 is the first order, after the header.
		executable.performItemClick(null, 1, 0);
		Activity_detail_weixinpublic brief = next(orders, Activity_detail_weixinpublic.class);
		waitFor(() -> "新品奶茶上市软文".equals(text(brief, R.id.tv_title)));
		assertEquals("单图文", text(brief, R.id.tv_ad_moshi));
		assertEquals("显示在正文中", text(brief, R.id.tv_pic_show));
		// The event picture loads asynchronously, so its drawable is polled.
		waitFor(() -> ((ImageView) brief.findViewById(R.id.img_event_pic)).getDrawable() != null);
		brief.findViewById(R.id.tv_source).performClick();
		// tv_source opens the order's source page in an activity of its own.
		assertEquals("http://www.tasks.example/page/gzh201", shadowOf(brief).getNextStartedActivity().getDataString());
	}

	/** A published article link carries a query (?__biz=..&mid=..): it must reach the server whole. */
	@Test
	public void officialAccountSubmitLinkAndScreenshots() {
		Activity_WeixinPublic orders = orders(R.id.linear_Mypopularity, R.id.linear_weixingongzhonghao, Activity_WeixinPublic.class);
		ListView executable = loaded(tab(orders, 1));
		String link = "http://mp.weixin.qq.com/s?__biz=MzA5&mid=2650&idx=1&sn=8f3a";
		// The link and each screenshot are saved from separate openings, as each save closes the
		// screen.
		Activity_weixinPublic_operation op = operation(orders, executable, Activity_weixinPublic_operation.class);
		assertEquals("提交连接", text(op, R.id.tv_show_link));
		type(op, R.id.et_link, link);
		// The whole link including its query string is saved.
		save(op, R.id.bt_save);
		int[][] pics = { { R.id.img_add_addimg1, R.id.bt_save1 }, { R.id.img_add_addimg2, R.id.bt_save2 }, { R.id.img_add_addimg3, R.id.bt_save3 } };
		for (int[] pic : pics) {
			op = operation(orders, executable, Activity_weixinPublic_operation.class);
			photo(op, pic[0]);
			// The picture must finish uploading before its save button is pressed.
			waitForToast("上传成功.");
			save(op, pic[1]);
		}
		op = operation(orders, executable, Activity_weixinPublic_operation.class);
		// Once a link is stored the label switches from 提交连接 to 修改连接, and the stored link is shown
		// for editing.
		assertEquals("修改连接", text(op, R.id.tv_show_link));
		assertEquals(link, text(op, R.id.et_link));
		// tv_jiaogao opens the read-only view of what the order has submitted.
		row(executable, 0).findViewById(R.id.tv_jiaogao).performClick();
		Activity_weixinPublic_CheckDetail view = next(orders, Activity_weixinPublic_CheckDetail.class);
		waitFor(() -> link.equals(text(view, R.id.tv_jiaogao_url)));
		// Three pictures are expected there: the submitted picture and two data screenshots.
		pictures(view, R.id.tv_jiaogao_pic, R.id.tv_shuju_pic1, R.id.tv_shuju_pic2);
	}

	@Test
	public void officialAccountSubmission() {
		Activity_WeixinPublic orders = orders(R.id.linear_Mypopularity, R.id.linear_weixingongzhonghao, Activity_WeixinPublic.class);
		// Tab 5 holds an order that already has a submission on the server.
		row(loaded(tab(orders, 5)), 0).findViewById(R.id.tv_jiaogao).performClick();
		Activity_weixinPublic_CheckDetail view = next(orders, Activity_weixinPublic_CheckDetail.class);
		waitFor(() -> "http://www.tasks.example/page/gzh_post1003".equals(text(view, R.id.tv_jiaogao_url)));
		pictures(view, R.id.tv_jiaogao_pic, R.id.tv_shuju_pic1, R.id.tv_shuju_pic2);
	}

	/** The operation screen: reviewer comment, empty link, no picture chosen, and an order that takes no submission. */
	@Test
	public void officialAccountOperationChecks() {
		Activity_WeixinPublic orders = orders(R.id.linear_Mypopularity, R.id.linear_weixingongzhonghao, Activity_WeixinPublic.class);
		Activity_weixinPublic_operation done = operation(orders, loaded(tab(orders, 5)), Activity_weixinPublic_operation.class);
		// An order from tab 5 carries a reviewer comment.
		assertEquals("数据真实，好评", text(done, R.id.tv_comment));
		// An executable order from tab 1 has none and shows the fallback text.
		Activity_weixinPublic_operation op = operation(orders, loaded(tab(orders, 1)), Activity_weixinPublic_operation.class);
		assertEquals("没有点评内容哦！", text(op, R.id.tv_comment));
		// The field is cleared first, as it may come prefilled with a stored link.
		type(op, R.id.et_link, "");
		toast(op, R.id.bt_save, "请输入提交连接");
		// Each save button refuses to run before its picture slot has a chosen image.
		for (int id : new int[] { R.id.bt_save1, R.id.bt_save2, R.id.bt_save3 })
			toast(op, id, "请选择图片");
		// Tab 2 orders take no submission.
		ListView waiting = loaded(tab(orders, 2));
		Activity_weixinPublic_operation closed = operation(orders, waiting, Activity_weixinPublic_operation.class);
		for (int id : new int[] { R.id.bt_save, R.id.bt_save1, R.id.bt_save2, R.id.bt_save3 })
			assertFalse(closed.findViewById(id).isClickable());
		for (int id : new int[] { R.id.img_add_addimg1, R.id.img_add_addimg2, R.id.img_add_addimg3 })
			toast(closed, id, "无法上传");
		row(waiting, 0).findViewById(R.id.tv_jiaogao).performClick();
		Activity_weixinPublic_CheckDetail view = next(orders, Activity_weixinPublic_CheckDetail.class);
		// With no stored link the submission view shows a placeholder text in place of a URL.
		waitFor(() -> "您还没添加交稿地址".equals(text(view, R.id.tv_jiaogao_url)));
	}

	/** The three order lists answer a refused login key (errcode 10010) with 加载数据失败; a pull that fails so ends its refresh. */
	@Test
	@SuppressWarnings("unchecked")
	public void orderListsReportAFailedLoad() {
		Activity_homepage home = login("test", "123456");
		// staleKey() comes after login, so only the order-list requests meet the refused key.
		staleKey();
		home.findViewById(R.id.linear_Mypopularity).performClick();
		Activity_my_MParticipateP mp = next(home, Activity_my_MParticipateP.class);
		int[] ids = { R.id.linear_weixingongzhonghao, R.id.linear_friendsdingdan, R.id.linear_hongrendingdan };
		Class<?>[] screens = { Activity_WeixinPublic.class, Activity_CircleOfFriends.class, Activity_HongrenWeibo.class };
		for (int i = 0; i < ids.length; i++) {
			// Toasts are cleared per screen so each list must raise its own 加载数据失败.
			ShadowToast.reset();
			mp.findViewById(ids[i]).performClick();
			// The unchecked cast is needed because screens is an array of Class<?>.
			FragmentActivity orders = next(mp, (Class<? extends FragmentActivity>) screens[i]);
			waitForToast("加载数据失败");
			for (int t = 0; t < 2; t++) { // 全部, then a status tab
				// Each pull is made on the PullToRefresh view, found from the list by ptr().
				View ptr = ptr(loaded(tab(orders, t)));
				pull(ptr, true);
				refreshed(ptr);
			}
		}
	}

	// ------------------------------------------------------------------ 朋友圈订单

	@Test
	public void momentsOrdersByStatus() {
		// The Moments list is entered from the 首页 page's img_hp_PS.
		Activity_CircleOfFriends orders = orders(R.id.img_hp_PS, R.id.linear_friendsdingdan, Activity_CircleOfFriends.class);
		// A 0 marks tabs 3 and 4, which have no orders and must show tv_NoData.
		byStatus(orders, 2005, 2002, 2003, 0, 0, 2004, 2005, 2001, 2002, 2001);
	}

	@Test
	public void momentsBrief() {
		Activity_CircleOfFriends orders = orders(R.id.img_hp_PS, R.id.linear_friendsdingdan, Activity_CircleOfFriends.class);
		// Tab 7 holds the executable Moments orders.
		loaded(tab(orders, 7)).performItemClick(null, 1, 0);
		Activity_detail_circleOfFriends brief = next(orders, Activity_detail_circleOfFriends.class);
		waitFor(() -> "朋友圈晒新品".equals(text(brief, R.id.tv_title)));
		assertEquals("直发", text(brief, R.id.tv_moshi));
		ViewGroup peitu = (ViewGroup) brief.findViewById(R.id.linear_addpeitu);
		assertEquals(2, peitu.getChildCount());
		// Each of the 2 attached pictures must load.
		pictures(peitu.getChildAt(0), peitu.getChildAt(1));
	}

	@Test
	public void momentsUploadScreenshots() {
		Activity_CircleOfFriends orders = orders(R.id.img_hp_PS, R.id.linear_friendsdingdan, Activity_CircleOfFriends.class);
		ListView executable = loaded(tab(orders, 7));
		// Moments orders take four pictures, one more than official-account orders, each slot
		// paired with its own save button.
		int[][] pics = { { R.id.img_add_addimg1, R.id.bt_save1 }, { R.id.img_add_addimg2, R.id.bt_save2 }, { R.id.img_add_addimg3, R.id.bt_save3 },
				{ R.id.img_add_addimg4, R.id.bt_save4 } };
		for (int[] pic : pics) {
			Activity_CircleOfFriends_Operation op = operation(orders, executable, Activity_CircleOfFriends_Operation.class);
			photo(op, pic[0]);
			waitForToast("上传成功.");
			save(op, pic[1]);
		}
		// The read-only view then shows all four uploaded pictures.
		row(executable, 0).findViewById(R.id.tv_jiaogao).performClick();
		Activity_circleOfFriends_CheckAll view = next(orders, Activity_circleOfFriends_CheckAll.class);
		pictures(view, R.id.tv_jiaogao_pic, R.id.tv_shuju_pic1, R.id.tv_shuju_pic2, R.id.tv_shuju_pic3);
	}

	@Test
	public void momentsSubmittedScreenshots() {
		Activity_CircleOfFriends orders = orders(R.id.img_hp_PS, R.id.linear_friendsdingdan, Activity_CircleOfFriends.class);
		// Tab 2 holds an order whose screenshots are already submitted.
		row(loaded(tab(orders, 2)), 0).findViewById(R.id.tv_jiaogao).performClick();
		Activity_circleOfFriends_CheckAll view = next(orders, Activity_circleOfFriends_CheckAll.class);
		pictures(view, R.id.tv_jiaogao_pic, R.id.tv_shuju_pic1, R.id.tv_shuju_pic2, R.id.tv_shuju_pic3);
		// linear_isShow is visible for this submitted order.
		assertEquals(View.VISIBLE, view.findViewById(R.id.linear_isShow).getVisibility());
	}

	/** An order that takes no screenshots says so; one that does wants a picture before saving. */
	@Test
	public void momentsOperationChecks() {
		Activity_CircleOfFriends orders = orders(R.id.img_hp_PS, R.id.linear_friendsdingdan, Activity_CircleOfFriends.class);
		// Toasts are cleared before opening, because the closed order's screen raises its toast as
		// it opens.
		ShadowToast.reset();
		// Tab 8 holds an order whose state allows no changes.
		Activity_CircleOfFriends_Operation closed = operation(orders, loaded(tab(orders, 8)), Activity_CircleOfFriends_Operation.class);
		assertEquals("改状态无法操作！", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.bt_save1, R.id.bt_save2, R.id.bt_save3, R.id.bt_save4 })
			assertFalse(closed.findViewById(id).isClickable());
		// Its picture slot is refused too, with 此任务不能修改.
		toast(closed, R.id.img_add_addimg4, "此任务不能修改");
		Activity_CircleOfFriends_Operation op = operation(orders, loaded(tab(orders, 7)), Activity_CircleOfFriends_Operation.class);
		// On an executable order each save needs a picture first.
		for (int id : new int[] { R.id.bt_save1, R.id.bt_save2, R.id.bt_save3, R.id.bt_save4 })
			toast(op, id, "请选择图片");
	}

	// ------------------------------------------------------------------ 红人微博订单

	@Test
	public void weiboOrdersByStatus() {
		Activity_HongrenWeibo orders = orders(R.id.linear_Mypopularity, R.id.linear_hongrendingdan, Activity_HongrenWeibo.class);
		// The Weibo list has nine tabs; 3008 leads three of them.
		byStatus(orders, 3008, 3002, 3008, 3008, 3003, 3004, 3005, 3006, 3007);
	}

	@Test
	public void weiboBrief() {
		Activity_HongrenWeibo orders = orders(R.id.linear_Mypopularity, R.id.linear_hongrendingdan, Activity_HongrenWeibo.class);
		ListView executable = loaded(tab(orders, 1));
		// In tab 1, position 2 is a repost order and position 1 a direct-post order.
		executable.performItemClick(null, 2, 0);
		Activity_hongrenweibo_detail repost = next(orders, Activity_hongrenweibo_detail.class);
		waitFor(() -> "转发".equals(text(repost, R.id.tv_moshi)));
		assertEquals("转发新品微博", text(repost, R.id.tv_title));
		// The repost URL field opens the original post rather than accepting input.
		repost.findViewById(R.id.et_zhuanfa_url).performClick();
		assertEquals("http://www.tasks.example/page/weibo/post401", shadowOf(repost).getNextStartedActivity().getDataString());
		executable.performItemClick(null, 1, 0);
		Activity_hongrenweibo_detail direct = next(orders, Activity_hongrenweibo_detail.class);
		waitFor(() -> "直发".equals(text(direct, R.id.tv_moshi)));
		assertEquals("今天打卡茶小满，桃桃乌龙好喝！", text(direct, R.id.et_content_zhifa));
		// A direct post has no repost URL, so that row is hidden.
		assertEquals(View.GONE, direct.findViewById(R.id.linear_zhuanfa_url).getVisibility());
		// Its single picture must load.
		pictures(direct, R.id.img_addimg1);
	}

	@Test
	public void weiboSubmitAndEditLink() {
		Activity_HongrenWeibo orders = orders(R.id.linear_Mypopularity, R.id.linear_hongrendingdan, Activity_HongrenWeibo.class);
		ListView executable = loaded(tab(orders, 1));
		// Row 1 has no link yet, so its operation reads [提交连接].
		assertEquals("[提交连接]", text(row(executable, 1), R.id.tv_operation));
		String link = "http://weibo.com/1234/Kx9?from=page_100&type=comment";
		linkDialog(row(executable, 1), link);
		waitForToast("提交成功");
		// The row text comes from the server, so the list is refreshed before checking the new
		// link.
		pull(ptr(executable), true);
		waitFor(() -> link.equals(text(row(executable, 1), R.id.tv_jiaogao_url)));
		// Once a link is stored the operation turns into [修改连接].
		assertEquals("[修改连接]", text(row(executable, 1), R.id.tv_operation));
		String edited = "http://weibo.com/1234/Kx9?type=repost";
		linkDialog(row(executable, 1), edited);
		waitForToast("提交成功");
		pull(ptr(executable), true);
		waitFor(() -> edited.equals(text(row(executable, 1), R.id.tv_jiaogao_url)));
	}

	@Test
	public void weiboReviewerComment() {
		Activity_HongrenWeibo orders = orders(R.id.linear_Mypopularity, R.id.linear_hongrendingdan, Activity_HongrenWeibo.class);
		// A reviewed order in tab 4 shows its comment; an executable order in tab 1 shows the
		// fallback.
		assertEquals("转发及时，好评", comment(row(loaded(tab(orders, 4)), 0)));
		assertEquals("点评信息为空!", comment(row(loaded(tab(orders, 1)), 0)));
	}

	/** No link on an order that takes none, no edit once editing is closed; an empty link is refused and the old one stays. */
	@Test
	public void weiboLinkChecks() {
		Activity_HongrenWeibo orders = orders(R.id.linear_Mypopularity, R.id.linear_hongrendingdan, Activity_HongrenWeibo.class);
		// The tab 5 order cannot take a link, and the reviewed tab 4 order cannot have its link
		// changed.
		toast(row(loaded(tab(orders, 5)), 0), R.id.tv_operation, "不可提交连接");
		toast(row(loaded(tab(orders, 4)), 0), R.id.tv_operation, "不可修改连接");
		ListView executable = loaded(tab(orders, 1));
		ShadowToast.reset();
		// An empty link is confirmed to prove it is refused without reaching the server.
		linkDialog(row(executable, 0), "");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// No toast at all follows an empty link.
		assertEquals(0, ShadowToast.shownToastCount());
		pull(ptr(executable), true);
		// After the refresh the row still shows the link stored before.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("http://www.tasks.example/page/weibo/post3002", text(row(executable, 0), R.id.tv_jiaogao_url));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in, opens MP from entry (首页 img_hp_PS or 我的 linear_Mypopularity), then the order list behind id. */
	private static <T extends FragmentActivity> T orders(int entry, int id, Class<T> type) {
		Activity_homepage home = login("test", "123456");
		// img_hp_PS lives on the 首页 page, so that tab is selected first.
		if (entry == R.id.img_hp_PS) {
			home.findViewById(R.id.linear_shouye).performClick();
			waitFor(() -> true);
		}
		home.findViewById(entry).performClick();
		// Both entries lead to the same MP screen, where id picks the order list.
		Activity_my_MParticipateP mp = next(home, Activity_my_MParticipateP.class);
		mp.findViewById(id).performClick();
		return next(mp, type);
	}

	/** Each status tab in turn: the order number of its first row (0: the tab shows 暂无数据). */
	private static void byStatus(FragmentActivity orders, int... first) {
		// Tabs are visited in indicator order, one expected value per tab.
		for (int i = 0; i < first.length; i++) {
			ListView list = loaded(tab(orders, i));
			// A 0 means the tab must be empty and show its no-data view.
			if (first[i] == 0) {
				assertEquals(0, rows(list));
				assertEquals(View.VISIBLE, page(orders, R.id.id_vp, i).findViewById(R.id.tv_NoData).getVisibility());
			} else
				assertEquals("tab " + i, "订单号:" + first[i], text(row(list, 0), R.id.tv_id));
		}
	}

	/** Clicks status tab i and returns its list. */
	private static ListView tab(FragmentActivity orders, int i) {
		((ViewGroup) orders.findViewById(R.id.id_indicator)).getChildAt(i).performClick();
		// Page i matches indicator child i; the PullToRefresh view wraps the ListView returned.
		return ((PullToRefreshListView) page(orders, R.id.id_vp, i).findViewById(android.R.id.list)).getRefreshableView();
	}

	/** The PullToRefresh view around a tab's list. */
	private static View ptr(ListView list) {
		// The list sits two levels inside its PullToRefresh view; a different nesting in the
		// library breaks this lookup.
		return (View) list.getParent().getParent();
	}

	/** Waits until the screen's 正在加载... dialog is gone. */
	private static <T> T loaded(T what) {
		// Returning its argument lets calls be chained, as in loaded(tab(orders, 1)).
		loaded();
		return what;
	}

	/** 操作 on the first row of the list: the operation screen, its submission loaded. */
	private static <T extends Activity> T operation(Activity orders, ListView list, Class<T> type) {
		row(list, 0).findViewById(R.id.tv_operation).performClick();
		// The operation screen loads its stored submission, so it is waited out before use.
		return loaded(next(orders, type));
	}

	/** Clicks a save button: the screen shows 保存成功! and closes on 确定. */
	private static void save(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// The save result comes as a dialog after the server reply, so its message is polled.
		waitFor(() -> "保存成功!".equals(dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing 确定 closes the screen, which callers rely on before opening it again.
		waitFor(screen::isFinishing);
	}

	/** The message of the dialog shown last, or null. */
	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so a stale message never satisfies a wait.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void toast(View root, int id, String text) {
		// Clearing first stops a toast shown earlier from passing for this click's toast.
		ShadowToast.reset();
		root.findViewById(id).performClick();
		waitForToast(text);
	}

	private static void toast(Activity a, int id, String text) {
		// Looking up from the decor view lets an activity reuse the view overload.
		toast(a.getWindow().getDecorView(), id, text);
	}

	/** Waits until each picture has loaded. */
	private static void pictures(View... views) {
		for (View v : views)
			waitFor(() -> ((ImageView) v).getDrawable() != null);
	}

	private static void pictures(Activity a, int... ids) {
		for (int id : ids)
			pictures(a.findViewById(id));
	}

	/** A Weibo row's 操作: types the link into the dialog and confirms. */
	private static void linkDialog(View row, String link) {
		row.findViewById(R.id.tv_operation).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(link);
		// The link is sent only when the positive button is pressed.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A Weibo row's 点评: the text of the comment dialog. */
	private static String comment(View row) {
		row.findViewById(R.id.tv_jiaogao).performClick();
		// The comment text sits in tv_db_layout inside the dialog's custom view.
		return text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), R.id.tv_db_layout);
	}
}
