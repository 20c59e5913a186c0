package www.youke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.youke.EmploymentTest.click;
import static www.youke.EmploymentTest.gallery;
import static www.youke.EmploymentTest.list;
import static www.youke.EmploymentTest.ok;
import static www.youke.EmploymentTest.reopen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.activity.Activity_homepage;
import com.example.activity.Activity_selectType;
import com.example.activity.Activity_service_detail;
import com.example.activity.Activity_store_addStore;
import com.example.activity.Activity_store_detail;
import com.example.activity.Activity_store_maintain;
import com.example.sandahanetpushinghands.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Store and services. */
public class StoreTest extends AppTest {

	/** Opening and editing a store change the server: each test starts on the seed. */
	@Before
	public void seed() throws InterruptedException {
		// Runs before every test. openAStore and storeTextsKeepTheirSigns create stores, and
		// editMyStore renames store 1, so later tests would otherwise see those changes.
		StandIn.restart();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the region boxes
	public void openAStore() throws Exception {
		// kaidian has no store yet, so addStore reaches the open-store form through the no-store
		// dialog.
		Activity_homepage home = login("kaidian", "123456");
		Activity_store_addStore add = addStore(home);
		category(add);
		type(add, R.id.et_storeName, "待开店工作室");
		type(add, R.id.et_jieshao, "LOGO设计，三天交稿。");
		// The certification row opens a dialog, and the tv_leixing assertion shows which type ok()
		// left chosen.
		add.findViewById(R.id.linear_renzhengleixing).performClick();
		ok();  // 个人认证
		assertEquals("个人认证", text(add, R.id.tv_leixing));
		photo(add, R.id.img_dianpu);              // real bitmaps: the album path needs a fixed /sdcard folder this machine lacks
		waitForToast("上传成功");
		// Province, city and district are picked top-down. region waits until each box's name list
		// holds the choice before selecting it.
		region(add, R.id.sp_province, "广东省");
		region(add, R.id.sp_city, "深圳市");
		region(add, R.id.sp_country, "南山区");
		TextView province = (TextView) ((Spinner) add.findViewById(R.id.sp_province)).getSelectedView();
		// The room for text is the width minus both total paddings. For example, 200 px with 16 px
		// on each side leaves 168 px, which must be at least the measured width of the name.
		assertTrue(province.getWidth() - province.getTotalPaddingLeft() - province.getTotalPaddingRight()
				>= province.getPaint().measureText("广东省"));            // the box has room for the name it shows
		add.findViewById(R.id.bt_addStore).performClick();
		waitForToast("开通店铺成功。");
		assertTrue(add.isFinishing());
		loaded();                                   // the store tab fetches the new store id
		// Page 3 of vp_homepage is the store tab. Now that a store exists, the enter row opens the
		// detail screen instead of the no-store dialog.
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_enterStore).performClick();
		Activity_store_detail store = next(home, Activity_store_detail.class);
		waitFor(() -> "待开店工作室".equals(text(store, R.id.tv_biaoti)));
	}

	@Test
	public void editMyStore() {
		Activity_homepage home = login("test", "123456");
		Activity_store_maintain edit = maintain(home);
		type(edit, R.id.et_storeName, "小张推广二店");
		edit.findViewById(R.id.bt_addStore).performClick();
		waitForToast("修改成功,等待审核.");
		assertTrue(edit.isFinishing());
		Activity_store_maintain again = reopen(edit);
		// The reopened form must show the saved name from the server, and the untouched seed
		// introduction.
		waitFor(() -> "小张推广二店".equals(text(again, R.id.et_storeName)));
		assertEquals("专注微博、微信推广，三年经验，按时交付。", text(again, R.id.et_jieshao));
	}

