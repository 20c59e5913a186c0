/*
 * Robolectric tests drive the app's order screens end to end: the grab hall on the homepage pager,
 * system-dispatched orders, received employment orders with draft delivery, and refund answers.
 * Each test clicks real views, then polls with the inherited waitFor and waitForToast until the
 * asynchronous server reply reaches the UI. The server state is reset before every test because
 * grabs, acceptances, deliveries and refund answers change what later tests would see. The helpers
 * chain screens: received() logs in and opens the received-order list, openReceived and openRefund
 * step into one order, upload goes through gallery to add one draft, and reopen rebuilds a screen
 * from its intent to read back what the server kept.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activity.Activity_ReceivedEmploymentService;
import com.example.activity.Activity_ReceivedEmploymentService_detail;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_qiangdanHall_detail;
import com.example.activity.Activity_qiangdan_guize;
import com.example.activity.Activity_systemPaidan;
import com.example.activity.Activity_tuikuan_show;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Grab orders and employment orders. */
public class EmploymentTest extends AppTest {

	/** Grabs, deliveries and refunds change the server: each test starts on the seed. */
	@Before
	public void seed() throws InterruptedException {
		// Without this reset, row counts asserted below, such as 3 hall rows, would shift after an
		// earlier test grabbed or refused an order.
		StandIn.restart();
	}

