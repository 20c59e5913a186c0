/*
 * Scroller whose scrolls always last mDuration, 250 ms by default, whatever duration the caller
 * asks for.
 */
package www.youke.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller，通过反射替换ViewPager的mScroller，控制页面切换速度（0为立即切换）
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The passed duration is ignored and mDuration is used instead.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Applies from the next startScroll on; 0 makes the page jump at once.
	 */
	public void setmDuration(int time) {
		mDuration = time;
	}
}
