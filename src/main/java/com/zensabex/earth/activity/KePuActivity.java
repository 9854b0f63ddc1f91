/*
 * Shows a paged, expandable list of topic groups, each holding news items, loaded from the server
 * through a request singleton that reports back to a Handler. onCreate binds the views, wires the
 * listeners, sets up the top bar and requests page 1. The handler stores the response, then either
 * replaces or appends to kePuList, and adpterKePuData builds or refreshes the adapter and sets
 * which groups are expanded. Scrolling to the bottom while shouldRefresh is set moves mCurrentPage
 * forward, adds a footer and requests again. restorePaging undoes that step when a page fails.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.KePuExpandableAdapter;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class KePuActivity extends zBaseActivity {

	/**
	 * Holder filled by zViewBox.viewBox in findViewById; setClickListen and initViews dereference
	 * imgtopback, imgTopRight and txtTop, so those fields must be bound first.
	 */
	class PageViewList {
		public EditText editLogInName, editLogInPassWord;
		public TextView txtForgetPass, txtTopRight, txtTop;
		public Button btnLogIn, btnRegister;
		public ImageView imgtopback, imgTopRight;
	}

	private PageViewList pageViewaList;
	private static final String TAG = "LoginActivity";
	// 请求科普列表标识
	private final int REQUEST_KEPU_LIST_REGIST = 100;
	private ExpandableListView expKePuListView;

	/**
	 * These four strings are passed unchanged into every request built by requestKePuData.
	 */
	private String search_key = "";
	private String topic_id = "";
	private String type = "1";
	private String id = "";
	private int page_size = 10;
	/**
	 * One-based page number; it also picks the cache name, so page 2 is cached as "kepu2".
	 */
	private int mCurrentPage = 1;
	private KePuBean kePuBean;
	// 资讯列表数据
	public ArrayList<KePuListBean> kePuList;
	private KePuExpandableAdapter kePuExpandableAdapter;

	/**
	 * Raised only when a response reports more pages than the current one.
	 */
	private int mTotalPages = 1;

	/**
	 * Gate for loading more: true only while further pages exist and no next-page request is
	 * pending.
	 */
	private boolean shouldRefresh = false;
	private View footerView;
	/**
	 * firstIn makes sure the adapter is created only once; every later data change only notifies
	 * it.
	 */
	private boolean isShowCache = false, firstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: listeners and initViews use the views bound here.
		findViewById();
		setClickListen();
		initViews();
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		expKePuListView = (ExpandableListView) findViewById(R.id.expKePuListView);
		footerView = LayoutInflater.from(this).inflate(R.layout.loading_footer, null);

	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopRight.setOnClickListener(this);

		// 子节点电击事件
		expKePuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Group and child positions index straight into kePuList. detail_url and share_url
				// come from kePuBean, which is the most recent page's response.
				KePuListBean kePuListBean = kePuList.get(groupPosition);
				KePuNewsBean kePuNewsBean = kePuListBean.kePuNewsList.get(childPosition);

				Intent intent = new Intent();
				intent.putExtra("id", kePuNewsBean.id);
				intent.putExtra("collect_status", kePuNewsBean.collect_status);
				intent.putExtra("detail_url", kePuBean.detail_url);
				intent.putExtra("share_url", kePuBean.share_url);

				// sharePic is added only when the item has at least one picture.
				if (kePuNewsBean.newsPicList != null && kePuNewsBean.newsPicList.size() > 0) {
					intent.putExtra("sharePic", kePuNewsBean.newsPicList.get(0));
				}
				intent.putExtra("shareText", kePuNewsBean.news_index);
				intent.putExtra("shareTitle", kePuNewsBean.news_title);
				intent.putExtra("imageList", kePuNewsBean.newsPicList);
				intent.putExtra("topic_name", kePuListBean.topic_name);
				intent.putExtra("type", "1");
				startActivityLeft(KePuDetailActivity.class, intent, true);

				return false;
			}
		});
		// 父节点电击事件
		expKePuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the list never toggles a group itself. A
				// group tap opens its topic page instead.
				KePuListBean kePuBean = kePuList.get(groupPosition);

				Intent intent = new Intent();
				intent.putExtra("topic_id", kePuBean.topic_id);
				intent.putExtra("topic_name", kePuBean.topic_name);
				startActivityLeft(KePuTopicActivity.class, intent, false);

				return true;
			}
		});

		// ---添加Item 滚动监听事件
		expKePuListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses during a fling and resumes when the list is idle or
				// touch-scrolled.
				switch (scrollState) {
				// 空闲
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mImageLoader.resume();
					break;
				// 触摸滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageLoader.resume();
					break;
				// 飞速滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					mImageLoader.pause();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 当滑到最后，自动加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount && shouldRefresh) {
					if (mCurrentPage < mTotalPages) {
						// Cleared before the request so further scroll events cannot ask for the
						// same page twice.
						shouldRefresh = false;
						mCurrentPage = mCurrentPage + 1;
						expKePuListView.addFooterView(footerView);
						requestKePuData();
					}
				}
			}
		});
	}

	/**
	 * 适配科普数据
	 * 
	 * @param isCache
	 *            是否是缓存获取
	 */
	private void adpterKePuData(boolean isCache) {
		if (kePuList != null && kePuList.size() > 0) {
			// The adapter is created once, on the first non-empty page 1. Appended pages only call
			// notifyDataSetChanged.
			if (mCurrentPage == 1 && firstIn) {
				firstIn = false;
				kePuExpandableAdapter = new KePuExpandableAdapter(this, kePuList, kePuBean.resultBean.pic_server);
				expKePuListView.setAdapter(kePuExpandableAdapter);
			} else {
				kePuExpandableAdapter.notifyDataSetChanged();
			}

			// 只展开有新闻列表的分组
			for (int i = 0; i < kePuList.size(); i++) {
				if (kePuList.get(i).kePuNewsList != null && kePuList.get(i).kePuNewsList.size() > 0) {
					expKePuListView.expandGroup(i);
				} else {
					// 把没有子列表的伸缩
					expKePuListView.collapseGroup(i);
				}

			}

			// Takes away the loading footer that onScroll added for a next-page request.
			if (expKePuListView.getFooterViewsCount() > 0) {
				expKePuListView.removeFooterView(footerView);
			}
		}
	}

	/**
	 * 加载下一页失败时移除底部加载视图并恢复页码
	 */
	private void restorePaging() {
		if (expKePuListView.getFooterViewsCount() > 0) {
			expKePuListView.removeFooterView(footerView);
		}
		// Rolls back the page that failed, for example 3 back to 2, and sets the flag again so the
		// next scroll to the bottom retries page 3. Page 1 is never rolled back.
		if (mCurrentPage > 1) {
			mCurrentPage = mCurrentPage - 1;
			shouldRefresh = true;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgKePuMore:
			// Expects the clicked view's tag to hold the group's KePuListBean.
			KePuListBean kePuListBean = (KePuListBean) v.getTag();
			intent.putExtra("topic_id", kePuListBean.topic_id);
			intent.putExtra("topic_name", kePuListBean.topic_name);
			startActivityLeft(KePuTopicActivity.class, intent, false);
			break;
		case R.id.imgtopback:

			backPage();
			break;
		case R.id.imgTopRight:
			// 页面跳转
			intent.putExtra("page_from", "KePuActivity");
			startActivityLeft(SearchActivity.class, intent, false);
			break;
		}

	}

	private void initViews() {
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText("科普知识");

		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setImageResource(R.anim.img_search);

		// The first load runs with mCurrentPage = 1.
		requestKePuData();
	}

	/**
	 * 请求科普信息
	 */
	private void requestKePuData() {

		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type, topic_id, search_key,
				String.valueOf(mCurrentPage), String.valueOf(page_size), id,

				R.string.kepu);

		requestBean.mHandler = handler;
		// The etag lookup uses the same per-page cache name, so each page keeps its own etag.
		requestBean.cacheName = "kepu" + mCurrentPage;
		requestBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		// The handler checks this 100 to recognise responses to this list request.
		requestBean.mUrlType = 100;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);

	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When the base page state is above 4, the response is ignored and the screen closes.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				// 8000 carries data, 8004 is only logged, and 8002, 8003 and 8005 show a toast and
				// close the screen.
				switch (msg.what) {

				case 8000:

					if (requestBean.mUrlType == 100) {
						kePuBean = (KePuBean) requestBean.returnObj;
						if (kePuBean != null) {
							// For example, on page 1 with total_page 3, mTotalPages becomes 3 and
							// loading more is enabled. On page 3 it is disabled.
							if (mCurrentPage < kePuBean.total_page) {
								mTotalPages = kePuBean.total_page;
								shouldRefresh = true;
							} else {
								shouldRefresh = false;
							}

							if (kePuBean.kePuList != null && kePuBean.kePuList.size() > 0) {
								// Page 1 replaces the list and later pages are appended to it. A
								// response with an empty list only removes the loading footer.
								if (mCurrentPage == 1) {
									kePuList = null;
									kePuList = kePuBean.kePuList;
								} else {
									kePuList.addAll(kePuBean.kePuList);
								}
								adpterKePuData(false);
							} else if (expKePuListView.getFooterViewsCount() > 0) {
								expKePuListView.removeFooterView(footerView);
							}
						} else {
							// A null body on a success code counts as a failed page.
							restorePaging();
						}
					}

					break;
				case 8004:

					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();

					break;
				}

			}
		}
	};

	@Override
	protected void processBiz() {

	}

	// The frame's no-network dialog handles the request; the page gives back the page it asked for.
	@Override
	public void informPageNoNet(RequestBeanForQm requestBean) {
		// Undoes the page increment and footer from the pending next-page request.
		restorePaging();
	}

	@Override
	protected View loadTopLayout() {
		// Top bar layout supplied to the base activity; it holds the views that PageViewList
		// binds.
		View view = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
		return view;
	}

	@Override
	protected View loadBottomLayout() {
		// This screen has no bottom bar.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		// Content layout that holds expKePuListView.
		View view = LayoutInflater.from(this).inflate(R.layout.kepu, null);
		return view;
	}

	/**
	 * 重写KeyDown事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through backPage, the same path as the top-left back image. Menu is consumed
		// and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
