/*
 * Pairs a list of fragments with a list of titles for a tabbed pager: page n shows the n-th
 * fragment and the n-th title. The count comes from list_view only, so list_title needs at least
 * as many entries or getPageTitle throws.
 */
package www.youke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

// 自定义fragmentpageadapter
public class Adapter_myParticipateInPrice extends FragmentPagerAdapter {

	private List<Fragment> list_view;
	private List<String> list_title;

	public Adapter_myParticipateInPrice(FragmentManager fm ,  
			List<Fragment>  list_view,List<String> list_title) {
		super(fm);
		this.list_view=list_view;
		this.list_title=list_title;
	}

	@Override
	public Fragment getItem(int position) {
		return list_view.get(position);
	}
	@Override
	public int getCount() {
		return list_view.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {  
        return list_title.get(position);  
    }  

}