	@Test
	public void viewMyStore() {
		Activity_store_detail store = myStore();
		// These are store 1's seed figures: a 67.0% rating, two linear_gundong entries, three
		// services, a three-item scope grid and three reviews.
		assertEquals("67.0%", text(store, R.id.tv_haopinglv));
		assertEquals(2, ((ViewGroup) store.findViewById(R.id.linear_gundong)).getChildCount());
		ListView services = list(page(store, R.id.vp_service, 0), R.id.lv_listing);
		waitFor(() -> rows(services) == 3);
		// tv_store2 and tv_store3 switch to pager pages 1 and 2. Each page fills asynchronously,
		// hence waitFor rather than an immediate check.
		store.findViewById(R.id.tv_store2).performClick();
		View intro = page(store, R.id.vp_service, 1);
		waitFor(() -> text(intro, R.id.tv_jieshao).startsWith("专注微博"));
		assertEquals(3, ((AdapterView<?>) intro.findViewById(R.id.gv_fanwei)).getCount());
		store.findViewById(R.id.tv_store3).performClick();
		ListView reviews = page(store, R.id.vp_service, 2).findViewById(R.id.plv);
		waitFor(() -> reviews.getCount() == 3);
	}

	@Test
	public void viewOneService() {
		Activity_store_detail store = myStore();
		ListView services = list(page(store, R.id.vp_service, 0), R.id.lv_listing);
		waitFor(() -> rows(services) == 3);
		click(services, 0);
		Activity_service_detail service = next(store, Activity_service_detail.class);
		waitFor(() -> "微博转发推广".equals(text(service, R.id.tv_title)));
		assertEquals("50.0/次", text(service, R.id.tv_jiagedanwei));
		assertEquals(2, ((ViewGroup) service.findViewById(R.id.linear_gundong)).getChildCount());  // "|||" skipped
		WebView content = page(service, R.id.vp_service, 0).findViewById(R.id.wv_content);
		// The WebView shadow records loadDataWithBaseURL only once the detail has arrived, so the
		// test waits for a record before searching its HTML.
		waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("万粉账号转发"));
		service.findViewById(R.id.tv_store2).performClick();
		ListView reviews = list(page(service, R.id.vp_service, 1), R.id.plv_service);
		waitFor(() -> rows(reviews) == 1);
	}

	/** Rebuilt after a rotation, my store and one of its services show their tab pages again. */
	@Test
	public void storeAndServiceComeBackAfterARotation() {
		// The service list is clicked on the rebuilt store screen, so the service detail is
		// started from that screen and is then rebuilt in turn.
		Activity_store_detail store = restored(myStore());
		ListView services = list(page(store, R.id.vp_service, 0), R.id.lv_listing);
		waitFor(() -> rows(services) == 3);
		click(services, 0);
		Activity_service_detail service = restored(next(store, Activity_service_detail.class));
		service.findViewById(R.id.tv_store2).performClick();
		ListView reviews = list(page(service, R.id.vp_service, 1), R.id.plv_service);
		waitFor(() -> rows(reviews) == 1);
	}

	// ------------------------------------------------------------------ rules and error paths

	/** The store tab refuses a logged-out user. */
	@Test
	public void storeTabNeedsLogin() {
		// launch starts the app with nobody logged in. The enter-store row then answers with a
		// toast instead of opening a screen.
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_findserviceprovider).performClick();
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_enterStore).performClick();
		waitForToast("您还没有登录，请先登录。");
	}

	/** A closed store cannot be viewed (50001). */
	@Test
	public void aClosedStore() {
		// guanbi's store is closed. The detail screen still opens, shows the refusal toast and
		// finishes itself.
		Activity_homepage home = login("guanbi", "123456");
		home.findViewById(R.id.linear_findserviceprovider).performClick();
		loaded();
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_enterStore).performClick();
		Activity_store_detail store = next(home, Activity_store_detail.class);
		waitForToast("无法查看店铺详情");
		assertTrue(store.isFinishing());
	}

	/** The form's own checks, then the server's: logo (30012), certificates (30013), name taken (30014). */
	@Test
	public void openStoreChecks() throws Exception {
		Activity_store_addStore add = addStore(login("kaidian", "123456"));
		View submit = add.findViewById(R.id.bt_addStore);
		// Each tap stops at the first unmet check, so fields are filled in the order the form
		// checks them: category, name, introduction, logo, certification type.
		submit.performClick();
		waitForToast("请选择类目");
		category(add);
		submit.performClick();
		waitForToast("请填写店铺名称");
		// The name of test's existing store is used, so once every local check passes the server
		// refuses it as taken.
		type(add, R.id.et_storeName, "小张推广工作室");
		submit.performClick();
		waitForToast("请填写店铺介绍");
		type(add, R.id.et_jieshao, "LOGO设计");
		submit.performClick();
		waitForToast("店铺LOGO必须上传");
		// This test takes the gallery path where openAStore takes a photo; both must end with the
		// upload toast.
		upload(add, R.id.img_dianpu);
		submit.performClick();
		// Without a change of certification type, the form asks for licence pictures. Choosing
		// personal certification drops that check and lets the request reach the server.
		waitForToast("企业认证需上传营业执照和组织机构证");
		add.findViewById(R.id.linear_renzhengleixing).performClick();
		ok();  // 个人认证
		submit.performClick();
		waitForToast("店铺名称已被使用");
		assertTrue(!add.isFinishing());
	}

	/** Opening a store needs the phone, e-mail, real-name and bank verifications (30001). */
	@Test
	public void openStoreNeedsVerifications() {
		// No logo or certification type is given, yet for this account the verification refusal is
		// what appears.
		Activity_store_addStore add = addStore(login("newbie", "654321"));
		category(add);
		type(add, R.id.et_storeName, "新手小店");
		type(add, R.id.et_jieshao, "什么都做");
		add.findViewById(R.id.bt_addStore).performClick();
		waitForToast("开通店铺需要通过手机绑定,邮箱绑定,实名认证,银行认证");
	}

	/** The edit form checks its name and introduction. */
	@Test
	public void editStoreChecks() {
		Activity_store_maintain edit = maintain(login("test", "123456"));
		// The maintain form arrives filled, so fields are cleared explicitly. The name is refilled
		// before the introduction is cleared, to reach the second check.
		EditText name = edit.findViewById(R.id.et_storeName), intro = edit.findViewById(R.id.et_jieshao);
		name.setText("");
		edit.findViewById(R.id.bt_addStore).performClick();
		waitForToast("请填写店铺名称");
		name.setText("小张推广工作室");
		intro.setText("");
		edit.findViewById(R.id.bt_addStore).performClick();
		waitForToast("请填写店铺介绍");
	}

	/** A store's name and introduction with & = + reach the server whole, and come back so in the edit form. */
	@Test
	public void storeTextsKeepTheirSigns() {
		Activity_homepage home = login("kaidian", "123456");
		Activity_store_addStore add = addStore(home);
		category(add);
		// & = and + would split or change a form-encoded value if sent raw. Reading both fields
		// back in the edit form shows they arrived whole.
		type(add, R.id.et_storeName, "A&B=1+1工作室");
		type(add, R.id.et_jieshao, "设计+排版&印刷");
		add.findViewById(R.id.linear_renzhengleixing).performClick();
		ok();  // 个人认证
		photo(add, R.id.img_dianpu);
		waitForToast("上传成功");
		add.findViewById(R.id.bt_addStore).performClick();
		waitForToast("开通店铺成功。");
		loaded();
		// maintain returns only once the form shows this exact name, which already proves the name
		// came back intact.
		Activity_store_maintain edit = maintain(home, "A&B=1+1工作室");
		assertEquals("设计+排版&印刷", text(edit, R.id.et_jieshao));
	}

	/** xindian's store is personal (no licence pictures) in 浙江省/宁波市/鄞州区: the form shows that region and saves both. */
	@Test
	public void editKeepsTheStoreTypeAndRegion() {
		Activity_store_maintain edit = maintain(login("xindian", "123456"), "新开的店");
		// The region boxes fill after the form does, so the test waits for all three names
		// together. Saving unchanged and reopening must keep them.
		waitFor(() -> asList("浙江省", "宁波市", "鄞州区").equals(region(edit)));
		edit.findViewById(R.id.bt_addStore).performClick();
		waitForToast("修改成功,等待审核.");
		Activity_store_maintain again = reopen(edit);
		waitFor(() -> "新开的店".equals(text(again, R.id.et_storeName)) && asList("浙江省", "宁波市", "鄞州区").equals(region(again)));
	}

	// ------------------------------------------------------------------ helpers

	/** 店铺 → 进入店铺 (or 店铺维护) while there is no store → 开通 */
	private static Activity_store_addStore addStore(Activity_homepage home) {
		// The store tab is shown and loaded before its rows are tapped, the same as in every walk
		// here.
		home.findViewById(R.id.linear_findserviceprovider).performClick();
		loaded();
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_enterStore).performClick();
		// A user without a store gets an alert with this title. ok() confirms it and the
		// open-store form starts.
		assertEquals("您还没开通店铺！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ok();
		Activity_store_addStore add = next(home, Activity_store_addStore.class);
		loaded();
		return add;
	}

	/** 店铺 → 店铺维护 */
	private static Activity_store_maintain maintain(Activity_homepage home) {
		// Defaults to the seeded name of test's store.
		return maintain(home, "小张推广工作室");
	}

	/** 店铺 → 店铺维护, once the form shows the store of that name */
	private static Activity_store_maintain maintain(Activity_homepage home, String name) {
		home.findViewById(R.id.linear_findserviceprovider).performClick();
		loaded();
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_maintainStore).performClick();
		Activity_store_maintain edit = next(home, Activity_store_maintain.class);
		// Returning only once the name field matches means the form's server data has arrived
		// before any field is retyped.
		waitFor(() -> name.equals(text(edit, R.id.et_storeName)));
		return edit;
	}

	/** What the three 所在地区 boxes hold. */
	private static List<Object> region(Activity form) {
		// getSelectedItem is null while a box has no selection, so comparing with a list of names
		// keeps a waitFor going until all three boxes have loaded.
		return asList(((Spinner) form.findViewById(R.id.sp_province)).getSelectedItem(),
				((Spinner) form.findViewById(R.id.sp_city)).getSelectedItem(), ((Spinner) form.findViewById(R.id.sp_country)).getSelectedItem());
	}

	/** 店铺 → 进入店铺 as test (store 1) */
	private static Activity_store_detail myStore() {
		Activity_homepage home = login("test", "123456");
		home.findViewById(R.id.linear_findserviceprovider).performClick();
		loaded();
		page(home, R.id.vp_homepage, 3).findViewById(R.id.linear_enterStore).performClick();
		Activity_store_detail store = next(home, Activity_store_detail.class);
		waitFor(() -> "小张推广工作室".equals(text(store, R.id.tv_biaoti)));
		return store;
	}

	/** 入驻类目 → 微博营销 / 微博转发 → back */
	private static void category(Activity_store_addStore add) {
		// The type screen builds three category rows. The first row's checkbox and its first grid
		// item are chosen, and going back must show that category on the form.
		add.findViewById(R.id.linear_selectType).performClick();
		Activity_selectType type = next(add, Activity_selectType.class);
		ViewGroup items = type.findViewById(R.id.linear_item);
		waitFor(() -> items.getChildCount() == 3);
		((CheckBox) items.getChildAt(0).findViewById(R.id.cb_item)).setChecked(true);
		AdapterView<?> grid = items.getChildAt(0).findViewById(R.id.mgv_item);
		// performItemClick needs a view for the position. It is built from the grid's adapter
		// rather than taken from the grid's children.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		type.findViewById(R.id.img_comeback).performClick();
		waitFor(() -> "[微博营销]".equals(text(add, R.id.textView4)));
	}

	/** Picks name in one of the 所在地区 boxes and waits until the box shows it. */
	@SuppressWarnings("unchecked")
	private static void region(Activity form, int box, String name) {
		Spinner sp = form.findViewById(box);
		ArrayAdapter<String> names = (ArrayAdapter<String>) sp.getAdapter();
		// getPosition is -1 until the name list holds the choice. The position is looked up again
		// after the wait, so setSelection gets a real index.
		waitFor(() -> names.getPosition(name) >= 0);
		sp.setSelection(names.getPosition(name));
		// The wait ends only when the box's shown view carries the name. openAStore then measures
		// that same view.
		waitFor(() -> sp.getSelectedView() != null && name.equals(((TextView) sp.getSelectedView()).getText().toString()));
	}

	/** Picks a JPEG from the gallery (相册) for the image slot and waits for the upload. */
	private static void upload(Activity screen, int slot) throws Exception {
		gallery(screen, slot);
		waitForToast("上传成功");
	}
}
