/*
 * Checks the launcher's bottom bar against the five-page pager, and that a launcher recreated
 * after logging in comes back on 我的 with the profile and only one receiver per broadcast action.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.activity.Activity_homepage;
import com.example.sandahanetpushinghands.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.youke.utils.Code;

public class LauncherTest extends AppTest {

	@Test
	public void bottomBarSwitchesTheFiveTabs() {
		Activity_homepage home = launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_homepage);
		// tabs and texts are parallel: index i is both the pager page and the label that must turn
		// selectedColor.
		int[] tabs = { R.id.linear_shouye, R.id.linear_qiangdan, R.id.linear_publishTask, R.id.linear_findserviceprovider, R.id.linear_my };
		int[] texts = { R.id.tv_homepage, R.id.tv_qiangdan, R.id.tv_publishTask, R.id.tv_findServiceProvider, R.id.tv_my };
		int selected = home.getResources().getColor(R.color.selectedColor);
		// Going backwards makes every click a page change, since the launcher starts on page 0.
		for (int i = tabs.length - 1; i >= 0; i--) {
			home.findViewById(tabs[i]).performClick();
			// A condition that is already true is used only so that queued UI work runs before the
			// asserts.
			waitFor(() -> true);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(selected, ((TextView) home.findViewById(texts[i])).getCurrentTextColor());
		}
	}

	/** Rebuilt after a rotation on 我的, the launcher shows me again, and the old pages leave no receivers behind. */
	@Test
	public void rebuiltOnMyPageItShowsMeAgain() {
		ActivityController<Activity_homepage> c = Robolectric.buildActivity(Activity_homepage.class).setup();
		c.get().findViewById(R.id.img_denglu).performClick();
		// The login form needs the current captcha from Code.getInstance().
		menuLogin(c.get(), "test", "123456", Code.getInstance().getCode());
		waitForToast("登录成功");
		c.recreate();
		Activity_homepage home = c.get();
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_homepage)).getCurrentItem());
		waitFor(() -> "测试推手".equals(text(home, R.id.tv_userName)));
		// A count above 1 for either action would mean the destroyed instance's pages left their
		// receivers registered.
		for (String action : new String[] { "activity.information.tip", "action_qiangdan_refresh" })
			assertEquals(action, 1, shadowOf(home.getApplication()).getRegisteredReceivers().stream()
					.filter(r -> r.intentFilter.hasAction(action)).count());
	}
}
