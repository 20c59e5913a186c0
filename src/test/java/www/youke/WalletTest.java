/*
 * Drives the wallet screens from the home screen of a fixed account: balances, withdrawals,
 * setting and resetting the safe code by SMS, and the three ledgers. Each test starts from my()
 * and walks the screens through the private helpers at the bottom, each of which clicks a view and
 * takes the activity it starts. The expected figures fit together: user test holds 520.5, 180.0
 * and 260.0, qianbao 100.0 in its reward account, and the ledger rows add up to the balances
 * shown. The refusal tests send bad input in the order the screens check it, so each case passes
 * every earlier check.
 */
package www.youke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static www.youke.MessageTest.confirm;
import static www.youke.MessageTest.list;
import static www.youke.MessageTest.my;
import static www.youke.MessageTest.rowViews;
import static www.youke.MessageTest.submit;
import static www.youke.MessageTest.texts;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.activity.Activity_OfferAReward;
import com.example.activity.Activity_SetingSafeCode;
import com.example.activity.Activity_Withdraw_xuanshang;
import com.example.activity.Activity_Withdrawal;
import com.example.activity.Activity_balance;
import com.example.activity.Activity_forgetSC;
import com.example.activity.Activity_forgetSC2;
import com.example.activity.Activity_homepage;
import com.example.activity.Activity_hongrenweibo_listing;
import com.example.activity.Activity_myHabao;
import com.example.activity.Activity_weixinDetail;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.youke.utils.Code;

/** Wallet: balances, withdrawal, safe code, ledgers; then the rules and errcodes they rest on. */
public class WalletTest extends AppTest {

	@Test
	public void balancesShowTheThreeAccounts() {
		Activity_balance b = balance(my("test", "123456", "测试推手"));
		// The three figures are test's reward, weibo and weixin accounts, the same balances its
		// three ledger screens show below.
		assertEquals(asList("￥520.5", "￥180.0", "￥260.0"),
				asList(text(b, R.id.tv_xuanshang), text(b, R.id.tv_weibo), text(b, R.id.tv_weixin)));
	}

	@Test
	public void withdrawWithTheSafeCodeRefreshesMyBalances() {
		Activity_homepage home = my("qianbao", "123456", "qianbao");
		Activity_Withdrawal w = withdrawal(home);
		Activity_Withdraw_xuanshang x = pick(w, R.id.bt_xuanshang);
		// 100.0 is qianbao's reward balance before anything is withdrawn; 30 passes the amount
		// rules tested below, being at least 10 and a whole multiple of 10.
		assertEquals("您现在的余额:100.0元", text(x, R.id.tv_balance));
		submit(x, R.id.et_withdraw, "30", R.id.et_safecode, "abc123", R.id.bt_submit);
		confirm("您的提现申请以提交成功，等待我们为您打款。");
		// The withdrawal screen finishes once the dialog is confirmed; only then is a fresh
		// balance screen opened, and it must show 100.0 less the 30 withdrawn, ￥70.0.
		waitFor(w::isFinishing);
		loaded();
		assertEquals("￥70.0", text(balance(home), R.id.tv_xuanshang));
	}

