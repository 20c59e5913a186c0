package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.example.activity.Activity_IDSeting;
import com.example.activity.Activity_PersonInfo_layout;
import com.example.activity.Activity_RealityBody;
import com.example.activity.Activity_bankAttestation;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_personInfo;
import com.example.activity.Activity_personInfo_modifile;
import com.example.activity.Activity_phone_attestation;
import com.example.sandahanetpushinghands.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, password and verification. */
public class VerifyTest extends AppTest {

	@Test
	public void changeSexAndAvatarOnMyProfile() {
		Activity_homepage home = login("test", "123456");
		// The homepage avatar opens the profile screen. Waiting for the nick means the form is
		// filled before sex and picture change.
		home.findViewById(R.id.roundImage_network).performClick();
		Activity_personInfo profile = next(home, Activity_personInfo.class);
		waitFor(() -> "test".equals(text(profile, R.id.tv_nick)));
		assertTrue(((RadioButton) profile.findViewById(R.id.rb_man)).isChecked());
		profile.findViewById(R.id.rb_women).performClick();
		photo(profile, R.id.img_addIMG);
		waitForToast("上传成功");
		profile.findViewById(R.id.bt_edit).performClick();
		waitForToast("修改成功");
		assertTrue(profile.isFinishing());
		// Idling lets the homepage show its loading dialog. Waiting for it to close means the new
		// sex and avatar path have loaded before the info extra is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();		// 我的 page asks get_info again
		waitFor(() -> !loading.isShowing());
		home.findViewById(R.id.linear_personinfo).performClick();
		String info = next(home, Activity_PersonInfo_layout.class).getIntent().getStringExtra("info");
		// The info extra doubles as the assertion message, so a failure shows what the screen
		// received.
		assertTrue(info, info.contains("女") && info.contains("/uploads/"));
	}

	@Test
	public void changeMyPassword() {
		Activity_homepage home = login("kaidian", "123456");
		Activity_personInfo_modifile modify = passwordScreen(home);
		type(modify, R.id.et_UserName, "kaidian");
		type(modify, R.id.et_pwd_jiu, "123456");
		type(modify, R.id.et_pwd_new, "kai999");
		type(modify, R.id.et_pwd_newagain, "kai999");
		modify.findViewById(R.id.bt_login).performClick();
		waitForToast("修改成功");
		assertTrue(modify.isFinishing());
		// The stored login password must already be the new one before the next launch uses it.
		assertEquals("kai999", prefs("pwd_sandaha_tuishou"));
		launch();
		waitForToast("加载成功");		// the start logs in again with the new password
	}

	@Test
	public void seeMyVerificationStatus() {
		Activity_IDSeting status = idSeting(login("test", "123456"));
		// test has every check passed, so each status reads verified and every retry button is
		// gone.
		for (int id : new int[] { R.id.tv_phone, R.id.tv_name, R.id.tv_bank })
			assertEquals("已认证", text(status, id));
		for (int id : new int[] { R.id.bt_phone, R.id.bt_name, R.id.bt_bank })
			assertEquals(View.GONE, status.findViewById(id).getVisibility());
	}

	@Test
	public void verifyMyPhoneBySmsCode() {
		Activity_IDSeting status = idSeting(login("newbie", "654321"));
		status.findViewById(R.id.bt_phone).performClick();
		Activity_phone_attestation phone = next(status, Activity_phone_attestation.class);
		type(phone, R.id.et_phone, "13511112222");
		phone.findViewById(R.id.bt_againpwd).performClick();
		waitForToast("验证码已经发送到手机");
		type(phone, R.id.et_yanzhengma, StandIn.smsCode("13511112222"));
		phone.findViewById(R.id.bt_login).performClick();
		waitForToast("手机认证成功");
		assertTrue(phone.isFinishing());
		// The status screen under the finished phone screen updates at once. A rebuilt one proves
		// the server kept it.
		assertEquals("已认证", text(status, R.id.tv_phone));
		assertEquals("已认证", text(reopenedStatus(), R.id.tv_phone));
	}

	@Test
	public void verifyMyRealNameWithIdCardPhotos() {
		Activity_IDSeting status = idSeting(login("shiming", "123456"));
		// shiming starts with a rejected real-name check, whose retry button is tapped next.
		assertEquals("审核未通过", text(status, R.id.tv_name));
		status.findViewById(R.id.bt_name).performClick();
		Activity_RealityBody real = next(status, Activity_RealityBody.class);
		type(real, R.id.et_name, "李四");
		type(real, R.id.et_ID, "320101199505051234");
		photo(real, R.id.img_fujianzheng);
		waitForToast("上传成功");
		photo(real, R.id.img_fujianfan);
		waitForToast("上传成功");
		real.findViewById(R.id.bt_save).performClick();
		waitForToast("实名认证已成功");
		assertTrue(real.isFinishing());
		assertEquals("已认证", text(reopenedStatus(), R.id.tv_name));
	}

