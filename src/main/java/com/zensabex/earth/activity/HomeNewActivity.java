/*
 * Runs the app's home screen: a grid of tiles that open other screens, a left sliding menu for
 * logged-in users, a one-shot location fix, and a chain of server requests. initView reads the
 * user fields from the "earth" preferences and builds the menu only when cuser_id is non-empty. It
 * then starts location and requests index data. The shared handler takes each response: index data
 * can show and blink the "new" badge and then triggers the version check, whose result may open an
 * optional or forced update dialog. An avatar change goes from camera or gallery to crop, then to
 * a cached JPEG whose path is saved to preferences and uploaded as multipart data.
 */
package com.zensabex.earth.activity;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.frame.utils.yLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.earth.R;
import com.zensabex.earth.base.CircleImageView;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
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
import com.zensabex.earth.utils.zViewBox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fills in the zBaseActivity hooks (findViewById, loadContentLayout, processBiz and the rest), and
 * is itself the click listener for every tile and menu view, all handled in one onClick switch.
 */
public class HomeNewActivity extends zBaseActivity{
    private static final String TAG = "HomeActivity";
    /**
     * Both stay null until the first location callback; until then requestIndexData falls back to
     * the "lat"/"lng" strings stored by an earlier run.
     */
    private Double Lat;
    private Double Lng;
    private UpdateBean updateBean;
    private IndexBean indexBean;
    
    /**
     * Holder for the home tiles, the settings icon and the "new" badge. It is filled through
     * zViewBox.viewBox in findViewById, before setClickListen reads its fields.
     */
    private PageViewList pageViewaList;

    /**
     * Tags version responses in the handler so they are told apart from REQUEST_INDEX_DATA (112).
     * It also exempts them from the finish-on-failure rule.
     */
    private final int REQUEST_VERSION = 101;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    
    /**
     * Coordinate type handed to LocationClientOption in InitLocation.
     */
    private String tempcoor = "bd09ll";
    public  ImageView shade_left;
    public  ImageView shade_right;

    /**
     * Read once from preferences in initView; pic_server + user_pic form the remote avatar URL
     * used when no usable local picture exists.
     */
    private String dz_level, city_id, cuser_id,pic_server,user_pic;
    private String user_type;

    /**
     * Cropped avatar bitmap delivered by the crop result and written to disk by saveCompressPic.
     */
    private Bitmap mBitmapPublish;
    /**
     * Set only by saveCompressPic; a non-empty value makes requestRegisterData attach the picture
     * as a file part.
     */
    private String publishPicFullPath;
    /**
     * Holds the camera file name between getPicByTakePhoto and onActivityResult, then is replaced
     * by the saved JPEG's name in saveCompressPic.
     */
    private String publicPicName;
    private RequestForFile mRequestForFile;
    
    
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3001;
    private static final int CAMERA_WITH_DATA = 3000;
    private static final int PHOTO_REQUEST_CUT = 3004;
    
    /**
     * Created and started in initView, stopped by the listener after the first fix, and
     * unregistered and stopped again in onDestroy.
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private CircleImageView imgHomeUser;
    
    /**
     * These menu views are looked up only when a user was logged in during initView. Otherwise
     * they stay null and get no listeners, so their onClick cases cannot fire.
     */
    private LinearLayout linShouCang,linTouGao,linChangePass,linExitLogin,linRegisterPic;
    private CircleImageView imgUserHead;
    private TextView txtRegisterCamera,txtRegisterPhoto,txtRegisterCancel,txtUserType,txtUserName,txtJiFen;
    private CustomDialog mCustomDialog;
    
    private DisplayImageOptions optionsUserHeader;
    private DisplayImageOptions optionsHomeUser;
    
    /**
     * Always created in initView, but configured and attached to the activity only for a logged-in
     * user. onKeyDown and onClick still query its menu state in either case.
     */
    SlidingMenu slidingMenu;
    
