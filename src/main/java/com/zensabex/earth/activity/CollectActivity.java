/*
 * Shows the user's saved collection list. onCreate binds the views, sets the listeners and then
 * calls initViews, which reads stored preferences and sends the collection request. The reply
 * arrives on handler: it either fills the list through CollectAdapter or shows the empty view.
 * Tapping a row passes that entry's fields, plus the detail and share URLs of the last reply, to
 * KePuDetailActivity. Reply codes 8002, 8003 and 8005 show a toast and close the screen, while
 * 8004 only logs.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.CollectAdapter;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.CollectBean;
import com.zensabex.earth.bean.CollectionBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

/**
 * 我的收藏
 * 
 */
public class CollectActivity extends zBaseActivity {
	private PageViewList pageViewaList;
	private CustomDialog mCustomDialog;
	/**
	 * Overwritten in initViews from the stored boolean "jinjihujiu", which defaults to true.
	 */
	private boolean falg = true;
	// 收藏列表的type
	private final int REQUEST_COLLECT_LIST = 300;
	// 默认的页码数
	private int page_index = 1;
	/**
	 * Sent as the page size string by requestYiDianTongData, so 10 gives "10".
	 */
	private int page_size = 10;
	private String collect_type = "1";
	private String topic_id = "";
	private String type = "1";
	private String id = "";
	private String search_key = "";
	private final int REQUEST_YI_DIAN_TONG_REGIST = 100;
	/**
	 * Both the page number and the cache name suffix for requestYiDianTongData, so page 1 caches
	 * as "kepu1".
	 */
	private int mCurrentPage = 1;

	// 图片的地址
	private String pic_server;
	/**
	 * Set to "3" in initViews and passed to getRequestBean for the collection request.
	 */
	private String Oper_type;

	private String 	Content_id;

