/*
 * Lets the user fill in a profile while registering, or edit an existing one, with an avatar from
 * the camera or the gallery that is square-cropped before upload. onCreate picks the mode from the
 * "register" intent extra, and onResume draws the avatar and, in edit mode, refills the fields
 * from the preference store. Tapping txtMore validates the fields and calls requestRegisterData,
 * which sends a multipart request through RequestForFile; the outcome arrives in handler as what
 * codes 8000, 8002 or 8005. Avatar flow: showDialog, then camera or gallery, then
 * onActivityResult, then startCrop, then the crop result, which submits the form at once;
 * publicPicName and avatarFile carry state across these activity round trips.
 */
package com.mireno.earthquake.ui;

import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.R;
import com.frame.utils.yIOUitls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.mireno.android.view.ListPickerDialog;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.db.ReportTypeDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.PhotoUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.zLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @category 完善信息页面
 */
public class UserInfoActivity extends BaseNewActivity implements View.OnClickListener {
	/**
	 * Replaced with a new instance on every submission in requestRegisterData.
	 */
	private RequestForFile mRequestForFile;
	private final int REQUEST_SEND_MESSAGE_REGIST = 100;
	private DisplayImageOptions optionsUserHeader;
	public com.nostra13.universalimageloader.core.ImageLoader mImageLoader;
	/**
	 * Set from the crop result's "data" extra; onResume declares a local of the same name, so it
	 * does not read this field.
	 */
	private Bitmap mBitmapPublish;
	/**
	 * Crop output file; when it exists at submit time it is uploaded as the "user_pic" part;
	 * onCreate restores it from the saved "user_local_pic" path.
	 */
	private File avatarFile;
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
	 */
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;
	private static final int PHOTO_REQUEST_CUT = 3004;
	private String publishPicFullPath;
	private String headPicPath;
	private ImageView imgAvatar;
	private EditText edtNickname;
	private EditText edtIdcard, edtAddress;
	private TextView edtSex;
	private TextView txtTitle;
	private EditText edtRemark;
	private EditText edtWeixin;
	private EditText edtPasswd;
	private Dialog dialog;
	private String user_phone;
	private String user_pass;
	private Uri avatarUri;
	/**
	 * Timestamp file name, e.g. millis 1234 gives "1234.jpg"; set before launching the camera
	 * because the camera result carries no path, and read again when the result returns.
	 */
	private String publicPicName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// 加载用户头像
		optionsUserHeader = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) 		// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build(); 	// 构建完成
		// Lookups come after super.onCreate, since the views exist only once the content layout is
		// in place.
		findViewById(com.mireno.earth.R.id.imgAvatar).setOnClickListener(this);
		findViewById(com.mireno.earth.R.id.imgBack).setOnClickListener(this);
		findViewById(com.mireno.earth.R.id.txtMore).setOnClickListener(this);
		findViewById(com.mireno.earth.R.id.txtMore).setVisibility(View.VISIBLE);
		imgAvatar = (ImageView) findViewById(com.mireno.earth.R.id.imgAvatar);
		edtNickname = (EditText) findViewById(com.mireno.earth.R.id.edtNickname);
		edtIdcard = (EditText) findViewById(com.mireno.earth.R.id.edtIdcard);
		edtAddress = (EditText) findViewById(com.mireno.earth.R.id.edtAddress);
		edtSex = (TextView) findViewById(com.mireno.earth.R.id.edtSex);
		txtTitle = (TextView) findViewById(com.mireno.earth.R.id.txtTitle);
		edtSex.setEnabled(true);
		edtSex.setOnClickListener(this);
		edtWeixin = (EditText) findViewById(com.mireno.earth.R.id.edtWeixin);
		edtRemark = (EditText) findViewById(com.mireno.earth.R.id.edtRemark);
		edtPasswd = (EditText) findViewById(com.mireno.earth.R.id.edtPassword);
		// Reuses the last cropped avatar, so a submit without a new photo still uploads the saved
		// local file.
		publishPicFullPath =  mShareFileUtils.getString("user_local_pic","");
		if(!TextUtils.isEmpty(publishPicFullPath)){
			avatarFile = new File(publishPicFullPath);
		}
		
		// Register mode takes the phone from the intent and shows the password row; edit mode
		// takes the phone from preferences, and requestRegisterData reuses the stored password.
		if(getIntent().getBooleanExtra("register",false)){
			user_phone = yIOUitls.getEmptyString(getIntent().getStringExtra("user_phone"));
		    txtTitle.setText("完善个人资料（3/3）");
			findViewById(com.mireno.earth.R.id.layoutPassword).setVisibility(View.VISIBLE);
		}else{
			user_phone = mShareFileUtils.getString("user_phone","");
			txtTitle.setText("修改资料");
			findViewById(com.mireno.earth.R.id.layoutPassword).setVisibility(View.GONE);
		}
	}

	/**
	 * Avatar priority applies only when "cuser_id" is non-empty: the decoded local file first,
	 * then the server URL pic_server + user_pic (e.g. "S/" + "a.jpg" gives "S/a.jpg"), otherwise
	 * the launcher icon.
	 */
	protected void onResume() {
		super.onResume();
		String pic_server = mShareFileUtils.getString("pic_server", "");
		String pic_path = mShareFileUtils.getString("user_pic", "");
		TXDebug.o("wanghui", "pic_server : " + pic_server + ", user_pic : " + pic_path);
		if(!"".equals( mShareFileUtils.getString("cuser_id", ""))){   
			String picPath =  mShareFileUtils.getString("user_local_pic", "");
			if(!"".equals(picPath) && picPath.length()>0){
				Bitmap mBitmapPublish = BussinessUtils.decodeFile(picPath,50);
				if(mBitmapPublish!=null){
					imgAvatar.setImageBitmap(mBitmapPublish);
				}else {
					// Falls back to the server image when the saved local file no longer decodes.
					mImageLoader.getInstance().displayImage(pic_server + pic_path, imgAvatar, optionsUserHeader);
				}
			}else if(!"".equals(pic_path) && pic_path.length()>0){
				mImageLoader.getInstance().displayImage(pic_server + pic_path, imgAvatar, optionsUserHeader);
			}
		}else{
			imgAvatar.setImageResource(R.drawable.ic_launcher);   
		}
		// Runs on every resume, including the return from camera, gallery or crop, so in edit mode
		// the fields go back to their stored values each time.
		if(!getIntent().getBooleanExtra("register",false)){
			edtNickname.setText( mShareFileUtils.getString("user_name",""));
			edtIdcard.setText( mShareFileUtils.getString("user_code", ""));
			edtAddress.setText( mShareFileUtils.getString("address", ""));
			edtSex.setText( mShareFileUtils.getString("user_sex", ""));
			edtRemark.setText( mShareFileUtils.getString("user_sign", ""));
			edtWeixin.setText( mShareFileUtils.getString("weixin_name", ""));
		}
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
		return LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_rg_hud_dialog, null);
	}

	@Override
	protected void processBiz() {
	}

	@Override
	public void onClick(View v) {
		// Handles the activity's own views and the three action-sheet buttons, since showDialog
		// registers this activity as their listener.
		switch (v.getId()) {
		case com.mireno.earth.R.id.imgBack:
			finish();
			break;
		case com.mireno.earth.R.id.txtMore:
			// The ID number is checked only when it is non-empty, while the name is required; an
			// empty password is caught later in requestRegisterData.
			if (!TextUtils.isEmpty(edtIdcard.getText().toString())
					&& !TXVerifyUtil.isIDNumber(edtIdcard.getText().toString())) {
				Toast.makeText(this, "身份证号不正确", Toast.LENGTH_LONG).show();
				return;
			} else if (TextUtils.isEmpty(edtNickname.getText().toString())) {
				Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			requestRegisterData();
			break;
		case com.mireno.earth.R.id.imgAvatar:
			showDialog();
			break;
		case com.mireno.earth.R.id.edtSex:
			// The picker's which index maps into this array: 0 sets "女" and 1 sets "男".
			final String[] sexs = { "女", "男" };
			new ListPickerDialog().show(sexs, getSupportFragmentManager(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					edtSex.setText(sexs[which]);
				}
			});
			break;
		// These three ids only exist in the sheet built by showDialog, so dialog is non-null when
		// they fire.
		case com.mireno.earth.R.id.txtTakePhone:
			getPicByTakePhoto();
			dialog.dismiss();
			break;
		case com.mireno.earth.R.id.txtAlbum:
			pickPhotoFromGallery();
			dialog.dismiss();
			break;
		case com.mireno.earth.R.id.txtCancel:
			dialog.dismiss();
			break;
		}
	}
	
	 /**
	  * Below API 19 uses ACTION_GET_CONTENT, from 19 on ACTION_OPEN_DOCUMENT; the picked Uri comes
	  * back under PHOTO_PICKED_WITH_DATA.
	  */
	 protected void  pickPhotoFromGallery() {
         try {
             Intent intent = new Intent();
             intent.addCategory(Intent.CATEGORY_OPENABLE);
             intent.setType("image/*");
             if (Build.VERSION.SDK_INT < 19) {
                 intent.setAction(Intent.ACTION_GET_CONTENT);
             }
             else{
                 intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
             }
             startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
             
         } catch (ActivityNotFoundException ex) {
        	 // Shown when no activity can handle the picker intent.
        	 TXToastUtil.getInstatnce().showMessage("没有找到相册");
         }


     }

	 /**
	  * The camera writes the full image to the cache image directory under publicPicName, because
	  * EXTRA_OUTPUT points there.
	  */
	 protected void getPicByTakePhoto() {
         try {
             // Launch camera to take photo
        	 publicPicName = System.currentTimeMillis()+".jpg";
        	 String cameraPath =BussinessUtils.getCacheImagePath(this);
             File file = new File(cameraPath);
             if (!file.exists()) {
                 // Creates the cache directory so the camera has somewhere to write.
                 file.mkdirs();
             }
             File mImageFile = new File(cameraPath, publicPicName);
             Uri mImageUri = Uri.fromFile(mImageFile);
             Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
             i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
             startActivityForResult(i, CAMERA_WITH_DATA);
         } catch (ActivityNotFoundException anf) {
        	 TXToastUtil.getInstatnce().showMessage("镜头盖没开哦亲");
         }
     }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the camera's file from the cache directory and publicPicName; the crop then
		// uses that same file as both input and output.
		if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA) { // 相机获取图片
			String picPath = BussinessUtils.getCacheImagePath(this);
			String cachePath = picPath + publicPicName;
			avatarFile = new File(cachePath);
			 startCrop(Uri.fromFile(avatarFile),avatarFile);
		} else if (resultCode == RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) {// 相册获取图片
			
			// The gallery Uri is resolved to a file path by PhotoUtils; an empty path shows a
			// retry message instead of cropping.
			Uri uri = data.getData();
            String path = PhotoUtils.getPath(UserInfoActivity.this, uri);
            if (!"".equals(path)) {
               publicPicName = System.currentTimeMillis()+".jpg";
               String cropDir = BussinessUtils.getCacheImagePath(this);
               new File(cropDir).mkdirs();
               // The crop writes to a new timestamped cache file, leaving the gallery original
               // untouched.
               avatarFile  = new File(cropDir, publicPicName);
               startCrop(Uri.fromFile(new File(path)),avatarFile);
            } else {
            	TXToastUtil.getInstatnce().showMessage("获取失败请重新选择!");
            }
		} else if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CUT) {// 头像剪切
			try {
				mBitmapPublish = data.getParcelableExtra("data");
				mShareFileUtils.setString("user_local_pic", avatarFile.getPath());
				publishPicFullPath = avatarFile.getPath();
				TXDebug.o("wanghui", "headPicPath1 : " + publishPicFullPath);
				imgAvatar.setImageURI(Uri.fromFile(avatarFile));
				onClick(findViewById(com.mireno.earth.R.id.txtMore));
			} catch (Exception e) {
				// Any failure here, such as a null data intent, is only printed, and no submit
				// happens.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to a new timestamped file in the cache directory and
	 * records that path in publishPicFullPath; with a null bitmap only the path fields change.
	 */
	private void saveCompressPic(Bitmap mBitmap) {
		String picPath = BussinessUtils.getCacheImagePath(this);
		publicPicName = System.currentTimeMillis() + ".jpg";
		publishPicFullPath = picPath + publicPicName;
		Log.d("wanghui", "publishPicFullPath : " + publishPicFullPath);
		if (mBitmap != null) {
			File pfile = new File(picPath);
			if (!pfile.exists()) {
				pfile.mkdirs();
			}
			File file = new File(publishPicFullPath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 250x250 JPEG, written to outFile and
	 * also returned as a bitmap because return-data is true; a null outFile leaves EXTRA_OUTPUT
	 * null.
	 */
	private void startCrop(Uri inUri, File outFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri outPutUri = null;
        if (outFile != null) {
            outPutUri = Uri.fromFile(outFile);
        }
        // From API 24 on, read and write Uri grants are added so the crop activity can open the
        // input and write the output.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(inUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(inUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

	/**
	 * Same crop request as startCrop but with no output file, so the result is only the returned
	 * bitmap.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("return-data", true);
		// 启动能够用来裁剪图片的Activity
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * The bottom action sheet is built once and reused; its width is set to match the parent, and
	 * its buttons route to onClick.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, com.mireno.earth.R.style.ActionSheetDialogStyle);
			View root = LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_tts_downloading_layout, null);
			root.findViewById(com.mireno.earth.R.id.txtTakePhone).setOnClickListener(this);
			root.findViewById(com.mireno.earth.R.id.txtAlbum).setOnClickListener(this);
			root.findViewById(com.mireno.earth.R.id.txtCancel).setOnClickListener(this);
			dialog.setContentView(root);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.y = 0; // 新位置Y坐标
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			dialogWindow.setAttributes(lp);
		}
		dialog.show();
	}
	
	/**
	 * The keyboard is hidden for every field before the request is built.
	 */
	private void requestRegisterData() {
		hideInput(edtNickname.getWindowToken());
		hideInput(edtIdcard.getWindowToken());
		hideInput(edtAddress.getWindowToken());
		hideInput(edtRemark.getWindowToken());
		hideInput(edtSex.getWindowToken());
		hideInput(edtWeixin.getWindowToken());
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		// A registration password must be non-empty after trimming and is hashed with strToMd5; in
		// edit mode the stored value is sent instead.
		if(getIntent().getBooleanExtra("register",false)){
			user_pass = edtPasswd.getText().toString().trim();
			if(TextUtils.isEmpty(user_pass)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			user_pass = BussinessUtils.strToMd5(user_pass);
		}else{
			user_pass = mShareFileUtils.getString("user_pass", "");
		}
		// With a local avatar, the picture argument is empty and the file goes as multipart
		// "user_pic"; without one, the stored server path "user_pic" is passed in the bean and no
		// file is attached.
		if(avatarFile!=null && avatarFile.exists()) { // 有本地头像文件时随请求上传
			RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, edtNickname.getText().toString(),
					edtIdcard.getText().toString(), edtNickname.getText().toString(),
					edtAddress.getText().toString(), user_pass, user_phone, null,
					edtSex.getText().toString(), edtRemark.getText().toString(),
					edtWeixin.getText().toString(), "", com.mireno.earth.R.string.register_studentid);
			 // Attaches handler, whose handleMessage reads a RequestBeanForQm from msg.obj.
			 requestBean.mHandler = handler;
			mRequestForFile = new RequestForFile(requestBean, com.mireno.earth.R.string.register_studentid, this);
			
			headPicPath = avatarFile.getPath();
			Log.d("wanghui", "headPicPath2 : "+headPicPath);
			mRequestForFile.setMultipartEntiryFile("user_pic", headPicPath);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}else{
			RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, edtNickname.getText().toString(),
					edtIdcard.getText().toString(), edtNickname.getText().toString(),
					edtAddress.getText().toString(), user_pass, user_phone, null,
					edtSex.getText().toString(), edtRemark.getText().toString(),
					edtWeixin.getText().toString(), mShareFileUtils.getString("user_pic",""), com.mireno.earth.R.string.register_studentid);
			 requestBean.mHandler = handler;
			mRequestForFile = new RequestForFile(requestBean, com.mireno.earth.R.string.register_studentid, this);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
		// The loading view is hidden only in the 8000 case; 8002 and 8005 finish the activity
		// instead.
		showLoading("正在执行…");
	}

	/**
	 * When mPageState is above 4, the message is ignored and the activity finishes.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPageState > 4) {
				finish();
				return;
			}
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			switch (msg.what) {
			case 8000:
				hideLoading();
				Intent intent = new Intent();
				UserInfoBean userInfoBean = (UserInfoBean) requestBean.returnObj;
				zLog.i("test", "cuser_id:" + userInfoBean.cuser_id);
				// Success needs code "200" and status "0"; status "-1" shows the server message
				// and stays on the page, and any other status shows nothing.
				if ("200".equals(userInfoBean.resultBean.code) && "0".equals(userInfoBean.resultBean.status)) {
					BussinessUtils.saveUserInfo(userInfoBean, mShareFileUtils);
					if (getIntent().getBooleanExtra("register",false)){
						showToast("注册成功", Toast.LENGTH_SHORT, false);
					}else{
						showToast("修改成功", Toast.LENGTH_SHORT, false);
					}
					if(userInfoBean.reportTypeList!=null && userInfoBean.reportTypeList.size()>0){
						// The context is set before the inserts, then each report type's id and
						// dic_name are inserted.
						ReportTypeDbHelper.setmContext(UserInfoActivity.this);
						int rCount = userInfoBean.reportTypeList.size();
						for(int i=0;i<rCount;i++){
							ReportTypeDbHelper.insert(userInfoBean.reportTypeList.get(i).id, userInfoBean.reportTypeList.get(i).dic_name);
						}
					}
					// Opens HomeNewActivity and finishes this page, so Back does not return to the
					// form.
					startActivityLeft(HomeNewActivity.class, intent, false);
					finish();
				} else if ("-1".equals(userInfoBean.resultBean.status)) {
					showToast(userInfoBean.resultBean.message, Toast.LENGTH_SHORT, false);
				}
				break;
			case 8002:
				// 8002 and 8005 show the same message and close the page.
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			case 8005:
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			}

		}
	};

}
