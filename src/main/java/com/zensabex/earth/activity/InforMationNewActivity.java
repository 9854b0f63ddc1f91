/*
 * An information-reporting screen: on creation it binds the views, fills two spinners (reporter
 * identity and affected area), starts a location request and shows a notice dialog. Tapping either
 * entry text composes report_content from the spinner choices and one text field and hands it to
 * the next screen. The camera and gallery results set publicPicName and the preview image. A
 * press-and-hold recorder writes an mp3 that, once confirmed, is uploaded by requestSendRadio.
 * Uploads run through RequestForFile with handler as the callback, carrying the shared Lat, Lng,
 * cuser_id and oper_type fields, and a successful reply opens the list screen.
 */
package com.zensabex.earth.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.db.ReportTypeDbHelper;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.AudioRecorder2Mp3Util;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.PhotoUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.VoiceMessage;
import com.zensabex.earth.utils.zViewBox;

import java.io.File;

public class InforMationNewActivity extends zBaseActivity {

	private PageViewList pageViewaList;
	private String cuser_id;
	/**
	 * Neither send method reassigns this, so every request built here carries report type "3".
	 */
	private String report_type = "3";
	private String title = "";
	/**
	 * Stays null until the voice dialog's confirm button sets it to "2"; requestSendMessageData
	 * sends whatever value it holds at that moment.
	 */
	private String oper_type;
	private Bitmap mBitmapPublish;
	/**
	 * Full path of the image to attach; null or empty means requestSendMessageData sends no "pic"
	 * part.
	 */
	private String publicPicName;
	// 拍照时的文件名
	private String cameraPicName;
	private RequestForFile mRequestForFile;
	/**
	 * Weighted length written by sendWatcher: half a unit for each character code from 1 to 126
	 * and a whole unit for any other code.
	 */
	private double sendlen;
	private String pageFrom;
	private CustomDialog mCustomDialog;
	private final int REQUEST_SEND_MESSAGE_REGIST = 100;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Both start at 0, so a request sent before the first location fix carries "0.0" for latitude
	 * and longitude.
	 */
	private Double Lat = Double.valueOf(0);
	private Double Lng = Double.valueOf(0);
	private static final String TAG = "InforMationActivity";
	private String report_content = "";
	private Spinner sPinnerRenYuan;
	private Spinner spinnerDiQu;
	private String strRenYuan = "";
	private String strDiQu = "";
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;