	@Test
	public void setTheSafeCodeTheFirstTime() {
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("newbie", "654321", "newbie")), R.id.bt_weibo);
		// newbie has no safe code yet, so the label offers to set one; once a code is set it reads
		// 忘记安全码, which the wait below watches on the withdrawal screen the test returns to.
		assertEquals("设置安全码", text(x, R.id.tv_setingSafeCode));
		x.findViewById(R.id.tv_setingSafeCode).performClick();
		Activity_SetingSafeCode s = next(x, Activity_SetingSafeCode.class);
		submit(s, R.id.et_safecode, "safe99", R.id.et_again, "safe99", R.id.bt_submit);
		confirm("您的安全码设置成功，牢记您的安全码，请勿泄露给他人。");
		waitFor(() -> "忘记安全码".equals(text(x, R.id.tv_setingSafeCode)));
		// the stand-in now takes the new code: the withdrawal gets as far as the (empty) balance
		submit(x, R.id.et_withdraw, "10", R.id.et_safecode, "safe99", R.id.bt_submit);
		// A wrong code is refused earlier with 安全码不正确, so reaching the balance refusal shows that
		// safe99 was accepted.
		waitForToast("余额不足用于提现");
	}

	@Test
	public void resetAForgottenSafeCodeBySms() {
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("test", "123456", "测试推手")), R.id.bt_weixin);
		// test already has a safe code, so the same label leads to the reset path instead.
		assertEquals("忘记安全码", text(x, R.id.tv_setingSafeCode));
		x.findViewById(R.id.tv_setingSafeCode).performClick();
		Activity_forgetSC f = next(x, Activity_forgetSC.class);
		// The first reset screen takes the phone number and the code held by Code.getInstance();
		// success is the SMS-sent toast followed by a second screen.
		submit(f, R.id.et_phone, "13800000001", R.id.edit_authcode, Code.getInstance().getCode(), R.id.bt_login);
		waitForToast("验证码已经发送到手机");
		Activity_forgetSC2 f2 = next(f, Activity_forgetSC2.class);
		// The second screen takes the SMS code sent to that number and the new safe code twice.
		submit(f2, R.id.et_yanzhengma, StandIn.smsCode("13800000001"), R.id.et_newpwd, "new456", R.id.et_againpwd,
				"new456", R.id.bt_login);
		confirm("您的安全码设置成功，请牢记您的安全码");
		// the stand-in now takes the new code: the withdrawal gets as far as the balance
		submit(x, R.id.et_withdraw, "1000", R.id.et_safecode, "new456", R.id.bt_submit);
		// 1000 is above the 260.0 in test's weixin account, so the refusal comes from the balance
		// check, after the code check has passed.
		waitForToast("余额不足用于提现");
	}

	@Test
	public void rewardLedgerFilteredByType() {
		Activity_OfferAReward o = ledger(my("test", "123456", "测试推手"), R.id.linear_xuanshangmingxi,
				Activity_OfferAReward.class);
		// test's reward ledger has four rows, and their amounts, +20.5 − 100.0 + 300.0 + 300.0,
		// add up to the 520.5 balance shown above them.
		waitFor(() -> rowViews(o).size() == 4);
		assertEquals("520.5", text(o, R.id.tv_balance));
		assertEquals(asList("+20.5", "-100.0", "+300.0", "+300.0"), texts(o, R.id.tv_money));
		// Choosing the withdrawal type in the filter popup leaves a single row, titled 提现申请.
		o.findViewById(R.id.tv_screen).performClick();
		popup().getContentView().findViewById(R.id.tv_type_tixian).performClick();
		waitFor(() -> rowViews(o).size() == 1);
		assertEquals(asList("提现申请"), texts(o, R.id.tv_title));
	}

	@Test
	public void weiboLedger() {
		Activity_hongrenweibo_listing l = ledger(my("test", "123456", "测试推手"), R.id.linear_hongrenmingxi,
				Activity_hongrenweibo_listing.class);
		// The weibo and weixin ledgers each hold two rows; only their titles and the balances,
		// 180.0 and 260.0, are checked.
		waitFor(() -> rowViews(l).size() == 2);
		assertEquals("180.0", text(l, R.id.tv_balance));
		assertEquals(asList("微博直发收入", "微博转发收入"), texts(l, R.id.tv_title));
	}

	@Test
	public void weixinLedger() {
		Activity_weixinDetail l = ledger(my("test", "123456", "测试推手"), R.id.linear_weixinmingxi,
				Activity_weixinDetail.class);
		waitFor(() -> rowViews(l).size() == 2);
		assertEquals("260.0", text(l, R.id.tv_balance));
		assertEquals(asList("朋友圈推广收入", "公众号推广收入"), texts(l, R.id.tv_title));
	}

	// ---- rules and error paths

	@Test
	public void withdrawalFromTheBalanceScreenRefreshesItToo() {
		Activity_homepage home = my("qianbao", "123456", "qianbao");
		Activity_balance b = balance(home);
		Activity_Withdraw_xuanshang x = pick(b, R.id.bt_weixin);
		submit(x, R.id.et_withdraw, "10", R.id.et_safecode, "abc123", R.id.bt_submit);
		confirm("您的提现申请以提交成功，等待我们为您打款。");
		// Here the balance screen is the one that finishes after the withdrawal; a new one must
		// then show the weixin account 10 lower, at ￥90.0.
		waitFor(b::isFinishing);
		loaded();
		assertEquals("￥90.0", text(balance(home), R.id.tv_weixin));
	}

	@Test
	public void withdrawChecksItsFieldsAndTheRefusals() {
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("qianbao", "123456", "qianbao")), R.id.bt_xuanshang);
		// Each case is valid for every check before the one it targets, so the toasts also fix the
		// order of checks: safe code empty, amount empty, wrong code, under 10, not a multiple of
		// 10, above the balance. None of them withdraws anything, so the balance is still 100.0
		// when the 1000 case runs.
		String[][] cases = { { "", "", "提现密码为空..." }, { "", "abc123", "提现金额为空..." },
				{ "100", "abc999", "安全码不正确" }, { "5", "abc123", "提现金额低于10元" },
				{ "15", "abc123", "只能提现整10元的金额" }, { "1000", "abc123", "余额不足用于提现" } };
		for (String[] c : cases) {
			submit(x, R.id.et_withdraw, c[0], R.id.et_safecode, c[1], R.id.bt_submit);
			waitForToast(c[2]);
		}
	}

	@Test
	public void unverifiedUserCannotWithdrawNorGetACode() {
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("daishen", "123456", "daishen")), R.id.bt_xuanshang);
		submit(x, R.id.et_withdraw, "50", R.id.et_safecode, "abc123", R.id.bt_submit);
		// daishen lacks the bank, real-name and phone verifications, so the withdrawal is refused
		// before any amount rule, and the reset path then stops at the phone check.
		waitForToast("申请提现必须通过银行认证、实名认证、手机认证");
		x.findViewById(R.id.tv_setingSafeCode).performClick();
		Activity_forgetSC f = next(x, Activity_forgetSC.class);
		submit(f, R.id.et_phone, "13600000005", R.id.edit_authcode, Code.getInstance().getCode(), R.id.bt_login);
		waitForToast("用户没通过手机认证");
	}

	@Test
	public void setSafeCodeChecksItsRules() {
		// xinshou logs in with abc1234, the same string the last case offers as a safe code.
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("xinshou", "abc1234", "xinshou")), R.id.bt_xuanshang);
		x.findViewById(R.id.tv_setingSafeCode).performClick();
		Activity_SetingSafeCode s = next(x, Activity_SetingSafeCode.class);
		// The mismatch is caught before the length check, since abc123 and abc124 both have six
		// characters; empty input gives the length error and letters alone give the mixing error.
		String[][] cases = { { "abc123", "abc124", "重复输入安全码错误" }, { "", "", "安全码长度错误" },
				{ "abcdefg", "abcdefg", "安全码必须由字母和数字组成" }, { "abc1234", "abc1234", "安全码不能与登录密码相同" } };
		for (String[] c : cases) {
			submit(s, R.id.et_safecode, c[0], R.id.et_again, c[1], R.id.bt_submit);
			waitForToast(c[2]);
		}
	}

	@Test
	public void forgetSafeCodeChecksItsFields() {
		Activity_Withdraw_xuanshang x = pick(withdrawal(my("test", "123456", "测试推手")), R.id.bt_xuanshang);
		x.findViewById(R.id.tv_setingSafeCode).performClick();
		Activity_forgetSC f = next(x, Activity_forgetSC.class);
		String code = Code.getInstance().getCode();
		// Order of checks: phone empty, code empty, code wrong, phone unknown; 13900000002 matches
		// no user, while 13800000001 is the number that works for test.
		String[][] cases = { { "", "", "请输入号码" }, { "13800000001", "", "请输入验证码" },
				{ "13800000001", "!!", "验证码输入错误" }, { "13900000002", code, "找不到对应用户" } };
		for (String[] c : cases) {
			submit(f, R.id.et_phone, c[0], R.id.edit_authcode, c[1], R.id.bt_login);
			waitForToast(c[2]);
		}
		submit(f, R.id.et_phone, "13800000001", R.id.edit_authcode, code, R.id.bt_login);
		waitForToast("验证码已经发送到手机");
		Activity_forgetSC2 f2 = next(f, Activity_forgetSC2.class);
		// The SMS code is always x here; the last pair succeeds with the right SMS code in
		// resetAForgottenSafeCodeBySms, so its failure comes only from that code.
		String[][] resets = { { "", "", "请输入密码" }, { "new456", "new457", "再次输入密码错误" },
				{ "abcdefg", "abcdefg", "安全码必须由字母和数字组成" }, { "new456", "new456", "设置失败" } };
		for (String[] c : resets) {
			submit(f2, R.id.et_yanzhengma, "x", R.id.et_newpwd, c[0], R.id.et_againpwd, c[1], R.id.bt_login);
			waitForToast(c[2]);
		}
		// bt_againpwd asks for the SMS code to be sent again.
		f2.findViewById(R.id.bt_againpwd).performClick();
		waitForToast("验证码已经发送到手机");
	}

	@Test
	public void emptyLedgersSayNoDataAndTheEnd() {
		Activity_homepage home = my("daishen", "123456", "daishen");
		Activity_OfferAReward o = ledger(home, R.id.linear_xuanshangmingxi, Activity_OfferAReward.class);
		// daishen's reward ledger is empty, so the no-data view shows even though the balance is
		// 50.0.
		waitFor(() -> o.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE);
		assertEquals("50.0", text(o, R.id.tv_balance));
		// A pull on the empty list must still end with the data-loaded toast.
		pull(list(o), false);
		waitForToast("数据加载完成");
		Activity wb = ledger(home, R.id.linear_hongrenmingxi, Activity_hongrenweibo_listing.class);
		Activity wx = ledger(home, R.id.linear_weixinmingxi, Activity_weixinDetail.class);
		waitFor(() -> wb.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE
				&& wx.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE);
	}

	/** A pull that the server refuses (a login key it no longer takes: errcode 10010) still ends, on both ledgers. */
	@Test
	public void ledgerPullEndsWhenRefused() {
		Activity_homepage home = my("test", "123456", "测试推手");
		// Replacing the saved appkey after login means every ledger request made from here on
		// carries a key the server refuses.
		RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserNamePwd", Context.MODE_PRIVATE).edit().putString("appkey", "stale").commit();
		Activity wb = ledger(home, R.id.linear_hongrenmingxi, Activity_hongrenweibo_listing.class);
		Activity wx = ledger(home, R.id.linear_weixinmingxi, Activity_weixinDetail.class);
		loaded();
		for (PullToRefreshListView plv : new PullToRefreshListView[] { list(wb), list(wx) }) {
			plv.setRefreshing(false); // the user pulls down: the list shows it refreshing and asks the screen
			pull(plv, true);
			// Each list must leave its refreshing state even though the reply is a refusal; a list
			// stuck refreshing never satisfies this wait.
			waitFor(() -> !plv.isRefreshing());
		}
	}

	// ---- paths through the screens

	private static Activity_balance balance(Activity_homepage home) {
		// The home screen's balance label opens the balance screen.
		home.findViewById(R.id.tv_balance).performClick();
		return next(home, Activity_balance.class);
	}

	private static Activity_Withdrawal withdrawal(Activity_homepage home) {
		// The withdrawal label opens the screen that has one 提现 button per account.
		home.findViewById(R.id.tv_withdrawal).performClick();
		return next(home, Activity_Withdrawal.class);
	}

	/** Clicks one account's 提现 button on the balance or withdrawal screen. */
	private static Activity_Withdraw_xuanshang pick(Activity from, int button) {
		from.findViewById(button).performClick();
		return next(from, Activity_Withdraw_xuanshang.class);
	}

	/** 我的 → 我的账户 (linear_myhabao) → one ledger row. */
	private static <T extends Activity> T ledger(Activity_homepage home, int row, Class<T> type) {
		home.findViewById(R.id.linear_myhabao).performClick();
		Activity_myHabao h = next(home, Activity_myHabao.class);
		h.findViewById(row).performClick();
		return next(h, type);
	}
}
