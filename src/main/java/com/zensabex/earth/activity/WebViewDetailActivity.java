/*
 * Shows the page named by the "url" intent extra in a WebView, with the "title" extra in the top
 * bar. processBiz turns on JavaScript, turns off caching and zoom, and then loads the URL.
 * setListener keeps link clicks inside the WebView, hands downloads to ACTION_VIEW intents and
 * exposes ContactsPlugin to page scripts as "contactsAction". The share icon sends the starting
 * URL as plain text, and back, from the button or the key, walks the WebView history before
 * leaving. onCreate binds views first, since processBiz and setListener use them.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.utils.zViewBox;

/**
 * 该类主要用于显示WebView的内容
 */
public class WebViewDetailActivity extends zBaseActivity {
	/**
	 * Starting address from the intent; the share icon sends this value even after the user has
	 * navigated to other pages.
	 */
	private String url;
	private PageViewList pageViewaList;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * Holds the bound views, including the WebView itself, populated by zViewBox.viewBox.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgTopShare;
		public WebView webDetailView;
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	protected void loadUrl(String url) {
		// An empty extra leaves the WebView blank instead of loading anything.
		if (url != null && url.length() > 0) {
			pageViewaList.webDetailView.loadUrl(url);
		}

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void processBiz() {
		pageViewaList.webDetailView.getSettings().setJavaScriptEnabled(true); // 设置 WebView 能够执行javascript脚本
		pageViewaList.imgTopShare.setVisibility(View.VISIBLE);
		pageViewaList.webDetailView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);

		WebSettings mWebSettings = pageViewaList.webDetailView.getSettings();
		setSettings(mWebSettings);
		pageViewaList.webDetailView.setWebChromeClient(new WebChromeClient());
		pageViewaList.webDetailView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		url = yIOUitls.getEmptyString(this.getIntent().getStringExtra("url"));
		title = yIOUitls.getEmptyString(this.getIntent()
				.getStringExtra("title"));
		pageViewaList.txtTop.setText(title);
		loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(false);
	}

	@Override
	protected void setListener() {
		pageViewaList.webDetailView
				.setDownloadListener(new MyWebViewDownLoadListener());
		pageViewaList.imgTopShare.setOnClickListener(this);
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.webDetailView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps each navigation inside this WebView instead of letting the system open
				// another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgressBar();
				super.onPageStarted(view, url, favicon);
			}
		});

		pageViewaList.webDetailView.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call contactsAction.call(number); on newer platforms only methods
		// annotated @JavascriptInterface are reachable from script.
		pageViewaList.webDetailView.addJavascriptInterface(
				new ContactsPlugin(), "contactsAction");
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
		for (int h = 0; h < segments.length; h++) {

			if (segments[h].indexOf("qmimage") != -1) {
				return segments[h];
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgtopback:
			if (pageViewaList.webDetailView.canGoBack()) {
				pageViewaList.webDetailView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				backPage();
			}

			break;

		case R.id.imgTopShare:
			String title = this.title;

			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intentShare.putExtra(Intent.EXTRA_TEXT, url);
			intentShare.putExtra(Intent.EXTRA_INTENT, url);
			intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentShare, getTitle()));

			break;

		// Reloads the page that is currently shown.
		case R.id.imgRefreshPage:
			pageViewaList.webDetailView.reload();
			break;

		default:
			break;
		}
	}

	private void showShare(boolean silent, String platform) {
	}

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

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Its methods run when page scripts call the "contactsAction" object registered in
	 * setListener.
	 */
	private class ContactsPlugin {

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void getContacts() {
		}

		/**
		 * 点击电话，打开拨号界面由用户确认拨出
		 */
		@JavascriptInterface
		public void call(String phoneCode) {
			yLog.i("test", "phoneCode:" + phoneCode);
			// Example: call("123") opens the dialer with tel:123 filled in; ACTION_DIAL waits for
			// the user to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.fromParts("tel", phoneCode, null));
			startActivity(intent);
		}

	}

	/**
	 * isBack is ignored; the method always leaves through backPage.
	 */
	public void slideRight(boolean isBack) {
		backPage();
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Hands the download URL to any app that handles ACTION_VIEW; if none exists, the URL
			// is only logged.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				yLog.i("test", "no activity for download:" + url);
			}
		}

	}

	/**
	 * 监听Back键按下事件: WebView 能后退时先返回上一页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After stepping back it returns false without calling super; when there is no
			// history, the default back handling runs.
			if (pageViewaList.webDetailView.canGoBack()) {
				pageViewaList.webDetailView.goBack(); // goBack()表示返回WebView的上一页面

				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
