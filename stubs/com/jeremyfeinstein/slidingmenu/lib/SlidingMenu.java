/*
 * Stand-in for the SlidingMenu library, which no registry serves: only what DetailViewPager calls.
 * The first child is the side menu, kept behind the other children (the content). A swipe to the
 * right opens it, starting anywhere (TOUCHMODE_FULLSCREEN) or at the left edge
 * (TOUCHMODE_MARGIN); the content then moves right, leaving the behind offset of it showing. A
 * swipe to the left on that content, or showContent(), closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadow = null;
	private float fadeDegree = 0;
	private boolean menuShowing = false;

	private final int touchSlop;
	private final int marginWidth;
	private float downX, downY;
	private boolean tracking = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Closes the menu and shows the whole content. */
	public void showContent() {
		slide(false);
	}

	private void slide(boolean open) {
		menuShowing = open;
		getChildAt(0).setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		for (int i = 1; i < getChildCount(); i++) {
			View above = getChildAt(i);
			above.setTranslationX(open ? getWidth() - behindOffset : 0);
			above.setAlpha(open ? 1 - fadeDegree : 1);
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				if (menuShowing)
					tracking = downX >= getWidth() - behindOffset;
				else
					tracking = touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= marginWidth;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					if (!menuShowing && dx > 0) {
						slide(true);
						return true;
					}
					if (menuShowing && dx < 0) {
						slide(false);
						return true;
					}
				}
				return false;
			default:
				tracking = false;
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached once a swipe was taken over, or when no child wants the touch.
		onInterceptTouchEvent(ev);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null) {
			int edge = getWidth() - behindOffset;
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