    /**
     * Assigned in initView; onResume reads it only once indexBean exists, which is after initView
     * has run.
     */
    private zBaseApplication zbaseApplication;
    
    private final int REQUEST_SET_UP_DATA = 100;
    
    private String type = "1";
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: findViewById fills imgHomeUser and the holder, setClickListen then
        // dereferences them, and initView loads images into imgHomeUser.
        super.onCreate(savedInstanceState);
        mScreenWidth = BussinessUtils.getWindowsWidth(this);
        findViewById();
        setClickListen();
        initView();
    
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // indexBean is null until the first index response, so the first resume leaves the badge
        // alone. Later resumes re-compare, e.g. max_id "12" against a stored "10" shows it, and a
        // stored "12" hides it.
        if(indexBean != null){
            if (Integer.valueOf(indexBean.max_id) > Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))) {
                pageViewaList.txtNew.setVisibility(View.VISIBLE);
            } else {
                pageViewaList.txtNew.setVisibility(View.GONE);
            }
        }
       
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener and stops location updates so no callback reaches a destroyed
        // activity.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }
    /**
     * Plain view holder; txtNew is an ImageView despite its prefix and is the badge toggled by the
     * index data.
     */
    class PageViewList {
        public LinearLayout linkuaixun,linhujiu,linkepu,linbinan,linduanceng,linxingdong,linxinxi,linzhidao,linanju;
        public ImageView imgUser,imgSet;
        public ImageView txtNew;
    }
    @Override
    protected void findViewById() {
        // The home avatar is looked up directly because it is not part of PageViewList.
        imgHomeUser = (CircleImageView) findViewById(R.id.imgHomeUser);
        pageViewaList = new PageViewList();
        zViewBox.viewBox(HomeNewActivity.this, pageViewaList);
    }

    /**
     * Fades the badge from 10% to full opacity in 500 ms passes that reverse direction. With count
     * 5 it runs one pass plus 5 repeats, six passes or about three seconds.
     */
    private void aniMationImageNew(int count) {

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);

        alphaAnimation1.setDuration(500);// 设置动画持续时间
        alphaAnimation1.setRepeatCount(count);//设置重复次数
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        pageViewaList.txtNew.setAnimation(alphaAnimation1);
        alphaAnimation1.start();

    }

    /**
     * Every tile and the settings icon route to the shared onClick; the sliding-menu views get
     * their listeners later in initView, and only when logged in.
     */
    private void setClickListen() {
        pageViewaList.linkuaixun.setOnClickListener(this);
        pageViewaList.linhujiu.setOnClickListener(this);
        pageViewaList.linkepu.setOnClickListener(this);
        pageViewaList.linbinan.setOnClickListener(this);
        pageViewaList.linduanceng.setOnClickListener(this);
        pageViewaList.linxingdong.setOnClickListener(this);
        pageViewaList.linxinxi.setOnClickListener(this);
        pageViewaList.linzhidao.setOnClickListener(this);
        pageViewaList.linanju.setOnClickListener(this);
        imgHomeUser.setOnClickListener(this);
        pageViewaList.imgSet.setOnClickListener(this);
    }
    /**
     * 此方法的作用简要描述：实例化界面处理方法
     */
    private void initView() {
    	showProgressBar();
        // Must run before any getString below; every preference read and write in this class goes
        // through this "earth" store.
        mShareFileUtils.initSharePre(HomeNewActivity.this, "earth", 0);
        dz_level = mShareFileUtils.getString("dz_level", "");
        city_id = mShareFileUtils.getString("city_id", "");
        cuser_id = mShareFileUtils.getString("cuser_id", "");
        pic_server = mShareFileUtils.getString("pic_server", "");
        user_pic = mShareFileUtils.getString("user_pic", "");
        // Cached here for the handler and onResume, which read the stored KuaiXun id from the
        // application object.
        zbaseApplication = (zBaseApplication)getApplication();
        slidingMenu = new SlidingMenu(HomeNewActivity.this);
        // Local avatar path saved by onActivityResult after a crop; empty when the user never set
        // a picture on this device.
        String picPath = mShareFileUtils.getString("user_local_pic", "");
        // Menu avatar options: one drawable stands in while loading, for empty URIs and on
        // failure; results are cached in memory and on disk.
        optionsUserHeader = new DisplayImageOptions.Builder()
        .showImageOnLoading(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
        .build();  
        // Same setup for the home-screen avatar, with a different placeholder drawable.
        optionsHomeUser = new DisplayImageOptions.Builder()
        .showImageOnLoading(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front) // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
        .build(); 
        // A non-empty cuser_id is the logged-in test used throughout this class; only then is the
        // menu attached and filled.
        if(!"".equals(mShareFileUtils.getString("cuser_id", ""))){
            slidingMenu.setMode(SlidingMenu.LEFT);  
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            // 设置触摸屏幕的模式  
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);  
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);  
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset); 
            slidingMenu.setFadeDegree(0.35f);
          //   设置滑动菜单的视图界面  
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);  
            slidingMenu.setMenu(R.layout.left_drawer_fragment);  
            linShouCang = (LinearLayout)slidingMenu.findViewById(R.id.linShouCang); 
            linTouGao = (LinearLayout)slidingMenu.findViewById(R.id.linTouGao); 
            linChangePass = (LinearLayout)slidingMenu.findViewById(R.id.linChangePass); 
            linExitLogin = (LinearLayout)slidingMenu.findViewById(R.id.linExitLogin); 
             
            linRegisterPic = (LinearLayout)slidingMenu.findViewById(R.id.linRegisterPic);
            txtRegisterCamera = (TextView)slidingMenu.findViewById(R.id.txtRegisterCamera);
            txtRegisterPhoto = (TextView)slidingMenu.findViewById(R.id.txtRegisterPhoto);
            txtRegisterCancel = (TextView)slidingMenu.findViewById(R.id.txtRegisterCancel);
            txtJiFen = (TextView)slidingMenu.findViewById(R.id.txtJiFen);
            imgUserHead  = (CircleImageView)slidingMenu.findViewById(R.id.imgUserHead);
            imgUserHead.setOnClickListener(this);
            txtRegisterCamera.setOnClickListener(this);
            txtRegisterPhoto.setOnClickListener(this);
            txtRegisterCancel.setOnClickListener(this);
            linShouCang.setOnClickListener(this);
            linTouGao.setOnClickListener(this);
            linChangePass.setOnClickListener(this);
            linExitLogin.setOnClickListener(this);
            // Defaults to "50"; the length check also covers a stored empty string, which would
            // otherwise show a bare label.
            String jifen = mShareFileUtils.getString("ji_fen", "50");
            if(jifen.length()>0){
                txtJiFen.setText("积分："+jifen);
            }else{
                txtJiFen.setText("积分："+"50");
            }
            // Prefers the locally saved avatar. If BussinessUtils.decodeFile returns null (for
            // example, the file was deleted), it falls back to loading the server picture into
            // both views.
            if(!"".equals(picPath) && picPath.length() > 0){
                Bitmap mBitmapPublish  = BussinessUtils.decodeFile(picPath,50);
                if(mBitmapPublish != null){
                    imgUserHead.setImageBitmap(mBitmapPublish);
                    imgHomeUser.setImageBitmap(mBitmapPublish);
                }else{
                    mImageLoader.displayImage(pic_server+user_pic, imgUserHead, optionsUserHeader);
                    mImageLoader.displayImage(pic_server+user_pic, imgHomeUser, optionsHomeUser);
                }
            }else{
                // With no local picture, the server picture is loaded only when a user_pic name is
                // stored; otherwise the layout's own images remain.
                if(!"".equals(user_pic) && user_pic.length() > 0){
                    mImageLoader.displayImage(pic_server+user_pic, imgUserHead, optionsUserHeader);
                    mImageLoader.displayImage(pic_server+user_pic, imgHomeUser, optionsHomeUser);
                }
            }
           
        }
        // The listener is registered before start so the first fix is not missed.
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
        mLocationClient.start();
        
        // Sent right after starting location, so unless a fix has already arrived, the coordinates
        // come from preferences.
        requestIndexData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.linkuaixun:
                startActivityLeft(KuaiXunActivity.class, intent,false);
            
            break;
        case R.id.imgHomeUser:
            // Logged-out users are sent to login; logged-in users toggle the sliding menu instead.
            if("".equals(mShareFileUtils.getString("cuser_id", ""))){
                startActivityLeft(LoginActivity.class, intent,false);
                backPage();
            }else{
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else{
                    slidingMenu.showMenu(); 
                }
            }
            break;
        case R.id.imgSet:
                startActivityLeft(SettingActivity.class, intent,false);
            break;
        case R.id.linxingdong:
            startActivityLeft(YiDianTongActivity.class, intent,false);
            break;
        case R.id.linkepu:
            startActivityLeft(KePuActivity.class, intent,false);
            break;
        case R.id.linduanceng:
            startActivityLeft(DuanCengActivity.class, intent,false);
            break;
        case R.id.linbinan:
            startActivityLeft(BiNanActivity.class, intent,false);
            break;
        case R.id.linanju:
            startActivityLeft(XiaoQuActivity.class, intent,false);
            break;
        case R.id.linxinxi:
            // The information screen needs a login; the "home" extra tells it where it was opened
            // from.
            if("".equals(mShareFileUtils.getString("cuser_id", ""))){
                startActivityLeft(LoginActivity.class, intent,false);
                backPage();
            }else{
                intent.putExtra("pageFrom", "home");
                startActivityLeft(FenghuotaiActivity.class, intent,false);
            }
            break;
        case R.id.linhujiu:
             startActivityLeft(HuJiuActivity.class, intent,false);
             backPage();
            break;
        case R.id.linzhidao:
                startActivityLeft(GuideViewActivity.class, intent,false);
            break;
        case R.id.imgUserHead:
            // Toggles the panel offering camera, gallery or cancel for a new avatar.
            if(linRegisterPic.getVisibility()==View.VISIBLE){
                linRegisterPic.setVisibility(View.GONE);
            }else{
                linRegisterPic.setVisibility(View.VISIBLE);
            }
            
            break;
        case R.id.linShouCang:
            // collect_count is passed only when index data has already arrived; otherwise the
            // extra is simply absent.
            if(!"".equals(mShareFileUtils.getString("cuser_id", ""))){
                if (indexBean != null) {
                    intent.putExtra("collect_count", indexBean.collect_count);
                }
                startActivityForResult(ShouCangActivity.class, intent, 100, false);
            }else{
                showLoginDialog();
            }
            break;
        case R.id.linTouGao:
            if(!"".equals(mShareFileUtils.getString("cuser_id", ""))){
                intent.putExtra("pageFrom", "tougao");
                startActivityForResult(InforMationActivity.class, intent, 100, false);
            }else{
                showLoginDialog();
            }
            break;
        case R.id.linChangePass:
            // This screen gets an int pageFrom of 2000 in a bundle, unlike the string extras used
            // elsewhere.
            bundle.putInt("pageFrom", 2000);
            intent.putExtras(bundle);
            startActivityLeft(SmsRegisterActivity.class, intent, true);
            break;
        case R.id.linExitLogin:
            showExitDialog();
            break;
        case R.id.txtRegisterCamera:
            // Each picture option first hides the panel so it is gone when the user returns.
            linRegisterPic.setVisibility(View.GONE);
            getPicByTakePhoto();
            break;
        case R.id.txtRegisterPhoto:
            linRegisterPic.setVisibility(View.GONE);
            pickPhotoFromGallery();
            break;
        case R.id.txtRegisterCancel:
            linRegisterPic.setVisibility(View.GONE);
            break;

        }
    }
    
    /**
     * API 19 and up uses ACTION_OPEN_DOCUMENT, older versions ACTION_GET_CONTENT. The returned URI
     * is turned into a file path by PhotoUtils.getPath in onActivityResult.
     */
    protected void pickPhotoFromGallery() {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT < 19) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }else{
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            showToast("没有找到相册", Toast.LENGTH_SHORT, false);
        }
    }

    /**
     * Stores a timestamp name in publicPicName and has the camera write the full image to that
     * cache file. onActivityResult rebuilds the path from the same name because the camera result
     * carries no data.
     */
    protected void getPicByTakePhoto() {
        try {
            publicPicName = System.currentTimeMillis() + ".jpg";
            String cameraPath = BussinessUtils.getCacheImagePath(this);
            File file = new File(cameraPath);
            // The cache directory may not exist yet; the camera cannot write into a missing
            // folder.
            if (!file.exists()) {
                file.mkdirs();
            }
            File mImageFile = new File(cameraPath,publicPicName);
            Uri mImageUri = Uri.fromFile(mImageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
        }
    }
    
    
    /**
     * Back either closes an open menu or calls exitAppTimer, and never reaches super.onKeyDown.
     * The menu key is consumed by returning true; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!slidingMenu.isMenuShowing() && !slidingMenu.isSecondaryMenuShowing()) {
                exitAppTimer();
            } else {
                slidingMenu.showContent();
            }
            
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
          b = true;
        }
        else
        {
          b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    
    /**
     * Three stages chain through here. The camera and gallery results both go to crop(). The crop
     * result brings a bitmap, which is saved, stored in preferences, shown in both avatar views
     * and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA) {
            String picPath = BussinessUtils.getCacheImagePath(this);
            String cachePath = picPath+publicPicName;
            File tempFile = new File(cachePath);
            crop(Uri.fromFile(tempFile));
        } else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) {
            Uri uri = data.getData();
            String path = PhotoUtils.getPath(this, uri);
            // PhotoUtils.getPath returning "" means the URI could not be resolved to a file, so
            // the user is asked to pick again.
            if(!"".equals(path)){
                File tempFile = new File(path);
                crop(Uri.fromFile(tempFile));
            }else{
                showToast("获取失败请重新选择!",Toast.LENGTH_SHORT,false);
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST_CUT && data != null) {
            try {
                yLog.i(TAG, "+++++++++++++++++++++++++切图");
                // The bitmap comes back in the "data" extra because crop() asked for return-data.
                mBitmapPublish = data.getParcelableExtra("data");
                if (mBitmapPublish == null) {
                    return;
                }
                // saveCompressPic turns write failures into RuntimeException. The catch below then
                // skips the preference update, view updates and upload.
                saveCompressPic(mBitmapPublish);
                mShareFileUtils.setString("user_local_pic", publishPicFullPath);
                imgUserHead.setImageBitmap(mBitmapPublish);
                imgHomeUser.setImageBitmap(mBitmapPublish);
                requestRegisterData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 
     * 将图片压缩后保存到缓存目录
     * @param mBitmap  需要保存的图片
     */  
    private void saveCompressPic(Bitmap mBitmap) {
        String picPath = BussinessUtils.getCacheImagePath(this);
        publicPicName = System.currentTimeMillis()+".jpg";
        publishPicFullPath = picPath+publicPicName;
        if (mBitmap != null) {
            FileOutputStream out;
            //判断文件夹是否存在，不存在需要新建一个   
            File pfile = new File(picPath);  
            if(!pfile.exists())  
            {  
                pfile.mkdirs();//创建目录  
            }   
            File file = new File(publishPicFullPath);//新建一个保存图片文件  
            if (!file.exists()) {//判断文件是否存在  
                try {  
                    //没有文件就创建保存图片的文件  
                    file.createNewFile();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }    
            }  
            try { 
                out = new FileOutputStream(file);//存文件的流  
                try {
                    // JPEG at quality 80. A false return from compress is turned into an
                    // IOException so it takes the same failure path as a write error.
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {  
                        out.flush();  
                    } else {
                        throw new IOException("compress failed");
                    }
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
                throw new RuntimeException(e);
            } catch (IOException e) {  
                e.printStackTrace();  
                throw new RuntimeException(e);
            }  
        } 
    }
   
    
    /**
     * Requests a square crop scaled to 250 by 250. With return-data set, the result bitmap comes
     * back in the intent under PHOTO_REQUEST_CUT, not as a file.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250); // 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式 
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 设置定位参数
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType(tempcoor); // 设置坐标类型
        int span = 1000;
        option.setScanSpan(span);
        mLocationClient.setLocOption(option);
    }
    /**
     * 此方法的作用简要描述：上传用户信息及头像
     */
    private void requestRegisterData() {
        mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
        // 接口名
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(
                HomeNewActivity.this, mShareFileUtils,mShareFileUtils.getString("user_name", ""),mShareFileUtils.getString("user_code", ""),
                mShareFileUtils.getString("real_name", ""),""
                ,mShareFileUtils.getString("user_pass", ""),mShareFileUtils.getString("user_phone", ""),mShareFileUtils.getString("cuser_id", ""),
                R.string.register_studentid);
        
        requestBean.mHandler = handler;
        // 存储当前请求方法
        requestBean.mUrlType = REQUEST_SEND_MESSAGE_REGIST;
        if (publishPicFullPath != null&&publishPicFullPath.length()>0) {
            mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,
                    this);
            requestBean.objbak1 = publicPicName;
            mRequestForFile.setMultipartEntiryFile("user_pic", publishPicFullPath);
            mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
            requestBean.objbak2 = publicPicName;
            mRequestForFile.execute();
        } else {
            mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,
                    this);
            mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
            mRequestForFile.execute();
        }
    }
    private final int REQUEST_SEND_MESSAGE_REGIST = 100;

    /**
     * Modal prompt with login and cancel buttons; both dismiss the dialog, and login opens
     * LoginActivity.
     */
    public void showLoginDialog(){
        mCustomDialog = new CustomDialog(this,com.baidu.navisdk.R.style.BNDialog);
        mCustomDialog.setContentView(R.layout.dialog_no_icon);
        ((TextView)mCustomDialog.findViewById(R.id.txtMsg)).setText("您没有登录，请登录后在操作。");
        ((Button)mCustomDialog.findViewById(R.id.btnSure)).setText("登录");
        ((Button)mCustomDialog.findViewById(R.id.btnCancel)).setText("取消");
            ((Button)mCustomDialog.findViewById(R.id.btnSure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mCustomDialog.cancel();
                    Intent intent = new Intent();
                    startActivityLeft(LoginActivity.class, intent, false);
                }
            });
            
            ((Button)mCustomDialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    mCustomDialog.cancel();
                }
            });
        mCustomDialog.show();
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
        View view;
        // The whole home layout is inflated without a parent for the base class to place.
        view = LayoutInflater.from(this).inflate(R.layout.home, null);
        return view;
    }

    @Override
    protected void processBiz() {
    }
    
    /**
     * Confirming clears the stored user and toggles the menu; since the dialog is opened from the
     * menu, this normally hides it. The menu stays attached, but a now-empty cuser_id sends later
     * avatar taps to login.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你确定要退出登录吗");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	clearUserInfo();
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                }else{
                    slidingMenu.showMenu(); 
                }
            	
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
        });
      AlertDialog alert = builder.create();
      alert.show();
    }
    
    /**
     * Only the home avatar is reset; the menu's imgUserHead keeps the old picture.
     */
    public void clearUserInfo(){
    	BussinessUtils.clearUserInfo(mShareFileUtils);
    	 imgHomeUser.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front);
    }
    
    // 更新版本
    
    private void requestVersionData() {

        mRequestDataSingleUitls = RequestDataSingleUitlsForQm
                .getInstanceOfRequestDataSingle();
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(
                HomeNewActivity.this, mShareFileUtils , R.string.Version);
        requestBean.mHandler = handler;
        requestBean.mUrlType = REQUEST_VERSION;
        requestBean.dialogType = 0;
        requestBean.isProcessExceptionByFrame = false;
        yLog.i("Vertion", "versionName:"+requestBean.mUrl);
        mRequestDataSingleUitls.requestDataFromServer(requestBean);

    }
    
    /**
     * Compares version names as plain strings, so any difference counts as an update. For example,
     * installed "1.0.2" against server "1.0.3" with isforce "0" opens the optional dialog. isforce
     * "1" forces the update, and any other value, a matching version or a null version just
     * records is_update false.
     */
    private void isUpdateApps(final UpdateBean updateBean) {
        // 版本名
        String versionName = BussinessUtils.getVersionName(this);
        yLog.i("test", "versionName:"+versionName);
        yLog.i("test", "updateBean:"+versionName.equals(updateBean.version));
        if(updateBean.version!=null){
            if(!versionName.equals(updateBean.version)){
                if(updateBean.isforce!=null&&"0".equals(updateBean.isforce)){
                    // 可以选择更新
                   showDialogUpdate(updateBean.file_path+updateBean.file_name,updateBean.version_desc);
                }else if(updateBean.isforce!=null&&"1".equals(updateBean.isforce)){
                    // 强制更新
                    showDialogMustUpdate(updateBean.file_path+updateBean.file_name,updateBean.version_desc);
                }else{
                    // 不更新
                    mShareFileUtils.setBoolean("is_update", false);
                }
            }else{
                mShareFileUtils.setBoolean("is_update", false);
            }
        }else{
            mShareFileUtils.setBoolean("is_update", false);
        }
    }
    
    
    /**
     * Not cancelable, so the user must choose. "Update" clears is_update and starts
     * UpdateVerServices with file_path + file_name; "cancel" stores is_update true.
     */
    public void showDialogUpdate(final String url,String version_desc) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(version_desc);
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mShareFileUtils.setBoolean("is_update", false);
                Intent intent = new Intent(builder.getContext(),UpdateVerServices.class);
                zLog.i("test", "apkUrl"+url);
                intent.putExtra("apkUrl", url);
                startService(intent);
                
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) { 
            mShareFileUtils.setBoolean("is_update", true);
          }
        });
      AlertDialog alert = builder.create();
      alert.show();
    }
    
    /**
     * Forced variant: updating starts the download service and closes this screen, and the only
     * other button exits the app.
     */
    public void showDialogMustUpdate(final String url,String version_desc) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(version_desc);
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	mShareFileUtils.setBoolean("is_update", false);
                Intent intent = new Intent(builder.getContext(),UpdateVerServices.class);
                intent.putExtra("apkUrl", url);
                startService(intent);
                finish();
            }
        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
        	  exitApp();
          }
        });
      AlertDialog alert = builder.create();
      alert.show();
    }
    
    private final int REQUEST_INDEX_DATA = 112;
    
    /**
     * Coordinates come from a live fix when one exists, otherwise from preferences, which may be
     * empty on a first run. The login prompt appears after the request is queued, so logged-out
     * users still get index data.
     */
    private void requestIndexData() {
    	yLog.i(TAG, "index_data:"+cuser_id);
        mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
        // 接口名
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(
                HomeNewActivity.this, mShareFileUtils,cuser_id,null,Lat != null ? String.valueOf(Lat) : mShareFileUtils.getString("lat", ""),
                Lng != null ? String.valueOf(Lng) : mShareFileUtils.getString("lng", ""),R.string.Index);
        
        requestBean.mHandler = handler;
        // 存储当前请求方法
        requestBean.mUrlType = REQUEST_INDEX_DATA;
        requestBean.isProcessExceptionByFrame = false;
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
        if ("".equals(cuser_id)) {
            showLoginDialog();
        }
    }

    
    /**
     * Keeps only the first non-null fix: stores it in the fields and preferences, then stops the
     * client. requestIndexData runs only from initView, so a fix that arrives later reaches the
     * server on the next launch through the "lat"/"lng" preferences.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
            	Lng = location.getLongitude();
                Lat = location.getLatitude();
                yLog.i("baidu", "Lng:"+String.valueOf(Lng));
                yLog.i("baidu", "Lat:"+String.valueOf(Lat));
                mShareFileUtils.setString("lng", String.valueOf(Lng));
                mShareFileUtils.setString("lat", String.valueOf(Lat));
                mLocationClient.stop();
            }         
        }

        /**
         * No-op, kept only to fill out the listener class.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    
    /**
     * Created with the no-arg constructor while the activity is being built, so it handles
     * messages on the main thread's looper and can touch views.
     */
    final Handler handler = new Handler() {
        // 获取数据后通知线程处理数据
        @Override
        public void handleMessage(Message msg) {
            // Once the base class's mPageState is above 4, the activity finishes and the message
            // is dropped before any view work.
            if (mPageState > 4) {
                finish();
                return;
            }
            RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
            // Every response hides the loading indicator, whatever its code.
            hideLoading();
            switch (msg.what) {
            case 8000:
                if (requestBean.mUrlType == REQUEST_VERSION) {
                    updateBean = (UpdateBean) requestBean.returnObj;
                    if(updateBean!=null){
                        isUpdateApps(updateBean);
                    }else{
                        mShareFileUtils.setBoolean("is_update", false);
                    }
                    
                }else if(requestBean.mUrlType == REQUEST_INDEX_DATA){
                	// Badge logic runs only when status is "0" and code is "200". The version
                	// check is chained after every index response, even one that fails those
                	// checks.
                	indexBean = (IndexBean) requestBean.returnObj;
                	yLog.i(TAG, "-----------"+indexBean.collect_count);
                    if("0".equals(indexBean.status)&&"200".equals(indexBean.code)){
                     //获取KuaiXunBean new_id
                        if(Integer.valueOf(indexBean.max_id) > Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))){
                            yLog.i(TAG, "zbaseApplication:"+zbaseApplication.getMaxKuaiXunNum("id") );
                            yLog.i("test", "kuaiXunBean:"+indexBean.max_id );
                            pageViewaList.txtNew.setVisibility(View.VISIBLE);
                            aniMationImageNew(5);
                        }else{
                            pageViewaList.txtNew.setVisibility(View.GONE);
                        }
                    }
                    requestVersionData();
                }
                break;

            case 8002:
                showToast("网络异常，请检查设置", Toast.LENGTH_LONG, false);
                // Failed index or upload responses close the home screen; a failed version check
                // only shows the toast.
                if (requestBean.mUrlType != REQUEST_VERSION) {
                    finish();
                }
                break;
            // 出现未知错误
            case 8003:
                yLog.i(TAG, "出现未知异常");
                showToast("网络异常，请检查设置", Toast.LENGTH_LONG, false);
                if (requestBean.mUrlType != REQUEST_VERSION) {
                    finish();
                }
                break;
            // 激活出现无网络
            case 8004:
                    yLog.i(TAG, "激活出现没有网络");
                    showToast("网络异常，请检查设置", Toast.LENGTH_LONG, false);
                break;
            // 服务器异常
            case 8005:
                yLog.i(TAG, "出现业务异常");
                showToast("服务器异常", Toast.LENGTH_LONG, false);
                if (requestBean.mUrlType != REQUEST_VERSION) {
                    finish();
                }
                break;
            default:
                break;
            }
        }
    };

}
