/*
 * Shows the signed-in user's collection list in a WebView, using a page address built from the
 * server address, the user id and type=1. Intent extras seed the item id, the collect status and
 * the count, and the count decides whether the top-right "清除" text is shown. When a finished page
 * URL contains detail.jsp, its query parameters replace id and collect_status, and the bar
 * switches to collect and share icons. A collect tap flips the status and sends a request whose
 * reply reaches handler, while clearing asks for confirmation, issues a GET with oper_type=4 and
 * reloads the list. onCreate binds views before setListener and initView, because both use them.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.CollectBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.StringUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.Map;

/**
 * 该类主要用于显示收藏的内容
 */
public class ShouCangActivity extends zBaseActivity {
	/**
	 * 用于调用debug，显示调用过程
	 */
	public static final String TAG = "ShouCangActivity";
	/**
	 * Address of the list page, built in initView and rebuilt after a successful clear.
	 */
	private String url;
	private WebView webDetailView;
	private PageViewList pageViewaList;
	// 收藏数据
	private final int REQUEST_COLLECT_LIST = 300;
	private String cuser_id;
	/**
	 * Passed unchanged into every collect request.
	 */
	private String collect_type = "1";
	/**
	 * Set by the collect click: "1" when adding and "2" when removing; handler also uses it to
	 * pick the toast text.
	 */
	private String Oper_type;
	private String id;
	/**
	 * Last detail page URL, sent by the share icon; it stays empty until a detail.jsp page has
	 * finished loading.
	 */
	private String urlStr = "";
	/**
	 * Starts at 1, so the clear text shows when no count extra is given; set to 0 after a
	 * successful clear.
	 */
	private int collect_count = 1; // 收藏总数

	private AbHttpUtil mAbHttpUtil = null;

