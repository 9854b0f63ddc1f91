/*
 * Runs the home screen, where a tab strip and a swipeable pager of four sections stay in step, and
 * hosts the profile picture, version check and location flows. A photo from the camera or gallery
 * goes through the system crop screen, is saved as a JPEG in the cache image folder and is then
 * uploaded with the stored registration fields. Network replies all reach one handler, which
 * routes them by the request tag in mUrlType. An index reply starts the version request, and the
 * version reply decides whether an optional or a forced update dialog appears. Location fixes are
 * written to shared preferences, and the index request falls back to those stored values when no
 * fix is held in memory.
 */
package com.mireno.earthquake.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class HomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	
	/**
	 * Request codes that onActivityResult uses to tell apart camera capture, gallery pick and crop
	 * output.
	 */
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;
	private static final int PHOTO_REQUEST_CUT = 3004;
	
	private LayoutInflater layoutInflater;
	private TabHost tabHost;
	private ViewPager viewPager;
	private PagerAdapter pageAdapter;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	
	public IndexBean indexBean;
	private UpdateBean updateBean;
	private zBaseApplication zbaseApplication;
	/**
	 * Tag placed in mUrlType so the handler's success branch can recognise the version reply.
	 */
	private final int REQUEST_VERSION = 101;
	/**
	 * Coordinate type passed to the location client in InitLocation.
	 */
	private String tempcoor = "bd09ll";
	private final int REQUEST_SET_UP_DATA = 100;
    /**
     * Set by saveCompressPic, then stored as user_local_pic and attached to the upload by
     * requestRegisterData when it is non-empty.
     */
    private String publishPicFullPath;
    
    private String pic_server;
	private String dz_level;
	private String city_id;
	private String cuser_id;
	private String user_pic;
	private String user_type;
	
	private DisplayImageOptions optionsUserHeader;
	
	private String type = "1";
	
	/**
	 * Stays null until a location fix arrives, and requestIndexData then reads the stored "lat"
	 * string instead.
	 */
	private Double Lat;//纬度
	
	private Double Lng;//经度
	
	/**
	 * Indexed by tab position together with mImageViewArray, so both arrays need at least as many
	 * entries as the pager adapter has pages.
	 */
	private int[] mTitleArray = {
        R.string.home_tab_news,
        R.string.home_tab_secure,
        R.string.home_tab_help,
        R.string.home_tab_mine};
	
    private int[] mImageViewArray = {
    		R.drawable.tab_home,
    		R.drawable.tab_secure,
    		R.drawable.tab_help,
    		R.drawable.tab_mine};
    
    private RequestForFile mRequestForFile;
    private final int REQUEST_SEND_MESSAGE_REGIST = 100;//注册
    private Bitmap mBitmapPublish;
    private String publicPicName;
    private final static String TAG = "HomeActivity";
    private final int REQUEST_INDEX_DATA = 112;
    
    /**
     * Inflates tab_layout with no parent and fills its icon and title from the arrays at the same
     * index, giving one indicator view per tab.
     */
    private View getTabItemView(int index){
        View view = layoutInflater.inflate(R.layout.tab_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(mTitleArray[index]);
        return view;
    }

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * A swipe selects the matching tab, and onTabChanged selects the matching page. The two
	 * callbacks stop calling each other because each widget ignores a request for the position it
	 * already shows.
	 */
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
	}
	
	public void onPageScrollStateChanged(int state) {}

	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onClick(View v) {}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public View inflateContentView() {
		// The content view is inflated from a layout in the navigation SDK's resources, not from
		// this app's R.
		return LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_rg_bubble_view, null);
	}

	@Override
	public void initData() {
		// Missing preference values come back as empty strings, not null.
		zbaseApplication = (zBaseApplication) getApplication();
		dz_level = mShareFileUtils.getString("dz_level","");
		city_id = mShareFileUtils.getString("city_id","");
		cuser_id = mShareFileUtils.getString("cuser_id","");
		pic_server = mShareFileUtils.getString("pic_server","");
    	user_pic = mShareFileUtils.getString("user_pic","");
		zbaseApplication = (zBaseApplication) getApplication();
	}

	@Override
	public void initView() {
		// The tab host is found by id, so setup() must run before any addTab call. Each tab's
		// content is only the shared tabcontent placeholder, because the pager shows the real
		// pages.
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		viewPager = (ViewPager)findViewById(R.id.pager);
		pageAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to two pages on each side of the current one alive, so with four pages
		// switching tabs seldom rebuilds a fragment.
		viewPager.setOffscreenPageLimit(2);
		layoutInflater = getLayoutInflater();
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		// Adds one tab per adapter page. The localized title is used as the tab tag, and the
		// divider is cleared after each add.
		for (int i = 0; i < pageAdapter.getCount(); i++) {
			tabHost.addTab(tabHost
					.newTabSpec(getString(mTitleArray[i]))
					.setIndicator(getTabItemView(i)).setContent(
							android.R.id.tabcontent));
			tabHost.getTabWidget().setDividerDrawable(
					null);
		}
	}

	@Override
	public void updateView() {}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onEventMainThread(Object event) {}
	
	/**
	 * Receives request results. If the activity is finishing it just finishes; otherwise it casts
	 * msg.obj to the request bean and hides the loading indicator before branching on the result
	 * code.
	 */
	final Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			if(isFinishing()){
				finish();
			}else{
				RequestBeanForQm  requestBean = (RequestBeanForQm)msg.obj;
				hideLoading();
				switch (msg.what) {
				// 8000 is the success path. 8002, 8003 and 8005 show a toast and close the screen,
				// while 8004 only shows a toast and leaves the screen open.
				case 8000:
					if(requestBean.mUrlType ==REQUEST_VERSION){
						updateBean = (UpdateBean) requestBean.returnObj;
						if(updateBean != null){
						    isUpdateApps(updateBean);
						}else{
							// A null version body counts as no update available.
							mShareFileUtils.setBoolean("is_update", false);
						}
					}else if(requestBean.mUrlType == REQUEST_INDEX_DATA){
						indexBean = (IndexBean) requestBean.returnObj;
						yLog.i(TAG, "-----------"+indexBean.collect_count);
					
						// Integer.valueOf throws NumberFormatException if either id is not
						// numeric. When the condition holds, the branch only logs.
						if("0".equals(indexBean.status)&&"200".equals(indexBean.code)&&Integer.valueOf(indexBean.max_id)>Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))){
							yLog.i(TAG, "zbaseApplication:"+zbaseApplication.getMaxKuaiXunNum("id"));
							yLog.i("test", "kuaiXunBean:"+indexBean.max_id);
						}
						// The version check runs after every successful index reply, so the two
						// requests always happen in that order.
						requestVersionData();	
					}
				   break;
				case 8002:
					TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
					finish();
					break;
				case 8003:
					yLog.i(TAG, "出现未知异常");
					TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
					finish();
					break;
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					TXToastUtil.getInstatnce().showMessage("网络异常，请检查设置");
					break;
				case 8005:
					yLog.i(TAG, "出现业务异常");
					TXToastUtil.getInstatnce().showMessage("服务器异常");
					finish();
					break;
				}
			}
		};
	};
    
    /**
	 * 从相册选取图片
	 */
	protected void pickPhotoFromGallery() {
		// Below API 19 it uses ACTION_GET_CONTENT; from API 19 on it uses ACTION_OPEN_DOCUMENT.
		// CATEGORY_OPENABLE limits the results to items whose content can be opened as a stream.
		try {
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE); 
			photoPickerIntent.setType("image/*");
			if (Build.VERSION.SDK_INT < 19) {
				photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(photoPickerIntent,PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			TXToastUtil.getInstatnce().showMessage("没有找到相册");
		}
	}
	
	/**
	 * 用户拍照获取图片
	 */
	protected void getPicByTakePhoto() {
		try {
			// Launch camera to take photo
			publicPicName = System.currentTimeMillis() + ".jpg";
			String cameraPath = BussinessUtils.getCacheImagePath(this);
			File cameraDir = new File(cameraPath);
			if (!cameraDir.exists()) {
				// The folder is created first so the camera app has a directory to write
				// EXTRA_OUTPUT into.
				cameraDir.mkdirs();
			}
			File mImageFile = new File(cameraPath, publicPicName);
			Uri mImageUri = Uri.fromFile(mImageFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent,CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			TXToastUtil.getInstatnce().showMessage("镜头盖没开哦亲");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without passing the key to the superclass. Menu is consumed, and
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // For a capture, the file path is rebuilt from the cache folder and the saved name,
        // because the result intent is not read for this request code.
        if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA) {
            String picPath = BussinessUtils.getCacheImagePath(this);
            String cachePath = picPath + publicPicName;
            File tempFile = new File(cachePath);
            crop(Uri.fromFile(tempFile));
        } else if (resultCode == RESULT_OK&& requestCode == PHOTO_PICKED_WITH_DATA) {
            Uri uri = data.getData(); // 得到图像的详细路径
    		// PhotoUtils turns the content URI into a file path. An empty result is reported as a
    		// failed pick instead of being cropped.
    		String mCurrentPhotoFileFullName=PhotoUtils.getPath(this,uri);
    		if(!"".equals(mCurrentPhotoFileFullName)){
    			File tempFile = new File(mCurrentPhotoFileFullName);
    			crop(Uri.fromFile(tempFile));
    		}else{
    			TXToastUtil.getInstatnce().showMessage("获取失败请重新选择!");
    		}
        }else if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CUT) {
            try {
            	yLog.i(HomeActivity.TAG, "+++++++++++++++++++++++++切图");
                // The crop screen returns the bitmap inline in the "data" extra because crop()
                // sets return-data to true.
                mBitmapPublish = data.getParcelableExtra("data");
                if (mBitmapPublish == null) {
                    return;
                }
                // Exceptions from saving, including the RuntimeException that saveCompressPic
                // throws, are caught below and only printed, so the upload is skipped.
                saveCompressPic(mBitmapPublish);
                mShareFileUtils.setString("user_local_pic", publishPicFullPath);
                requestRegisterData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	private void saveCompressPic(final Bitmap mBitmap){
    	String picPath = BussinessUtils.getCacheImagePath(HomeActivity.this);
        // This replaces publicPicName with a new timestamp, so the uploaded file name differs from
        // the camera file name. The path is joined by plain concatenation, so the cache folder
        // path has to end with a separator.
        publicPicName = System.currentTimeMillis()+".jpg";
        publishPicFullPath=picPath+publicPicName;
    	// With a null bitmap the names are still updated, but no file is written.
    	if(mBitmap != null){
    		File pfile = new File(picPath);
    		if(!pfile.exists()){
    			pfile.mkdirs();
    		}
    		File file = new File(publishPicFullPath);
    		if(!file.exists()){
    			try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		FileOutputStream out = null;
    		try {
				out = new FileOutputStream(file);
				// JPEG at quality 80. A false return from compress becomes an IOException, which
				// is rethrown as a RuntimeException; the stream is closed in finally either way.
				if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)){   
					out.flush();   
				} else {
					throw new IOException("compress failed");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if(out != null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
    	}
    }
	
	/**
     * 裁剪图片方法实现
     */
	private void crop(Uri uri) {
        // Asks the system crop activity for a square 1:1 selection scaled to 250x250 pixels. The
        // result comes back under PHOTO_REQUEST_CUT.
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
	
	 /**
     * 基本服务配置
     */
	private void InitLocation() {
		  LocationClientOption option = new LocationClientOption();
		  option.setOpenGps(true);// 打开gps
		  option.setCoorType(tempcoor);// 设置坐标类型
		  // Requests a fix every 1000 ms. MyLocationListener stops the client after the first fix,
		  // so in practice one location is taken.
		  option.setScanSpan(1000);
		  mLocationClient.setLocOption(option);
		 }
	
	/**
     * 请求服务器数据，更新到客户端
     */
	private void requestRegisterData() {
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		// The registration fields all come from preferences, and an empty string is passed in the
		// fifth position.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, mShareFileUtils.getString("user_name",""),mShareFileUtils.getString("user_code",""),mShareFileUtils.getString("real_name",""),"",mShareFileUtils.getString("user_pass",""),mShareFileUtils.getString("user_phone",""),mShareFileUtils.getString("cuser_id",""),R.string.register_studentid);
		requestBean.mHandler = handler;
		requestBean.mUrlType =REQUEST_SEND_MESSAGE_REGIST;
		// With a saved picture, the file is attached under the "user_pic" part and both spare bean
		// fields carry the picture name; otherwise only the form fields are sent. Both paths send
		// a multipart request.
		if(publishPicFullPath != null && publishPicFullPath.length() >0){
			mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,this);
			requestBean.objbak1 = publicPicName;
			mRequestForFile.setMultipartEntiryFile("user_pic", publishPicFullPath);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			requestBean.objbak2 = publicPicName;
			mRequestForFile.execute();
		}else{
			mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,this);
	    	mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
	}
	
	/**
     * 清除SharedPreference数据
     */
	public void clearUserInfo() {
		BussinessUtils.clearUserInfo(mShareFileUtils);
	}

    /**
     * 请求服务器数据
     */
	private void requestVersionData() {
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, R.string.Version);
		requestBean.mHandler = handler;
		requestBean.mUrlType =REQUEST_VERSION;
		requestBean.dialogType = 0;
		requestBean.isProcessExceptionByFrame = false;
		yLog.i("Vertion", "versionName:"+requestBean.mUrl);
    	// The reply comes back to the handler tagged REQUEST_VERSION, and the handler passes it on
    	// to isUpdateApps.
    	mRequestDataSingleUitls.requestDataFromServer(requestBean);			
	}
	
	/**
	 * 判断应用是否需要升级
	 */
	private void isUpdateApps(UpdateBean bean){
		final String versionName = BussinessUtils.getVersionName(this);
		yLog.i("test", "versionName:"+versionName);
		yLog.i("test", "updateBean:"+versionName.equals(bean.version));
		// Any difference in the version string triggers an update, not only a newer one. For
		// example, installed "1.2" against server "1.3" with isforce "1" shows the forced dialog.
		// The download URL is file_path followed directly by file_name.
		if(bean.version != null && !versionName.equals(bean.version)){
			if(bean.isforce != null && "0".equals(bean.isforce)){
				showDialogUpdate(bean.file_path+bean.file_name,bean.version_desc);
			}else if(bean.isforce != null && "1".equals(bean.isforce)){
				showDialogMustUpdate(bean.file_path+bean.file_name,bean.version_desc);
			}else{
			   // An isforce value other than "0" or "1" is treated as no update.
			   mShareFileUtils.setBoolean("is_update", false);		
			}
		}else{
			mShareFileUtils.setBoolean("is_update", false);
		}	
	}
	
	/**
	 * 判断应用是否需要升级弹出提示框
	 */
	public void showDialogUpdate(final String url ,String version_desc) {
		// The dialog cannot be dismissed with back or by tapping outside it, so the user must pick
		// a button.
		final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mShareFileUtils.setBoolean("is_update", false);
				Intent intent = new Intent(builder.getContext(), UpdateVerServices.class);
			    zLog.i("test", "apkUrl"+url);
				intent.putExtra("apkUrl", url);
				startService(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling sets is_update to true, which records that an update is still
				// pending.
				mShareFileUtils.setBoolean("is_update", true);
			}
		});
		builder.create().show();
	}
	
	/**
	 * 判断应用是否需要升级弹出提示框
	 */
	public void showDialogMustUpdate(final String url ,String version_desc) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mShareFileUtils.setBoolean("is_update", false);
				Intent intent = new Intent(builder.getContext(), UpdateVerServices.class);
				intent.putExtra("apkUrl", url);
				startService(intent);
				// After starting the download service the screen closes. The other button exits
				// the app, so there is no way to keep using this version.
				finish();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
		});
		builder.create().show();
	}
	
	/**
     * 定位SDK监听函数
     */
	public class MyLocationListener implements BDLocationListener {

	       @Override
	       public void onReceiveLocation(BDLocation location) {
	              // Null fixes are ignored. Coordinates are kept in memory for requestIndexData
	              // and saved as strings so they are still available later.
	              if (location != null) {
	                     //获取经纬度信息
	                     Lng = location.getLongitude();
	                     Lat = location.getLatitude();    
	                     yLog.i("baidu", "Lng:"+String.valueOf(Lng));
	                     yLog.i("baidu", "Lat:"+String.valueOf(Lat));
	                     mShareFileUtils.setString("lng", String.valueOf(Lng));
	                     mShareFileUtils.setString("lat", String.valueOf(Lat));
	    			     mLocationClient.stop();
	              }	           
	       }

		public void onReceivePoi(BDLocation poiLocation) {
		}      
	}
	
	/**
     * 请求服务器数据
     */
	private void requestIndexData() {
		yLog.i(HomeActivity.TAG, "index_data:"+cuser_id);
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		// Each coordinate comes from the in-memory fix if there is one, otherwise from
		// preferences, and is an empty string if neither is set. cuser_id is the value read in
		// initData.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, cuser_id,null,Lat != null ? String.valueOf(Lat) : mShareFileUtils.getString("lat", ""),
				Lng != null ? String.valueOf(Lng) : mShareFileUtils.getString("lng", ""),R.string.Index);
		requestBean.mHandler = handler;
		requestBean.mUrlType =REQUEST_INDEX_DATA;
		requestBean.isProcessExceptionByFrame = false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);			
	}

}
