/*
 * Supplies a pager with the fragments from the given list, one page per entry in list order, so
 * the page count follows the list size.
 */
package www.youke.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class Adapter_Service_Detail_fragment extends FragmentPagerAdapter{
    private List<Fragment> list_fragment_service;
    private Context context;

    public Adapter_Service_Detail_fragment(FragmentManager fm, List<Fragment> list_fragment_service, Context context) {
        super(fm);
        this.list_fragment_service = list_fragment_service;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when that page is first needed and then
        // keeps the fragment, so the list must already hold every page.
        return list_fragment_service.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment_service.size();
    }
}
