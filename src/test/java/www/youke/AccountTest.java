/*
 * Drives the app's start, login, registration, account recovery, my page, feedback and about
 * screens through Robolectric, against replies from StandIn. Each test starts from
 * Activity_homepage through launch or login, clicks views by id, takes each started screen with
 * next, and waits with waitFor or waitForToast because replies come back from AsyncTasks on real
 * threads. The first group covers successful flows; the second walks each form through a table of
 * inputs and the toast each must produce. Login state is read back from the SaveUserNamePwd
 * preferences through prefs.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.activity.Activity_findName;
import com.example.activity.Activity_findName2;
import com.example.activity.Activity_findpwd;
import com.example.activity.Activity_findpwd2;
import com.example.activity.Activity_guanyu;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_opinion;
import com.example.activity.Activity_register;
import com.example.sandahanetpushinghands.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import www.youke.utils.Code;

/** Start and account. */
public class AccountTest extends AppTest {

	@Test
	public void startLogsInAgainWithTheSavedLogin() {
		// The manual login leaves a name, password and appkey in the preferences, which the next
		// launch uses to log in again by itself.
		login("test", "123456");
		String appkey = prefs("appkey");
		Activity_homepage home = launch();
		// The home pager has five pages; index 4 is the 我的 page that the login tests expect to
		// land on.
		assertEquals(5, ((ViewPager) home.findViewById(R.id.vp_homepage)).getAdapter().getCount());
		waitForToast("加载成功");
		// The automatic login must leave the stored appkey equal to the one saved by the manual
		// login.
		assertEquals(appkey, prefs("appkey"));
		home.findViewById(R.id.img_denglu).performClick();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInFromTheSideMenu() {
		// login returns only after 登录成功 has shown, so the stored name and the switch to page 4 are
		// already in place here.
		Activity_homepage home = login("test", "123456");
		assertEquals("test", prefs("name"));
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_homepage)).getCurrentItem());
	}

	/** The name holds a space and a plus, the password & + and %: each request carries them whole. */
	@Test
	public void registerThenShowsMyPage() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_register).performClick();
		Activity_register reg = next(home, Activity_register.class);
		// Space, +, & and % are typed in both fields; the automatic start and the manual login at
		// the end only succeed if every request sent them unchanged.
		type(reg, R.id.et_UserName, "新 人+1");
		type(reg, R.id.et_PassWard, "a&b+c%1");
		type(reg, R.id.et_again, "a&b+c%1");
		reg.findViewById(R.id.bt_register).performClick();
		waitForToast("注册成功");
		// A successful registration closes the register screen and leaves the home pager on page 4
		// with the new name stored.
		assertTrue(reg.isFinishing());
		assertEquals("新 人+1", prefs("name"));
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_homepage)).getCurrentItem());
		// The name label is filled by a later reply, so it is waited for rather than asserted at
		// once.
		waitFor(() -> "新 人+1".equals(text(home, R.id.tv_userName)));
		// A second launch starts from the credentials the registration saved.
		launch();
		waitForToast("加载成功");		// the start logs in again with the saved password
		// Finally logs in by hand with the same name and password and a fresh captcha.
		login("新 人+1", "a&b+c%1");
	}

	@Test
	public void findMyUserNameBySmsCode() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_findName).performClick();
		Activity_findName find = next(home, Activity_findName.class);
		type(find, R.id.et_phone, "13800000001");
		// Typing Code.getInstance().getCode() satisfies the captcha check; the failure tables
		// below show any other value is refused.
		type(find, R.id.edit_authcode, Code.getInstance().getCode());
		find.findViewById(R.id.bt_login).performClick();
		waitForToast("验证码已经发送到手机");
		Activity_findName2 find2 = next(find, Activity_findName2.class);
		// StandIn.smsCode gives the SMS code for this phone number, which the second screen needs
		// before it reveals the account name.
		type(find2, R.id.et_yanzhengma, StandIn.smsCode("13800000001"));
		find2.findViewById(R.id.bt_login).performClick();
		// The account name is shown in an AlertDialog, read through shownMessage.
		waitFor(() -> "您的账号是test".equals(shownMessage()));
	}

	@Test
	public void resetMyPasswordBySmsCode() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_forgetPWD).performClick();
		Activity_findpwd find = next(home, Activity_findpwd.class);
		// Account name and phone must belong together;
		// findPasswordChecksItsFieldsAndTheAccountsPhone shows that mismatched pairs are refused.
		type(find, R.id.et_zhanghao, "kaidian");
		type(find, R.id.et_phone, "13700000003");
		type(find, R.id.edit_authcode, Code.getInstance().getCode());
		find.findViewById(R.id.bt_login).performClick();
		waitForToast("验证码已发送到手机");
		Activity_findpwd2 reset = next(find, Activity_findpwd2.class);
		type(reset, R.id.et_yanzhengma, StandIn.smsCode("13700000003"));
		// The new password holds =, &, + and %; the final login with it shows the reset stored it
		// unchanged.
		type(reset, R.id.et_newpwd, "x=y&z+%2");
		type(reset, R.id.et_againpwd, "x=y&z+%2");
		reset.findViewById(R.id.bt_login).performClick();
		waitForToast("密码修改成功");
		login("kaidian", "x=y&z+%2");
	}

	@Test
	public void myPageShowsMeAndLogsOut() {
		Activity_homepage home = login("test", "123456");
		waitFor(() -> "测试推手".equals(text(home, R.id.tv_userName)));
		// For this account the message tip turns visible once its data loads;
		// myPageAfterLogoutAsksToLogInAndShowsTheNextUser shows another account keeps it
		// invisible.
		waitFor(() -> home.findViewById(R.id.img_xiaoxi_tip).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.bt_cancel).performClick();
		// Logging out asks for confirmation; the positive button of the latest AlertDialog
		// confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功");
		// After logout the not-logged-in layout shows and the saved name is gone from the
		// preferences.
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear_unlogin_layout).getVisibility());
		assertNull(prefs("name"));
	}

	@Test
	public void sendFeedbackLoggedOut() {
		Activity_homepage home = launch();
		// Feedback is reached without a login, from the not-logged-in variant of the 我的 page.
		home.findViewById(R.id.linear_my).performClick();
		home.findViewById(R.id.linear_unlogin_yijian).performClick();
		Activity_opinion opinion = next(home, Activity_opinion.class);
		type(opinion, R.id.editText1, "希望多一些任务");
		opinion.findViewById(R.id.button1).performClick();
		waitForToast("感谢您为我们提出的宝贵意见，我们将努力改进哦！");
		// Sending feedback successfully closes the screen.
		assertTrue(opinion.isFinishing());
	}

	@Test
	public void readTheAboutPage() {
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_my).performClick();
		home.findViewById(R.id.linear_guanyu1).performClick();
		Activity_guanyu about = next(home, Activity_guanyu.class);
		// texts gathers every TextView under the decor view, so the check does not depend on which
		// view holds the phrase.
		assertTrue(texts(about.getWindow().getDecorView()).contains("推广任务交易平台"));
		// The back arrow finishes the about screen.
		about.findViewById(R.id.img_comeback).performClick();
		assertTrue(about.isFinishing());
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void startKeepsTheSavedLoginWhenTheSavedPasswordFails() {
		login("test", "123456");
		String appkey = prefs("appkey");
		// the password was changed elsewhere since this login
		RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserNamePwd", Context.MODE_PRIVATE).edit().putString("pwd_sandaha_tuishou", "oldpass").commit();
		Activity_homepage home = launch();
		// The failing automatic login toasts 加载失败 but must not clear the appkey, so the app still
		// counts as logged in.
		waitForToast("加载失败");
		assertEquals(appkey, prefs("appkey"));
		home.findViewById(R.id.img_denglu).performClick();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginChecksItsFieldsAndTheCaptchaAndShowsRefusals() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		String code = Code.getInstance().getCode();
		// Each row is name, password, captcha and the toast it must produce: empty fields, a
		// missing or wrong captcha, a too-short password, then refusals for unknown,
		// wrong-password, inactive and locked accounts. waitForToast checks only the latest toast,
		// so neighbouring rows need different texts or a stale toast would pass.
		String[][] cases = { { "", "123456", code, "用户名为空" }, { "test", "", code, "密码为空" },
				{ "test", "123456", "", "请输入验证码" }, { "test", "123456", "0000", "验证码输入错误" },
				{ "test", "12345", code, "密码为6-16位字符..." }, { "nobody", "123456", code, "未找到用户信息..." },
				{ "test", "654321", code, "用户密码不正确..." }, { "weijihuo", "123456", code, "用户账户尚未激活..." },
				{ "suoding", "123456", code, "用户账户已被锁定..." } };
		for (String[] c : cases) {
			menuLogin(home, c[0], c[1], c[2]);
			waitForToast(c[3]);
		}
		// No refused attempt may leave a name in the preferences.
		assertNull(prefs("name"));
	}

	@Test
	public void registerChecksItsFieldsAndShowsRefusals() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_register).performClick();
		Activity_register reg = next(home, Activity_register.class);
		// Rows are name, password, repeat and expected toast; one row uses a name that already
		// exists and the last a 3-character password.
		String[][] cases = { { "", "abc123", "abc123", "用户名为空" }, { "xin2", "", "", "密码为空" },
				{ "xin2", "abc123", "abc124", "再次输入密码错误" }, { "test", "abc123", "abc123", "用户名已被注册..." },
				{ "xin2", "abc", "abc", "密码为6-16位字符..." } };
		// Each row retypes all three fields, because the screen keeps what the previous row left
		// in them.
		for (String[] c : cases) {
			type(reg, R.id.et_UserName, c[0]);
			type(reg, R.id.et_PassWard, c[1]);
			type(reg, R.id.et_again, c[2]);
			reg.findViewById(R.id.bt_register).performClick();
			waitForToast(c[3]);
		}
		// A refused registration keeps the screen open and stores nothing.
		assertTrue(!reg.isFinishing() && prefs("name") == null);
	}

	@Test
	public void findNameChecksThePhoneAndTheCodeAndCanResend() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_findName).performClick();
		Activity_findName find = next(home, Activity_findName.class);
		String code = Code.getInstance().getCode();
		// Rows are phone, captcha and expected toast; only the last row succeeds, so next
		// afterwards finds Activity_findName2 as the screen started last.
		String[][] cases = { { "", code, "请输入号码" }, { "13800000001", "", "请输入验证码" },
				{ "13800000001", "0000", "验证码输入错误" }, { "13000000000", code, "找不到对应用户" },
				{ "13900000002", code, "用户没通过手机认证" }, { "13800000001", code, "验证码已经发送到手机" } };
		for (String[] c : cases) {
			type(find, R.id.et_phone, c[0]);
			type(find, R.id.edit_authcode, c[1]);
			find.findViewById(R.id.bt_login).performClick();
			waitForToast(c[2]);
		}
		Activity_findName2 find2 = next(find, Activity_findName2.class);
		// The first SMS code is kept so the test can tell when a resend has replaced it.
		String first = StandIn.smsCode("13800000001");
		// A wrong code is refused with 您输入的信息不符 before the resend is tried.
		type(find2, R.id.et_yanzhengma, "abc");
		find2.findViewById(R.id.bt_login).performClick();
		waitForToast("您输入的信息不符");
		find2.findViewById(R.id.bt_againpwd).performClick();
		waitForToast("验证码发送成功");
		// The resend toast alone does not show that the code changed, so the test also waits for
		// StandIn's code to differ.
		waitFor(() -> !first.equals(StandIn.smsCode("13800000001")));
		type(find2, R.id.et_yanzhengma, StandIn.smsCode("13800000001"));
		find2.findViewById(R.id.bt_login).performClick();
		waitFor(() -> "您的账号是test".equals(shownMessage()));
	}

	@Test
	public void findPasswordChecksItsFieldsAndTheAccountsPhone() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_forgetPWD).performClick();
		Activity_findpwd find = next(home, Activity_findpwd.class);
		// The captcha is typed once and stays in its field for every row.
		type(find, R.id.edit_authcode, Code.getInstance().getCode());
		// Rows are account, phone and expected toast: empty phone, empty account, an account
		// paired with another account's phone, an account whose phone is not verified, then a
		// matching pair that opens the reset screen.
		String[][] cases = { { "test", "", "电话号码为空" }, { "", "13800000001", "账号为空" },
				{ "test", "13700000003", "找不到对应用户" }, { "newbie", "13900000002", "用户没通过手机认证" },
				{ "kaidian", "13700000003", "验证码已发送到手机" } };
		for (String[] c : cases) {
			type(find, R.id.et_zhanghao, c[0]);
			type(find, R.id.et_phone, c[1]);
			find.findViewById(R.id.bt_login).performClick();
			waitForToast(c[2]);
		}
		Activity_findpwd2 reset = next(find, Activity_findpwd2.class);
		// Empty or differing password fields are refused without a request, so these toasts are
		// asserted without waiting.
		reset.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_newpwd, "kai777");
		type(reset, R.id.et_againpwd, "kai778");
		reset.findViewById(R.id.bt_login).performClick();
		assertEquals("再次输入密码错误", ShadowToast.getTextOfLatestToast());
		// bt_againpwd sends the SMS code again and shows the same toast as the first send.
		reset.findViewById(R.id.bt_againpwd).performClick();
		waitForToast("验证码已发送到手机");
	}

	/** A Chinese account name reaches the server whole, also when the code is sent again. */
	@Test
	public void findPasswordResendsTheCodeToAChineseAccountName() {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		home.findViewById(R.id.tv_forgetPWD).performClick();
		Activity_findpwd find = next(home, Activity_findpwd.class);
		// The account name is Chinese, and the resend below must carry it as intact as the first
		// send.
		type(find, R.id.et_zhanghao, "小茶");
		type(find, R.id.et_phone, "13400000008");
		type(find, R.id.edit_authcode, Code.getInstance().getCode());
		find.findViewById(R.id.bt_login).performClick();
		waitForToast("验证码已发送到手机");
		Activity_findpwd2 reset = next(find, Activity_findpwd2.class);
		// The toast is reset so the second wait cannot pass on the first send's toast, which has
		// the same text.
		ShadowToast.reset();
		reset.findViewById(R.id.bt_againpwd).performClick();
		waitForToast("验证码已发送到手机");
	}

	@Test
	public void myPageAfterLogoutAsksToLogInAndShowsTheNextUser() {
		Activity_homepage home = login("test", "123456");
		// Waits for both the tip and the user name, so the first user's page has finished loading
		// before logout starts.
		waitFor(() -> home.findViewById(R.id.img_xiaoxi_tip).getVisibility() == View.VISIBLE && text(home, R.id.tv_userName).length() > 0);
		home.findViewById(R.id.bt_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功");
		// tv_yue needs a login; logged out, it shows a dialog asking to log in first.
		home.findViewById(R.id.tv_yue).performClick();
		assertEquals("请先登录！", shownMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming that dialog shows linear_finish and returns the pager to page 0.
		waitFor(() -> home.findViewById(R.id.linear_finish).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_homepage)).getCurrentItem());
		// The second user logs in through the same side menu on the same home screen, so that
		// user's data must replace the first's.
		menuLogin(home, "shiming", "123456", Code.getInstance().getCode());
		waitForToast("登录成功");
		waitFor(() -> "shiming".equals(text(home, R.id.tv_userName)));		// no nick: the user name
		// This account has no unread tip, so the tip must turn invisible rather than stay on from
		// the previous user.
		waitFor(() -> home.findViewById(R.id.img_xiaoxi_tip).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void feedbackNeedsAMessageAndShowsARefusal() {
		Activity_homepage home = launch();
		home.findViewById(R.id.linear_my).performClick();
		home.findViewById(R.id.linear_unlogin_yijian).performClick();
		Activity_opinion opinion = next(home, Activity_opinion.class);
		// An empty message is refused at once, without a request, so the toast is asserted
		// directly.
		opinion.findViewById(R.id.button1).performClick();
		assertEquals("请输入您的宝贵意见，谢谢", ShadowToast.getTextOfLatestToast());
		// Spaces alone pass the empty check but the submission fails, and the screen stays open.
		type(opinion, R.id.editText1, "   ");
		opinion.findViewById(R.id.button1).performClick();
		waitForToast("提交失败，请从新提交哦！");
		assertTrue(!opinion.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	static String shownMessage() {
		// Returns null when no AlertDialog has been shown yet, so waitFor conditions may call it
		// before the dialog exists.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * Collects text depth first: a TextView gives its text, a ViewGroup the texts of its children
	 * each followed by a newline, and any other view an empty string.
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append('\n');
		return sb.toString();
	}
}
