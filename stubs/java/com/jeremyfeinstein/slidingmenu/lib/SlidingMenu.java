// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library (not served by any
// registry). Written from this app's caller (Activity_homepage); only the members it uses. No swipe gestures:
// the menu opens and closes with toggle(); the mode, touch mode, shadow, fade and scroll-scale settings have no effect.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private View content;
	private boolean menuShowing;
	private int behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The menu view; it stays hidden until toggle(). */
	public void setMenu(View v) {
		if (menu != null)
			removeView(menu);
		menu = v;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		addView(menu, lp);
	}

	/** Moves the activity's content view into this layout, beside (under) the hidden menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content is always moved into this layout, whereas the
		// library with SLIDING_WINDOW moves the window's decor view instead.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		if (content != null) {
			contentParent.removeView(content);
			addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Opens the menu if closed, closes it if open, then tells the listener. */
	public void toggle() {
		// The switch is immediate and the listener runs at once; the library's toggle() animates
		// the slide and reports opened or closed when it settles.
		menuShowing = !menuShowing;
		if (menu != null)
			menu.setVisibility(menuShowing ? VISIBLE : GONE);
		if (content != null)
			content.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
		if (menuShowing && openedListener != null)
			openedListener.onOpened();
		else if (!menuShowing && closedListener != null)
			closedListener.onClosed();
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int i) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setFadeEnabled(boolean b) {
	}

	public void setFadeDegree(float f) {
	}

	public void setBehindScrollScale(float f) {
	}

	/** Width of the content strip left visible beside the open menu. */
	public void setBehindOffset(int i) {
		behindOffset = i;
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = i;
			menu.requestLayout();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}
}
