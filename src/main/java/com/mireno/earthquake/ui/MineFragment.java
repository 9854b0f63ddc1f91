/*
 * Profile tab: it reads the login state and user fields from the host activity's shared
 * preferences to show a name and avatar, and sends each tap either to another screen or, when no
 * user id is stored, to the host's login dialog. Changing the avatar is a chain of activity
 * results: a camera shot (request 3000) or gallery pick (3001) goes to the system crop screen
 * (3004). The cropped bitmap is then saved as a JPEG in the cache image folder, remembered under
 * "user_local_pic", shown, and uploaded with the stored user fields. The host is cast to
 * BaseNewActivity throughout, and to HomeNewActivity where its handler or indexBean is used.
 */
package com.mireno.earthquake.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXToastUtil;
import com.mireno.earth.R;
import com.zensabex.earth.activity.InforMationActivity;
import com.zensabex.earth.activity.SettingActivity;
import com.zensabex.earth.activity.ShouCangActivity;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.PhotoUtils;
import com.zensabex.earth.utils.RequestForFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MineFragment extends TXAbsFragment {

	/**
	 * Distinct request codes (camera 3000, gallery 3001, crop 3004 below) let onActivityResult
	 * tell the three steps of the avatar chain apart.
	 */
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;

	private TextView txtLoginAndRegister;
	/**
	 * Photo-source action sheet, built once by showDialog and reused; its take-photo, album and
	 * cancel buttons dismiss it after acting.
	 */
	private Dialog dialog;
	
	private ImageView imgAvatar;
	
	private Bitmap  mBitmapPublish;
	private String publicPicName;//基于时间生成的头像名
	/**
	 * Full path of the last saved cropped avatar, set by saveCompressPic; in requestRegisterData a
	 * non-empty value decides whether a file part is attached.
	 */
	private String publishPicFullPath;
	/**
	 * Read from preferences in updateView and joined with user_pic to form the remote avatar
	 * address.
	 */
	private String pic_server;
	private String user_pic;
	private DisplayImageOptions optionsUserHeader;
	/**
	 * Request code for the favorites and contribution screens, started through the host activity
	 * so their results reach the activity rather than this fragment.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST=100;
	private RequestForFile mRequestForFile;
	private static final int PHOTO_REQUEST_CUT = 3004;// 裁剪结果
	
	@Override
	public void onClick(View v) {
		// An empty stored "cuser_id" means nobody is logged in; every branch except settings and
		// the three dialog buttons checks it and falls back to the host's login dialog.
		switch (v.getId()) {
		case R.id.imgAvatar:
			// Tapping the avatar and tapping txtChange both open UserInfoActivity with pageFrom
			// 2000.
			String cuser_id_avatar = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			if(!"".equals(cuser_id_avatar)) {
				Bundle bundlePass = new Bundle();
				bundlePass.putInt("pageFrom", 2000);
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtras(bundlePass);
				getActivity().startActivity(intent);
			}else {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		// These three buttons exist only in the action sheet's layout, so dialog has already been
		// built when they fire.
		case R.id.txtTakePhone:
			getPicByTakePhoto();
			dialog.dismiss();
			break;
		case R.id.txtAlbum:
			pickPhotoFromGallery();
			dialog.dismiss();
			break;
		case R.id.txtCancel:
			dialog.dismiss();
			break;
		case R.id.txtLoginAndRegister:
			String cuser_id_temp = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			// When a user is already logged in, this tap does nothing.
			if("".equals(cuser_id_temp)) {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		case R.id.txtFavorite:
			String cuser_id_shoucang = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			if(!"".equals(cuser_id_shoucang)) {
				Intent intent = new Intent(getActivity(), ShouCangActivity.class);
				// collect_count is forwarded only once the home activity has loaded indexBean.
				if (((HomeNewActivity)getActivity()).indexBean != null) {
					intent.putExtra("collect_count", ((HomeNewActivity)getActivity()).indexBean.collect_count);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				((BaseNewActivity)getActivity()).startActivityForResult(intent, REQUEST_SEND_MESSAGE_REGIST);
			}else {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		case R.id.txtTougao:
			String cuser_id_tougao = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			if(!"".equals(cuser_id_tougao)) {
				Intent tougaoIntent = new Intent(getActivity(), InforMationActivity.class);
				tougaoIntent.putExtra("pageFrom", "tougao");
				tougaoIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				((BaseNewActivity)getActivity()).startActivityForResult(tougaoIntent, REQUEST_SEND_MESSAGE_REGIST);
			}else {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		case R.id.txtChange:
			String cuser_id_info = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			if(!"".equals(cuser_id_info)) {
				Bundle bundlePass = new Bundle();
				bundlePass.putInt("pageFrom", 2000);
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtras(bundlePass);
				getActivity().startActivity(intent);
			}else {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		case R.id.txtSetting:
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.txtExit:
			String cuser_id_exit = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
			if(!"".equals(cuser_id_exit)) {
				showExitDialog();
			}else {
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		default:
			break;
		}
	}

	protected void pickPhotoFromGallery() {
        try{
             Intent intent = new Intent();
             // Below API 19 the generic content picker is used, from 19 on the document picker;
             // both are limited to openable image types, and a missing handler shows a toast
             // instead of crashing.
             if (Build.VERSION.SDK_INT < 19) {
                 intent.setAction(Intent.ACTION_GET_CONTENT);
             } else {
                 intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
             }
             intent.addCategory(Intent.CATEGORY_OPENABLE);
             intent.setType("image/*");
             startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
         }catch (ActivityNotFoundException e){
             TXToastUtil.getInstatnce().showMessage("没有找到相册");
         }
    }
    //拍一张图片
    protected void getPicByTakePhoto() {
		try {
        	// The name is kept in publicPicName because the camera result carries no path;
        	// onActivityResult rebuilds the file location from it.
        	publicPicName=System.currentTimeMillis()+".jpg";
        	String cameraPath = BussinessUtils.getCacheImagePath(getActivity());
        	
        	File file = new File(cameraPath);
    		// The folder must exist before the camera app is asked to write into it.
    		if (!file.exists()) {
    			file.mkdirs();
    		}
    		File mImageFile = new File(cameraPath,publicPicName);
    		Uri mImageUri = Uri.fromFile(mImageFile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
			// it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}catch (ActivityNotFoundException e){
			TXToastUtil.getInstatnce().showMessage("镜头盖没开哦亲");
		}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
        
    	// Only RESULT_OK results are handled, so a cancelled camera, picker or crop leaves the
    	// avatar unchanged.
    	super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA) {// 相机
			
			String picPath = BussinessUtils.getCacheImagePath(getActivity());
			// The path is rebuilt by joining the cache path string and the stored name directly.
			String cachePath = picPath+publicPicName;
			File tempFile = new File(cachePath);
			Uri uri = Uri.fromFile(tempFile);
			crop(uri);
		} else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) {// 相册
		
	        // The gallery uri is turned into a file path so crop receives a file uri; an empty
	        // path means it could not be resolved and a toast asks the user to pick again.
	        Uri uri = data.getData();
	        String path = PhotoUtils.getPath(getActivity(), uri);
	        
	        if(!"".equals(path)){
	        	File tempFile = new File(path);
	        	Uri uri1 = Uri.fromFile(tempFile);
	        	crop(uri1);
	        }else{
	        	TXToastUtil.getInstatnce().showMessage("获取失败请重新选择!");
	        }
		} else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST_CUT) {

            // The crop screen returns the bitmap in the "data" extra because crop asks for
            // return-data. If saveCompressPic throws, the catch below skips storing the path,
            // showing the bitmap and uploading.
            try {

				mBitmapPublish = data.getParcelableExtra("data");

				saveCompressPic(mBitmapPublish);
				((BaseNewActivity)getActivity()).mShareFileUtils.setString("user_local_pic", publishPicFullPath);
				
				imgAvatar.setImageBitmap(mBitmapPublish);
				requestRegisterData();
			} catch (Exception e) {
				e.printStackTrace();
			}

        }
	}
    
    /**
     * Fills a request bean from the stored login fields (name, code, real name, an empty value,
     * password, phone, id); the reply goes to the home activity's handler tagged with URL type
     * 100.
     */
    private void requestRegisterData() {
 	   
		((BaseNewActivity)getActivity()).mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(getActivity(), ((BaseNewActivity)getActivity()).mShareFileUtils, 
				((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_name", ""), ((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_code", ""), 
				((BaseNewActivity)getActivity()).mShareFileUtils.getString("real_name", ""), "", ((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_pass", ""),
				((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_phone", ""), ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", ""),
				R.string.register_studentid);
		requestBean.mHandler = ((HomeNewActivity)getActivity()).handler;
		requestBean.mUrlType = 100;
		
		
		// A non-empty path adds the image as multipart field "user_pic" and records its name in
		// objbak1 and objbak2; otherwise only the form fields are sent.
		if(publishPicFullPath!=null&&publishPicFullPath.length()>0){
			mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,getActivity());
			requestBean.objbak1 = publicPicName;
			
			mRequestForFile.setMultipartEntiryFile("user_pic", publishPicFullPath);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			requestBean.objbak2 = publicPicName;
			mRequestForFile.execute();
		}else{
			mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid,getActivity());
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
   }
    
  //保存裁剪好的图片
  private void saveCompressPic(Bitmap mBitmap) {
	// A new timestamp name replaces the camera's, and both name fields are set before the null
	// check, so they change even when mBitmap is null and nothing is written.
	String picPath = BussinessUtils.getCacheImagePath(getActivity());
	publicPicName=System.currentTimeMillis()+".jpg";
	publishPicFullPath=picPath+publicPicName;
	if (mBitmap != null) {
		// 压缩图片到本地
		File pfile = new File(picPath);
		if (!pfile.exists()) {
			pfile.mkdirs();
			
		}
		
		File file = new File(publishPicFullPath);
		if(!file.exists()){
			try {
				// A failed createNewFile is only logged; the FileOutputStream below still creates
				// or opens the file.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 80. The stream is flushed only when compress reports success, and
			// it is always closed. A failed save is passed to the caller as an exception.
			if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				out.flush();
			} else {
				throw new IOException("compress failed");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Failures are rethrown unchecked so the catch in onActivityResult halts the rest of
			// the avatar flow.
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (out != null) {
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
	 * Asks the system crop activity for a square 1:1 crop scaled to 250x250 and returned inline as
	 * a bitmap; the answer comes back with request 3004.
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
	
	/**
	 * The sheet sits at the bottom edge (y offset 0) at full width, with this fragment as click
	 * listener for its three buttons; later calls only show it again.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
			View lView = LayoutInflater.from(getActivity()).inflate(com.baidu.navisdk.R.layout.nsdk_layout_tts_downloading_layout, null);
			lView.findViewById(R.id.txtTakePhone).setOnClickListener(this);
			lView.findViewById(R.id.txtAlbum).setOnClickListener(this);
			lView.findViewById(R.id.txtCancel).setOnClickListener(this);

			dialog.setContentView(lView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.y = 0; // 新位置Y坐标
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			dialogWindow.setAttributes(lp);
		}
		dialog.show();
	}
	
	private void showExitDialog() {
		// Cancelable confirmation; confirming clears stored user info and resets the label and
		// avatar to the same logged-out look updateView uses, while the negative button does
		// nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("你确定要退出登录吗");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BussinessUtils.clearUserInfo(getActivity());
				txtLoginAndRegister.setText("点击登录／注册");
				imgAvatar.setImageResource(com.ab.R.drawable.ic_launcher);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as not handled here.
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_mine, null);
	}

	@Override
	public void initView(View v) {
		((TextView)v.findViewById(R.id.txtTitle)).setText("我的");
		
		txtLoginAndRegister = ((TextView)v.findViewById(R.id.txtLoginAndRegister));
		imgAvatar =  ((ImageView)v.findViewById(R.id.imgAvatar));
		
		// Back and menu icons of the shared title bar are hidden because this is a top-level tab.
		v.findViewById(R.id.imgBack).setVisibility(View.GONE);
		v.findViewById(R.id.imgMenu).setVisibility(View.GONE);
		v.findViewById(R.id.imgAvatar).setOnClickListener(this);
		v.findViewById(R.id.txtLoginAndRegister).setOnClickListener(this);
		v.findViewById(R.id.txtFavorite).setOnClickListener(this);
		v.findViewById(R.id.txtTougao).setOnClickListener(this);
		v.findViewById(R.id.txtChange).setOnClickListener(this);
		v.findViewById(R.id.txtSetting).setOnClickListener(this);
		v.findViewById(R.id.txtExit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		
		// The launcher icon stands in while loading, for an empty URL and on failure; memory and
		// disk caching spare a refetch on later visits.
		optionsUserHeader = new DisplayImageOptions.Builder()
		.showImageOnLoading(com.ab.R.drawable.ic_launcher) 
		.showImageForEmptyUri(com.ab.R.drawable.ic_launcher) 
		.showImageOnFail(com.ab.R.drawable.ic_launcher) 
		.cacheInMemory(true) 
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public void updateView() {
		
		// Called to refresh the header; it rereads preferences each time so a login or logout done
		// elsewhere shows up.
		pic_server = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("pic_server", "");
		user_pic = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_pic", "");
		
		TXDebug.o(new Exception(), "pic_server : " + pic_server + ", user_pic : " + user_pic);
		
		String cuser_id = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", "");
		if("".equals(cuser_id)) {
			txtLoginAndRegister.setText("点击登录／注册");
			imgAvatar.setImageResource(com.ab.R.drawable.ic_launcher);
		}else {
			txtLoginAndRegister.setText(((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_name", "匿名用户"));
			
			// A locally saved crop is preferred over the server copy so a new avatar appears at
			// once. If decoding fails, the remote address pic_server + user_pic is used, for
			// example "base/" + "a.jpg" gives "base/a.jpg".
			String picPath = ((BaseNewActivity)getActivity()).mShareFileUtils.getString("user_local_pic", "");
			
			if(!"".equals(picPath) && picPath.length() > 0){
				
				Bitmap mBitmapPublish = BussinessUtils.decodeFile(picPath, 50);
				if(mBitmapPublish!=null){
					imgAvatar.setImageBitmap(mBitmapPublish);
				}else{
					ImageLoader.getInstance().displayImage(pic_server + user_pic, imgAvatar, optionsUserHeader);
				}
			}else{
				
				// Without a local file the remote image is loaded only when user_pic is non-empty;
				// otherwise the avatar keeps what it already shows.
				if(!"".equals(user_pic) && user_pic.length() > 0){
					ImageLoader.getInstance().displayImage(pic_server + user_pic, imgAvatar,optionsUserHeader);
				}
			}
		}
	}

	@Override
	public void onEventMainThread(Object evt) {
		
	}
}
