/*
 * Shows a paged list of news items for one topic, whose id and name come from the launching
 * intent. initViews reads those extras and sends the page-1 request. The server reply arrives on
 * handler, which on code 8000 either refills ourActNewsList (page 1) or appends to it (later
 * pages), taking items from the first entry of the returned list. It then calls
 * adpterOutActionTopicData to bind the adapter and install the pull-to-refresh and load-more
 * listeners. Both listeners go through doLoadMore, so a pull made while a request is pending is
 * ignored. Tapping a row opens KePuDetailActivity with that row's fields.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.OutActionTopicAdapter;
import com.zensabex.earth.base.LoadingHelper;
import com.zensabex.earth.base.LoadingListener;
import com.zensabex.earth.base.PullDownRefreshView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.OurActBean;
import com.zensabex.earth.bean.OurActListBean;
import com.zensabex.earth.bean.OurActNewsBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class OutActionTopicActivity extends zBaseActivity implements LoadingListener {

	private static final String TAG = "KePuTopicActivity";
	/**
	 * Tag written into the request's mUrlType; the 8000 branch reads the reply only when the tag
	 * matches.
	 */
	final private int REQUEST_TOPIC_ID_REGIST = 100;
	public ListView listView;
	private LoadingHelper loadingHelper;
	private OutActionTopicAdapter outActionTopicAdapter;
	private PullDownRefreshView refreshView;
	private PageViewList pageViewaList;
	/**
	 * Sent as the first argument of every request; nothing in this class changes it.
	 */
	private String type = "1";
	// 话题id 可以为空
	private String topic_id = "";
	private String topic_name;
	private String pic_server;

	private OurActBean ourActBean;
	private ArrayList<OurActListBean> ourActList;
	private OurActListBean ourActListBean;
	private ArrayList<OurActNewsBean> ourActNewsList;

	class PageViewList {
		public ImageView imgtopback, imgTopRight;
		public TextView txtTop;
	}

	/**
	 * Passed as the request's id argument; this class never sets it, so it stays empty.
	 */
	private String id = "";
	/**
	 * isLoading and shouldRefresh are both cleared by doLoadMore and set again when code 8000
	 * returns a non-null bean, or when there is no network. Until then, refresh and load-more do
	 * nothing.
	 */
	private boolean isLoading = true, shouldRefresh;
	// 每页请求的数据数量
	private int page_size = 10;
	/**
	 * mTotalPages changes only when a reply reports more pages than the current one. For example,
	 * on page 1 with total_page 3, mTotalPages becomes 3.
	 */
	private int mCurrentPage = 1, mTotalPages = 1;

	/** 是否显示缓存数据 */
	private boolean isShowCache = false;

	/**
	 * Makes the adapter get created once, on the first page-1 reply that has items; later replies
	 * only notify it.
	 */
	private boolean firstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		initViews();
		setClickListen();
	}

	private void initViews() {
		topic_id = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"topic_id"));
		topic_name = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"topic_name"));
		pic_server = mShareFileUtils.getString("pic_server", "");
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText(topic_name);
		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setImageResource(R.anim.img_search);

		loadingHelper = new LoadingHelper(OutActionTopicActivity.this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		// Assumes the list is the refresh view's second child (index 1). Changing the layout order
		// breaks this cast.
		listView = (ListView) this.refreshView.getChildAt(1);

		// The progress bar stays until handler calls hideLoading, which happens for every reply
		// code.
		this.showProgressBar();
		this.requestOutActionData();
	}

	/**
	 * Acts only when the list has items. After an empty first reply no adapter is bound and no
	 * listeners are installed.
	 */
	private void adpterOutActionTopicData(boolean isError) {
		if (this.ourActNewsList != null && this.ourActNewsList.size() > 0) {
			this.refreshView.setOnLoadState(false, false);
			this.refreshView.initListFootView(this.outActionTopicAdapter);
			// The adapter wraps ourActNewsList itself, so the handler's later clear and addAll on
			// that same list show up after notifyDataSetChanged.
			if (mCurrentPage == 1 && firstIn) {
				firstIn = false;
				this.outActionTopicAdapter = new OutActionTopicAdapter(this,
						this.ourActNewsList, pic_server);
				this.listView.setAdapter(this.outActionTopicAdapter);
			} else {
				this.outActionTopicAdapter.notifyDataSetChanged();
			}
			this.refreshView
					.setOnRefreshListener(
							new PullDownRefreshView.pullToRefreshListener() {

								@Override
								public void onRefresh() {
									// Queues the reload on the view's message queue instead of
									// running it inside the refresh callback.
									refreshView.post(new Runnable() {
										public void run() {
											// isLoading is false while a request is in flight, so
											// repeated pulls do nothing. Resetting to page 1 makes
											// the reply replace the list instead of appending to
											// it.
											if (isLoading) {
												refreshView.setOnLoadState(
														false, true);
												mCurrentPage = 1;
												doLoadMore();
											}
										}

									});
								}

								@Override
								public void pullScrollChanged() {
								}

								@Override
								public void pullOnTouch(View v,
										MotionEvent event) {
								}

							}, 0);
			// 为UpListView 绑定“加载更多”监听器
			this.refreshView
					.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
						@Override
						public void onLoadMore() {
							refreshView.setOnLoadState(false, true);
							if (shouldRefresh) {
								// For example, with mCurrentPage 3 and mTotalPages 3, the footer
								// is removed and no request is sent. With mCurrentPage 2, it
								// becomes 3 and page 3 is requested.
								if (mCurrentPage >= mTotalPages) {
									refreshView.removeListFootView();
								} else {
									mCurrentPage++;
									doLoadMore();
								}
							}
						}
					});
			// The footer is removed right after binding; the handler removes it again on each
			// successful reply.
			this.refreshView.removeListFootView();
		}
	}

	// 开始加载数据
	public void doLoadMore() {
		// Requests whatever page mCurrentPage holds, so callers must set or advance the page
		// before calling.
		isLoading = false;
		shouldRefresh = false;
		this.requestOutActionData();
		return;
	}

	@Override
	protected void findViewById() {
		this.pageViewaList = new PageViewList();
		zViewBox.viewBox(this, this.pageViewaList);
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long rowId) {
				// position is used directly as the index into ourActNewsList, the list the adapter
				// shows.
				OurActNewsBean ourActNewsBean = ourActNewsList.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", ourActNewsBean.id);
				intent.putExtra("collect_status", ourActNewsBean.collect_status);
				// detail_url and share_url come from the most recent reply's ourActBean, not from
				// the tapped row.
				intent.putExtra("detail_url", ourActBean.detail_url);
				intent.putExtra("share_url", ourActBean.share_url);
				intent.putExtra("type", "2");
				if (ourActNewsBean.news_pic != null
						&& ourActNewsBean.news_pic.size() > 0) {
					intent.putExtra("sharePic", ourActNewsBean.news_pic.get(0));
				}
				intent.putExtra("shareText", ourActNewsBean.news_content);
				intent.putExtra("shareTitle", ourActNewsBean.news_title);
				intent.putExtra("imageList", ourActNewsBean.news_pic);
				intent.putExtra("topic_name", topic_name);
				startActivityLeft(KePuDetailActivity.class, intent, true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgtopback:
				backPage();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key calls backPage only once. Returning false
		// skips the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			backPage();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnRetryClick() {
	}

	// 获取topic 业务
	private void requestOutActionData() {
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Arguments in order: type, topic_id, topic_name, an empty string, the page as text, the
		// page size, id, and the OurAct string resource.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, type, topic_id, topic_name, "", String
						.valueOf(mCurrentPage), String.valueOf(page_size), id,
				R.string.OurAct);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_TOPIC_ID_REGIST;// 请求
		requestBean.isProcessExceptionByFrame = false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once mPageState is above 4, every reply just closes the screen without reading the
			// message.
			if (mPageState > 4) {
				finish();
				return;
			}
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			hideLoading();
			switch (msg.what) {
				case 8000:
					if (requestBean.mUrlType == REQUEST_TOPIC_ID_REGIST) {
						ourActBean = (OurActBean) requestBean.returnObj;
						if (ourActBean != null) {
							refreshView.finishRefreshing();//取消掉列表刷新
							loadingHelper.HideLoading(View.GONE);
							refreshView.removeListFootView();
							// For example, on page 2 with total_page 2, shouldRefresh is set false
							// and mTotalPages keeps its earlier value.
							if (mCurrentPage < ourActBean.total_page) {
								mTotalPages = ourActBean.total_page;
								shouldRefresh = true;
							} else {
								shouldRefresh = false;
							}
							isLoading = true;
							if (ourActBean.ourActList != null
									&& ourActBean.ourActList.size() > 0) {
								// When a list already exists, page 1 clears and refills it in
								// place so the bound adapter keeps the same list object. The first
								// reply instead adopts the returned list as ourActNewsList.
								if (mCurrentPage == 1) {
									if (ourActNewsList != null) {
										ourActNewsList.clear();
										if (ourActBean.ourActList.get(0).ourActNewsList != null)
											ourActNewsList
													.addAll(ourActBean.ourActList.get(0).ourActNewsList);
										if (outActionTopicAdapter != null) {
											outActionTopicAdapter.notifyDataSetChanged();
										}
									} else {
										ourActNewsList = ourActBean.ourActList
												.get(0).ourActNewsList;
									}
								} else {
									ourActNewsList
											.addAll(ourActBean.ourActList.get(0).ourActNewsList);
								}
								// Called only when the reply has items, so an empty reply leaves
								// the items already shown on screen.
								adpterOutActionTopicData(false);
							}

						}
						// Returning here skips the break below; a reply whose tag does not match
						// falls through to the break.
						return;
					}
					break;
				// Codes 8002, 8003 and 8005 show a toast and close the screen. 8004 logs, keeps the
				// screen open and allows another try.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					refreshView.finishRefreshing();
					// Undoes the load-more increment. For example, if a load moved the page from 2
					// to 3 and had no network, the page goes back to 2. Then shouldRefresh is 2 <
					// 3, which is true, so the next load-more asks for page 3 again.
					if (mCurrentPage > 1) {
						mCurrentPage--;
					}
					shouldRefresh = mCurrentPage < mTotalPages;
					isLoading = true;
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected View loadTopLayout() {
		// The base class places the top bar, the absent bottom bar and the content view built by
		// these three methods.
		View v = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
		return v;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.kepu_topic, null);
		return v;
	}

	@Override
	protected void processBiz() {
	}

}
