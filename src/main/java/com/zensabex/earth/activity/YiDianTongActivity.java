/*
 * Shows topics as a row of horizontal tabs above a WebView, and opens any link tapped in the page
 * in a detail screen. onCreate runs view lookup, listener wiring and processBiz in that order.
 * processBiz either loads the single topic passed in the intent with the toolbar hidden, or
 * preloads a stored topic URL and asks the server for the topic list. The reply reaches handler,
 * which loads the first topic, stores each topic through TopicDbHelper and rebuilds the tabs from
 * the database. Page URLs carry id and cuser_id query pairs, which the verCollect methods read
 * back from tapped links.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.ColumnHorizontalScrollView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class YiDianTongActivity extends zBaseActivity {
	private static final String TAG = "LoginActivity";
	/**
	 * Set as the request's mUrlType so that handler only acts on replies to this request.
	 */
	private final int REQUEST_YI_DIAN_TONG_REGIST = 100;

	private View footerView;

	private String search_key="";//搜索key
	private String topic_id="";
	private String type="1";
	private String id="";
	private int page_size=10;//页的数量
	/**
	 * Also names the request cache, so page 1 gives "kepu1".
	 */
	private int mCurrentPage=1;// 当前的页码
	private int mTotalPages=1;// 总页码
	private boolean shouldRefresh=false;//是否要刷新
	private boolean isShowCache = false;//将缓存显示在前面，适用于load时的获取缓存
	private boolean firstIn=true;
	private LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private PageViewList pageViewaList;
	private ImageView button_more_columns;
	public ImageView shade_left;
	public ImageView shade_right;

	private ArrayList<KePuListBean> kePuList = new ArrayList<KePuListBean>();
	/**
	 * Index of the tab marked selected on each rebuild. Nothing in this class changes it, so the
	 * first tab is always selected after a rebuild.
	 */
	private int columnSelectIndex=0;

	//屏幕宽度
	private int mScreenWidth = 0;
	/**
	 * One quarter of the screen width. A 1080 px wide screen gives 270 px per tab.
	 */
	private int mItemWidth = 0;

	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private String strUrl = "";//这个是URL
	private String topic_url;		//页面得URL
	private String pic_server;
	private String topic_name;
	private WebView webDetailView;
	/**
	 * Comes from the "bean" intent extra or from the server reply. Tapped links pass its
	 * detail_url and share_url, or null when it is absent.
	 */
	private KePuBean kePuBean;
	private String cuser_id;
	public static final int CHANNELREQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The order is needed: setClickListen uses pageViewaList and webDetailView, which
			// findViewById fills, and processBiz loads URLs into that WebView.
			findViewById();
			setClickListen();
			processBiz();
	}
	@Override
	protected void findViewById() {
		pageViewaList=new PageViewList();
		zViewBox.viewBox(YiDianTongActivity.this, pageViewaList);   //查找所有的控件
		footerView=LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);//加载更多按钮
		webDetailView =(WebView) findViewById(R.id.webDetailView);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
	}
	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(YiDianTongActivity.this);
		pageViewaList.imgTopRight.setOnClickListener(YiDianTongActivity.this);
		pageViewaList.linFullView.setOnClickListener(YiDianTongActivity.this);
		pageViewaList.imgTopCollect.setOnClickListener(YiDianTongActivity.this);			//刷新
		pageViewaList.button_more_columns.setOnClickListener(YiDianTongActivity.this);
		// Each link tapped in the page opens KePuDetailActivity instead of navigating the WebView.
		// Returning true keeps the WebView on its current page, including for null or empty URLs,
		// which open nothing.
		webDetailView.setWebViewClient(new WebViewClient() {		//监听点击新闻连接的时间，判断打不打开新的界面
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent=new Intent();
				if (url!=null&& url.length()>0) {
					intent.putExtra("url",url);
					yLog.i("test", "yidiantong:"+url);
					// id and collect_status come from the tapped URL's query, so
					// "p?id=7&collect_status=0" gives "7" and "0".
					intent.putExtra("id",verCollectId(url));
					intent.putExtra("collect_status",verCollectStatus(url));
					intent.putExtra("detail_url", kePuBean != null ? kePuBean.detail_url : null);
					intent.putExtra("share_url", kePuBean != null ? kePuBean.share_url : null);
					intent.putExtra("share_url", kePuBean != null ? kePuBean.share_url : null);
					intent.putExtra("imageList",verCollectPic(url));
					intent.putExtra("topic_name", topic_name);
					startActivityLeft(KePuDetailActivity.class,intent,true);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading indicator shown by requestYiDianTongData, and does so on every
				// finished page load.
				hideLoading();
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}
	protected String verCollectStatus(String url) {
		yLog.i("url", url);
		String people="";
		// Takes the value of the &-separated pair named collect_status in the first ?-piece that
		// mentions it. For example "p?id=5&collect_status=1" gives "1". Returns "" when no piece contains
		// collect_status.
		String[] impPic = url.split("[?]");
		for (int i = 0; i < impPic.length; i++) {
			if(impPic[i].indexOf("collect_status")!=-1){
				String[] splits2 = impPic[i].split("[&]");//&表示把字符串分割
				for (int j = 0; j < splits2.length; j++) {
					if(splits2[j].startsWith("collect_status=")){
						people=splits2[j].substring("collect_status=".length());
						break;
					}
				}
				break;
			}
		}
		return people;
	}
	/**
	 * Takes the first ?-piece containing "id", keeps the text after that piece's last '=', and
	 * splits it on ';'. For example, "d?id=3&pics=a.jpg;b.jpg" gives ["a.jpg", "b.jpg"]. Returns
	 * an empty list when no piece contains "id".
	 */
	protected ArrayList<String> verCollectPic(String url) {
		ArrayList<String> p=new ArrayList<String>();
		String[] impPic = url.split("[?]");
		for (int i = 0; i < impPic.length; i++) {
			if(impPic[i].indexOf("id")!=-1){
				String[] splits2 = impPic[i].split("[=]");
				if(splits2.length>0){
					String[] pre = splits2[splits2.length-1].split("[;]");
					for (int a = 0; a < pre.length; a++) {
						p.add(pre[a]);
					}
					break;
				}
			}
		}
		return p;
	}
	/**
	 * Scans the ?-pieces that contain "id" and returns the value of the first &-pair starting with
	 * "id". For "p?cuser_id=9&id=4", "cuser_id=9" is skipped and "4" is returned. A pair with no
	 * '=' gives "".
	 */
	protected String verCollectId(String url) {
		String id="";
		String[] splits = url.split("[?]");
		for (int i = 0; i < splits.length; i++) {
			if(splits[i].indexOf("id")!=-1){
				String[] splits2 = splits[i].split("[&]");//&表示把字符串分割
				for (int j = 0; j < splits2.length; j++) {
					if(splits2[j].indexOf("id")!=-1&&splits2[j].startsWith("id")){
						String[] pre = splits2[j].split("[=]");//=表示把字符串分割
						id=pre.length>1?pre[1]:"";
						return id;
					}
				}
			}
		}
		return id;
	}
	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopCollect.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setImageResource(R.anim.img_search);
		pageViewaList.imgTopCollect.setImageResource(R.anim.img_refresh);
		pageViewaList.txtTop.setText("藏经阁");
		// An absent user id stays "", so URLs still end with "&cuser_id=".
		cuser_id = mShareFileUtils.getString("cuser_id", "");//获得user_id
		mScreenWidth = BussinessUtils.getWindowsWidth(YiDianTongActivity.this);
		mItemWidth = mScreenWidth / 4;//自己定ItemWidth
		TopicDbHelper.setmContext(YiDianTongActivity.this);
		webDetailView.getSettings().setJavaScriptEnabled(true);
		webDetailView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		topic_url = mShareFileUtils.getString("topic_url", "");//获得url
		pic_server=mShareFileUtils.getString("pic_server", "");
		// All three extras must be present; if any is missing, the screen falls back to list mode.
		if (getIntent().hasExtra("topic_url")&&getIntent().hasExtra("topic_id")&& getIntent().hasExtra("topic_name")) {
			topic_url = getIntent().getStringExtra("topic_url");
			topic_id = getIntent().getStringExtra("topic_id");
			topic_name = getIntent().getStringExtra("topic_name");
			pageViewaList.txtTop.setText(topic_name);
			kePuBean=(KePuBean) getIntent().getSerializableExtra("bean");
			findViewById(R.id.toolbar).setVisibility(View.GONE);
			// With topic_url "base", topic_id "5" and cuser_id "9", this loads
			// "base?id=5&cuser_id=9" plus the parameters loadUrl adds.
			loadUrl(topic_url+"?id="+topic_id+"&cuser_id="+cuser_id);
		}else {
			if (!"".equals(topic_url)) {
				// Loads topic id 0 while the topic list is fetched. The load is skipped when no
				// URL is stored, for example after handler has cleared it.
				loadUrl(topic_url+"?id=0"+"&cuser_id="+cuser_id);
			}
			requestYiDianTongData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.linFullView:
			startActivityLeft(DuanCengActivity.class,intent,false);
			break;
		case R.id.imgtopback:
			backPage();
			break;
		case R.id.imgTopRight:
			intent.putExtra("topic_url", topic_url);
			intent.putExtra("topic_id", topic_id);
			intent.putExtra("topic_name", topic_name);
			intent.putExtra("page_from", "YiDianTongActivity");
			startActivityLeft(SearchActivity.class,intent,false);//搜索；
			break;
		case R.id.imgTopCollect:
			webDetailView.reload();
			break;
		case R.id.button_more_columns:
			// The result comes back through onActivityResult under CHANNELREQUEST.
			intent = new Intent(getApplicationContext(), ChannelActivity.class);
			startActivityForResult(intent,CHANNELREQUEST);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
	private void setChangelView() {
		initColumnData();
		initTabColumn();
	}
	//从数据库读取栏目数据
	private void initColumnData() {
		// Replaces kePuList with what TopicDbHelper returns for "1", so the tabs show stored rows
		// rather than the raw server reply.
		kePuList = TopicDbHelper.SelectTopicName("1");
	}
	private void initTabColumn() {
		// Clearing first keeps repeated rebuilds, such as one after the channel screen returns,
		// from adding duplicate tabs.
		mRadioGroup_content.removeAllViews();
		int count = kePuList.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, com.baidu.navisdk.R.style.NSDK_NewerGuideDialog);
			columnTextView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_disabled);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id is the list index, and the click handler uses v.getId() to index
			// kePuList, so the tabs and the list must stay in the same order.
			columnTextView.setId(i);
			columnTextView.setText(kePuList.get(i).topic_name);//显示文字
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);//是否被选择
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaves only the tapped tab selected and clears the rest.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v){
							localView.setSelected(false);
						}else{
							localView.setSelected(true);
						}
					}
					Intent intent=new Intent();
					pageViewaList.linFullView.setVisibility(View.GONE);
					KePuListBean tag = (KePuListBean) v.getTag();
					topic_name = kePuList.get(v.getId()).topic_name;
					topic_id = kePuList.get(v.getId()).topic_id;
					loadUrl(topic_url+"?id="+kePuList.get(v.getId()).topic_id+"&cuser_id="+cuser_id);
					}
			});
			mRadioGroup_content.addView(columnTextView, i ,params);
		}
	}
	
	protected void loadUrl(String url) {
		// The extra pairs are appended with '&', so url must already contain a '?' query, as every
		// caller's URL does.
		webDetailView.loadUrl(url+"&t=random()&width="+BussinessUtils.getWidth(YiDianTongActivity.this));
		yLog.i("test","url:"+url);
	}
	/**
	 * 请求一点通的数据
	 */
	private void requestYiDianTongData() {
		showProgressBar();
		// The request goes through a shared instance, and its result comes back as a Message to
		// handler through mHandler.
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(YiDianTongActivity.this, 
				mShareFileUtils,
				type,// topic_type
				topic_id,// topic_id
				search_key,// 搜索的key
				String.valueOf(mCurrentPage),// page_num   随该页数变化
				String.valueOf(page_size),// page_size
				id,
				R.string.kepu);
		
		requestBean.mHandler = handler;
		requestBean.cacheName ="kepu"+mCurrentPage;
		// Sends the etag stored locally under cacheName, e.g. "kepu1".
		requestBean.mRequestDataMap.put("etag",BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_YI_DIAN_TONG_REGIST;
		requestBean.isProcessExceptionByFrame = true;// 将工具异常交给框架处理
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			hideLoading();
			// When the base class's mPageState is above 4, the screen closes and the message is
			// not processed.
			if (mPageState > 4) {// 只针对请求的这一个界面
				finish();
				return;
			}
			RequestBeanForQm requestBean = null;
			requestBean = (RequestBeanForQm) msg.obj;
		
			switch (msg.what) {
			// 服务端数据返回 注意：code码以实际接口为准
			case 8000:// 服务端直接返回数据
			{
				// Acts only on replies with a non-empty topic list. The first topic is loaded only
				// when the reply carries a topic_url.
				if (requestBean.mUrlType == REQUEST_YI_DIAN_TONG_REGIST) {
					kePuBean = (KePuBean) requestBean.returnObj;
					if (kePuBean!=null && kePuBean.kePuList.size()>0) {
						topic_url=kePuBean.topic_url;
						if (topic_url!=null&&!"".equals(topic_url)) {
							topic_name=kePuBean.kePuList.get(0).topic_name;
							topic_id=kePuBean.kePuList.get(0).topic_id;
							loadUrl(topic_url+"?id="+topic_id+"&cuser_id="+cuser_id);
						}
						// Clearing the stored URL makes later visits skip the id=0 preload in
						// processBiz until the list is fetched again.
						mShareFileUtils.setString("topic_url", "");
						
						int kCount = kePuBean.kePuList.size();
						// Each topic is written to the database, and setChangelView then reads the
						// tabs back from it.
						for (int i = 0; i < kCount; i++) {
							TopicDbHelper.insert(
									kePuBean.kePuList.get(i).topic_id,
									kePuBean.kePuList.get(i).topic_name,
									kePuBean.kePuList.get(i).topic_type,
									kePuBean.kePuList.get(i).push_tag,
									kePuBean.kePuList.get(i).topic_url,
									kePuBean.kePuList.get(i).topic_summary,
									kePuBean.kePuList.get(i).topic_time);
						}
						setChangelView();
					}
				}
				break;
			}
			case 8004://没网络
			{
				// With no network, the reply is only logged and the screen stays open. Codes 8003,
				// 8005 and 8002 show a toast and close it.
				yLog.i(TAG,"激活出现没有网络");
				break;
			}
			case 8003://服务端异常
			{
				yLog.i(TAG,"激活出现未知异常");
				showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG, false);
				finish();
				break;
			}
			case 8005://服务端异常
			{
				yLog.i(TAG,"激活出现业务异常");
				showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG, false);
				finish();
				break;
			}
			case 8002://app数据异常
			{
				showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG, false);
				finish();
				break;
			}
			}
		};
	};
	@Override
	protected View loadTopLayout() {
		// Provides the header holding the back, search and refresh images that processBiz
		// configures.
		return LayoutInflater.from(this).inflate(R.layout.top_layout_search, null);
	}

	@Override
	protected View loadBottomLayout() {
		// This screen has no bottom layout.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.yi_dian_tong, null);
		return view;
	}
	/**
	 * Holds views filled by zViewBox. This class uses only linFullView, imgtopback, txtTop,
	 * imgTopRight, imgTopCollect and button_more_columns.
	 */
	class PageViewList {
		public LinearLayout linFullView;
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgTopCollect;
		public TextView txtTopRight;
		public Button btnRegister;
		public EditText editLogInName;
		public EditText editLogInPassWord;
		public Button btnLogIn;
		public TextView txtForgetPass;
		public ImageView button_more_columns;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANNELREQUEST:
			// The tabs are rebuilt from the database only when the channel screen returns result
			// code 1. The super call still runs for every request code.
			if (resultCode == 1) {
				setChangelView();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
