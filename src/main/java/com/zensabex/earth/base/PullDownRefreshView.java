/*
 * A header TextView added in the constructor is hidden on first layout by a negative top margin
 * equal to its height; onTouch, installed on the inflated ListView, changes that margin to reveal
 * it. While dragging, the status moves between pull-to-refresh and release-to-refresh. On release
 * it becomes refreshing, or returns to finished after a short pull; finishRefreshing also ends the
 * refresh. updateHeaderView shows the text for each status. onScroll calls onLoadMore when the
 * last item shows, gated by the setOnLoadState flags and by not refreshing. The ListView must be
 * the first child declared in the layout.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.earth.R;

/**
 * 下拉刷新、上拉加载更多的列表容器。构造时在最前面加入下拉提示头（第 0 个子控件），布局里写的 ListView
 * 就是第 1 个子控件。列表在顶部时下拉露出提示头，拉过提示头高度后松手开始刷新（onRefresh），
 * 页面拿到数据后调用 finishRefreshing 收起；列表滚到最后一项时通知 onLoadMore。
 */
public class PullDownRefreshView extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener {

	/** 下拉刷新的监听 */
	public interface pullToRefreshListener {
		/** 列表上的每个触摸事件 */
		void pullOnTouch(View v, MotionEvent motionEvent);

		/** 列表滚动了 */
		void pullScrollChanged();

		/** 松手开始刷新 */
		void onRefresh();
	}

	/** 加载更多的监听 */
	public interface onLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * STATUS_REFRESHING blocks header movement during drags and suppresses load-more.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	/** 下拉提示头 */
	private TextView header;
	private ListView listView;
	/** 加载更多时列表底部的提示 */
	private View footView;

	private pullToRefreshListener mRefreshListener;
	private onLoadMoreListener mLoadMoreListener;

	/** 收起时提示头的上边距（提示头高度的负数） */
	private int hideHeaderHeight;
	private LinearLayout.LayoutParams headerLayoutParams;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private boolean ableToPull;
	private int touchSlop;
	/**
	 * Guards the one-time hiding of the header in onLayout; later layouts leave the margin as the
	 * touch code set it.
	 */
	private boolean loadOnce;

	/** 已经没有更多数据 */
	private boolean isLoadFull = false;
	/** 正在加载，不再通知 onLoadMore */
	private boolean isLoading = false;

	public PullDownRefreshView(Context context) {
		this(context, null);
	}

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉可以刷新");
		int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
	}

	/** 布局里的 ListView 加进来后接管它的触摸和滚动 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 because the constructor already placed the header at 0; a layout whose first
		// child is not a ListView throws ClassCastException here.
		listView = (ListView) getChildAt(1);
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !loadOnce) {
			// 第一次布局时把提示头移出顶部
			hideHeaderHeight = -header.getHeight();
			headerLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mRefreshListener != null) {
			// The listener sees every touch, including the ones this view leaves to the list.
			mRefreshListener.pullOnTouch(v, event);
		}
		setIsAbleToPull(event);
		if (!ableToPull) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// 向上滑且提示头已收起时交给列表自己滚动
			if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
				return false;
			}
			// Small downward moves under the slop also go to the list, so a tap or tiny drag does
			// not move the header.
			if (distance < touchSlop) {
				return false;
			}
			if (currentStatus != STATUS_REFRESHING) {
				// The status is judged on the margin from the previous move, so it lags one event.
				// With a 150 px header (hidden at -150), a 320 px drag gives 160 - 150 = 10 > 0,
				// which means release-to-refresh on the next move.
				currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				// 下拉距离的一半作为提示头露出的高度
				headerLayoutParams.topMargin = distance / 2 + hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		// Any other action, such as a second finger lifting, is treated as a release.
		default:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				// Margin 0 keeps the whole header in view while refreshing, until finishRefreshing
				// hides it.
				headerLayoutParams.topMargin = 0;
				header.setLayoutParams(headerLayoutParams);
				updateHeaderView();
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				currentStatus = STATUS_REFRESH_FINISHED;
				headerLayoutParams.topMargin = hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
			}
			break;
		}
		// While pulling, the event is consumed, so the list neither scrolls nor clicks under the
		// finger.
		if (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH) {
			updateHeaderView();
			// 下拉时列表不能再响应按下和点击
			listView.setPressed(false);
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			return true;
		}
		return false;
	}

	/**
	 * 列表第一项完全在顶部（或列表为空）时才能下拉。刚变成可以下拉时记下这一刻的位置。
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		// No child means an empty list, which can always be pulled.
		if (firstChild == null || (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0)) {
			if (!ableToPull) {
				// Records the start point at the moment pulling becomes possible, so a list that
				// reaches the top mid-gesture measures the pull from there rather than from the
				// original down.
				yDown = event.getRawY();
			}
			ableToPull = true;
		} else {
			// Once the list scrolls away from the top, any visible header snaps shut.
			if (headerLayoutParams.topMargin != hideHeaderHeight) {
				headerLayoutParams.topMargin = hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
			}
			ableToPull = false;
		}
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_PULL_TO_REFRESH) {
			header.setText("下拉可以刷新");
		} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
			header.setText("释放立即刷新");
		} else if (currentStatus == STATUS_REFRESHING) {
			header.setText("正在刷新…");
		} else {
			// Finished shows the same text as pull-to-refresh, ready for the next pull.
			header.setText("下拉可以刷新");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mRefreshListener != null) {
			mRefreshListener.pullScrollChanged();
		}
		// 最后一项露出来时加载下一页
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading
				&& !isLoadFull && currentStatus != STATUS_REFRESHING && mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * @param listener 下拉刷新的监听
	 * @param id 调用方的标识
	 */
	public void setOnRefreshListener(pullToRefreshListener listener, int id) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(onLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/**
	 * @param isLoadFull 已经没有更多数据，不再通知加载更多
	 * @param isLoading 正在加载，加载完成前不再通知加载更多
	 */
	public void setOnLoadState(boolean isLoadFull, boolean isLoading) {
		this.isLoadFull = isLoadFull;
		this.isLoading = isLoading;
	}

	/**
	 * 在列表底部加上“加载中”提示（R.layout.loading_footer），已加上时不重复添加。
	 * 
	 * @param adapter 列表的适配器，调用方随后把它设给列表
	 */
	public void initListFootView(ListAdapter adapter) {
		if (footView == null) {
			footView = LayoutInflater.from(getContext()).inflate(R.layout.loading_footer, null);
		}
		// Only the footer count is checked, so any footer already on the list also stops this one
		// from being added.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
	}

	/** 去掉列表底部的“加载中”提示 */
	public void removeListFootView() {
		if (footView != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footView);
		}
	}

	/** 刷新完成，收起提示头 */
	public void finishRefreshing() {
		currentStatus = STATUS_REFRESH_FINISHED;
		// Null before the first layout; then only the status and text are reset.
		if (headerLayoutParams != null) {
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
		}
		updateHeaderView();
	}
}
