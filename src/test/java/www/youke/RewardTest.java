/*
 * End-to-end Robolectric tests of the reward-task screens: the hall list and its filters, the task
 * detail with its manuscript tabs, the two manuscript forms, the my-participation lists, refusal
 * paths, rotation and failed refreshes. Each test logs in, walks the screens with clicks, and
 * waits on list counts, visibilities or toasts instead of fixed delays, because the screens fill
 * their views after replies arrive. The helpers at the end chain together: hall loads the first
 * page, openTask finds a row by title (paging once if needed) and waits for the detail header, and
 * form opens the submit form from a detail. The page, tab and list helpers reach into the
 * fragments behind a ViewPager. The assertions depend on a fixed data set: task ids 101 to 107,
 * their titles, prices and manuscript counts, and a newest-first order.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.activity.Activity_ImmediateDelivery;
import com.example.activity.Activity_ImmediateDelivery2;
import com.example.activity.Activity_SubmitMyManuscript;
import com.example.activity.Activity_detail_xuanshang;
import com.example.activity.Activity_detail_xuanshang_detail;
import com.example.activity.Activity_detail_xuanshang_require;
import com.example.activity.Activity_detail_xuanshang_schedule;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_my_MParticipateP;
import com.example.activity.Activity_my_myParticipateInPrice;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reward tasks and manuscripts. */
public class RewardTest extends AppTest {

	/**
	 * Walks the hall through paging, a category filter and a price filter: the first page has 5
	 * rows, one pull-up makes 7, and a second pull only brings the end-of-data toast. Choosing the
	 * design category's all-entry leaves 3 rows (101, 107, 102), and its second grid item
	 * (position 1) narrows that to task 102.
	 */
	@Test
	public void hallListsNewestThenByCategoryThenByPrice() {
		Activity_homepage home = login("test", "123456");
		ListView hall = hall(home);
		assertEquals(5, rows(hall));
		assertEquals("宣传海报设计", rowText(hall, 0, R.id.tv_title));
		pull(home.findViewById(R.id.ptrf_serverceH), false);
		waitFor(() -> rows(hall) == 7);
		pull(home.findViewById(R.id.ptrf_serverceH), false);
		waitForToast("数据加载完成");
		home.findViewById(R.id.tv_taskType).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		ViewGroup cats = (ViewGroup) popup().getContentView().findViewById(R.id.linear_addview);
		View design = cats.getChildAt(2); // 创意设计: LOGO设计 (101, 107), 起名取名 (102)
		assertEquals("创意设计", text(design, R.id.tv_item_type));
		design.findViewById(R.id.tv_type_all).performClick();
		waitFor(() -> rows(hall) == 3);
		((AdapterView<?>) design.findViewById(R.id.mgv_item)).performItemClick(null, 1, 0);
		waitFor(() -> rows(hall) == 1);
		assertEquals("新品茶饮起名", rowText(hall, 0, R.id.tv_title));
		home.findViewById(R.id.tv_filtrate).performClick();
		// The price popup only appears after its button's click, so popup() is read again here
		// rather than reusing the category popup.
		popup().getContentView().findViewById(R.id.tv_100).performClick(); // 100元以下: 104 (80), 106 (50)
		waitFor(() -> rows(hall) == 2);
		assertEquals("朋友圈推广文案", rowText(hall, 0, R.id.tv_title));
	}

