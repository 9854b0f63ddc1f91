/*
 * Runs the last registration step: it collects a password, user name, ID number and address, plus
 * an optional head picture taken from the gallery or the camera and cropped to a square. Tapping
 * the top-right text checks the fields, hashes the password with MD5 and sends a multipart request
 * through RequestForFile. The picture is attached only when headPicPath is non-empty. The reply
 * comes back on handler: a success result saves the user info and report types and opens
 * HomeNewActivity, while a network failure closes the page. The photo path runs from the gallery
 * or camera through onActivityResult to crop, then back to saveHeadPic, which sets headPicPath.
 */
package com.zensabex.earth.activity;

import android.content.ActivityNotFoundException;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.mireno.android.util.TXVerifyUtil;
import com.mireno.earth.R;
import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.db.ReportTypeDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class RegisterActivity extends zBaseActivity {
	/**
	 * Created and filled by zViewBox.viewBox in findViewById, so every view access depends on
	 * findViewById having run first.
	 */
	private PageViewList pageViewaList;
	private String cuser_id;
	private String user_pass;
	private String user_name;
	private String real_name;
	private String user_code;
	private String user_address;
	private String push_client_id;

	private HashMap<String, String> params;
	private String user_phone;
	private RequestForFile mRequestForFile;
	/**
	 * These request codes are passed to startActivityForResult and matched again in
	 * onActivityResult to tell the gallery, camera and crop results apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3001;// 调用系统相册--选择图片
	private static final int CAMERA_WITH_DATA = 3000;// 照相机
	private static final int PHOTO_REQUEST_CUT =3004; // 设置相片
	/**
	 * Reset to empty in initViews and set only after saveHeadPic has written the cropped JPEG;
	 * requestRegisterData uses it to decide whether to upload a picture.
	 */
	private String headPicPath;
	private static final int PHOTO_SET = 2000;
	private String pageFrom;
	private String school_id;
	private static final int PAGE_FROM_YEAR = 2001;
	private static final int PAGE_FROM_DEPART = 3005;
	private int sexId = 2;
	private String school_time = "";

	
	/**
	 * Loaded from R.anim.shade_alpha in initViews and started on shadeBg each time showAlphaBg
	 * runs.
	 */
	public Animation alphaAnimation;

	// 照片
	private Bitmap mBitmapPublish;
	private String publishPicFullPath;
	/**
	 * Set by getPicByTakePhoto before the camera starts, then used again in onActivityResult to
	 * rebuild the path of the captured file.
	 */
	private String publicPicName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be bound before listeners are set on them, and initViews
		// then reads the intent extras.
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		pageViewaList.imgtopback.setVisibility(View.GONE);
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
		// The title marks this as step 3 of 3, and the top-right text acts as the "finish" button.
		pageViewaList.txtTop.setText("完善个人资料（3/3）");
		pageViewaList.txtTopRight.setText("完成");
	}

	private void setClickListen() {

		pageViewaList.txtRegisterPhoto.setOnClickListener(this);
		pageViewaList.txtRegisterCancel.setOnClickListener(this);
		pageViewaList.txtRegisterCamera.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);

	}

	private void initViews() {
		headPicPath = "";
		pageFrom = yIOUitls.getEmptyString(getIntent()
				.getStringExtra("pageFrom"));
		// The phone number comes from the launching intent and is sent with the register request.
		user_phone = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"user_phone"));
		alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shade_alpha);

		params = new HashMap<String, String>();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.txtRegisterPhoto:
			pickPhotoFromGallery();
			break;
		
		case R.id.txtRegisterCamera:
			getPicByTakePhoto();
			break;
		
		case R.id.txtTopRight:
			user_pass = pageViewaList.editUserPassWord.getText().toString().trim();
			user_name =pageViewaList.editUserName.getText().toString().trim();
			// real_name is read from the same editUserName field as user_name, so both request
			// fields carry the same text.
			real_name =pageViewaList.editUserName.getText().toString().trim();
			user_code =pageViewaList.editUserCode.getText().toString().trim();
			user_address =pageViewaList.editUserAddress.getText().toString().trim();
			
			// Each field is trimmed first, so an address made only of spaces has length 0 and is
			// rejected with a single toast for all four fields.
			if (user_pass.length() <= 0 ||user_name.length() <= 0|| user_code.length() <= 0 ||user_address.length() <= 0) {
				showToast("密码、用户名、身份证号、地址不能为空", Toast.LENGTH_SHORT, false);
				return;
			}
			
			if (!TXVerifyUtil.isIDNumber(user_code)) {
				Toast.makeText(this, "身份证号不正确", Toast.LENGTH_LONG).show();
				return;
			}
			// From here on, user_pass holds the MD5 hash instead of the typed text; a second tap
			// reads the edit text again, so the password is never hashed twice.
			user_pass = BussinessUtils.strToMd5(user_pass);
			requestRegisterData();
			break;
		
		default:
			break;
		}
	}

	/**
	 * 注册请求
	 */
	private void requestRegisterData() {
		// Hides the keyboard and shows the loading shade; only the 8000 branch of handler calls
		// hideLoading.
		hideInput(pageViewaList.editUserName.getWindowToken());
		showLoading("正在注册…");
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Builds the request from the entered fields, with cuser_id read from shared preferences
		// (default ""), against the register_studentid endpoint.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, user_name, user_code, real_name,
				user_address, user_pass, user_phone,
				mShareFileUtils.getString("cuser_id", ""),
				R.string.register_studentid);

		// RequestForFile delivers its result to handler, which reads msg.what and msg.obj.
		requestBean.mHandler = handler;
		// The picture is added as the "user_pic" part only when one was saved; both branches send
		// the same field map from the request bean.
		if (headPicPath != null && headPicPath.length() > 0 && !"".equals(headPicPath)) {
			mRequestForFile = new RequestForFile(requestBean,
					R.string.register_studentid, this);
			mRequestForFile.setMultipartEntiryFile("user_pic", headPicPath);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		} else {
			mRequestForFile = new RequestForFile(requestBean,
					R.string.register_studentid, this);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When the inherited mPageState is above 4, the message is not processed and the page
			// just closes.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				switch (msg.what) {

				case 8000:
					hideLoading();
					Intent intent = new Intent();
					UserInfoBean userInfoBean = (UserInfoBean) requestBean.returnObj;
					zLog.i("test", "cuser_id:" + userInfoBean.cuser_id);
					// Success needs both code "200" and status "0". Status "-1" shows the server's
					// message, and any other pair leaves the page open with no message.
					if ("200".equals(userInfoBean.resultBean.code)&& "0".equals(userInfoBean.resultBean.status)) {

						BussinessUtils.saveUserInfo(userInfoBean,
								mShareFileUtils);
						showToast("注册成功", Toast.LENGTH_SHORT, false);
						// Each returned report type is inserted into the local database by id and
						// dic_name; the helper's context is set before the first insert.
						if (userInfoBean.reportTypeList!=null&&userInfoBean.reportTypeList.size()>0) {
							ReportTypeDbHelper.setmContext(RegisterActivity.this);
							int rCount = userInfoBean.reportTypeList.size();
							for (int i = 0; i < rCount; i++) {
								ReportTypeDbHelper.insert(userInfoBean.reportTypeList.get(i).id, userInfoBean.reportTypeList.get(i).dic_name);
							}
						}
						// Finishing after starting home stops the back key from returning to this
						// registration page.
						startActivityLeft(HomeNewActivity.class, intent,false);
						finish();
					} else {
						if ("-1".equals(userInfoBean.resultBean.status)) {
							showToast(userInfoBean.resultBean.message, Toast.LENGTH_SHORT, false);
						}
					}

					break;
				// Codes 8002 and 8005 are handled the same way: one toast, then the page closes
				// without calling hideLoading.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);

					finish();

					break;

				case 8005:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);

					finish();

					break;

				}
			}

		}
	};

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
		// The register layout is inflated with no parent; the top and bottom loaders return null,
		// so this content view is the only layout supplied.
		View view = LayoutInflater.from(RegisterActivity.this)
				.inflate(R.layout.register, null);
		return view;
	}

	@Override
	protected void processBiz() {

	}

	class PageViewList {
		public TextView txtTop;// 标题栏
		public TextView txtTopRight;
		public ImageView imgtopback;
		public ImageView imgTopRight;

		public LinearLayout shadeBg;
		public TextView txtRegisterPhoto;
		public TextView txtRegisterCancel;

		public TextView txtRegisterCamera;
		public EditText editUserPassWord;

		public EditText editUserName;

		public EditText editUserCode;
		
		public EditText editUserAddress;

		public RelativeLayout baseProgressBarLayout;

	}

	/**
	 * Sends the image to the system crop action and asks for a 1:1, 250×250 JPEG returned as a
	 * bitmap in the result (return-data true). onActivityResult reads that bitmap back from the
	 * "data" extra.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT); // 裁剪
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker, camera or crop result is ignored, so headPicPath keeps its
		// previous value.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			if (data != null && data.getData() != null) {
				crop(data.getData());
			}
			break;
		case CAMERA_WITH_DATA:
			// The camera wrote its image to the file given in EXTRA_OUTPUT, so the path is rebuilt
			// from publicPicName instead of being read from data.
			crop(Uri.fromFile(new File(BussinessUtils.getCacheImagePath(this), publicPicName)));
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// The cropped 250×250 bitmap arrives in the "data" extra because crop asked for
				// return-data.
				mBitmapPublish = data.getParcelableExtra("data");
				if (mBitmapPublish != null) {
					saveHeadPic();
				}
			}
			break;
		default:
			break;
		}

	}

	private void saveHeadPic() {
		File dir = new File(BussinessUtils.getCacheImagePath(this));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each save uses a new file named from the current milliseconds, so earlier head pictures
		// stay in the cache directory.
		publishPicFullPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
		try {
			FileOutputStream out = new FileOutputStream(publishPicFullPath);
			// The JPEG is written at quality 100. headPicPath changes only after close succeeds,
			// so an IOException keeps the old path.
			mBitmapPublish.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			headPicPath = publishPicFullPath;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void pickPhotoFromGallery() {
		try {
			Intent intent = new Intent();

			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			if (Build.VERSION.SDK_INT < 19) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

		} catch (ActivityNotFoundException e) {
			showToast("没有找到相册", Toast.LENGTH_SHORT, false);
		}
	}

	protected void getPicByTakePhoto() {
		try {
			// The name is stored in a field because onActivityResult needs it to find the captured
			// file after the camera returns.
			publicPicName = System.currentTimeMillis() + ".jpg";

			final String mLocalSavePath = BussinessUtils
					.getCacheImagePath(this);

			File mFile = new File(mLocalSavePath);

			if (!mFile.exists()) {
				mFile.mkdirs();
			}

			File mImageFile = new File(mLocalSavePath, publicPicName);

			Uri mImageUri = Uri.fromFile(mImageFile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}

	}

	/*
	 * 监听Back键按下事件: 返回登录页. 返回值表示是否完全处理该事件,
	 * 此处返回false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled here: it opens LoginActivity,
		// calls backPage and returns false. Repeated key events go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Class<LoginActivity> activity = LoginActivity.class;
			Intent it = new Intent();
			startActivityRight(activity,it,false);
			
			backPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void showProgressBar() {
		showAlphaBg();
		// The shade is shown first and then the progress layout on top of it.
		pageViewaList.baseProgressBarLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		// Hides the shade, stops its alpha animation and hides the progress layout.
		hidAlphaBg();
		pageViewaList.shadeBg.clearAnimation();
		pageViewaList.baseProgressBarLayout.setVisibility(View.GONE);

	}

	@Override
	public void hidAlphaBg() {
		pageViewaList.shadeBg.setVisibility(View.GONE);
	}

	@Override
	public void showAlphaBg() {
		// Giving shadeBg a click listener makes it take taps, and onClick ignores them in its
		// default case, so views under the shade don't react while loading.
		pageViewaList.shadeBg.setOnClickListener(this);
		pageViewaList.shadeBg.setVisibility(View.VISIBLE);
		pageViewaList.shadeBg.startAnimation(alphaAnimation);
	}

}
