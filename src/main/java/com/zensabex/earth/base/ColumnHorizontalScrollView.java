/*
 * Shows or hides two edge shadow views as the row scrolls, depending on whether content is still
 * hidden to the left or right. setParam must be called first with the content container and both
 * shadows; until then onScrollChanged does nothing beyond the normal scroll handling.
 */
package com.zensabex.earth.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 栏目横向滚动条：栏目比可见宽度长时，左右两侧的阴影提示还有栏目没显示出来。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	/** 栏目容器 */
	private View ll_content;
	/** 左阴影 */
	private View leftImage;
	/** 右阴影 */
	private View rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 传入栏目容器和两侧阴影。screenW、ll_more、rl_column 是栏目条所在屏幕的宽度、“更多栏目”按钮和整条栏目布局；
	 * 可见宽度直接取本控件的宽度。
	 */
	public void setParam(Activity activity, int screenW, View ll_content, View leftImage, View rightImage,
			View ll_more, View rl_column) {
		this.ll_content = ll_content;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (ll_content == null) {
			return;
		}
		// 栏目放得下时不需要阴影
		if (ll_content.getWidth() <= getWidth()) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		// 左边还有栏目才显示左阴影，右边还有栏目才显示右阴影
		leftImage.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		// The right shadow stays while the visible window ends before the content does: content
		// 800, view 300 and scroll 500 give 800, which is not less than 800, so it hides.
		rightImage.setVisibility(l + getWidth() < ll_content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
