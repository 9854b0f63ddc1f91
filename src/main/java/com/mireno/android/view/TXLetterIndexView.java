/*
 * Draws the 27 entries of LETTERS in equal-height rows down the view and maps a touch's Y position
 * to one of those rows. Both onTouchEvent and setTouchIndex set mTouchIndex, and onDraw reads it
 * to colour and bold the highlighted row. Only touches call the listener; setTouchIndex just moves
 * the highlight and redraws.
 */
package com.mireno.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of the letters "#" and A to Z. Touching or sliding over it reports the letter
 * under the finger to the listener on touch-down and each time it changes; the current letter is
 * drawn highlighted.
 */
public class TXLetterIndexView extends View {

	public interface onLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onLetterChangedListener mListener;
	/**
	 * -1 matches no row, so every letter is drawn grey until a touch or a matching setTouchIndex
	 * call.
	 */
	private int mTouchIndex = -1;

	public TXLetterIndexView(Context context) {
		super(context);
	}

	public TXLetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TXLetterIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLetterChangedListener(onLetterChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置当前高亮的字母
	 */
	public void setTouchIndex(String letter) {
		// A letter that is not in LETTERS, including null, leaves the highlight as it was and
		// triggers no redraw.
		for (int i = 0; i < LETTERS.length; i++) {
			if (LETTERS[i].equals(letter)) {
				mTouchIndex = i;
				invalidate();
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rows split the height evenly; for example, a 540 px view gives 540 / 27 = 20 px per row.
		float rowHeight = (float) getHeight() / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(Math.min(rowHeight * 0.8f, 12 * density));
		mPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mTouchIndex ? Color.rgb(0x22, 0xAC, 0x4F) : Color.rgb(0x66, 0x66, 0x66));
			mPaint.setFakeBoldText(i == mTouchIndex);
			// Since ascent is negative, this centres the glyph box in its row; for example, with
			// rowHeight 20, ascent -9 and descent 3, row 0 gets baseline (20 + 9 - 3) / 2 = 13.
			float baseline = rowHeight * i + (rowHeight - fm.ascent - fm.descent) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Y as a fraction of the height, scaled to 27 rows and truncated; for example, y = 105
			// in a 540 px view gives 5.25, so index 5 ("E"). A finger below the view gives 27 or
			// more, which the next line clamps to 26.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			// A touch-down always reports its letter, while a move reports only when the row
			// changes, so the listener is not called again while the finger stays within one row.
			if (index != mTouchIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchIndex = index;
				invalidate();
				if (mListener != null) {
					mListener.onLetterChanged(LETTERS[index]);
				}
			}
			// Consuming the down event keeps the following move events coming to this view.
			// Lifting the finger goes to super, so the highlight stays where it was.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
