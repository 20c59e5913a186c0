package www.youke;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.example.activity.Activity_homepage;
import com.example.sandahanetpushinghands.R;

import org.junit.Test;

/** Start and account jobs (J1-J14). */
public class AccountTest extends AppTest {

	@Test
	public void logInFromTheSideMenu() {
		Activity_homepage home = login("test", "123456");
		assertEquals("test", prefs("name"));
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_homepage)).getCurrentItem());
	}
}