	/**
	 * The header counts come from the seeded task: 3 manuscripts, one of them failed, shown newest
	 * first on tab 0 and split one per status on tabs 1 to 3.
	 */
	@Test
	public void taskDetailShowsTermsAndManuscriptsByTab() {
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "为新开奶茶店设计LOGO");
		assertEquals("￥1200", text(d, R.id.tv_jiage));
		assertEquals("进行中", text(d, R.id.tv_zhuangtai));
		assertEquals("交稿3个", text(d, R.id.tv_gaojian_total));
		assertEquals("1个不合格", text(d, R.id.tv_gaojian_buhege));
		waitFor(() -> tab(d, 0).getCount() == 3);
		int[] tabs = { R.id.tv_notpatment, R.id.tv_underway, R.id.tv_expire };
		String[] shown = { "合格", "不合格", "未审核" };
		// Each tab's list is fetched before its button is clicked, so the wait checks the same
		// list object the click fills; tab i + 1 pairs with tabs[i] and shown[i].
		for (int i = 0; i < tabs.length; i++) {
			ListView list = tab(d, i + 1);
			d.findViewById(tabs[i]).performClick();
			waitFor(() -> list.getCount() == 1);
			assertEquals(shown[i], rowText(list, 0, R.id.tv_zhuangtai));
		}
		d.findViewById(R.id.tv_stop).performClick(); // 中标: none yet
		// Page 4 is the winners tab; with no winning manuscript, the page shows its tv_NoData view
		// instead of rows.
		waitFor(() -> shown(d.findViewById(R.id.vp_detail_xuanshang), 4, R.id.tv_NoData));
	}

	/**
	 * The requirement and timeline screens are opened from the same detail; next(d, ...) takes the
	 * activity most recently started from d, so each click must come just before its next().
	 */
	@Test
	public void requirementsAndTimeline() {
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "添加客服微信并截图");
		d.findViewById(R.id.linear_require).performClick();
		Activity_detail_xuanshang_require req = next(d, Activity_detail_xuanshang_require.class);
		assertEquals("添加客服微信并截图", text(req, R.id.tv_title));
		assertEquals("chaxiaoman_kf", text(req, R.id.tv_wxAccount));
		assertEquals(View.VISIBLE, req.findViewById(R.id.linear_weixinzhanghao).getVisibility());
		d.findViewById(R.id.img_schedule).performClick();
		Activity_detail_xuanshang_schedule s = next(d, Activity_detail_xuanshang_schedule.class);
		assertEquals("2024-05-03 10:00", text(s, R.id.tv_schedule11));
		assertEquals("2099-12-31 23:59", text(s, R.id.tv_schedule44));
		// The second timeline step is drawn in the back1 colour, compared through
		// getCurrentTextColor against the resolved resource value.
		assertEquals(s.getResources().getColor(R.color.back1), ((TextView) s.findViewById(R.id.tv_schedule2)).getCurrentTextColor());
	}

	@Test
	public void oneManuscriptWithItsAttachment() {
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "为新开奶茶店设计LOGO");
		waitFor(() -> tab(d, 0).getCount() == 3);
		// Position 2 of the 3 rows is the oldest, since the list is newest first.
		tab(d, 0).performItemClick(null, 2, 0); // the oldest: test's 合格 LOGO
		Activity_detail_xuanshang_detail m = next(d, Activity_detail_xuanshang_detail.class);
		assertEquals("test", text(m, R.id.tv_tuishou));
		assertEquals("方案一：茶叶与杯子组合", text(m, R.id.tv_content));
		assertTrue(((ViewGroup) m.findViewById(R.id.linear_fujian)).getChildAt(1) instanceof ImageView);
		// This manuscript has no task address and no grade, so both views stay GONE; child 1 of
		// the attachment row is the picture.
		assertEquals(View.GONE, m.findViewById(R.id.linear_taskurl).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.tv_grade1).getVisibility());
	}

	/**
	 * Submits a text, an address and a photo, then reopens the task through a fresh login to check
	 * the saved manuscript. The count text goes, for example, from 交稿2个 to 交稿3个, which count()
	 * turns into 2 and 3.
	 */
	@Test
	public void submitAManuscriptWithAPicture() {
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "新品茶饮起名");
		String before = text(d, R.id.tv_gaojian_total);
		d.findViewById(R.id.tv_guyongfuwu).performClick();
		Activity_ImmediateDelivery form = next(d, Activity_ImmediateDelivery.class);
		waitFor(() -> text(form, R.id.tv_price).equals("新品茶饮起名"));
		type(form, R.id.et_content, "茶小满 夏日冰萃");
		type(form, R.id.et_task_url, "http://www.tasks.example/page/names4");
		takePhoto(form);
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("稿件提交成功");
		// A successful submit closes the form.
		assertTrue(form.isFinishing());
		Activity_detail_xuanshang again = openTask(login("test", "123456"), "新品茶饮起名");
		assertEquals(count(before) + 1, count(text(again, R.id.tv_gaojian_total)));
		waitFor(() -> tab(again, 0).getCount() > 0);
		tab(again, 0).performItemClick(null, 0, 0); // the newest
		Activity_detail_xuanshang_detail m = next(again, Activity_detail_xuanshang_detail.class);
		assertEquals("茶小满 夏日冰萃", text(m, R.id.tv_content));
		assertEquals("http://www.tasks.example/page/names4", text(m, R.id.tv_taskurl));
		assertTrue(((ViewGroup) m.findViewById(R.id.linear_fujian)).getChildAt(1) instanceof ImageView);
	}

	@Test
	public void submitAWeiboRepost() {
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "微博直发探店体验");
		d.findViewById(R.id.tv_guyongfuwu).performClick();
		Activity_ImmediateDelivery2 form = next(d, Activity_ImmediateDelivery2.class);
		// Two entries in the account spinner mean the test user's weibo accounts have loaded;
		// publishing earlier would meet an empty spinner.
		waitFor(() -> ((Spinner) form.findViewById(R.id.spinner1)).getCount() == 2);
		assertEquals("微博直发探店体验", text(form, R.id.tv_class_name));
		type(form, R.id.et_task_url, "http://www.tasks.example/page/weibo/mine1");
		type(form, R.id.et_content, "探店+打卡");
		takePhoto(form);
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("稿件提交成功");
		Activity_detail_xuanshang again = openTask(login("test", "123456"), "微博直发探店体验");
		waitFor(() -> tab(again, 0).getCount() == 1);
		tab(again, 0).performItemClick(null, 0, 0);
		Activity_detail_xuanshang_detail m = next(again, Activity_detail_xuanshang_detail.class);
		assertEquals("http://www.tasks.example/page/weibo/mine1", text(m, R.id.tv_weibo_weibo_zhuanboUrl));
		assertEquals("探店+打卡", text(m, R.id.tv_content));
		// The fan count shown on the saved manuscript comes from the account that was selected in
		// the form.
		assertEquals("12000", text(m, R.id.tv_weibo_fans));
	}

	@Test
	public void reviewMyManuscriptsOfATask() {
		// Before any task is chosen, the screen shows a prompt and leaves the pager without an
		// adapter; choosing task [101] gives it an adapter whose tab 0 lists that task's one
		// manuscript.
		Activity_SubmitMyManuscript s = next(participate(), Activity_SubmitMyManuscript.class);
		waitForToast("请选择要查看的任务");
		ViewPager vp = (ViewPager) s.findViewById(R.id.vp_submitMyManuscript);
		assertEquals(null, vp.getAdapter()); // nothing chosen yet
		choose(s, "[101]");
		waitFor(() -> vp.getAdapter() != null && rows(list(vp, 0)) == 1);
		assertEquals("合格", rowText(list(vp, 0), 0, R.id.tv_zhuangtai));
		assertEquals("为新开奶茶店设计LOGO", rowText(list(vp, 0), 0, R.id.tv_title));
		s.findViewById(R.id.tv_qualifiled).performClick(); // 合格
		// The status button switches the pager at once, which is why the current item is checked
		// without waiting.
		assertEquals(1, vp.getCurrentItem());
		waitFor(() -> rows(list(vp, 1)) == 1);
		list(vp, 1).performItemClick(null, 1, 0);
		// The started intent carries the id of the chosen task, 101, under taskid.
		assertEquals(101, shadowOf(s).getNextStartedActivity().getIntExtra("taskid", 0));
	}

	/**
	 * The indicator's children match the pager's pages by index: child 1 is the in-progress tab,
	 * page 1. The row of the task is found by title because its position among four or more rows
	 * is not fixed.
	 */
	@Test
	public void myRewardTasksByStatusThenDeliver() {
		Activity_my_myParticipateInPrice p = next(participate(R.id.linear_xuanshang), Activity_my_myParticipateInPrice.class);
		ViewPager vp = (ViewPager) p.findViewById(R.id.id_vp);
		waitFor(() -> rows(list(vp, 0)) == 5);
		((ViewGroup) p.findViewById(R.id.id_indicator)).getChildAt(1).performClick(); // 进行中
		ListView running = list(vp, 1);
		waitFor(() -> rows(running) >= 4);
		int i = 0;
		while (!"转发新品微博".equals(rowText(running, i, R.id.tv_title)))
			i++;
		View row = row(running, i);
		assertEquals("进行中", text(row, R.id.tv_zhuangtai));
		// Delivering from the row of a weibo task opens the weibo form, whose class-name text is
		// filled after it loads.
		row.findViewById(R.id.tv_jiaogao).performClick();
		Activity_ImmediateDelivery2 form = next(p, Activity_ImmediateDelivery2.class);
		waitFor(() -> text(form, R.id.tv_class_name).equals("转发新品微博"));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void hallOpensATaskOnlyWhenLoggedIn() {
		// Without a login, a hall click only shows a toast and starts nothing, which
		// getNextStartedActivity confirms as null.
		Activity_homepage home = launch();
		ListView hall = hall(home);
		hall.performItemClick(null, 1, 0);
		waitForToast("您还没登录，请先登录");
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void detailHeaderFollowsModeAndKind() {
		Activity_homepage home = login("test", "123456");
		Activity_detail_xuanshang piece = openTask(home, "添加客服微信并截图"); // moshi 3: 100 pieces at 3
		// For piecework the header shows the count needed and a unit price, and hides the stop
		// button. For prize mode the 1+2+3 = 6 prizes minus 2 already won give 还需4个稿件, and the
		// stop button is shown.
		assertEquals("雇主需要100个稿件", text(piece, R.id.tv_gaojian));
		assertEquals("每个2.4元", text(piece, R.id.tv_danjia));
		assertEquals(View.GONE, piece.findViewById(R.id.tv_stop).getVisibility());
		waitFor(() -> tab(piece, 0).getCount() == 1);
		// A piecework task with one manuscript has a single page, so the first pull-up already
		// ends the data.
		pull(piece.findViewById(R.id.plv), false); // one page only
		waitForToast("数据加载完成");
		Activity_detail_xuanshang prizes = openTask(home, "新品茶饮起名"); // moshi 2: 1+2+3 prizes, 2 won
		assertEquals("一等奖1人", text(prizes, R.id.tv_yideng));
		assertEquals("还需4个稿件", text(prizes, R.id.tv_needGaojianshu));
		assertEquals(View.VISIBLE, prizes.findViewById(R.id.tv_stop).getVisibility());
		Activity_detail_xuanshang weibo = openTask(home, "转发新品微博");
		assertEquals(View.VISIBLE, weibo.findViewById(R.id.linear_weibo).getVisibility());
		assertEquals("粉丝8元", text(weibo, R.id.tv_fans2));
		assertEquals("", text(weibo, R.id.tv_fans4)); // cells the prices do not fill stay empty
		// Only the weibo kind shows the weibo block, filling the fan-price cells it has prices for
		// and stating the repeat interval.
		assertEquals("6小时可以重复做一次", text(weibo, R.id.tv_weibo_send));
	}

	@Test
	public void formClosesOnTasksThatTakeNoManuscripts() { // task_jiaogao_show 20002 / 20001
		Activity_homepage home = login("test", "123456");
		String[][] cases = { { "朋友圈推广文案", "任务已过期,不能交稿!" }, { "宣传海报设计", "任务不能交稿!" } };
		for (String[] c : cases) {
			Activity_detail_xuanshang d = openTask(home, c[0]);
			d.findViewById(R.id.tv_guyongfuwu).performClick();
			Activity_ImmediateDelivery form = next(d, Activity_ImmediateDelivery.class);
			// ProgressDialog extends AlertDialog, so the latest dialog is checked against it: the
			// loading dialog must not be taken for the refusal.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // the reply's dialog, not the loading one
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[1], shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
			// Confirming the refusal closes the form; the loop repeats this for an expired task
			// and for a task that takes no manuscripts.
			waitFor(form::isFinishing);
		}
	}

	@Test
	public void normalManuscriptRefusals() { // a deleted picture is not sent; task_jiaogao_save 20010 / 20013 / 20007
		Activity_homepage home = login("test", "123456");
		Activity_ImmediateDelivery form = form(openTask(home, "为新开奶茶店设计LOGO"), Activity_ImmediateDelivery.class);
		takePhoto(form);
		ViewGroup pictures = (ViewGroup) form.findViewById(R.id.linear_addImg);
		// Clicking the only picture asks for deletion, and the positive button removes it, leaving
		// the picture row empty.
		pictures.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定删除
		waitFor(() -> pictures.getChildCount() == 0);
		form.findViewById(R.id.bt_publish).performClick(); // nothing left to send
		waitForToast("提交的稿件内容不能为空");
		// An address without a scheme passes the empty check but is refused as badly formatted,
		// and the form stays open after both refusals.
		type(form, R.id.et_task_url, "www.tasks.example/page/logo5");
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("交稿格式不正确");
		assertTrue(!form.isFinishing());
		// The piecework task already has the test user's manuscript, so a second one is refused.
		// This form shows its qq block.
		Activity_ImmediateDelivery again = form(openTask(home, "添加客服微信并截图"), Activity_ImmediateDelivery.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.linear_show_qq).getVisibility());
		type(again, R.id.et_content, "又加了一次");
		again.findViewById(R.id.bt_publish).performClick(); // piecework: one manuscript each
		waitForToast("任务不能重复提交多个稿件");
	}

	@Test
	public void weiboRepostRules() { // empty address, closed account, bad address, repeat within weibo_send hours
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "转发新品微博");
		Activity_ImmediateDelivery2 form = form(d, Activity_ImmediateDelivery2.class);
		waitFor(() -> ((Spinner) form.findViewById(R.id.spinner1)).getCount() == 2);
		form.findViewById(R.id.bt_publish).performClick();
		// With no address, the form refuses before any account check.
		waitForToast("请填写传播地址");
		EditText url = (EditText) form.findViewById(R.id.et_task_url);
		url.setText("http://www.tasks.example/page/weibo/mine2");
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(1); // 小张美食, closed
		// The always-true wait lets the run continue through waitFor after the selection change,
		// before the publish click reads the spinner.
		waitFor(() -> true);
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("微博账户已被关闭");
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(0);
		waitFor(() -> true);
		url.setText("weibo.example/mine2");
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("提交的微博转播地址不正确");
		url.setText("http://www.tasks.example/page/weibo/mine2");
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("稿件提交成功");
		// Reopening the form from the same detail after a success triggers the repeat limit of the
		// task's weibo_send hours.
		Activity_ImmediateDelivery2 again = form(d, Activity_ImmediateDelivery2.class);
		waitFor(() -> ((Spinner) again.findViewById(R.id.spinner1)).getCount() == 2);
		type(again, R.id.et_task_url, "http://www.tasks.example/page/weibo/mine3");
		again.findViewById(R.id.bt_publish).performClick();
		// String.valueOf turns a missing toast into "null", which never matches. The pattern takes
		// either 5 or 6 hours and any minutes, so it passes however the remaining time is rounded.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("任务限定时间交稿,还需要等待[56]小时\\d+分钟后才能交再次交稿"));
	}

	@Test
	public void attachmentThatNoAppOpens() { // nothing on this device views a picture
		Activity_detail_xuanshang d = openTask(login("test", "123456"), "为新开奶茶店设计LOGO");
		waitFor(() -> tab(d, 0).getCount() == 3);
		tab(d, 0).performItemClick(null, 2, 0);
		Activity_detail_xuanshang_detail m = next(d, Activity_detail_xuanshang_detail.class);
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves, so the attachment click must catch that and show its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((ViewGroup) m.findViewById(R.id.linear_fujian)).getChildAt(1).performClick();
		waitForToast("无法查看附件");
	}

	@Test
	public void weiboRepostWithoutAWeiboAccount() { // newbie has none, the list is empty
		// The newbie account has no weibo accounts, so the spinner is empty and publishing asks
		// for an account even though the address is valid.
		Activity_ImmediateDelivery2 form = form(openTask(login("newbie", "654321"), "微博直发探店体验"), Activity_ImmediateDelivery2.class);
		waitFor(() -> "微博直发探店体验".equals(text(form, R.id.tv_class_name)));
		type(form, R.id.et_task_url, "http://www.tasks.example/page/weibo/new1");
		form.findViewById(R.id.bt_publish).performClick();
		waitForToast("请选择微博账号");
	}

	@Test
	public void myManuscriptTabsEmptyAndDone() {
		Activity_SubmitMyManuscript s = next(participate(), Activity_SubmitMyManuscript.class);
		choose(s, "[101]");
		ViewPager vp = (ViewPager) s.findViewById(R.id.vp_submitMyManuscript);
		waitFor(() -> vp.getAdapter() != null && rows(list(vp, 0)) == 1);
		// Tab 0 holds a single manuscript, so one pull-up ends the data; the toast text here
		// differs from the hall's.
		pull(page(vp, 0).findViewById(R.id.plv_xuanshang), false);
		waitForToast("数据已加载完成");
		s.findViewById(R.id.tv_NotTaken).performClick(); // 未采纳: none
		// The not-adopted tab, page 2, has no rows for task 101 and shows tv_NoData.
		waitFor(() -> shown(vp, 2, R.id.tv_NoData));
	}

	@Test
	public void myRewardTasksPageAndShowWins() {
		// All my reward tasks: 5 rows on the first page, more after one pull-up, and the end toast
		// after a second. The won tab, child and page 6, holds 2 rows; the paused one hides its
		// deliver button, and row position 1 opens task 107.
		Activity_my_myParticipateInPrice p = next(participate(R.id.linear_xuanshang), Activity_my_myParticipateInPrice.class);
		ViewPager vp = (ViewPager) p.findViewById(R.id.id_vp);
		ListView all = list(vp, 0);
		waitFor(() -> rows(all) == 5);
		pull(page(vp, 0).findViewById(android.R.id.list), false);
		waitFor(() -> rows(all) > 5);
		pull(page(vp, 0).findViewById(android.R.id.list), false);
		waitForToast("数据加载完成");
		((ViewGroup) p.findViewById(R.id.id_indicator)).getChildAt(6).performClick(); // 中标的
		ListView won = list(vp, 6);
		waitFor(() -> rows(won) == 2);
		assertEquals("[中标稿件1]", rowText(won, 0, R.id.tv_zhongbiao));
		assertEquals("已暂停", rowText(won, 0, R.id.tv_zhuangtai)); // 宣传海报设计
		assertEquals(View.GONE, row(won, 0).findViewById(R.id.tv_jiaogao).getVisibility());
		won.performItemClick(null, 1, 0);
		assertEquals(107, shadowOf(p).getNextStartedActivity().getIntExtra("taskid", 0));
	}

	/** Rebuilt after a rotation, the task detail and the manuscript review show their tab pages again, once. */
	@Test
	public void detailAndReviewComeBackAfterARotation() {
		// restored() rebuilds the detail, and the header and tab 0 must load again. Exactly one
		// receiver for the top action shows that the rebuilt tabs registered theirs and the old
		// tabs' receivers are gone.
		Activity_detail_xuanshang d = restored(openTask(login("test", "123456"), "为新开奶茶店设计LOGO"));
		waitFor(() -> d.findViewById(R.id.rl_isShow).getVisibility() == View.VISIBLE && tab(d, 0).getCount() == 3);
		assertEquals(1, shadowOf(d.getApplication()).getRegisteredReceivers().stream() // the old tabs' are gone
				.filter(r -> r.intentFilter.hasAction("activity.xuanshang.detail_TOP")).count());
		Activity_SubmitMyManuscript s = next(participate(), Activity_SubmitMyManuscript.class);
		choose(s, "[101]");
		waitFor(() -> ((ViewPager) s.findViewById(R.id.vp_submitMyManuscript)).getAdapter() != null);
		// The rebuilt review screen needs the task chosen again before its pager gets an adapter.
		Activity_SubmitMyManuscript again = restored(s);
		choose(again, "[101]");
		ViewPager vp = (ViewPager) again.findViewById(R.id.vp_submitMyManuscript);
		waitFor(() -> vp.getAdapter() != null && rows(list(vp, 0)) == 1);
	}

	/** A refused login key (errcode 10010): a pull on my reward tasks or on my manuscripts of a task ends its refresh. */
	@Test
	public void failedRefreshEnds() {
		// staleKey() comes after the participation screen is open and before the list screen
		// starts, so that screen's loads and the pulls here meet the refused key. These pulls pass
		// true, where the paging pulls elsewhere pass false, and refreshed() must then see each
		// refresh ended.
		Activity_my_MParticipateP mp = participate(R.id.linear_xuanshang);
		staleKey();
		Activity_my_myParticipateInPrice p = next(mp, Activity_my_myParticipateInPrice.class);
		ViewPager vp = (ViewPager) p.findViewById(R.id.id_vp);
		for (int t = 0; t < 2; t++) { // 全部, then 进行中
			((ViewGroup) p.findViewById(R.id.id_indicator)).getChildAt(t).performClick();
			loaded();
			View ptr = page(vp, t).findViewById(android.R.id.list);
			pull(ptr, true);
			refreshed(ptr);
		}
		Activity_SubmitMyManuscript s = next(participate(), Activity_SubmitMyManuscript.class);
		waitForToast("请选择要查看的任务");
		// The key goes stale only after the review screen's prompt toast and before a task is
		// chosen. The wait for page 3 makes sure all four tab fragments have views before the loop
		// reads them.
		staleKey();
		choose(s, "[101]");
		ViewPager tabs = (ViewPager) s.findViewById(R.id.vp_submitMyManuscript);
		waitFor(() -> tabs.getAdapter() != null && page(tabs, 3) != null);
		loaded();
		for (int t = 0; t < 4; t++) {
			View ptr = page(tabs, t).findViewById(R.id.plv_xuanshang);
			pull(ptr, true);
			refreshed(ptr);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The 任务大厅 tab with its first list loaded. */
	static ListView hall(Activity_homepage home) {
		// Clicking this entry shows the hall tab; the wait ends once the first page has at least
		// one row.
		home.findViewById(R.id.linear_publishTask).performClick();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptrf_serverceH)).getRefreshableView();
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/** Opens the hall row of that title and waits for the task's header. */
	static Activity_detail_xuanshang openTask(Activity_homepage home, String title) {
		ListView hall = hall(home);
		int i = 0;
		while (!title.equals(rowText(hall, i, R.id.tv_title)))
			if (++i == rows(hall)) { // scrolled to the end: pull up for the next page
				pull(home.findViewById(R.id.ptrf_serverceH), false);
				waitFor(() -> rows(hall) > 5);
			}
		// Item-click positions count header views, so the header count is added to the data index.
		hall.performItemClick(null, i + hall.getHeaderViewsCount(), 0);
		Activity_detail_xuanshang d = next(home, Activity_detail_xuanshang.class);
		// rl_isShow becoming visible marks the detail header as filled.
		waitFor(() -> d.findViewById(R.id.rl_isShow).getVisibility() == View.VISIBLE);
		return d;
	}

	/** 我的 → 我参与的 (MP), then the entry clicked there (提交稿件 unless named). */
	static Activity_my_MParticipateP participate(int... entry) {
		// Each call logs in again and starts from a new homepage.
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_Mypopularity).performClick();
		Activity_my_MParticipateP mp = next(home, Activity_my_MParticipateP.class);
		// With no argument, the submit-manuscript entry is clicked. The caller then uses next() on
		// the returned screen to get the activity that entry started.
		mp.findViewById(entry.length > 0 ? entry[0] : R.id.linear_tijiaogaojian).performClick();
		return mp;
	}

	/** Picks the spinner entry that begins so, once the list has come. */
	static void choose(Activity_SubmitMyManuscript s, String prefix) {
		// Entry 0 is never matched: the search starts at index 1 and waits until at least two
		// entries exist. It loops until an entry starts with the prefix, with no bound of its own.
		Spinner sp = (Spinner) s.findViewById(R.id.spinner1);
		waitFor(() -> sp.getCount() > 1);
		int i = 1;
		while (!((TextView) row(sp, i)).getText().toString().startsWith(prefix))
			i++;
		sp.setSelection(i);
	}

	/** The number in a text such as 交稿3个. */
	static int count(String text) {
		// Every non-digit is stripped, so 交稿3个 gives 3. Text with two numbers runs them together,
		// and text with no digit throws NumberFormatException.
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	/** The 我要交稿 form of a task detail. */
	static <T extends Activity> T form(Activity_detail_xuanshang d, Class<T> type) {
		// The same button opens either form, depending on the task's kind, so the caller names the
		// expected activity class.
		d.findViewById(R.id.tv_guyongfuwu).performClick();
		return next(d, type);
	}

	/** The view of a pager's tab page. */
	static View page(View pager, int page) {
		// Returns the view of the fragment that the adapter's getItem hands back for that index.
		// It is null until that fragment has a view, which is why callers wait before reading it.
		return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(page).getView();
	}

	/**
	 * True when the view with that id on the given pager page is VISIBLE.
	 */
	static boolean shown(View pager, int page, int id) {
		return page(pager, page).findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The manuscript list of the detail's tab page. */
	static ListView tab(Activity_detail_xuanshang d, int page) {
		// The detail's tab pages keep their manuscript list under plv_xuanshang.
		return (ListView) page(d.findViewById(R.id.vp_detail_xuanshang), page).findViewById(R.id.plv_xuanshang);
	}

	/** The list of a tab page of my manuscripts (plv_xuanshang) or my reward tasks (android:id/list). */
	static ListView list(ViewPager vp, int page) {
		// The manuscript pages use plv_xuanshang and the reward-task pages use android:id/list;
		// whichever is found is cast to PullToRefreshListView and its inner ListView is returned.
		View v = page(vp, page).findViewById(R.id.plv_xuanshang);
		return ((PullToRefreshListView) (v != null ? v : page(vp, page).findViewById(android.R.id.list))).getRefreshableView();
	}

	/** Picks 拍照 in the form's attachment popup; the camera writes a JPEG, the crop returns; waits for 上传成功. */
	static void takePhoto(Activity form) {
		// The intent photo() returns for the add-image button must be the crop action. The upload
		// then ends with the success toast.
		assertEquals("com.android.camera.action.CROP", photo(form, R.id.img_addImage).getAction());
		waitForToast("上传成功.");
	}

	/**
	 * The text of the view with that id inside the row at that position.
	 */
	static String rowText(AdapterView<?> list, int row, int id) {
		return text(row(list, row), id);
	}
}
