/*
 * Shows a popular-science detail page in a WebView and lets the user share its address or toggle a
 * collect (favourite) flag on the server. onCreate calls findViewById, processBiz, setListener and
 * then initView, so the views and listeners exist before initView reads the launching Intent's
 * extras, builds the page address and loads it. Links tapped inside the page go through the
 * WebViewClient: addresses containing "detail.jsp" load in place and are remembered in picUrl, and
 * any other address opens PicListZoomActivity with an image list. A collect click flips
 * collect_status and Oper_type, updates the icon and sends a request whose reply comes back
 * through handler, tagged with REQUEST_COLLECT_LIST.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.CollectBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 科普详情
 */
@SuppressLint("NewApi")
public class KePuDetailActivity extends zBaseActivity{

	/** 页面View集合 */
	private PageViewList pageViewaList;

	/**
	 * Address that is loaded and shared; it comes from the "url" extra, or is built from
	 * detail_url and id when that extra is empty.
	 */
	private String urlStr;
	/**
	 * Last "detail.jsp" address loaded inside the WebView; it stays null until such a link is
	 * tapped, and verCollectPic parses it for image names.
	 */
	private String picUrl;
	/**
	 * Image list from the Intent, used for the zoom screen only when picUrl is empty.
	 */
	private ArrayList<String> imageList;
	private WebView webDetailView;
	private InputMethodManager imm;
	private String topic_name;
	private String id;
	private String cuser_id;
	/**
	 * "1" means add to collection and "2" means remove; onClick sets it before requestCollectData,
	 * and handler reads it again when the reply arrives.
	 */
	private String Oper_type;
	private String urlType;
	private String detail_url;
	private String share_url;
	private String page_view;
	/**
	 * "1" means the page is collected; any other value, including empty, counts as not collected.
	 */
	private String collect_status;
	
	/** 分享标题 */
	private String shareTitle;
	/** 分享图片 */
	private String sharePic;
	/** 分享内容 */
	private String shareText;
	
	/**
	 * Read from shared preferences, passed on as "serverPic" and matched by verImageOrUrl.
	 */
	private String pic_server;
	
	/** 收藏请求类型 */
	private final int REQUEST_COLLECT_LIST = 300;
	private int page_index = 1;
	private int page_size = 10;
	private String search_key = "";
	private String topic_id = "";
	private String type = "2";
	/**
	 * Sent as the first request argument of every collect request.
	 */
	private String collect_type = "1";
	private String Content_id;
	public static final String TAG = "WebViewDetailActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run first because setListener and initView dereference pageViewaList's
		// fields.
		findViewById();
		processBiz();
		setListener();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		/** 获取传递的参数 */
		id = yIOUitls.getEmptyString(getIntent().getStringExtra("id"));
		// Extras are read through getEmptyString, and the later code tests them with length() and
		// equals without null checks.
		urlType = yIOUitls.getEmptyString(getIntent().getStringExtra("type"));
		detail_url = yIOUitls.getEmptyString(getIntent().getStringExtra("detail_url"));
		share_url = yIOUitls.getEmptyString(getIntent().getStringExtra("share_url"));
		collect_status = (yIOUitls.getEmptyString(getIntent().getStringExtra("collect_status")));
		urlStr = (yIOUitls.getEmptyString(getIntent().getStringExtra("url")));
		// Example: url extra empty, detail_url "detail.jsp", id "7" gives "detail.jsp?id=7";
		// loadUrl then joins its own parameters with "&".
		if (urlStr.length() == 0 && detail_url.length() > 0) {
			urlStr = detail_url + "?id=" + id;
		}
		topic_name = (yIOUitls.getEmptyString(getIntent().getStringExtra("topic_name")));

		// The cast assumes the extra is an ArrayList of strings.
		Serializable obj = getIntent().getSerializableExtra("imageList");
		if(obj!=null){
			imageList = (ArrayList<String>) obj;
		}
		
		// Empty when the preference was never stored.
		this.pic_server = mShareFileUtils.getString("pic_server", "");
		
