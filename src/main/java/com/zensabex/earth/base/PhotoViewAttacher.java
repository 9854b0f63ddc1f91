/*
 * Combines two matrices into what the ImageView draws: mBaseMatrix fits the drawable into the
 * content area, mSuppMatrix holds the user's zoom and pan, and their product goes to
 * setImageMatrix. Touches feed a ScaleGestureDetector for pinches and a GestureDetector for drags,
 * taps, double taps and long presses. Each change edits mSuppMatrix, then checkAndDisplayMatrix
 * corrects it and sets the edge flags. The parent is asked not to intercept on touch down while
 * zoomed, and may intercept again once a drag pushes past an edge. A size change or update()
 * refits the image and resets the zoom.
 */
package com.zensabex.earth.base;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放：双指缩放、双击放大/还原、放大后拖动；单击交给 OnViewTapListener，长按交给
 * OnLongClickListener。图片先按比例居中放进控件，缩放范围是 1 到 MAX_SCALE 倍。放大后的拖动不让外层
 * （ViewPager）拦截，拖到图片左右边缘再往外拖时交还外层翻页。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/** 单击图片的监听 */
	public interface OnViewTapListener {
		/**
		 * @param view 被点击的控件
		 * @param x 点击位置相对控件的横坐标
		 * @param y 点击位置相对控件的纵坐标
		 */
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	private final ImageView mImageView;
	/** 图片按比例居中放进控件的矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch matrix, rebuilt as base followed by supplementary before every setImageMatrix call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Buffer that getScale reads into, so reading the zoom allocates nothing.
	 */
	private final float[] mMatrixValues = new float[9];
	/** 图片左、右边缘是否已贴住控件 */
	private boolean mLeftEdge = true, mRightEdge = true;

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	private OnViewTapListener mViewTapListener;
	private View.OnLongClickListener mLongClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
		mImageView.addOnLayoutChangeListener(this);

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// 限制在 1 到 MAX_SCALE 倍之间
						if (scale * factor > MAX_SCALE) {
							// Clamps the step: at 2.5x, a pinch factor of 1.5 becomes 3/2.5 = 1.2,
							// so the result is exactly 3x.
							factor = MAX_SCALE / scale;
						} else if (scale * factor < 1.0f) {
							factor = 1.0f / scale;
						}
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});

		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (mScaleDetector.isInProgress()) {
							// Drags are ignored while a pinch runs, so the two gestures never both
							// move the image on the same event.
							return false;
						}
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						checkAndDisplayMatrix();
						// A rightward drag (negative distanceX) with the left edge already at the
						// view side, or a leftward drag at the right edge, lets the parent
						// intercept the rest of the gesture.
						if (mImageView.getParent() != null && (distanceX < 0 && mLeftEdge || distanceX > 0 && mRightEdge)) {
							mImageView.getParent().requestDisallowInterceptTouchEvent(false);
						}
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 未放大时以点击处为中心放大，已放大时还原
						if (getScale() < DOUBLE_TAP_SCALE) {
							float factor = DOUBLE_TAP_SCALE / getScale();
							mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
						} else {
							// Any zoom of 2x or more returns to the fitted view, including pinch
							// zooms up to 3x.
							mSuppMatrix.reset();
						}
						checkAndDisplayMatrix();
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						if (mLongClickListener != null) {
							mLongClickListener.onLongClick(mImageView);
						}
					}
				});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
	}

	/**
	 * 图片或控件大小变了：重新按比例居中，缩放还原。
	 */
	public void update() {
		updateBaseMatrix();
		mSuppMatrix.reset();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		// Only a zoomed image claims the gesture on down; at 1x the parent can still intercept it.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > 1.0f && mImageView.getParent() != null) {
			mImageView.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Both detectors see every event, and returning true keeps the rest of the event stream
		// coming here.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a real size change refits; a move without resizing keeps the user's zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	/** 用户缩放的倍数 */
	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// Zoom is uniform, so MSCALE_X alone gives it; 1 means fitted.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		// With no drawable, an unsized view or an image without intrinsic size, the base stays
		// identity and the image is drawn at its own size until a later update.
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 view scales by 0.5 to
		// 500x250 and sits 125 px from the top.
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	/**
	 * 放大后的图片不能拖出控件留白；比控件小的方向保持居中。
	 */
	private void checkAndDisplayMatrix() {
		Drawable d = mImageView.getDrawable();
		if (d != null) {
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			float dx = 0, dy = 0;
			if (rect.width() <= viewWidth) {
				// A narrower image is centred: width 250 in a 500 px view with left 0 gives dx
				// 125.
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				// A wider image never leaves a gap: a gap on the left or right is closed by moving
				// that edge back to the view side.
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// The correction goes into the supplementary matrix, so the next gesture starts from
			// the corrected position.
			mSuppMatrix.postTranslate(dx, dy);
			// The half-pixel tolerance absorbs float rounding; a centred image narrower than the
			// view counts as touching both edges.
			mLeftEdge = rect.left + dx >= -0.5f;
			mRightEdge = rect.right + dx <= viewWidth + 0.5f;
		}
		// This also runs without a drawable, so the view always receives the current matrix.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}
}
