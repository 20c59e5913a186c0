/*
 * Pager adapter over a fixed list of prebuilt views: each page adds its view to the container,
 * removes it when destroyed, and uses the view itself as the page key.
 */
package www.youke.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 焦点图片适配器：每页是一个已加载好的View
 */
public class Adapter_store_detail1 extends PagerAdapter {
	private List<View> list_view;

	public Adapter_store_detail1(List<View> list_view) {
		super();
		this.list_view = list_view;
	}

	@Override
	public int getCount() {
		return list_view.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list_view.get(position));
		return list_view.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