	/**
	 * Runs without logging in, so the hall and its category filter need no session.
	 */
	@Test
	public void hallListsOrdersFilteredByCategory() {
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_qiangdan).performClick();
		// Page 1 of vp_homepage is the hall; clicking linear_qiangdan is what selects it.
		View hall = page(home, R.id.vp_homepage, 1);
		ListView lv = list(hall, R.id.plv);
		// The seed holds 3 open hall orders; counts are polled because the list fills only after
		// the reply arrives.
		waitFor(() -> rows(lv) == 3);
		assertEquals("门店LOGO设计", text(row(lv, 0), R.id.tv_title));
		hall.findViewById(R.id.tv_type).performClick();
		// The category picker is a popup window rather than a dialog, so it is reached through
		// popup() and its content view.
		waitFor(() -> popup() != null && popup().isShowing());
		ViewGroup cats = popup().getContentView().findViewById(R.id.linear_addview);
		// Choosing the whole 微信 category should leave exactly 1 of the 3 orders.
		cats.getChildAt(1).findViewById(R.id.tv_type_all).performClick();    // 微信: all of it
		waitFor(() -> rows(lv) == 1 && "公众号软文撰写".equals(text(row(lv, 0), R.id.tv_title)));
		assertEquals("微信", text(hall, R.id.tv_type));
		hall.findViewById(R.id.tv_type).performClick();
		// cats still points at the content fetched when the picker first opened; the test relies
		// on the reopened picker showing that same view tree.
		AdapterView<?> subs = cats.getChildAt(0).findViewById(R.id.mgv_item);  // 微博 → 微博转发
		// A null view with position 0 and id 0 is enough to fire the grid's item listener for its
		// first subcategory.
		subs.performItemClick(null, 0, 0);
		waitFor(() -> "微博大V转发新品".equals(text(row(lv, 0), R.id.tv_title)));
		// The subcategory filter is narrower than the category: only one order is left.
		assertEquals(1, rows(lv));
	}

	@Test
	public void grabAnOrderFromItsDetail() {
		// Grabbing needs an account with an open, signed store, which "test" has.
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_qiangdan).performClick();
		ListView lv = list(page(home, R.id.vp_homepage, 1), R.id.plv);
		waitFor(() -> rows(lv) == 3);
		// click() adds the list's header count, so index 0 is the first order row rather than the
		// pull-to-refresh header.
		click(lv, 0);
		Activity_qiangdanHall_detail detail = next(home, Activity_qiangdanHall_detail.class);
		waitFor(() -> "门店LOGO设计".equals(text(detail, R.id.tv_title)));
		assertEquals("￥800.0", text(detail, R.id.tv_jiage));
		// tv_qiangdan only opens a confirm dialog; the request is sent when ok() presses its
		// positive button.
		detail.findViewById(R.id.tv_qiangdan).performClick();
		ok();
		waitForToast("抢单成功");
		// On success the detail screen closes itself.
		assertTrue(detail.isFinishing());
		waitFor(() -> rows(lv) == 2);    // the hall reloads on the broadcast
	}

	@Test
	public void grabDialogLeadsToTheRules() {
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_qiangdan).performClick();
		ListView lv = list(page(home, R.id.vp_homepage, 1), R.id.plv);
		waitFor(() -> rows(lv) == 3);
		// Row 1's own 抢单 button raises the confirm dialog; the test never confirms it and follows
		// the tv_guize link instead.
		row(lv, 1).findViewById(R.id.tv_jiedan).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.tv_guize).performClick();
		// The rules link dismisses the dialog before the rules screen starts.
		assertTrue(!dialog.isShowing());
		Activity_qiangdan_guize rules = next(home, Activity_qiangdan_guize.class);
		// The rules text has no id, so it is reached by position: the first child of the content
		// frame, that view's last child, then its first child; a layout change on the rules screen
		// breaks this lookup.
		ViewGroup root = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		TextView body = (TextView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
		assertTrue(body.getText().toString().contains("抢单需要已开通店铺"));
	}

	@Test
	public void acceptAndRefuseDispatchedOrders() {
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_systemPaidan).performClick();
		Activity_systemPaidan paidan = next(home, Activity_systemPaidan.class);
		// Activity_systemPaidan has no pager, so its list is looked up from the window's decor
		// view.
		ListView lv = list(paidan.getWindow().getDecorView(), R.id.plv);
		// The seed dispatches 2 orders to "test".
		waitFor(() -> rows(lv) == 2);
		assertEquals("原创探店微博", text(row(lv, 0), R.id.tv_title));
		row(lv, 0).findViewById(R.id.tv_jiedan).performClick();
		ok();
		waitForToast("接单成功");
		// An accepted order leaves the dispatch list, so the remaining order becomes row 0.
		waitFor(() -> rows(lv) == 1);
		row(lv, 0).findViewById(R.id.tv_judan).performClick();
		ok();
		waitForToast("您以拒单成功");
		waitFor(() -> rows(lv) == 0);
		// 4 hall rows are expected: the seed's 3 plus the refused order, which is listed first.
		Activity_homepage again = launch();     // the refused order went to the hall
		again.findViewById(R.id.linear_qiangdan).performClick();
		ListView hall = list(page(again, R.id.vp_homepage, 1), R.id.plv);
		waitFor(() -> rows(hall) == 4);
		assertEquals("朋友圈推广一周", text(row(hall, 0), R.id.tv_title));
	}

	@Test
	public void receivedOrdersByStatusTab() {
		Activity_ReceivedEmploymentService orders = received();
		// Page 0 of id_vp is the 全部 tab; each page holds its list under android.R.id.list.
		ListView all = list(page(orders, R.id.id_vp, 0), android.R.id.list);
		// All 5 received orders show here, the closed order 5012 first.
		waitFor(() -> rows(all) == 5);
		assertEquals("编号[5012]", text(row(all, 0), R.id.tv_id));
		assertEquals("已关闭", text(row(all, 0), R.id.tv_zhuangtai));
		((ViewGroup) orders.findViewById(R.id.id_indicator)).getChildAt(6).performClick();   // 已交稿
		// Clicking indicator child 6 selects page 6, whose list only shows delivered orders.
		ListView done = list(page(orders, R.id.id_vp, 6), android.R.id.list);
		waitFor(() -> rows(done) == 1);
		assertEquals("公众号推文一篇", text(row(done, 0), R.id.tv_title));
	}

	/** A refused login key (errcode 10010): a pull on 全部 or a status tab ends its refresh. */
	@Test
	public void failedRefreshEnds() {
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_guyongfuwu).performClick();
		// staleKey() comes after login, so the login succeeds and only the order list's requests
		// meet the refused key.
		staleKey();
		Activity_ReceivedEmploymentService orders = next(home, Activity_ReceivedEmploymentService.class);
		for (int t = 0; t < 2; t++) { // 全部, then 未付款
			((ViewGroup) orders.findViewById(R.id.id_indicator)).getChildAt(t).performClick();
			// loaded() waits until the loading dialog is gone, so the pull below does not overlap
			// the tab's first load.
			loaded();
			View ptr = page(orders, R.id.id_vp, t).findViewById(android.R.id.list);
			// true pulls down to refresh; MessageTest uses false for loading the next page.
			pull(ptr, true);
			// The pull-to-refresh view itself is passed, since its refreshing state is what must
			// clear after the failed reply.
			refreshed(ptr);
		}
	}

	@Test
	public void deliverADraftAndContactTheEmployer() throws Exception {
		Activity_ReceivedEmploymentService orders = received();
		// 微博转发套餐 is one of the 3 orders in the 进行中 tab and has no delivered draft yet.
		Activity_ReceivedEmploymentService_detail detail = openReceived(orders, "微博转发套餐");
		// The contact icon starts a QQ chat intent whose URI carries the uin 20001 held by the
		// order.
		detail.findViewById(R.id.img_qqconnection).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=20001&version=1",
				shadowOf(detail).getNextStartedActivity().getData().toString());
		// upload() returns only once the new draft row appears, so the submit below carries it.
		upload(detail);
		detail.findViewById(R.id.tv_tijiao).performClick();
		waitForToast("提交成功");
		assertTrue(detail.isFinishing());
		// A rebuilt detail reloads from the server, proving the submission was stored and not just
		// shown.
		Activity_ReceivedEmploymentService_detail again = reopen(detail);
		waitFor(() -> "已交稿".equals(text(again, R.id.tv_jiaogao_zhuangtai)));
		// The one uploaded draft is now listed as the delivered attachment.
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.linear_add_jiaogao_fujian)).getChildCount());
	}

	@Test
	public void agreeToARefundRequest() {
		Activity_ReceivedEmploymentService orders = received();
		// openRefund lands on order 5008's refund request.
		Activity_tuikuan_show refund = openRefund(orders);
		waitFor(() -> "100.0".equals(text(refund, R.id.tv_price)));
		assertEquals("活动取消，申请退款", text(refund, R.id.tv_cause));
		refund.findViewById(R.id.bt_agree).performClick();
		waitForToast("您已同意退款");
		// Once answered, the agree button is hidden on the same screen.
		assertEquals(View.GONE, refund.findViewById(R.id.bt_agree).getVisibility());
		// A fresh screen for the same order shows the stored answer rather than the one kept in
		// memory.
		Activity_tuikuan_show again = reopen(refund);
		waitFor(() -> "100.0".equals(text(again, R.id.tv_price)));
		// On reload the disagree button is hidden too, so an answered refund offers no second
		// answer.
		assertEquals(View.GONE, again.findViewById(R.id.bt_disagree).getVisibility());
	}

	// ------------------------------------------------------------------ rules and error paths

	/** Without the network a pull on the hall still ends its refresh. */
	@Test
	public void hallPullEndsWithoutTheNetwork() throws InterruptedException {
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_qiangdan).performClick();
		// The PullToRefreshListView is kept rather than its inner list because isRefreshing is
		// checked on it.
		PullToRefreshListView plv = page(home, R.id.vp_homepage, 1).findViewById(R.id.plv);
		waitFor(() -> rows(plv.getRefreshableView()) == 3);
		// StandIn.stop() comes after the first load, so the list already shows its 3 rows when the
		// pull fails.
		StandIn.stop();
		pull(plv, true);
		// The only outcome checked is that the refreshing state clears; the rows are not asserted.
		waitFor(() -> !plv.isRefreshing());
	}

	/** Grabbing needs a store (30015) that is signed (30017) and open (30016). */
	@Test
	public void grabNeedsAnOpenSignedStore() {
		// Each account fails a different store check: newbie with 找不到店铺信息, xindian with 店铺没有通过签约,
		// guanbi with 店铺不能进行相关操作.
		Activity_homepage home = login("newbie", "654321");
		grabFromRow(home, "找不到店铺信息");
		// Logging out before the next login makes the next grab carry the new account's session.
		logout(home);
		home = login("xindian", "123456");
		grabFromRow(home, "店铺没有通过签约");
		logout(home);
		grabFromRow(login("guanbi", "123456"), "店铺不能进行相关操作");
	}

	/** An order grabbed from its row cannot be grabbed again from a detail opened before (20015). */
	@Test
	public void aTakenOrderCannotBeGrabbed() {
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_qiangdan).performClick();
		ListView lv = list(page(home, R.id.vp_homepage, 1), R.id.plv);
		waitFor(() -> rows(lv) == 3);
		// The detail is opened first, so it still offers the order after the row grab takes it.
		click(lv, 0);
		Activity_qiangdanHall_detail detail = next(home, Activity_qiangdanHall_detail.class);
		waitFor(() -> "门店LOGO设计".equals(text(detail, R.id.tv_title)));
		// The hall list belongs to home, which stays alive under the detail, so its row can still
		// be clicked.
		row(lv, 0).findViewById(R.id.tv_jiedan).performClick();
		ok();
		waitForToast("抢单成功");
		detail.findViewById(R.id.tv_qiangdan).performClick();
		ok();
		waitForToast("任务不能接单");
		// Unlike a successful grab, the refused one leaves the detail open.
		assertTrue(!detail.isFinishing());
	}

	/** A dispatched order accepted on one screen is gone for another (20014). */
	@Test
	public void aDispatchedOrderIsAnsweredOnce() {
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_systemPaidan).performClick();
		Activity_systemPaidan first = next(home, Activity_systemPaidan.class);
		// The same entry is clicked twice, giving two independent dispatch screens.
		home.findViewById(R.id.linear_systemPaidan).performClick();
		Activity_systemPaidan second = next(home, Activity_systemPaidan.class);
		ListView a = list(first.getWindow().getDecorView(), R.id.plv);
		ListView b = list(second.getWindow().getDecorView(), R.id.plv);
		// Both screens finish loading before either answer, so b's row 0 still shows the order
		// that a accepts.
		waitFor(() -> rows(a) == 2 && rows(b) == 2);
		row(a, 0).findViewById(R.id.tv_jiedan).performClick();
		ok();
		waitForToast("接单成功");
		// Refusing the already-accepted order from the stale screen is rejected with the 20014
		// message.
		row(b, 0).findViewById(R.id.tv_judan).performClick();
		ok();
		waitForToast("找不到相关的任务信息");
	}

	/** Submitting needs a new draft; at most 5 drafts; a revision replaces the kept drafts. */
	@Test
	public void draftRules() throws Exception {
		Activity_ReceivedEmploymentService orders = received();
		// 公众号推文一篇 already has a delivered draft, so the detail offers tv_xiugai to revise it.
		Activity_ReceivedEmploymentService_detail detail = openReceived(orders, "公众号推文一篇");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_xiugai).getVisibility());
		// Revising without a new draft is refused.
		detail.findViewById(R.id.tv_xiugai).performClick();
		waitForToast("请上传稿件");
		// After four uploads the next pick is refused with the cap toast.
		for (int i = 0; i < 4; i++)
			upload(detail);
		// Earlier toasts are cleared so the check below matches only the toast this click raises.
		ShadowToast.reset();
		detail.findViewById(R.id.tv_select_fujian).performClick();
		waitForToast("稿件最多上传5个");
		detail.findViewById(R.id.tv_xiugai).performClick();
		waitForToast("提交成功");
		Activity_ReceivedEmploymentService_detail again = reopen(detail);
		// The reopened order lists 5 attachments after the revision.
		waitFor(() -> ((ViewGroup) again.findViewById(R.id.linear_add_jiaogao_fujian)).getChildCount() == 5);
	}

	/** A refused refund cannot then be agreed to from a stale screen (20019). */
	@Test
	public void refundIsAnsweredOnce() {
		Activity_ReceivedEmploymentService orders = received();
		Activity_tuikuan_show first = openRefund(orders);
		// reopen gives a second screen on the same refund with the same intent.
		Activity_tuikuan_show second = reopen(first);
		// Both screens must have loaded the request, so the second still shows its buttons after
		// the first answers.
		waitFor(() -> "100.0".equals(text(first, R.id.tv_price)) && "100.0".equals(text(second, R.id.tv_price)));
		first.findViewById(R.id.bt_disagree).performClick();
		waitForToast("您已拒绝退款");
		// The stale screen's agree is rejected by the server with the 20019 message.
		second.findViewById(R.id.bt_agree).performClick();
		waitForToast("任务不能执行相关操作");
	}

	// ------------------------------------------------------------------ helpers

	/** 我的 → 注销 → 确定 */
	static void logout(Activity_homepage home) {
		home.findViewById(R.id.linear_my).performClick();
		// Page 4 of vp_homepage is 我的, where bt_cancel starts the logout confirm.
		page(home, R.id.vp_homepage, 4).findViewById(R.id.bt_cancel).performClick();
		ok();
		waitForToast("注销成功");
	}

	/** 抢单 tab → the first row's 抢单 → 确定, and the toast it brings. */
	static void grabFromRow(Activity_homepage home, String toast) {
		home.findViewById(R.id.linear_qiangdan).performClick();
		ListView lv = list(page(home, R.id.vp_homepage, 1), R.id.plv);
		// It expects the seed's 3 hall rows, so it is only valid before any grab in the test.
		waitFor(() -> rows(lv) == 3);
		row(lv, 0).findViewById(R.id.tv_jiedan).performClick();
		ok();
		waitForToast(toast);
	}

	/** 我的 → 我收到的雇佣订单 */
	private static Activity_ReceivedEmploymentService received() {
		// Every received-order test logs in as "test", whose orders the seed fills.
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_guyongfuwu).performClick();
		return next(home, Activity_ReceivedEmploymentService.class);
	}

	/** Opens the received order with that title from the 进行中 tab. */
	private static Activity_ReceivedEmploymentService_detail openReceived(Activity_ReceivedEmploymentService orders,
			String title) {
		((ViewGroup) orders.findViewById(R.id.id_indicator)).getChildAt(2).performClick();
		// Page 2 is the 进行中 tab, which holds 3 orders in the seed.
		ListView lv = list(page(orders, R.id.id_vp, 2), android.R.id.list);
		waitFor(() -> rows(lv) == 3);
		// Rows are matched by title because their order can change with the seed.
		int i = find(lv, title);
		click(lv, i);
		Activity_ReceivedEmploymentService_detail detail = next(orders, Activity_ReceivedEmploymentService_detail.class);
		// Waiting for the title proves the detail's own load has finished before the caller clicks
		// anything.
		waitFor(() -> title.equals(text(detail, R.id.tv_title)));
		return detail;
	}

	/** The 查看退款 link of order 5008 in the 全部 tab. */
	private static Activity_tuikuan_show openRefund(Activity_ReceivedEmploymentService orders) {
		ListView lv = list(page(orders, R.id.id_vp, 0), android.R.id.list);
		waitFor(() -> rows(lv) == 5);
		// The tv_zhongzhi link reads 查看退款 only on an order with a refund request, as the assert
		// below checks.
		TextView link = row(lv, find(lv, "朋友圈集赞活动")).findViewById(R.id.tv_zhongzhi);
		assertEquals("查看退款", link.getText().toString());
		link.performClick();
		return next(orders, Activity_tuikuan_show.class);
	}

	/** Picks a JPEG from the gallery for the draft slot and waits for the upload. */
	private static void upload(Activity_ReceivedEmploymentService_detail detail) throws Exception {
		ViewGroup drafts = detail.findViewById(R.id.linear_add_xingaojian);
		// Counting before the pick lets the wait work whatever drafts are already there, e.g. 2
		// before means wait for 3.
		int before = drafts.getChildCount();
		gallery(detail, R.id.tv_select_fujian);
		waitFor(() -> drafts.getChildCount() == before + 1);
	}

	/** Taps the picture slot and picks 相册 in its popup; the gallery returns a new JPEG. Toasts are reset first. */
	static void gallery(Activity screen, int slot) throws Exception {
		screen.findViewById(slot).performClick();
		// tv_look in the slot's popup starts the gallery pick for a result.
		popup().getContentView().findViewById(R.id.tv_look).performClick();
		// The started intent is captured so the result below answers that exact request.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Toasts are cleared before the result, so toasts raised by the upload are the only ones
		// left to match.
		ShadowToast.reset();
		// A new temp file written by jpeg() is returned as the picked image, so every call uploads
		// a distinct file.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(File.createTempFile("draft", ".jpg")))));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T reopen(T screen) {
		// setup() runs the new instance through create, start and resume, so it issues its own
		// load just as a first opening does.
		return (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
	}

	static ListView list(View root, int id) {
		// The id names the PullToRefreshListView; the rows and the clicks live on its inner
		// ListView.
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	static void click(ListView lv, int i) {
		// Header views take the first positions: with one header, row i = 0 is position 1, and
		// that position's item id is passed on.
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, i), pos, lv.getAdapter().getItemId(pos));
	}

	static int find(ListView lv, String title) {
		// The first row whose tv_title equals the title wins; no match fails the test with an
		// AssertionError.
		for (int i = 0; i < rows(lv); i++)
			if (title.equals(text(row(lv, i), R.id.tv_title)))
				return i;
		throw new AssertionError("no row " + title);
	}

	/** 确定 on the latest dialog. */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the button's click run before the next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
