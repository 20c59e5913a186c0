/*
 * Builds a row of tab labels for a ViewPager and keeps the two in step. setTabItemTitles makes one
 * clickable TextView per title, setViewPager sends page changes back, and both paths end in
 * highLight. highLight recolours the labels, scrolls the row so the chosen tab sits near the
 * middle, and asks for a redraw; dispatchDraw then paints the underline under mSelected. Titles
 * and pager may be set in either order, since mSelected is reapplied each time.
 */
package www.youke.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.example.sandahanetpushinghands.R;

/**
 * ViewPager上方的标签栏：每个标题一个标签，点击切换页面，滑动页面时高亮对应标签
 * 一屏显示VISIBLE_COUNT个标签，标签多时随选中的页面横向滚动
 */
public class ViewPagerIndicator extends LinearLayout {
	private static final int VISIBLE_COUNT = 5;
	private ViewPager mViewPager;
	private int mTabWidth;
	private int mSelected = 0;
	private Paint mPaint = new Paint();

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(getResources().getColor(R.color.selectedColor));
	}

	/**
	 * 设置标签的标题
	 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		int count = Math.min(titles.size(), VISIBLE_COUNT);
		// Tab width is the screen width over the title count, capped at 5: on a 1080 px screen 3
		// titles give 360 px tabs, 8 titles give 216 px tabs with 3 off screen; max(count, 1)
		// avoids dividing by zero for an empty list.
		mTabWidth = getResources().getDisplayMetrics().widthPixels / Math.max(count, 1);
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(getResources().getColor(R.color.diselectColor));
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null)
						mViewPager.setCurrentItem(index);
				}
			});
			// Children are added in title order, so child i is tab i, which highLight and
			// dispatchDraw both rely on.
			addView(tv, new LayoutParams(mTabWidth, LayoutParams.MATCH_PARENT));
		}
		highLight(mSelected);
	}

	/**
	 * 关联ViewPager，并选中第pos页
	 */
	public void setViewPager(ViewPager vp, int pos) {
		mViewPager = vp;
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highLight(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp.setCurrentItem(pos);
		highLight(pos);
	}

	// 高亮第position个标签，并滚动到能看见它
	private void highLight(int position) {
		mSelected = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.selectedColor : R.color.diselectColor));
		}
		int maxScroll = Math.max(0, getChildCount() * mTabWidth - getWidth());
		// Centres the tab in the five-slot window: with eight 216 px tabs on a 1080 px view,
		// position 4 gives x = 2*216 = 432, and position 7 gives 1080, clamped to maxScroll =
		// 8*216 - 1080 = 648.
		int x = (position - VISIBLE_COUNT / 2) * mTabWidth;
		scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reapplies the scroll once getWidth is known, since maxScroll depends on it and is
		// computed from a zero width before layout.
		highLight(mSelected);
	}

	// 选中标签下方画一条横线
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0)
			return;
		int lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
		// The bar is 3 dp tall along the bottom edge; left is in content coordinates, so it
		// scrolls along with the tabs.
		int left = mSelected * mTabWidth;
		canvas.drawRect(left, getHeight() - lineHeight, left + mTabWidth, getHeight(), mPaint);
	}
}