		yLog.i("test","collect_status:"+collect_status);
		/** 设置收藏图标的背景 */
		if("1".equals(collect_status)){
			pageViewaList.imgTopCollect.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic);
		}else{
			pageViewaList.imgTopCollect.setImageResource(R.anim.nsdk_anim_rg_slide_in_top);
		}
		
		
		// An empty value means no logged-in user; onClick tests the stored value again at click
		// time.
		this.cuser_id = mShareFileUtils.getString("cuser_id", "");
		
		pageViewaList.txtTop.setText(topic_name);
		
		/** 不使用缓存 */
		webDetailView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The cache mode is set before the other settings are applied to the same settings object.
		WebSettings setting = webDetailView.getSettings();
		setSettings(setting);
		webDetailView.setWebChromeClient(new WebChromeClient());
		// Nothing loads when no address could be built, and the page stays blank.
		if(urlStr!=null&&urlStr.length()>0){
			yLog.i("test","url:"+urlStr);
			loadUrl(urlStr);
			
		}

		/** 显示收藏和分享图标 */
		pageViewaList.imgTopCollect.setVisibility(View.VISIBLE);
		pageViewaList.imgTopShare.setVisibility(View.VISIBLE);

	}

	
	
	/**
	 * 开启JavaScript并关闭缩放
	 * @param setting
	 */
	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		// JavaScript is on so page scripts run; zoom is fully disabled so the page keeps the width
		// passed in the address.
		setting.setJavaScriptEnabled(true);

		setting.setBuiltInZoomControls(false);
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(false);
	}

	/**
	 * 实例化各个ID
	 */
	@Override
	protected void findViewById() {
		webDetailView = (WebView) findViewById(com.mireno.earth.R.id.webDetailView);
		pageViewaList = new PageViewList();
		// Fills the holder whose fields the listener and view code use afterwards.
		zViewBox.viewBox(this, pageViewaList);
		
	}
	
	/**
	 * 加载WebView加载url
	 * @param url
	 */
	@JavascriptInterface
	protected void loadUrl(String url) {
		// Appends the literal text "&t=random()" and the screen width; the "&" assumes the address
		// already has a query part, as the address built in initView does.
		webDetailView.loadUrl(url+"&t=random()&width="+BussinessUtils.getWidth(this));
	}
	

	@Override
	protected void processBiz() {
		
	
	}

	/**
	 * WebView 生命周期的管理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Pauses and resumes the WebView together with the activity.
		webDetailView.onResume();
		initShareState();
	}
	
	private void initShareState() {
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		webDetailView.onPause();
	}


	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListener() {
		
		/** 顶部菜单 */   
		pageViewaList.imgtopback.setOnClickListener(this);  
		pageViewaList.imgTopCollect.setOnClickListener(this);  
		pageViewaList.imgTopShare.setOnClickListener(this);
		pageViewaList.imgExit.setOnClickListener(this);  
		
		/** 分享设置 */
		pageViewaList.linSina.setOnClickListener(this);  
		pageViewaList.linTw.setOnClickListener(this);  
		pageViewaList.linWxShare.setOnClickListener(this);  
		pageViewaList.linWxfShare.setOnClickListener(this);  
		

		// Every link is intercepted; the branch depends only on whether the address contains
		// "detail.jsp".
		webDetailView.setWebViewClient(new WebViewClient() {

			// 重写父类方法，让新打开的网页在当前的WebView中显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/** 点击进入大图 */
				Intent intent = new Intent();
				if(url!=null&&url.length()>0&&!(url.contains("detail.jsp"))){ // 判断是详情还是图片地址
					yLog.i("test2","view:"+"detail.jsp".contains(url));
					int postion = 0;
					// verImagePostion returns "0" when no image parameter exists; a value that is
					// not a number makes Integer.valueOf throw NumberFormatException.
					String picPostion = verImagePostion(url);
					if(!"".equals(picPostion)){
						postion = Integer.valueOf(picPostion);
					}
					// Images parsed from picUrl take precedence over the Intent's list; with
					// neither, the zoom screen gets no "imageList" extra.
					if(picUrl!=null&&picUrl.length()>0){
						intent.putExtra("imageList", verCollectPic(picUrl));
						yLog.i("test","picUrl:"+picUrl);
						yLog.i("test","imageList:"+verCollectPic(picUrl));
					}else if(imageList!=null&&imageList.size()>0){
						yLog.i("test","imageList:"+imageList.size());
						intent.putExtra("imageList", imageList);
					}
					yLog.i("test","pic_server:"+pic_server);
					intent.putExtra("serverPic", pic_server);
					intent.putExtra("postion", postion);
					startActivity(PicListZoomActivity.class, intent, true);
					overridePendingTransition(R.anim.nsdk_anim_rg_routeinfo_slide_in_top,R.anim.nsdk_anim_rg_menu_exit);
				}else{
					yLog.i("test","kepudetail:"+url);
					// Remembered so that a later image tap can parse image names from this
					// address.
					picUrl = url; // 记录当前详情地址
					view.loadUrl(url);
				}
				
				// Returning true means the WebView does not load the address itself; both branches
				// handle it here.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress indicator shown in onPageStarted is hidden again when the page
				// finishes.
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
	 * Example: "detail.jsp?id=a.jpg;b.jpg" splits on "?", the piece "id=a.jpg;b.jpg" contains
	 * "id", and only the text after its last "=" is split on ";" to give [a.jpg, b.jpg]; only the
	 * first matching piece is used, and the list is empty when no piece contains "id".
	 */
	protected ArrayList<String> verCollectPic(String url) {
		ArrayList<String> imgList = new ArrayList<String>();
		String[] str = url.split("[?]");
		for (int i = 0; i < str.length; i++) {
			if(str[i].indexOf("id")!=-1){
			  String[] status = str[i].split("[=]");  //状态
			  if(status.length>0){
				  String[] strPic = status[status.length-1].split("[;]");
				  for (int j = 0; j < strPic.length; j++) {
					imgList.add(strPic[j]);
				}
				  return imgList;
			  }
			}
		}
		return imgList;
	}
	/**
	 * 拿到图片的位置
	 * @param url
	 * @return
	 */
	protected String verImagePostion(String url) {
			// Example: "show?image=3&count=5" gives "3"; the first parameter containing "image"
			// decides, and "0" is returned when it has no "=" or none exists.
			String[] str = url.split("[?]");
			for (int i = 0; i < str.length; i++) {
				if(str[i].indexOf("image")!=-1){
				  String[] strImage = str[i].split("[&]");
				  for (int j = 0; j < strImage.length; j++) {
					  if(strImage[j].indexOf("image")!=-1){
						  String[] postion = strImage[j].split("[=]");
						  if(postion.length>1){
							  return postion[1];
						  }else {
							  return "0";
						  }
					  }
					
				}
				}
			}
			return "0";
		
	}
	/**
	 * 返回包含 pic_server 的部分，没有则返回空串
	 */
	protected String verImageOrUrl(String url) {
		// Returns the first "?"-separated piece containing pic_server, or an empty string when
		// none does.
		String str1 = "";
		String[] str = url.split("[?]");
		for (int i = 0; i < str.length; i++) {
			if(str[i].indexOf(pic_server)!=-1){
				str1 = str[i];
				break;
			}
		}
		return str1;
	}

	/**
	 * 拿到图片的数量
	 * @param url
	 * @return
	 */
	protected String verImageCount(String url) {
			// Example: "show?image=3&count=5" gives "5"; returns an empty string when no piece
			// contains "count".
			String[] str = url.split("[?]");
			for (int i = 0; i < str.length; i++) {
				if(str[i].indexOf("count")!=-1){
				  String[] strImage = str[i].split("[&]");
				  for (int j = 0; j < strImage.length; j++) {
					  if(strImage[j].indexOf("count")!=-1){
						  String[] postion = strImage[j].split("[=]");
						  return postion[1];
					  }
					
				}
			  }
			}
			return "";
	}
	
	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case com.mireno.earth.R.id.imgExit:
				pageViewaList.linShare.setVisibility(View.GONE);
				break;
			case com.mireno.earth.R.id.imgtopback:
				backPage();
				break;
			case com.mireno.earth.R.id.imgTopShare:
				// Shares urlStr as plain text through the system chooser, titled with the activity
				// title.
				Intent intentShare = new Intent(Intent.ACTION_SEND);
				intentShare.setType("text/plain");
				intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intentShare.putExtra(Intent.EXTRA_TEXT, urlStr); // 带分享网址
				intentShare.putExtra(Intent.EXTRA_INTENT, urlStr);
				intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intentShare, getTitle()));
				break;
			case com.mireno.earth.R.id.imgTopCollect:
				// Login is checked against the stored cuser_id at click time. The request re-reads
				// the stored cuser_id before sending.
				if (!("".equals(mShareFileUtils.getString("cuser_id", "")))) {
					// The icon and toast change at once, before the server replies; handler shows
					// the matching message again when the reply reports success.
					if ("1".equals(collect_status)) {
						collect_status = "0";
						this.Oper_type = "2";
						pageViewaList.imgTopCollect.setImageResource(R.anim.nsdk_anim_rg_slide_in_top);
						showToast("取消收藏", Toast.LENGTH_SHORT, false);
					}else{
						collect_status = "1";
						this.Oper_type = "1";
						pageViewaList.imgTopCollect.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic);
						showToast("收藏成功", Toast.LENGTH_SHORT, false);
					}
					// The page id from the Intent is sent as the content id.
					requestCollectData(id);
				}else{
					showToast("请先登录", Toast.LENGTH_SHORT, false);
				}
				break;
			default:
				break;
		}
	}
	
	private void requestCollectData(String Content_id) {
		this.cuser_id = mShareFileUtils.getString("cuser_id", "");
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm bean = zNetUtils.getRequestBean(this, mShareFileUtils, collect_type, Oper_type, Content_id, cuser_id, com.mireno.earth.R.string.Collection);
		bean.mHandler = handler;
		// The tag lets handler tell this reply apart from other requests.
		bean.mUrlType = REQUEST_COLLECT_LIST;
		bean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(bean);
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestBeanForQm requestBean = (RequestBeanForQm)msg.obj;
			switch (msg.what) {
				// Only replies with this what code are handled; all others are ignored.
				case 8000:
					hideLoading();
					if(requestBean.mUrlType == REQUEST_COLLECT_LIST) {
						CollectBean mCollectBean = (CollectBean) (requestBean.returnObj);
						// Success needs both status "0" and code "200"; otherwise the local state
						// stays flipped and nothing more is shown.
						if ("0".equals(mCollectBean.status) && "200".equals(mCollectBean.code)) {
								// Oper_type is read when the reply arrives, so a second click
								// before then changes which message appears.
								showToast("1".equals(Oper_type) ? "收藏成功" : "取消收藏", Toast.LENGTH_SHORT, false);
						}
					}
					break;
				default:
					break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly, without stepping back through pages loaded in the
		// WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	} 
	
	@Override
	protected View loadTopLayout() {
		return getLayoutInflater().inflate(com.mireno.earth.R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		// This screen has no bottom bar.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return getLayoutInflater().inflate(com.mireno.earth.R.layout.web_detail_view, null);
	}
	
	
	/**
	 * Holder whose public fields are filled by zViewBox.viewBox in findViewById.
	 */
	class PageViewList {

		/** 顶部 菜单 */
		public TextView txtTop;
		public ImageView imgtopback;
		public ImageView imgTopRight;
		public ImageView imgTopCollect;
		public ImageView imgTopShare;
		/** 分享 ---------------- star */
		public LinearLayout linSina;
		public LinearLayout linTw;
		public LinearLayout linWxShare;
		public LinearLayout linWxfShare;
		public ImageView imgExit;
		public LinearLayout linShare;
		/** 分享 ---------------- end */
		
	}

	
	
}