	/**
	 * Read from preferences with an empty-string default, then sent with the collection request.
	 */
	private String 	cuser_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because setClickListen and initViews both dereference fields of
		// pageViewaList.
		findViewById();
		setClickListen();
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		pageViewaList.txtTop.setText("我的收藏");
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		falg = mShareFileUtils.getBoolean("jinjihujiu", true);
		//图片服务器地址
		pic_server = mShareFileUtils.getString("pic_server", "");
		//人id
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// 操作状态
		Oper_type = "3";
		// Runs after pic_server and cuser_id are read, because the request sends cuser_id and the
		// adapter later uses pic_server.
		requestCollectData();
	}

	private CollectAdapter collectAdapter;
	private ArrayList<CollectionBean> collectionList;

	/**
	 * Replaces the list's adapter with a new CollectAdapter over the current collectionList and
	 * picture server address on each call.
	 */
	private void adpterCollectData(boolean refresh) {
		collectAdapter = new CollectAdapter(this, collectionList, pic_server);
		pageViewaList.listCollect.setAdapter(collectAdapter);
	}

	/**
	 * 科普列表
	 */
	private void requestYiDianTongData() {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, type, topic_id, search_key,
				String.valueOf(mCurrentPage), String.valueOf(page_size), id,
				R.string.kepu);
		requestBean.mHandler = handler;
		// The local etag stored under this per-page cache name is sent with the request.
		requestBean.cacheName = "kepu" + mCurrentPage;// 缓存名称
		requestBean.mRequestDataMap.put("etag", BussinessUtils
				.getLocalEtagValue(requestBean.cacheName));
		// The handler checks mUrlType to tell replies apart, and it only acts on
		// REQUEST_COLLECT_LIST.
		requestBean.mUrlType = REQUEST_YI_DIAN_TONG_REGIST;// 请求类型
		requestBean.isProcessExceptionByFrame = true; // 是否使用框架异常处理
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * 收藏列表
	 * 
	 */
	private void requestCollectData() {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, "",Oper_type,"",cuser_id,R.string.Collection);
		requestBean.mHandler = handler;
		// page_index is never changed in this class, so the cache name is always "collect1".
		requestBean.cacheName = "collect" + page_index;// 缓存名称
		requestBean.mRequestDataMap.put("etag", BussinessUtils
				.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_COLLECT_LIST;// 请求类型
		requestBean.isProcessExceptionByFrame = true; // 是否使用框架异常处理
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	@Override
	protected void findViewById() {
		// The holder is created and passed to zViewBox.viewBox; setClickListen and initViews read
		// its fields afterwards.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	/**
	 * 
	 * 自定义页面中的所有的控件
	 * 
	 */
	class PageViewList {
		public ImageView imgtopback;
		public ImageView imgTopRight;
		public TextView txtTop;
		// 展示收藏页面
		public ListView listCollect;
		// 没有收藏页面
		public LinearLayout linNoCollect;
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		//收藏 
		pageViewaList.listCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long rowId) {
				// The position indexes collectionList, which the handler assigns before it
				// attaches the adapter, so each row maps to the entry the adapter shows.
				CollectionBean collectionBean = collectionList.get(index);
				// 把相关内容传递给科普的页面
				Intent intent = new Intent();
				intent.putExtra("id",collectionBean.id);
				intent.putExtra("collect_status","1");
				// Unlike the other extras, detail_url and share_url come from collectBean, the
				// whole last reply, not from the tapped entry.
				intent.putExtra("detail_url",collectBean.detail_url);
				intent.putExtra("share_url",collectBean.share_url);
				intent.putExtra("type",collectionBean.type);
				// The first picture becomes the share picture only when the list is non-null and
				// non-empty; otherwise no sharePic extra is set.
				if(collectionBean.newsPicList!=null&&collectionBean.newsPicList.size()>0){
					intent.putExtra("sharePic",collectionBean.newsPicList.get(0));	
				}
				intent.putExtra("shareText",collectionBean.news_content);
				intent.putExtra("shareTitle",collectionBean.news_title);
				intent.putExtra("imageList",collectionBean.newsPicList);
				startActivityLeft(KePuDetailActivity.class, intent, true);	
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {// 返回键
		case R.id.imgtopback:
			backPage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断用户是点击的后退键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 返回到上一个页面
			backPage();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Reached only for a first back press, where the repeat count is 0, after backPage;
		// held-key repeats and other keys go to the superclass.
		return false;
	}

	@Override
	protected View loadTopLayout() {
		View view_top = (View) LayoutInflater.from(this).inflate(
				R.layout.top_layout, null);

		return view_top;
	}

	@Override
	protected View loadBottomLayout() {
		// Returning null gives this screen no bottom layout.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view_middle = (View) LayoutInflater.from(this).inflate(
				R.layout.collect, null);
		return view_middle;
	}

	@Override
	protected void processBiz() {

	}

	private void showTipsDialog() {
		// Uses the BNDialog style from the Baidu navigation SDK resources; the cancel button is
		// hidden, so only the confirm button shows.
		mCustomDialog = new CustomDialog(this, com.baidu.navisdk.R.style.BNDialog);
		mCustomDialog.setContentView(R.layout.dialog_no_icon);
		((TextView) mCustomDialog.findViewById(R.id.txtMsg))
				.setText("您的求救信息我们已经收到，将尽快敢去救援，请保持镇定，尽量呆在原地，不要消耗过多体力。");
		((Button) mCustomDialog.findViewById(R.id.btnSure)).setText("好的");
		((Button) mCustomDialog.findViewById(R.id.btnCancel))
				.setVisibility(View.GONE);
		((Button) mCustomDialog.findViewById(R.id.btnSure))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.cancel();
					}
				});
		((Button) mCustomDialog.findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.cancel();
					}
				});

		mCustomDialog.show();
	}

	private static final String TAG = "CollectActivity";

	private CollectBean collectBean;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When mPageState is above 4, the reply is not read and the screen finishes.
			if (mPageState > 4) {
				finish();
			} else {
				// msg.obj is the same RequestBeanForQm that was sent, so its mUrlType and
				// returnObj identify and carry the reply.
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				// The loading indicator is hidden for every reply code before the switch.
				hideLoading();
				switch (msg.what) {
				case 8000:
					if (requestBean.mUrlType == REQUEST_COLLECT_LIST) {
						collectBean = (CollectBean) requestBean.returnObj;
						// A null or empty list hides the ListView and shows linNoCollect;
						// collectionList then keeps any earlier value.
						if (collectBean.collectionList != null
								&& collectBean.collectionList.size() > 0) {
							collectionList = collectBean.collectionList;
							pageViewaList.listCollect
									.setVisibility(View.VISIBLE);
							pageViewaList.linNoCollect
									.setVisibility(View.GONE);
							adpterCollectData(false);
						} else {
							pageViewaList.listCollect.setVisibility(View.GONE);
							pageViewaList.linNoCollect
									.setVisibility(View.VISIBLE);
						}
					}
					break;

				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				// 业务异常
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				// No network only logs, and the screen stays open.
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					break;

				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				}
			}

		}
	};

}
