// Stand-in for the SlidingMenu library's SlidingMenu: a ViewGroup holding a menu behind and the
// content above it. Showing the menu moves the content right, leaving behindOffset pixels of it in
// view, with the shadow drawn along its left edge; showing the content moves it back and hides the
// menu. With TOUCHMODE_FULLSCREEN a horizontal swipe on the content opens the menu (right) or
// closes it (left), unless a view under the finger can scroll that way; while the menu shows, a tap
// on the visible part of the content closes it. The switch is immediate, so setFadeDegree (which
// dims the menu part-way through a slide) has nothing to dim. Only the left menu is supported.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private int mBehindOffset;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private OnOpenedListener mOnOpenedListener;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind);
		addView(mAbove);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/**
	 * How much of the content stays in view while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * SLIDING_CONTENT: the activity's content view moves into this menu, which takes its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAbove.removeAllViews();
		mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int resId) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(resId, mBehind, true);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOnOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * There is no secondary (right) menu, so this is always false.
	 */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mAbove.setTranslationX(getMenuWidth());
		invalidate();
		if (mOnOpenedListener != null) {
			mOnOpenedListener.onOpened();
		}
	}

	public void showContent() {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		mAbove.setTranslationX(0);
		mBehind.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mBehind.layout(0, 0, Math.max(0, width - mBehindOffset), height);
		mAbove.layout(0, 0, width, height);
		if (mMenuShowing) {
			mAbove.setTranslationX(Math.max(0, width - mBehindOffset));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadowDrawable != null && mShadowWidth > 0) {
			int left = (int) mAbove.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// While the menu shows, touches on the content are the menu's own.
			return mMenuShowing && mDownX >= mAbove.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			mSwiping = isSwipeToOpen(ev);
			return mSwiping;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping) {
				mSwiping = isSwipeToOpen(ev);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (mSwiping) {
				showMenu();
			} else if (mMenuShowing && mDownX >= mAbove.getTranslationX() && (Math.abs(dx) <= mTouchSlop || dx < 0)) {
				// a tap on the content, or a swipe to the left from it
				showContent();
			}
			mSwiping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			return true;
		default:
			return true;
		}
	}

	/**
	 * A move, since the last down, that opens the menu: with TOUCHMODE_FULLSCREEN while the content
	 * shows, more than the touch slop to the right, mostly horizontal, and not over a view that can
	 * scroll to the left itself.
	 */
	private boolean isSwipeToOpen(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN && !mMenuShowing && dx > mTouchSlop
				&& Math.abs(dx) > Math.abs(dy) && !canScrollLeft(mAbove, (int) mDownX, (int) mDownY);
	}

	/**
	 * Whether v or a view under (x, y) inside it can scroll towards its left edge, as a swipe to the
	 * right would scroll it.
	 */
	private boolean canScrollLeft(View v, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + scrollX - child.getLeft();
				int cy = y + scrollY - child.getTop();
				if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
						&& child.getVisibility() == View.VISIBLE && canScrollLeft(child, cx, cy)) {
					return true;
				}
			}
		}
		if (v instanceof ViewPager) {
			// this ViewPager does not report its pages through canScrollHorizontally
			return ((ViewPager) v).getCurrentItem() > 0;
		}
		return v.canScrollHorizontally(-1);
	}
}