	@Override
	protected View loadTopLayout() {
		return getLayoutInflater().inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return getLayoutInflater().inflate(R.layout.web_detail_view, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound first, because setListener and initView dereference pageViewaList
		// and webDetailView.
		findViewById();
		processBiz();
		setListener();
		initView();
	}

	/**
	 * 初始化所有变量
	 */
	private void initView() {
		id = yIOUitls.getEmptyString(getIntent().getStringExtra("id"));
		collect_status = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"collect_status"));
		String count = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"collect_count"));
		// The count is parsed only when the extra is non-empty; a non-numeric value makes parseInt
		// throw NumberFormatException.
		if (!"".equals(count)) {
			collect_count = Integer.parseInt(count);
		}
		yLog.i(TAG, "collect_count:" + collect_count);
		// Runs after findViewById, so it replaces LOAD_CACHE_ELSE_NETWORK and the list page is
		// fetched fresh.
		webDetailView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		yLog.i(TAG, "cuser_id:" + cuser_id);
		pageViewaList.txtTop.setText("我的收藏");
		// For example, cuser_id "42" gives server_ip_port +
		// "pages/detail/topic.jsp?cuser_id=42&type=1"; an empty id still produces a non-empty URL.
		url = getString(R.string.server_ip_port) + "pages/detail/topic.jsp?cuser_id="+cuser_id+"&"+ "type=1";
		if (url != null && url.length() > 0) {
			yLog.i(TAG, "url:" + url);
			loadUrl(url);
		}

		// With the default of 1, the clear text shows unless the intent passes "0" or a negative
		// count.
		if (collect_count > 0) {
			pageViewaList.txtTopRight.setText("清除");
			pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
			pageViewaList.imgTopRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Holder for the top-bar and share-panel views, populated by zViewBox.viewBox in findViewById.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgTopCollect;
		public ImageView imgTopShare;
		public LinearLayout linShare;
		public LinearLayout linTw;
		public LinearLayout linSina;
		public LinearLayout linWxfShare;
		public LinearLayout linWxShare;
		public ImageView imgExit;
		public TextView txtTopRight;
	}

	@Override
	protected void findViewById() {
		webDetailView = (WebView) findViewById(R.id.webDetailView);
		webDetailView.getSettings().setJavaScriptEnabled(true); // 设置 WebView 能够执行javascript脚本
		webDetailView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	protected void loadUrl(String url) {
		webDetailView.loadUrl(url);
	}

	@Override
	protected void processBiz() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		initShareState();
	}

	private void initShareState() {
	}

	@Override
	protected void setListener() {

		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopCollect.setOnClickListener(this);
		pageViewaList.imgTopShare.setOnClickListener(this);
		pageViewaList.imgExit.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.linSina.setOnClickListener(this);
		pageViewaList.linTw.setOnClickListener(this);
		pageViewaList.linWxShare.setOnClickListener(this);
		pageViewaList.linWxfShare.setOnClickListener(this);
		webDetailView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				yLog.i(TAG, "开始请求：" + url);
				Intent intent = new Intent();
				// Every link is loaded in this same WebView, and returning true stops the system
				// from handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				yLog.i(TAG, "请求完成：" + url);
				// indexOf > 0 needs detail.jsp after the first character; only such pages switch
				// the bar to collect and share.
				if (url.indexOf("detail.jsp") > 0) {
					initCollectBar(url);
				}
				// Paired with showProgressBar in onPageStarted, so each page load hides the
				// loading state when it ends.
				hideLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgressBar();
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	/**
	 * 处理 窗体顶部的收藏、分享按钮
	 *
	 * @param url
	 */
	private void initCollectBar(String url) {
		// A null map leaves id and collect_status as they were.
		Map<String, String> mParam = StringUtils.processParam(url);
		if (mParam != null) {
			id = mParam.get("id");
			// collect_status is overwritten even when the URL has no id, and then the bar is left
			// unchanged.
			collect_status = mParam.get("collect_status");
			yLog.i(TAG, id);
			if (id != null) {
				// Replaces the clear text with the collect and share icons and remembers the URL
				// so the share icon can send it.
				pageViewaList.imgTopCollect
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic);
				pageViewaList.txtTopRight.setVisibility(View.GONE);
				pageViewaList.imgTopCollect.setVisibility(View.VISIBLE);
				pageViewaList.imgTopShare.setVisibility(View.VISIBLE);
				urlStr = url;
			}

		}
	}

	/**
	 * 检查是 网 址 还是 图 片
	 *
	 * @param url
	 *            路 经 地 址
	 * @return URL 路 经 地 址
	 */
	protected String verImageOrUrl(String url) {
		// 查找网址里面 有否 qmimage 里，如果有，则表示是图片
		String[] segments = url.split("[?]");
		// Example: "a?b/qmimage/x" splits into "a" and "b/qmimage/x", and the second is returned;
		// with no match the result is "".
		for (int h = 0; h < segments.length; h++) {

			if (segments[h].indexOf("qmimage") != -1) {
				return segments[h];
			}
		}
		return "";
	}

	/**
	 * "1" means the item is currently collected: a click then removes it, while any other value,
	 * including "", makes the click add it.
	 */
	private String collect_status = "1";

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity without a child view consuming it hides the share
		// panel.
		pageViewaList.linShare.setVisibility(View.GONE);
		return super.onTouchEvent(event);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();

		switch (v.getId()) {
		case R.id.imgExit:
			pageViewaList.linShare.setVisibility(View.GONE);
			break;
		case R.id.imgtopback:
			if (webDetailView.canGoBack()) {
				webDetailView.goBack(); // goBack()表示返回WebView的上一页面
				// Going back in web history restores the list bar: the icons are hidden and the
				// clear text returns if the count is still above 0.
				pageViewaList.imgTopCollect.setVisibility(View.GONE);
				pageViewaList.imgTopShare.setVisibility(View.GONE);
				if (collect_count > 0) {
					pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
				}
			} else {
				backPage();
			}

			break;

		case R.id.imgTopShare:
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intentShare.putExtra(Intent.EXTRA_TEXT, urlStr);
			intentShare.putExtra(Intent.EXTRA_INTENT, urlStr);
			intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentShare, getTitle()));
			break;

		case R.id.imgTopCollect:
			// Login is checked against the stored cuser_id, read afresh rather than taken from the
			// field.
			if ("".equals(mShareFileUtils.getString("cuser_id", ""))) {
				showToast("请先登录", Toast.LENGTH_SHORT, false);
				return;
			}
			// Example: status "1" becomes "0" with Oper_type "2"; otherwise it becomes "1" with
			// Oper_type "1". The icon changes before the server replies, and a failed request
			// leaves the local state flipped.
			if (("1".equals(collect_status))) {
				collect_status = "0";
				Oper_type = "2";
				pageViewaList.imgTopCollect
						.setImageResource(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top);
			} else {
				collect_status = "1";
				Oper_type = "1";
				pageViewaList.imgTopCollect
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic);
			}
			requestCollectData(id);
			break;

		case R.id.txtTopRight:

			// After a clear, collect_count is 0, so a toast is shown instead of the dialog.
			if (collect_count > 0) {
				showClearDialog();
			} else {
				showToast("没有任何数据", Toast.LENGTH_SHORT, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 清除数据
	 */
	private void showClearDialog() {
		// Only the positive button starts the clear; the negative button does nothing.
		AbDialogUtil.showAlertDialog(this,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night, "提示",
				"是否要清除所有收藏内容?" + "\n\n",
				new AbAlertDialogFragment.AbDialogOnClickListener() {
					@Override
					public void onPositiveClick() {
						ClearInforListData();
					}

					@Override
					public void onNegativeClick() {
					}
				});
	}

	/**
	 * 移除所有的收藏数据项
	 */
	protected void ClearInforListData() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Timeout is in milliseconds, so 10 seconds.
		mAbHttpUtil.setTimeout(10000);
		// Example: severIP + "Collection&cuser_id=42&oper_type=4". It is built from a different
		// string resource than the list page address.
		String urlString = getString(R.string.severIP) + "Collection&cuser_id="+cuser_id+"&oper_type="+"4";
		Log.d(TAG, urlString);

		mAbHttpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				Log.d(TAG, content);
		        // Reloads the list so the WebView reflects the emptied collection.
		        url = getString(R.string.server_ip_port) + "pages/detail/topic.jsp?cuser_id="+cuser_id+"&"+ "type=1";
				if (url != null && url.length() > 0) {
					yLog.i(TAG, "url:" + url);
					loadUrl(url);
				}

				// Zeroing the count keeps the back-navigation path and the clear click from
				// offering the clear again.
				collect_count = 0;
				pageViewaList.txtTopRight.setVisibility(View.GONE);
				AbToastUtil.showToast(ShouCangActivity.this, "清除成功");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");
				AbToastUtil.showToast(ShouCangActivity.this, error.getMessage());
			}

			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
				// The progress dialog opened here is removed in onFinish, which runs after either
				// success or failure.
				AbDialogUtil.showProgressDialog(ShouCangActivity.this, 0,
						"正在清除收藏...");
			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				AbDialogUtil.removeDialog(ShouCangActivity.this);
			}

		});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread,
	 * where view updates are allowed.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast before msg.what is checked, so every message is expected to carry a
			// RequestBeanForQm.
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			switch (msg.what) {
			case 8000:
				hideLoading();
				switch (requestBean.mUrlType) {
				case REQUEST_COLLECT_LIST:
					// 得到收藏的数据，返回时
					CollectBean collectBean = (CollectBean) requestBean.returnObj;
					// A toast appears only when status is "0" and code is "200"; any other reply
					// shows nothing here.
					if ("0".equals(collectBean.status)
							&& "200".equals(collectBean.code)) {
						showToast("1".equals(Oper_type) ? "收藏成功" : "取消收藏", Toast.LENGTH_SHORT, false);
					}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 请求 收藏 数据
	 *
	 * @param Content_id
	 *            要 收藏的内容。
	 */
	private void requestCollectData(String Content_id) {
		// The loading state shown here is cleared by handler calling hideLoading when message 8000
		// arrives.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Builds the request from collect_type, the current Oper_type, the content id, the user id
		// and the Collection string resource.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(
				ShouCangActivity.this, mShareFileUtils, collect_type,
				Oper_type, Content_id, cuser_id, R.string.Collection);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_COLLECT_LIST;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks WebView history first and otherwise leaves through backPage; it
		// returns true, so the press is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webDetailView.canGoBack()) {
				webDetailView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				backPage();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
