/*
 * Lays out its children side by side, each sized to the layout's full width and height, and pages
 * between them by scrolling its own content. onInterceptTouchEvent claims a gesture once
 * horizontal movement passes the touch slop, or at once if a page animation is running.
 * onTouchEvent then drags within the first and last page, and on release picks a target page from
 * the fling velocity or the nearest page. snapToScreen clamps the index, starts a Scroller
 * animation driven frame by frame by mScrollStep, updates mCurScreen and notifies the listener.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子控件占满一屏，左右滑动翻页，松手后停在最近的一屏（快速滑动直接翻到上一屏或下一屏）。
 * 每次停到某一屏都通知 OnViewChangeListener 该屏的序号。
 */
public class MyScrollLayout extends ViewGroup {

	/** 翻页的最小滑动速度（像素/秒） */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page the layout rests on or is animating toward; snapToScreen sets it before
	 * its animation ends.
	 */
	private int mCurScreen = 0;
	private float mLastMotionX;
	private boolean mIsBeingDragged = false;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	/** 由动画帧推动滚动，直到 Scroller 结束 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				// Re-posts itself each frame until computeScrollOffset reports the scroll has
				// ended.
				postOnAnimation(this);
			}
		}
	};

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is forced to exactly the layout's size, which is what makes one child
			// fill one page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		if (mScroller.isFinished()) {
			// Keeps the current page in view after layout: page 2 at width 480 sets scrollX to
			// 960. It is skipped mid-animation so a running scroll is not cut short.
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	/**
	 * 滚动到离当前位置最近的一屏。
	 */
	private void snapToDestination() {
		int screenWidth = getWidth();
		// Rounds to the nearest page: at width 480, scrollX 700 gives (700+240)/480 = 1 and
		// scrollX 730 gives 2. With zero width it stays on the current page.
		int destScreen = screenWidth > 0 ? (getScrollX() + screenWidth / 2) / screenWidth : mCurScreen;
		snapToScreen(destScreen);
	}

	/**
	 * 滚动到第 whichScreen 屏（超出范围时取最近的一屏），并通知监听。
	 */
	public void snapToScreen(int whichScreen) {
		// Out-of-range requests clamp, so -1 becomes 0. With no children the inner min gives -1
		// and the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.forceFinished(true);
		if (delta != 0) {
			// The duration is twice the distance in milliseconds, so a 480 px page takes 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			// Removing a pending step first keeps a single frame loop running.
			removeCallbacks(mScrollStep);
			postOnAnimation(mScrollStep);
		}
		mCurScreen = whichScreen;
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// 翻页动画未结束时按下，直接由本控件接管
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不能拖出第一屏左边和最后一屏右边
			int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
			// With 3 pages at width 480, scrollX stays within 0..960.
			int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, toward the previous page. A fling
			// faster than 600 px/s turns the page even after a short drag; otherwise the nearest
			// page wins.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released at the end of every gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
