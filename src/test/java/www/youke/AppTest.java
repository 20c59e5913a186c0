/*
 * Shared base of the Robolectric tests: a custom runner, a per-class reset and check of StandIn,
 * and static helpers that launch screens, fill forms, wait and inspect views. Replies arrive from
 * AsyncTasks on real threads and their results are posted to the main looper, so every check after
 * a request goes through waitFor, which idles that looper until a condition holds. Screens the app
 * starts do not run by themselves; next builds the latest one from its intent and restored
 * rebuilds one from saved state. photo fakes the camera and crop round trip with a JPEG written by
 * ImageIO.
 */
package www.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.activity.Activity_homepage;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import www.youke.utils.Code;

/** Base of the tests: the stand-in server, the launcher, waiting for replies that AsyncTasks bring, and the helpers the test classes share. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/** Robolectric, but org.apache.http comes whole from httpclient: android-all's few classes of it break its https. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The trailing dot makes the prefix match org.apache.http and its subpackages only,
			// not other packages whose names merely begin the same way.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** Each test class begins on the seed's state. */
	@BeforeClass
	public static void freshStandIn() throws InterruptedException {
		// Tests inside one class share whatever state they change, such as a registered name or a
		// reset password.
		StandIn.restart();
	}

	/** The app reaches its backend over TLS only: no .asp or .php request of the class's tests came in cleartext. */
	@AfterClass
	public static void noCleartextRequests() {
		assertEquals(Collections.emptyList(), StandIn.cleartext());
	}

	/** Idles the main looper until cond holds (AsyncTasks run on real threads); fails after 10 s. */
	protected static void waitFor(BooleanSupplier cond) {
		// 500 rounds with a 20 ms sleep give the 10 s limit; each round idles the main looper
		// first so posted onPostExecute calls and toasts run before the check.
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
		// Only the latest toast counts, and an earlier toast with the same text already satisfies
		// the wait; callers reset ShadowToast where that matters.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until no loading dialog (正在加载...) shows: the latest dialog, if any, is gone. */
	protected static void loaded() {
		waitFor(() -> {
			// A dialog that has been dismissed counts as loaded, as does no dialog at all.
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
	}

	/** The launcher, as the manifest starts it. */
	protected static Activity_homepage launch() {
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views can be found and clicked at once.
		return Robolectric.buildActivity(Activity_homepage.class).setup().get();
	}

	/** Launches the app and logs in through the side menu, as a user does; returns on the 我的 page. */
	protected static Activity_homepage login(String name, String pass) {
		Activity_homepage home = launch();
		// img_denglu opens the side menu's login form, which menuLogin then fills.
		home.findViewById(R.id.img_denglu).performClick();
		menuLogin(home, name, pass, Code.getInstance().getCode());
		// Waiting for 登录成功 means the login reply has been handled before the caller goes on.
		waitForToast("登录成功");
		return home;
	}

	/** Fills the side menu's login form and clicks 登录. */
	protected static void menuLogin(Activity_homepage home, String name, String pass, String code) {
		type(home, R.id.et_UserName, name);
		type(home, R.id.et_PassWard, pass);
		type(home, R.id.edit_authcode, code);
		home.findViewById(R.id.bt_login).performClick();
	}

	/** The screen that activity started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity activity, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken once; the check fails if nothing or a different screen was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
		// The new screen is built from the app's own intent, so its extras reach it as in a real
		// start.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen as the system builds it again from its saved state (the old one destroyed), after a rotation. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T restored(T a) {
		Bundle state = new Bundle();
		// The state is saved before the old instance is destroyed, and the new one is set up with
		// that bundle and the same intent.
		ReflectionHelpers.callInstanceMethod(a, "performSaveInstanceState", ClassParameter.from(Bundle.class, state));
		ReflectionHelpers.callInstanceMethod(a, "performDestroy");
		return (T) Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
	}

	protected static String prefs(String key) {
		// Returns null when the key is absent, which tests use to check that a logout or a refused
		// action stored nothing.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserNamePwd", Context.MODE_PRIVATE).getString(key, null);
	}

	/** The app keeps a login key that the server does not take (errcode 10010). */
	protected static void staleKey() {
		// commit writes before returning, and only appkey changes while name and password stay.
		RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserNamePwd", Context.MODE_PRIVATE).edit().putString("appkey", "stale").commit();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it, so a caller can still see the
			// interrupt.
			Thread.currentThread().interrupt();
		}
	}

	// ---------------------------------------------------------------- views

	protected static String text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if no
		// view has that id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The view is cast to EditText, so id must name one.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		// Returns null if no popup has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The view of page i of a FragmentPagerAdapter in the pager vp. */
	protected static View page(FragmentActivity a, int vp, int i) {
		// FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<item id>, and
		// the default item id is the position, so pager id 7 and page 2 give android:switcher:7:2;
		// a page not yet created has no fragment and throws here.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp + ":" + i).getView();
	}

	/** Rows of a list without its header and footer views. */
	protected static int rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// count includes those views; unwrapping counts data rows only, and a list without an
		// adapter has 0.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a == null ? 0 : a.getCount();
	}

	/** The view the list's adapter builds for row i (header views not counted). */
	protected static View row(AdapterView<?> list, int i) {
		Adapter a = list.getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		// A null convertView makes the adapter build the row without recycling an old view.
		return a.getView(i, null, list);
	}

	/** A pull down (or up) on a PullToRefresh view, as it hands it to the screen's refresh listener: it shows it is refreshing first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(View ptr, boolean down) {
		((PullToRefreshBase) ptr).setRefreshing(false);
		try {
			// The screen's OnRefreshListener2 is read from the field by reflection, and a missing
			// field becomes an AssertionError.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
			if (down)
				l.onPullDownToRefresh((PullToRefreshBase) ptr);
			else
				l.onPullUpToRefresh((PullToRefreshBase) ptr);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the PullToRefresh view has stopped refreshing: the screen has handled the reply to the pull. */
	protected static void refreshed(View ptr) {
		waitFor(() -> !((PullToRefreshBase<?>) ptr).isRefreshing());
	}

	// ---------------------------------------------------------------- pictures

	/** Writes a small real JPEG to f (making its folder) and returns f. */
	protected static File jpeg(File f) {
		// The folder is made first because the camera's target folder may not exist yet.
		f.getParentFile().mkdirs();
		try {
			// An all-zero 64×48 RGB image is a real, decodable JPEG, enough for the upload path.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return f;
	}

	/**
	 * Taps the picture slot and picks 拍照 in its popup: the camera writes a JPEG to the file the screen gave it,
	 * then the camera and the crop return. Toasts are reset first, so the caller can wait for the upload's own.
	 * Returns the crop intent.
	 */
	protected static Intent photo(Activity a, int slotId) {
		// MediaScanner must be registered before the click builds the camera intent, so that
		// EXTRA_OUTPUT gets filled.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowToast.reset();
		a.findViewById(slotId).performClick();
		// tv_delete is the popup view that picks 拍照.
		popup().getContentView().findViewById(R.id.tv_delete).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		// The JPEG goes to the path in the camera intent's EXTRA_OUTPUT, where the screen looks
		// for the photo.
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Results are delivered in device order: the camera's result makes the screen start the
		// crop, and only then can the crop's intent be taken and answered.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		return crop;
	}

	/**
	 * The device's media scanner: for a camera intent's file:// output (targetSdk < 30) the platform asks it to scan
	 * the file and puts the URI it answers in EXTRA_OUTPUT. It answers the file's own URI, so the output stays that file
	 * (answering nothing would leave EXTRA_OUTPUT null).
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is the path to scan; its file URI is returned under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Only call answers anything meaningful; the other provider methods return true, null or
		 * 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