	@Test
	public void verifyMyBankAccount() {
		Activity_IDSeting status = idSeting(login("newbie", "654321"));
		status.findViewById(R.id.bt_bank).performClick();
		Activity_bankAttestation bank = next(status, Activity_bankAttestation.class);
		bankForm(bank, "654321");
		bank.findViewById(R.id.bt_submit).performClick();
		waitForToast("银行认证成功");
		assertTrue(bank.isFinishing());
		// The open status screen uses different wording from a freshly loaded one, so both texts
		// are asserted.
		assertEquals("已通过认证", text(status, R.id.tv_bank));
		assertEquals("已认证", text(reopenedStatus(), R.id.tv_bank));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void passwordChangeChecksItsFieldsAndTheOldPassword() {
		Activity_personInfo_modifile modify = passwordScreen(login("test", "123456"));
		// Each row holds username, old, new and repeated password, then the expected toast. All
		// fields are retyped every round, and the last row fails on the wrong old password.
		String[][] cases = { { "", "123456", "abc999", "abc999", "请输入用户名" }, { "test", "", "abc999", "abc999", "请输入密码" },
				{ "test", "123456", "", "", "请输入新密码" }, { "test", "123456", "abc999", "abc998", "密码重复输入错误" },
				{ "test", "111111", "abc999", "abc999", "用户密码不正确" } };
		for (String[] c : cases) {
			type(modify, R.id.et_UserName, c[0]);
			type(modify, R.id.et_pwd_jiu, c[1]);
			type(modify, R.id.et_pwd_new, c[2]);
			type(modify, R.id.et_pwd_newagain, c[3]);
			modify.findViewById(R.id.bt_login).performClick();
			waitForToast(c[4]);
		}
		assertTrue(!modify.isFinishing() && "123456".equals(prefs("pwd_sandaha_tuishou")));
	}

	@Test
	public void aPasswordWithFormCharactersServesTheChangeTheStartAndTheBankCheck() {
		Activity_homepage home = login("xinshou", "abc1234");
		// The second change uses the first change's new password as its old one. That means a
		// value with & + % and = must survive being sent, stored and checked again.
		String[][] changes = { { "abc1234", "a&b+c%1" }, { "a&b+c%1", "x=y&z+%2" } };
		for (String[] c : changes) {
			// Resetting toasts stops the first round's success toast from satisfying the second
			// round's wait.
			ShadowToast.reset();
			Activity_personInfo_modifile modify = passwordScreen(home);
			type(modify, R.id.et_UserName, "xinshou");
			type(modify, R.id.et_pwd_jiu, c[0]);
			type(modify, R.id.et_pwd_new, c[1]);
			type(modify, R.id.et_pwd_newagain, c[1]);
			modify.findViewById(R.id.bt_login).performClick();
			waitForToast("修改成功");
		}
		launch();
		waitForToast("加载成功");		// the start logs in again with the new password
		// The final password is then used to log in and as the bank form's login password, so two
		// more requests carry it.
		Activity_IDSeting status = idSeting(login("xinshou", "x=y&z+%2"));
		status.findViewById(R.id.bt_bank).performClick();
		Activity_bankAttestation bank = next(status, Activity_bankAttestation.class);
		bankForm(bank, "x=y&z+%2");
		bank.findViewById(R.id.bt_submit).performClick();
		waitForToast("银行认证成功");
	}

	@Test
	public void statusShowsPendingAndRejectedChecks() {
		// shenhe's seed holds each state once. Of the three, only the pending one hides its retry
		// button.
		Activity_IDSeting status = idSeting(login("shenhe", "123456"));
		assertEquals("未认证", text(status, R.id.tv_phone));
		assertEquals("等待审核", text(status, R.id.tv_name));
		assertEquals("审核未通过", text(status, R.id.tv_bank));
		assertEquals(View.VISIBLE, status.findViewById(R.id.bt_phone).getVisibility());
		assertEquals(View.GONE, status.findViewById(R.id.bt_name).getVisibility());
		assertEquals(View.VISIBLE, status.findViewById(R.id.bt_bank).getVisibility());
	}

	@Test
	public void phoneCheckNeedsPhoneAndCodeAndRefusesAWrongCodeAndTooManySends() {
		Activity_IDSeting status = idSeting(login("shenhe", "123456"));
		status.findViewById(R.id.bt_phone).performClick();
		Activity_phone_attestation phone = next(status, Activity_phone_attestation.class);
		phone.findViewById(R.id.bt_againpwd).performClick();
		// Empty-field checks toast at once, so the latest toast is read directly. Server replies
		// go through waitFor.
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.et_phone, "13522223333");
		phone.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.et_yanzhengma, "abc");
		phone.findViewById(R.id.bt_login).performClick();
		waitForToast("您输入的信息不符");
		// Eleven sends to one number must end with the limit message. Each round waits for a fresh
		// toast, so every send gets its reply before the next one.
		for (int i = 0; i < 11; i++) {
			ShadowToast.reset();
			phone.findViewById(R.id.bt_againpwd).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals("超出最大发送数量", ShadowToast.getTextOfLatestToast());
		assertEquals("未认证", text(reopenedStatus(), R.id.tv_phone));
	}

