package www.youke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.activity.Activity_homepage;
import com.example.sandahanetpushinghands.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import www.youke.utils.Code;

/** Base of the tests: the stand-in server, the launcher, and waiting for replies that AsyncTasks bring. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Each test class begins on the seed's state. */
	@BeforeClass
	public static void freshStandIn() throws InterruptedException {
		StandIn.restart();
	}

	/** Idles the main looper until cond holds (AsyncTasks run on real threads); fails after 10 s. */
	protected static void waitFor(BooleanSupplier cond) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	/** Waits until the latest toast reads text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The launcher, as the manifest starts it. */
	protected static Activity_homepage launch() {
		return Robolectric.buildActivity(Activity_homepage.class).setup().get();
	}

	/** Launches the app and logs in through the side menu, as a user does; returns on the 我的 page. */
	protected static Activity_homepage login(String name, String pass) {
		Activity_homepage home = launch();
		home.findViewById(R.id.img_denglu).performClick();
		((EditText) home.findViewById(R.id.et_UserName)).setText(name);
		((EditText) home.findViewById(R.id.et_PassWard)).setText(pass);
		((EditText) home.findViewById(R.id.edit_authcode)).setText(Code.getInstance().getCode());
		home.findViewById(R.id.bt_login).performClick();
		waitForToast("登录成功");
		return home;
	}

	/** The screen that activity started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String prefs(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserNamePwd", 0).getString(key, null);
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
