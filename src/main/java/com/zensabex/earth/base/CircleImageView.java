/*
 * Draws the view's drawable clipped to a circle centred in the padded area, with an optional
 * stroke ring over the circle's outer edge. The border width and colour come from the
 * CircleImageView styleable in the three-argument constructor, which the two-argument one
 * delegates to; the one-argument constructor keeps width 0 and black. Each onDraw turns the
 * drawable into a bitmap through getBitmap, builds a shader matrix that centre-crops it onto the
 * circle's square, then paints the disc and then the ring.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mireno.earth.R;

/**
 * 圆形头像：把图片按中心裁剪画进一个圆里，外面可加一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	/**
	 * Border stroke width in pixels; 0 means no ring is drawn and the image disc uses the full
	 * radius.
	 */
	private int mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused across draws and reset each time, so no transform carries over from the previous
	 * frame.
	 */
	private final Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The circle fits the shorter padded side: 200x120 content gives radius 60, centred in the
		// padded box.
		float radius = Math.min(width, height) / 2f;

		// 图片按中心裁剪铺满圆所在的正方形
		float side = radius * 2;
		// The larger ratio makes the bitmap cover the whole square: a 400x200 bitmap into side 120
		// gives max(0.3, 0.6) = 0.6, so it becomes 240x120 and the extra width is cropped.
		float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
		mShaderMatrix.reset();
		mShaderMatrix.setScale(scale, scale);
		// Moves the scaled bitmap's centre onto (cx, cy); with the numbers above, its left edge
		// lands 120 px left of cx.
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		// The disc is shrunk by the whole border width, and the ring is drawn at radius minus half
		// the width with that stroke, so the ring covers exactly the band between the two radii.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 取图片的位图；不是位图的图片先画到一张新位图上。
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size is rendered at the view's size, and at least 1 px so
		// createBitmap never gets a zero dimension.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