	@Test
	public void realNameNeedsNameIdAndBothPhotosAndShowsRefusals() {
		Activity_IDSeting status = idSeting(login("newbie", "654321"));
		status.findViewById(R.id.bt_name).performClick();
		Activity_RealityBody real = next(status, Activity_RealityBody.class);
		real.findViewById(R.id.bt_save).performClick();
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		type(real, R.id.et_name, "赵六");
		real.findViewById(R.id.bt_save).performClick();
		assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
		type(real, R.id.et_ID, "110101199001011234");		// the ID of user test
		real.findViewById(R.id.bt_save).performClick();
		assertEquals("请添加附件正面照片", ShadowToast.getTextOfLatestToast());
		photo(real, R.id.img_fujianzheng);
		waitForToast("上传成功");
		real.findViewById(R.id.bt_save).performClick();
		assertEquals("请添加附件反面照片", ShadowToast.getTextOfLatestToast());
		photo(real, R.id.img_fujianfan);
		waitForToast("上传成功");
		real.findViewById(R.id.bt_save).performClick();
		// An ID already on file is refused before the income rule, so a fresh ID is typed to reach
		// that rule.
		waitForToast("身份证已有备案");
		type(real, R.id.et_ID, "440101199808081234");
		real.findViewById(R.id.bt_save).performClick();
		waitForToast("申请实名认证需任务收入达5元以上");
		assertTrue(!real.isFinishing());
	}

	@Test
	public void bankCheckNeedsItsFieldsAndTheLoginPassword() {
		Activity_IDSeting status = idSeting(login("shenhe", "123456"));
		status.findViewById(R.id.bt_bank).performClick();
		Activity_bankAttestation bank = next(status, Activity_bankAttestation.class);
		bank.findViewById(R.id.bt_submit).performClick();
		assertEquals("请填写开户名", ShadowToast.getTextOfLatestToast());
		// bankForm fills every field but leaves the login password empty, so the tap stops at that
		// check. The wrong password after it reaches the server.
		bankForm(bank, "");
		bank.findViewById(R.id.bt_submit).performClick();
		assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
		type(bank, R.id.et_pass, "654321");
		bank.findViewById(R.id.bt_submit).performClick();
		waitForToast("用户密码不正确");
		assertTrue(!bank.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** 我的 → 个人资料 → 账号设置, once the 我的 page holds the user info. */
	static Activity_IDSeting idSeting(Activity_homepage home) {
		// A filled user name shows the user info has arrived before personal info is opened.
		waitFor(() -> text(home, R.id.tv_userName).length() > 0);
		home.findViewById(R.id.linear_personinfo).performClick();
		Activity_PersonInfo_layout info = next(home, Activity_PersonInfo_layout.class);
		info.findViewById(R.id.linear_zhanghaoseting).performClick();
		return next(info, Activity_IDSeting.class);
	}

	/** The status screen again after a new start, so read from the server. */
	static Activity_IDSeting reopenedStatus() {
		// launch starts the app afresh, and linear_my switches to the 我的 page before the walk.
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_my).performClick();
		return idSeting(home);
	}

	static Activity_personInfo_modifile passwordScreen(Activity_homepage home) {
		home.findViewById(R.id.linear_personinfo).performClick();
		Activity_PersonInfo_layout info = next(home, Activity_PersonInfo_layout.class);
		info.findViewById(R.id.linear_editpwd).performClick();
		return next(info, Activity_personInfo_modifile.class);
	}

	static void bankForm(Activity bank, String pass) {
		type(bank, R.id.et_truename, "王五");
		// Holder, card and branch values are fixed; only the login password varies between
		// callers.
		type(bank, R.id.et_cardnumber, "6222020200001234");
		type(bank, R.id.et_province, "江苏");
		type(bank, R.id.et_city, "南京");
		type(bank, R.id.et_county, "玄武区");
		type(bank, R.id.et_bankaddress, "南京玄武支行");
		type(bank, R.id.et_pass, pass);
	}
}
