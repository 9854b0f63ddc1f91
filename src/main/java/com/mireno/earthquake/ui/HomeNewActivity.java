/*
 * Hosts the app's main screen, a ViewPager of fragments kept in step with a TabHost, and runs the
 * side tasks that screen owns. Each onStart asks the Baidu LocationClient for a fix, which the
 * listener stores in shared preferences before stopping the client. A profile picture comes from
 * the camera or gallery, goes through the system crop activity, is saved as a JPEG and uploaded in
 * a multipart request. One Handler receives every network result: an index response triggers the
 * version check, and the version response may open an optional or a forced update dialog that
 * starts UpdateVerServices.
 */
package com.mireno.earthquake.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXToastUtil;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.HomeFragmentAdapter;
import com.zensabex.earth.base.zBaseApplication;
import com.zensabex.earth.bean.IndexBean;
import com.zensabex.earth.bean.UpdateBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.service.UpdateVerServices;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.PhotoUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.zLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Also acts as the page-change listener of the pager and the tab-change listener of the tab host,
 * so each widget can move the other.
 */
public class HomeNewActivity extends BaseNewActivity implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	private static final String TAG = "HomeActivity";

	/**
	 * Holds the last index response parsed in the handler; it stays null until a
	 * REQUEST_INDEX_DATA success arrives.
	 */
	public IndexBean indexBean;
	/**
	 * The handler reads mUrlType against this value to tell version responses apart, and treats
	 * them as non-fatal on network or server errors.
	 */
	private final int REQUEST_VERSION = 101;
	private zBaseApplication zbaseApplication;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Filled by the location listener, and null until the first fix arrives; requestIndexData then
	 * falls back to the stored "lat" and "lng" strings.
	 */
	private Double Lat;
	private Double Lng;
	/**
	 * Coordinate system requested from the Baidu SDK in InitLocation, so stored latitude and
	 * longitude are in this system.
	 */
	private String tempcoor = "bd09ll";
	private UpdateBean updateBean;
	private final int REQUEST_SET_UP_DATA = 100;
	private final int REQUEST_INDEX_DATA = 112;

	private String type = "1";
	/**
	 * Parallel to mImageViewArray: index i gives the title and icon of tab i, so the pager adapter
	 * must not report more than four pages.
	 */
	private int[] mTitleArray = { R.string.home_tab_news,
			R.string.home_tab_secure, R.string.home_tab_help,
			R.string.home_tab_mine };
	private int[] mImageViewArray = { R.drawable.tab_home,
			R.drawable.tab_secure, R.drawable.tab_help, R.drawable.tab_mine };
	private TabHost tabHost;
	private ViewPager viewPager;
	private PagerAdapter pageAdapter;
	private LayoutInflater layoutInflater;
	private String dz_level;
	private String city_id;
	private String cuser_id;
	private String pic_server;
	private String user_pic;
	private DisplayImageOptions optionsUserHeader;
	/**
	 * Tag for the upload sent by requestRegisterData; the success branch of the handler has no
	 * case for it, while the error branches finish the activity because it is not REQUEST_VERSION.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST = 100;
	/**
	 * Request codes for startActivityForResult; onActivityResult routes on them in the order
	 * camera, gallery, then crop.
	 */
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;
	private static final int PHOTO_REQUEST_CUT = 3004;// 裁剪结果
	/**
	 * Cropped bitmap returned inline by the crop activity, kept until saveCompressPic writes it
	 * out.
	 */
	private Bitmap mBitmapPublish;
	/**
	 * Timestamp-based file name, first for the camera output and then renamed by saveCompressPic;
	 * requestRegisterData sends it along in objbak1 and objbak2.
	 */
	private String publicPicName;
	/**
	 * Set by saveCompressPic to the saved JPEG path, or null when writing failed, which
	 * onActivityResult checks before uploading.
	 */
	private String publishPicFullPath;
	private RequestForFile mRequestForFile;
	private String user_type;

	@Override
	protected void processBiz() {

	}

	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return LayoutInflater.from(this).inflate(
				com.baidu.navisdk.R.layout.nsdk_layout_rg_bubble_view, null);
	}

	/**
	 * Builds one tab indicator from the layout, taking the icon and title at the same index of the
	 * two arrays.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_layout, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(mTitleArray[index]);

		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swiping the pager selects the matching tab; together with onTabChanged this keeps both
		// widgets on the same index whichever one the user moves.
		tabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onTabChanged(String tabId) {
		// A tab click moves the pager to the tab's position, so tab order has to match the
		// adapter's page order.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zbaseApplication = (zBaseApplication) getApplication();
		// Cached values from earlier sessions; cuser_id is the id that requestIndexData later
		// sends.
		dz_level = mShareFileUtils.getString("dz_level", "");
		city_id = mShareFileUtils.getString("city_id", "");
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		pic_server = mShareFileUtils.getString("pic_server", "");
		user_pic = mShareFileUtils.getString("user_pic", "");
		// 调用zBaseApplication
		zbaseApplication = (zBaseApplication) getApplication();

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.pager);

		pageAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to two pages on each side alive; with four pages, page 0 selected keeps pages 0
		// to 2 alive and page 3 may be destroyed.
		viewPager.setOffscreenPageLimit(2);

		layoutInflater = getLayoutInflater();
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		// 为每个页面添加Tab，并去掉Tab之间的分隔线
		for (int i = 0; i < pageAdapter.getCount(); i++) {
			// The tab tag is the localized title string, and every tab points at the shared
			// tabcontent view because the pager, not the TabHost, shows the pages.
			tabHost.addTab(tabHost.newTabSpec(getString(mTitleArray[i]))
					.setIndicator(getTabItemView(i))
					.setContent(android.R.id.tabcontent));
			tabHost.getTabWidget().setDividerDrawable(null);
		}

		// The client is only created and bound to the listener here; it is configured and started
		// in onStart through InitLocation.
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every return to the foreground, so a new fix is requested each time the activity
		// becomes visible.
		InitLocation();

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops updates when the activity is hidden, which covers the case where no fix ever
		// reached the listener.
		mLocationClient.stop();

	}

	/**
	 * Receives fixes from the Baidu client and writes them to the fields and to preferences so
	 * later requests can use them.
	 */
	public class MyLocationListener implements BDLocationListener {

		 public void onReceiveLocation(BDLocation location) {
		 // A null location is ignored and the client keeps scanning every second until a real fix
		 // arrives.
		 if (location != null) {
		 Lng = location.getLongitude();
		 Lat = location.getLatitude();
		 String city = location.getCity();
		 yLog.i("baidu", "Lng:" + String.valueOf(Lng));
		 yLog.i("baidu", "Lat:" + String.valueOf(Lat));
		 Log.d("tester", "Lng : " + String.valueOf(Lng)
		 + ", Lat : " + String.valueOf(Lat) + ", city : "
		 + city);
		 mShareFileUtils.setString("lng", String.valueOf(Lng));
		 mShareFileUtils.setString("lat", String.valueOf(Lat));
		 mShareFileUtils.setString("current_city", city);
		 // Stops after the first fix, so each onStart produces at most one stored location.
		 mLocationClient.stop();
		 }
		 }
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	protected void pickPhotoFromGallery() {
		try {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");// 相片类型
			// Below API 19 the generic content picker is used; from API 19 the document picker is
			// used, and both return a content URI that onActivityResult resolves to a path.
			if (Build.VERSION.SDK_INT < 19) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			TXToastUtil.getInstatnce().showMessage("没有找到相册");
		}
	}

	protected void getPicByTakePhoto() {
		try {
			Uri mImageUri;
			File mImageFile;
			// The name is stored in a field because the camera writes to this file and returns no
			// path; onActivityResult rebuilds the path from the same field.
			publicPicName = System.currentTimeMillis() + ".jpg";
			String cameraPath = BussinessUtils.getCacheImagePath(this);
			File file = new File(cameraPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			mImageFile = new File(cameraPath, publicPicName);// 通过路径创建保存文件
			mImageUri = Uri.fromFile(mImageFile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera saves the full image to the file instead of returning
			// it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			TXToastUtil.getInstatnce().showMessage("镜头盖没开哦亲");
		}
	}
	
	
	/**
	 * 重写onKeyDown方法：back键交给exitAppTimer处理退出，menu键直接消费
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// Back goes to exitAppTimer and menu is consumed, and neither reaches super.onKeyDown;
		// every other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAppTimer();
			result = false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera branch does not read the result intent, because the image is already on disk
		// at the path built from publicPicName.
		if (resultCode == RESULT_OK && requestCode == (int) CAMERA_WITH_DATA) {
			String picPath = BussinessUtils.getCacheImagePath(this);
			String cachePath = picPath + publicPicName;
			File tempFile = new File(cachePath);
			crop(Uri.fromFile(tempFile));
		} else if (resultCode == RESULT_OK
				&& requestCode == PHOTO_PICKED_WITH_DATA) {
			// The gallery branch turns the content URI into a file path so the crop activity gets
			// a file URI; an empty path shows a toast and skips cropping.
			Uri uri = data.getData();

			String path = PhotoUtils.getPath(this, uri);
			if (!"".equals(path)) {
				File tempFile = new File(path);
				crop(Uri.fromFile(tempFile));
			} else {
				TXToastUtil.getInstatnce().showMessage("获取失败请重新选择!");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// A cancelled crop, or one with no result intent, leaves the picture and the stored
			// preference unchanged.
			if (resultCode != RESULT_OK || data == null) {
				return;
			}
			try {			
				yLog.i(TAG, "+++++++++++++++++++++++++切图");
				// Because crop() sets return-data to true, the cropped 250 by 250 bitmap comes
				// back inline under the "data" extra.
				mBitmapPublish = data.getParcelableExtra("data");
				if (mBitmapPublish == null) {
					return;
				}
				// Saving comes before the null check because saveCompressPic sets
				// publishPicFullPath, and clears it to null if writing fails.
				saveCompressPic(mBitmapPublish);
				if (publishPicFullPath == null) {
					TXToastUtil.getInstatnce().showMessage("获取失败请重新选择!");
					return;
				}
				mShareFileUtils.setString("user_local_pic", publishPicFullPath);
				// The upload starts only after the local path is stored, so "user_local_pic"
				// points to the new file even if the upload fails.
				requestRegisterData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void saveCompressPic(Bitmap mBitmap) {
		String picPath = BussinessUtils.getCacheImagePath(this);
		// Makes a new timestamped name, which replaces the camera file name; the camera path has
		// already been used by then.
		publicPicName = System.currentTimeMillis() + ".jpg";
		publishPicFullPath = picPath + publicPicName;
		if (mBitmap != null) {
			File pfile = new File(picPath);
			if (!pfile.exists()) {
				pfile.mkdirs();
			}
			File file = new File(publishPicFullPath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// JPEG at quality 80; if compress returns false the path is cleared so the caller
				// shows an error rather than uploading a bad file.
				if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
					out.flush();
				} else {
					publishPicFullPath = null;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				publishPicFullPath = null;
			} catch (IOException e) {
				e.printStackTrace();
				publishPicFullPath = null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						publishPicFullPath = null;
					}
				}
			}
		}
	}
	
	/**
	 * Asks the system crop activity for a square crop scaled to 250 by 250 pixels and returned as
	 * a bitmap in the result intent.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType(tempcoor); // 设置坐标类型
		// Scan interval in milliseconds; scanning continues until the listener or onStop stops the
		// client.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Asks for a fix right away instead of waiting for the first scan interval.
		mLocationClient.requestLocation();

	}


	/**
	 * 请求注册数据
	 */
	private void requestRegisterData() {
		// 创建网络单例
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// The stored user fields fill the request fields; the literal empty string fills the fifth
		// field.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, mShareFileUtils.getString("user_name", ""),
				mShareFileUtils.getString("user_code", ""),
				mShareFileUtils.getString("real_name", ""), "",
				mShareFileUtils.getString("user_pass", ""),
				mShareFileUtils.getString("user_phone", ""),
				mShareFileUtils.getString("cuser_id", ""),
				R.string.register_studentid);
		requestBean.mHandler = handler;
		requestBean.mUrlType = this.REQUEST_SEND_MESSAGE_REGIST;
		// When a saved picture exists it is attached as the multipart file "user_pic"; otherwise
		// only the form fields are sent with the same request bean.
		if (publishPicFullPath != null && publishPicFullPath.length() > 0) {
			mRequestForFile = new RequestForFile(requestBean,
					R.string.register_studentid,this);
			requestBean.objbak1 = publicPicName;
			mRequestForFile.setMultipartEntiryFile("user_pic",publishPicFullPath);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			requestBean.objbak2 = publicPicName;
			mRequestForFile.execute();
		} else {
			mRequestForFile = new RequestForFile(requestBean,R.string.register_studentid,this);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
	}
	
	/**
	 * 对框架处理结果回调
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Results that arrive while the activity is finishing are dropped, so the switch never
			// touches a closing screen.
			if (isFinishing()) {
				finish();
				return;
			}
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			TXDebug.o(new Exception(), "msg.what : " + msg.what
					+ ", mUrlType : " + requestBean.mUrlType);
			hideLoading();
			switch (msg.what) {
			//数据请求成功
			case 8000:

				// Only version and index responses are handled here; success messages with other
				// request types fall through with no action.
				if (requestBean.mUrlType == REQUEST_VERSION) {
					//版本更新请求
					updateBean = (UpdateBean) requestBean.returnObj;
					if (updateBean != null) {
						isUpdateApps(updateBean);
					} else {
						mShareFileUtils.setBoolean("is_update", false);
					}
				}else if (requestBean.mUrlType == REQUEST_INDEX_DATA) {
					//请求首页返回数据
					indexBean = (IndexBean) requestBean.returnObj;
					yLog.i(TAG, "-----------" + indexBean.collect_count);
					// The ids are compared only when status is "0" and code is "200", and a larger
					// server max_id is only logged.
					if("0".equals(indexBean.status)&&"200".equals(indexBean.code)){
						if(Integer.valueOf(indexBean.max_id)>Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))){
							yLog.i(TAG, "zbaseApplication:"+zbaseApplication.getMaxKuaiXunNum("id"));
							yLog.i("test", "kuaiXunBean:"+indexBean.max_id);
						}
					}
					// The version check is chained after every successful index response, whatever
					// its status.
					requestVersionData();
				} 
				
				break;
				
			// 未知异常
			case 8003:
				yLog.i(TAG, "出现未知异常");
				TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
				// Errors end the activity for every request except the version check, so a failed
				// update check never closes the home screen.
				if (requestBean.mUrlType != REQUEST_VERSION) {
					finish();
				}
				break;
			// 网络异常
			case 8002:
				TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
				if (requestBean.mUrlType != REQUEST_VERSION) {
					finish();
				}
				break;

			// Unlike the other error codes, this one only shows a toast and never finishes the
			// activity.
			case 8004:
				yLog.i(TAG, "激活出现没有网络");
				TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
				break;
			case 8005:
				yLog.i(TAG, "出现业务异常");
				TXToastUtil.getInstatnce().showMessage("服务器异常");
				if (requestBean.mUrlType != REQUEST_VERSION) {
					finish();
				}
				break;
			}
		}
	};

	
	public void clearUserInfo() {
		BussinessUtils.clearUserInfo(mShareFileUtils);
	}

	/**
	 * 请求版本数据
	 */
	private void requestVersionData() {
		// 创建网络单例
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();

		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, R.string.Version);

		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_VERSION;
		requestBean.dialogType = 0;
		// With framework handling turned off, HTTP errors reach this activity's handler, where the
		// version type keeps them from finishing the screen.
		requestBean.isProcessExceptionByFrame = false;
		yLog.i("Vertion", "versionName:" + requestBean.mUrl);
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * 根据服务器版本信息判断是否提示更新
	 */
	private void isUpdateApps(UpdateBean updateBean) {
		String versionName = BussinessUtils.getVersionName(this);
		yLog.i("test", "versionName:" + versionName);
		yLog.i("test", "updateBean:" + versionName.equals(updateBean.version));
		
		// Example: installed version "1.2", server version "1.3" with isforce "1" leads to the
		// forced dialog with URL file_path plus file_name; a null or equal version, or an isforce
		// other than "0" or "1", only clears "is_update".
		if (updateBean.version == null
				|| versionName.equals(updateBean.version)) {
			mShareFileUtils.setBoolean("is_update", false);
		} else if (updateBean.isforce != null && "0".equals(updateBean.isforce)) {
			showDialogUpdate(updateBean.file_path + updateBean.file_name,
					updateBean.version_desc);
		} else if (updateBean.isforce != null && "1".equals(updateBean.isforce)) {
			showDialogMustUpdate(updateBean.file_path + updateBean.file_name,
					updateBean.version_desc);
		} else {
			mShareFileUtils.setBoolean("is_update", false);
		}
	}

	/**
	 * 版本更新
	 * 
	 * @param url
	 */
	public void showDialogUpdate(final String url, String version_desc) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(version_desc);
		// Not cancelable, so the user has to choose a button; "is_update" stays true only when the
		// user taps cancel.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mShareFileUtils.setBoolean("is_update", false);
				// 更新操作
				Intent intent = new Intent(builder.getContext(),
						UpdateVerServices.class);
				zLog.i("test", "apkUrl" + url);
				intent.putExtra("apkUrl", url);
				startService(intent);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mShareFileUtils.setBoolean("is_update", true);
			}
		});
		builder.create().show();
	}

	/**
	 * 强制更新
	 * 
	 * @param url
	 */
	public void showDialogMustUpdate(final String url, String version_desc) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mShareFileUtils.setBoolean("is_update", false);
				// 更新操作
				Intent intent = new Intent(builder.getContext(),
						UpdateVerServices.class);
				intent.putExtra("apkUrl", url);
				startService(intent);
				// The forced path closes this screen once the download service is started, leaving
				// no route back into the app without the update.
				finish();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Declining a forced update exits the whole app, not just this activity.
				exitApp();
			}
		});
		builder.create().show();
	}

	/**
	 * 请求首页数据
	 */
	public void requestIndexData() {
		// Uses the live fix when the listener has run during this session, and otherwise the
		// coordinates stored from an earlier session, which are empty strings if none exist.
		yLog.i(TAG, "index_data:" + cuser_id);
		// 组建网络请求对象
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, cuser_id, null, Lat != null ? String.valueOf(Lat) : mShareFileUtils.getString("lat", ""),
				Lng != null ? String.valueOf(Lng) : mShareFileUtils.getString("lng", ""), R.string.Index);
		// 获取handler对象
		requestBean.mHandler = handler;
		// 请求首页数据接口标识
		requestBean.mUrlType = REQUEST_INDEX_DATA;
		// 当HTTPCODE 异常时不拦截
		requestBean.isProcessExceptionByFrame = false;
		// 使用网络单例发送请求
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
		TXDebug.o(new Exception(), "requestIndexData");
	}

}
