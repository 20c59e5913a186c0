package www.youke;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.activity.Activity_homepage;
import com.example.sandahanetpushinghands.R;

import org.junit.Test;

public class LauncherTest extends AppTest {

	@Test
	public void bottomBarSwitchesTheFiveTabs() {
		Activity_homepage home = launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_homepage);
		int[] tabs = { R.id.linear_shouye, R.id.linear_qiangdan, R.id.linear_publishTask, R.id.linear_findserviceprovider, R.id.linear_my };
		int[] texts = { R.id.tv_homepage, R.id.tv_qiangdan, R.id.tv_publishTask, R.id.tv_findServiceProvider, R.id.tv_my };
		int selected = home.getResources().getColor(R.color.selectedColor);
		for (int i = tabs.length - 1; i >= 0; i--) {
			home.findViewById(tabs[i]).performClick();
			waitFor(() -> true);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(selected, ((TextView) home.findViewById(texts[i])).getCurrentTextColor());
		}
	}
}
