/*
 * Serves a fixed array of already-built fragments to a pager. Page n is fragment_array[n] and the
 * page count is the array length, so a position past the end throws.
 */
package www.youke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Adapter_homepageAdapter extends FragmentPagerAdapter{
	private Fragment[] fragment_array;
	public Adapter_homepageAdapter(FragmentManager fm,Fragment[] fragment_array) {
		super(fm);
		this.fragment_array=fragment_array;
	}

	@Override
	public Fragment getItem(int position) {
		return fragment_array[position];
	}
	
	@Override
	public int getCount() {
		return fragment_array.length;
	}
	
}