	/**
	 * Receives the result of each upload, with msg.obj holding the RequestBeanForQm that was sent;
	 * when the base class's mPageState is above 4, the activity simply finishes and the result is
	 * dropped.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				case 8000:
					// 成功
					if (requestBean.mUrlType == 100) {
						ResultBean resultBean = (ResultBean) requestBean.returnObj;
						// Success needs both code "200" and status "0"; any other combination
						// skips navigation but can still show the server message.
						if ("200".equals(resultBean.code)
								&& "0".equals(resultBean.status)) {
							Intent intent = new Intent();
							// With pageFrom "home" or "tougao" this screen finishes and passes
							// that value on; with any other value it stays open beneath the list
							// screen.
							if ("home".equals(pageFrom)) {
								intent.putExtra("pageFrom", "home");
								finish();
							}else if("tougao".equals(pageFrom)){
								intent.putExtra("pageFrom", "tougao");
								finish();
							}
							startActivityLeft(InforListActivity.class, intent,
									false);
						}
						// The server message is shown whenever it is non-empty, on success and on
						// failure alike.
						if (!"".equals(resultBean.message)) {
							showToast(resultBean.message, Toast.LENGTH_SHORT,
									false);
						}
					}
					break;

				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					// 未知的错误
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				// With no network the loading view is already hidden and the screen stays open, so
				// the user can retry.
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					// 没有网络
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					// 业务异常
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// onDestroy may run without initViews having created the client, hence the null check
		// before unregistering.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 初始化
	 * */
	private void initViews() {
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// pageFrom picks the branch the handler takes after a successful send.
		pageFrom = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"pageFrom"));
		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setImageResource(R.anim.img_message_list);

		// Index 0 is a prompt line; the listener maps it to an empty string so no identity line is
		// written.
		final String[] renyuan = { "请您选择身份", "专业人员", "宏观观测员", "灾情速报员", "其他人员" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, renyuan);
		arrayAdapter.setDropDownViewResource(R.layout.drop_down_item);
		sPinnerRenYuan.setAdapter(arrayAdapter);

		final String[] diqu = { "请您选择地震异常/灾难发生地区", "城镇", "乡村（牧区）" };
		ArrayAdapter<String> diquAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, diqu);
		diquAdapter.setDropDownViewResource(R.layout.drop_down_item);
		spinnerDiQu.setAdapter(diquAdapter);
		spinnerDiQu
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					/**
					 * 下拉框选中的值
					 */
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// For example, position 1 gives "城镇" and position 0 gives "", which leaves
						// the area line out of report_content.
						strDiQu = position > 0 ? diqu[position] : "";
						yLog.i("test", "diqu:" + diqu[position]);
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		sPinnerRenYuan
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					/**
					 * 下拉框选中的值
					 */
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						strRenYuan = position > 0 ? renyuan[position] : "";
						yLog.i("test", "renyuan:" + renyuan[position]);
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		pageViewaList.txtTopRight.setVisibility(View.GONE);
		// 百度定位
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();

		ReportTypeDbHelper.setmContext(this);
		pageViewaList.txtTop.setText("烽火台");
		// The notice appears on every creation of the activity, including recreation.
		showTipsDialog();
	}

	private void showTipsDialog() {
		mCustomDialog = new CustomDialog(InforMationNewActivity.this,
				com.baidu.navisdk.R.style.BNDialog);
		mCustomDialog.setContentView(R.layout.dialog_no_icon);
		((TextView) mCustomDialog.findViewById(R.id.txtMsg))
				.setText("本功能主要用于地震异常和地震灾害信息采集报送，请不要发送无关内容。感谢您的配合。");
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void findViewById() {
		// onCreate calls this before setClickListen and initViews, both of which use the fields of
		// pageViewaList, so the holder has to exist first.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(InforMationNewActivity.this, pageViewaList);
		sPinnerRenYuan = (Spinner) findViewById(R.id.sPinnerRenYuan);
		spinnerDiQu = (Spinner) findViewById(R.id.sPinnerDiQu);
		super.findViewById();
	}

	/**
	 * 点击事件
	 * */
	private void setClickListen() {

		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopRight.setOnClickListener(this);
		pageViewaList.txtHongGYc.setOnClickListener(this);
		pageViewaList.txtDiZhenZH.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is created before the switch so each branch only needs to add its extras.
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgtopback:
			backPage();
			break;
		case R.id.imgTopRight:
			// Opening the list from the top-right icon always passes pageFrom "home".
			intent.putExtra("pageFrom", "home");
			startActivityLeft(InforListActivity.class, intent, false);
			break;
		case R.id.txtHongGYc:
			// The content starts afresh with the identity line, if an identity is chosen. Example:
			// "报送人员：专业人员\r\n震害地区：城镇\r\n".
			report_content = strRenYuan.length() > 0 ? "报送人员：" + strRenYuan + "\r\n" : "";
			if (strDiQu.length() > 0) {
				report_content += "震害地区：" + strDiQu + "\r\n";
			}
			// The address text is appended trimmed and without a label, and only when it is
			// non-blank.
			if (pageViewaList.editDiZhi.getText().toString().trim().length() > 0) {
				report_content += pageViewaList.editDiZhi.getText().toString()
						.trim()
						+ "\r\n";
			}
			intent.putExtra("report_content", report_content);
			startActivityLeft(HoneGuanActivity.class, intent, false);
			break;
		case R.id.txtDiZhenZH:
			// Same prefix as the other entry, but the extra text comes from editNeiRong under a
			// "补充说明:" label, e.g. "报送人员：其他人员\r\n补充说明:房屋开裂\r\n".
			report_content = strRenYuan.length() > 0 ? "报送人员：" + strRenYuan + "\r\n" : "";
			if (strDiQu.length() > 0) {
				report_content += "震害地区：" + strDiQu + "\r\n";
			}
			if (pageViewaList.editNeiRong.getText().toString().trim().length() > 0) {
				report_content += "补充说明:"
						+ pageViewaList.editNeiRong.getText().toString().trim()
						+ "\r\n";
			}
			intent.putExtra("report_content", report_content);
			startActivityLeft(ZhenHaiActivity.class, intent, false);
			break;
		default:
			break;
		}

	}

	protected void pickPhotoFromGallery() {
		try {
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
			photoPickerIntent.setType("image/*");
			// Below API level 19 ACTION_GET_CONTENT is used, and ACTION_OPEN_DOCUMENT from 19 up;
			// either way the result returns under PHOTO_PICKED_WITH_DATA.
			if (Build.VERSION.SDK_INT < 19) // 19以下
				photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			else
				// 19以上
				photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			startActivityForResult(photoPickerIntent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到相册", Toast.LENGTH_SHORT, false);
		}
	}

	/**
	 * 拍照获取图片
	 */
	protected void getPicByTakePhoto() {
		try {

			// A millisecond timestamp names the capture; cameraPicName holds only the file name
			// until the result arrives.
			cameraPicName = System.currentTimeMillis() + ".jpg";
			// The cache directory is created if it is missing, and its file URI goes to the camera
			// as EXTRA_OUTPUT so the camera writes the full image there instead of returning a
			// thumbnail.
			String cameraPath = BussinessUtils.getCacheImagePath(this);
			File file = new File(cameraPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File mImageFile = new File(cameraPath, cameraPicName);
			Uri mImageUri = Uri.fromFile(mImageFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed captures and picks change nothing.
		if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA) {
			String picPath = BussinessUtils.getCacheImagePath(this);
			// The path is rebuilt by joining the cache directory and the saved name, and that file
			// is both the preview source and the upload path.
			String cachePath = picPath + cameraPicName;
			publicPicName = cachePath;
			mBitmapPublish = BussinessUtils.decodeFile(cachePath, 50);

			pageViewaList.imgSend.setImageBitmap(mBitmapPublish);
		} else if (resultCode == RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) {
			Uri uri = data.getData();
			// An empty path means the returned URI could not be resolved to a file, so the user is
			// asked to choose again.
			String path = PhotoUtils.getPath(this, uri);
			if (!"".equals(path)) {
				String picPath = BussinessUtils.getCacheImagePath(this);
				publicPicName = System.currentTimeMillis() + ".jpg";
				String cachePath = picPath + publicPicName;
				// publicPicName ends up as the gallery file's own path, so the upload reads the
				// picked file where it already is.
				publicPicName = path;
				mBitmapPublish = BussinessUtils.decodeFile(path, 50);
				pageViewaList.imgSend.setImageBitmap(mBitmapPublish);
			} else {
				showToast("获取失败请重新选择!", Toast.LENGTH_SHORT, false);
			}
		}
	}

	/**
	 * 请求发送报送信息
	 * 
	 * @param report_content
	 *            发送的内容
	 */
	private void requestSendMessageData(String report_content) {

		// Builds one request from cuser_id, report_type, the given content, the current Lat and
		// Lng, title and oper_type, then tags it with handler and URL type 100 so the reply
		// reaches the success branch.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, cuser_id, report_type, report_content,
				String.valueOf(Lat), String.valueOf(Lng), title, oper_type,
				R.string.Report);
		requestBean.mHandler = handler;
		requestBean.mUrlType = 100;

		// 是否有图片
		if (publicPicName != null && publicPicName.length() > 0) {
			// 创建执行器，带文件
			mRequestForFile = new RequestForFile(requestBean, R.string.Report,
					this);
			// 图片路径
			requestBean.objbak1 = publicPicName;
			mRequestForFile.setMultipartEntiryFile("pic", publicPicName);
		} else {
			// 创建执行器
			mRequestForFile = new RequestForFile(requestBean, R.string.Report,
					this);
		}
		// 添加共同请求数据
		mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
		// 执行
		mRequestForFile.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first press of back goes to backPage, and it returns false; repeats from a held
		// key and all other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			backPage();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected View loadTopLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
		return view;
	}

	@Override
	protected View loadBottomLayout() {
		// This screen has no bottom bar.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.infor_mation_new, null);
		return view;
	}

	@Override
	protected void processBiz() {

	}

	/**
	 * View holder whose fields are bound in findViewById and read by the click handlers.
	 */
	class PageViewList {
		public EditText editNeiRong;// 文字
		public EditText editDiZhi;
		public TextView txtTop, txtDiZhenZH, txtHongGYc;
		public ImageView imgTopRight;
		public ImageView imgtopback,imgSend;
		public TextView txtTopRight;
	}

	/**
	 * Voice-recording state shared between buttonListener, showSendDialog and requestSendRadio.
	 */
	private long startVoiceTime = 0;
	private String radioPath;
	private VoiceMessage voiceMessage = null;

	/**
	 * 监听类
	 */
	class buttonListener implements View.OnTouchListener {

		/**
		 * 触摸监听
		 * 
		 * @param view
		 *            view
		 * @param event
		 *            event
		 */
		public boolean onTouch(View view, MotionEvent event) {
			boolean ret = false;
			switch (view.getId()) {

			case R.id.linSendRadio:
				// 按下开始录音
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The 60-second countdown ticks every second, but its callbacks are empty, so
					// it does not limit the recording.
					rcd = new RecordCountDown(60 * 1000, 1 * 1000);
					rcd.start();

					// The press timestamp names the recording, e.g. 1700000000000 gives
					// 1700000000000.raw and 1700000000000.mp3 in the voice folder.
					startVoiceTime = System.currentTimeMillis();
					String voiceName = startVoiceTime + ".amr";

					File voiceFile = new File(ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE);
					if (!voiceFile.exists()) {
						voiceFile.mkdirs();
					}
					// util is set to null when each recording ends, so a press normally builds a
					// new recorder with the new timestamp's paths.
					if (util == null) {
						util = new AudioRecorder2Mp3Util(null,
								ySysInfoUtils.getSDPath()
										+ Constant.C_VOICE_MESSAGE
										+ startVoiceTime + ".raw",
								ySysInfoUtils.getSDPath()
										+ Constant.C_VOICE_MESSAGE
										+ startVoiceTime + ".mp3");
					}
					// canClean is false only until the first recording starts; every later press
					// calls cleanFile(3) before recording.
					if (canClean) {
						util.cleanFile(3);
					}
					util.startRecording();
					canClean = true;
					// radioPath is the mp3 that requestSendRadio uploads once the user confirms.
					radioPath = ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE + startVoiceTime
							+ ".mp3";

				}

				// 抬起结束录音
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// On release or cancel the recording is stopped and converted, then
					// cleanFile(1) runs and the recorder is closed and released before the send
					// prompt appears.
					util.stopRecordingAndConvertFile();
					util.cleanFile(1);
					util.close();
					util = null;

					showToast("结束录音", Toast.LENGTH_SHORT, false);
					showSendDialog();
				}
				break;
			default:
				break;
			}
			// Returns false in every case, so the touch is not marked as consumed.
			return ret;
		}
	}

	AudioRecorder2Mp3Util util = null;// 录音类
	private boolean canClean = false; // 是否清空文件
	private RecordCountDown rcd;// 进度类
	// 进度类
	private class RecordCountDown extends CountDownTimer {

		/**
		 * 构造
		 * 
		 * @param millisInFuture
		 *            总时间
		 * @param countDownInterval
		 *            计时间隔
		 */
		public RecordCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {

		}

		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Stores the first non-null fix and stops the client, so later requests send that one fix, not
	 * a live position.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {

				Lng = poiLocation.getLongitude();
				Lat = poiLocation.getLatitude();
				mLocationClient.stop();
			}

		}
	}

	private TextWatcher sendWatcher = new TextWatcher() {
		private String sendContent;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The count restarts from zero on each change; e.g. "ab震" gives 0.5 + 0.5 + 1 = 2.0.
			sendlen = 0.0;
			int temp = 0;
			for (int i = 0; i < sendContent.length(); i++) {
				temp = sendContent.charAt(i);
				if (temp > 0 && temp < 127) {
					sendlen += 0.5;
				} else {
					sendlen++;
				}
			}
		}

		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * The dialog cannot be dismissed by back or an outside tap; confirming sets oper_type to "2"
	 * and uploads, and cancelling sends nothing.
	 */
	public void showSendDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage("是否发送语音");
		builder.setCancelable(false);

		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				oper_type = "2";
				requestSendRadio();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		android.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * 发送语音
	 */
	private void requestSendRadio() {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, cuser_id, report_type, "", String.valueOf(Lat),
				String.valueOf(Lng), title, oper_type, R.string.Report);
		requestBean.mHandler = handler;
		requestBean.mUrlType = 100;

		// 是否有语音
		if (radioPath != null && radioPath.length() > 0) {
			// 创建执行器，带文件
			mRequestForFile = new RequestForFile(requestBean, R.string.Report,
					this);
			// 语音路径
			requestBean.objbak1 = radioPath;
			mRequestForFile.setMultipartEntiryFile("message", radioPath);
		} else {
			// 创建执行器
			mRequestForFile = new RequestForFile(requestBean, R.string.Report,
					this);
		}
		// 添加共同请求数据
		mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
		// 执行
		mRequestForFile.execute();
	}

}
