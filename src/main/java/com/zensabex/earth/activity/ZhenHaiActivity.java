/*
 * An Android screen for composing an earthquake-damage report and posting it to the server. The
 * user picks a location (with a floor count for high floors) and three categories chosen in
 * SelectRadioActivity, types optional text, and may attach one photo and one held-to-record voice
 * clip. Category results arrive in onActivityResult and are kept as labelled string fields. On
 * send, onClick appends those fields to the "report_content" intent extra, and
 * requestSendMessageData posts the result as multipart with any attachment paths. The reply comes
 * back through handler, which shows a toast and usually closes the screen.
 */
package com.zensabex.earth.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ResultBean;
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

public class ZhenHaiActivity extends zBaseActivity {

	/**
	 * Filled by zViewBox.viewBox in findViewById; setClickListen, onClick and the listeners all
	 * dereference it, so it must be set before any of them run.
	 */
	private PageViewList pageViewaList;

	private RequestForFile mRequestForFile;
	private String report_content;
	/**
	 * Tag stored in the request bean's mUrlType; handler checks it to recognise the reply to the
	 * send request.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST = 3003;
	private Bitmap mBitmapPublish;
	/**
	 * Request codes for startActivityForResult: the three category codes route results into renGj,
	 * fangZh and qitaZh, and 3000/3001 mark camera and gallery results.
	 */
	private static final int RENDE_GANJUE = 100;
	private static final int FANGWU_ZAIHAI = 101;
	private static final int QITA_ZAIHAI = 102;
	private static final int CAMERA_WITH_DATA = 3000;
	private static final int PHOTO_PICKED_WITH_DATA = 3001;

	/**
	 * Stays false until the first recording starts; after that, each new press calls cleanFile(3)
	 * on the recorder before recording.
	 */
	private boolean canClean = false;
	private AudioRecorder2Mp3Util util = null;
	private RecordCountDown rcd;
	/**
	 * Millisecond timestamp of the current press, used as the base name of the .raw and .mp3
	 * recording files.
	 */
	private long startVoiceTime = 0;
	private long currTime;

	private VoiceMessage voiceMessage = null;

	private String cuser_id;
	/**
	 * Never changed in the shown code, so the request carries "0.0" for both coordinates.
	 */
	private Double Lat = 0.0; // 纬度
	private Double Lng = 0.0; // 经度
	private String report_type = "0";
	/**
	 * Each section string is either empty, meaning it is left out of the report, or a label plus
	 * value ending in "\r\n".
	 */
	private String weizhi = "";// 所在位置
	private String cengS;// 层数
	private String renGj = "";// 人感觉
	private String fangZh = "";// 房屋受灾情况
	private String qitaZh = "";// 其他受灾情况

	private SeekBar seekbar;
	/**
	 * Holds a full file path despite its name; null or empty means no picture is attached on send.
	 */
	private String publicPicName;
	private String cameraPicName;
	/**
	 * Path of the last recording's .mp3 file; null or empty means no audio part is sent.
	 */
	private String radioPath;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.findViewById();
		this.setClickListen();
		this.processBiz();
	}

	@Override
	protected void findViewById() {
		seekbar=(SeekBar) this.findViewById(R.id.seekbar);
		
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();

	}
	/**
	 * 划动隐藏输入框
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideInput(pageViewaList.editZhenH.getWindowToken());
		return super.onTouchEvent(event);
	}

	private void setClickListen() {
		pageViewaList.txtZhSend.setOnClickListener(this);
		pageViewaList.relRenGj.setOnClickListener(this);
		pageViewaList.relFangWZh.setOnClickListener(this);
		pageViewaList.relQiTaZh.setOnClickListener(this);
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtClearFangWZh.setOnClickListener(this);
		pageViewaList.txtClearRenGj.setOnClickListener(this);
		pageViewaList.txtClearQtZh.setOnClickListener(this);
		pageViewaList.imgAddPic.setOnClickListener(this);
		pageViewaList.txtSendCancel.setOnClickListener(this);
		pageViewaList.txtSendPhoto.setOnClickListener(this);
		pageViewaList.txtCamera.setOnClickListener(this);

		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.imgAddPicDel.setOnClickListener(this);
		pageViewaList.imgRadioDel.setOnClickListener(this);
		pageViewaList.relScreen.setOnClickListener(this);
		pageViewaList.screenView.setOnClickListener(this);
		
	
		buttonListener btnliListener = new buttonListener();
		pageViewaList.imgAddRadio.setOnClickListener(this);
		pageViewaList.imgAddRadio.setOnTouchListener(btnliListener);
		
		/**
		 * 滚动条监听器
		 */
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pageViewaList.txtWeiZhiCS.setText(progress+"层");
			}});
		
		/**
		 * 单选框监听器
		 */
		
		pageViewaList.reaioWeiZhi.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The label of the checked button is read back from the activity's view tree by
				// its id.
				int radioButtonId = arg0.getCheckedRadioButtonId();  
				RadioButton rb = (RadioButton)ZhenHaiActivity.this.findViewById(radioButtonId);  
				// For example, choosing 高层 gives "所处位置：高层\r\n".
				weizhi ="所处位置："+ rb.getText().toString().trim()+"\r\n";
				
				// Only these two labels change whether the floor row is shown; any other label
				// leaves it as it was.
				if("高层".equals(rb.getText())){
					pageViewaList.linSelectCs.setVisibility(View.VISIBLE);
				}else if("地面".equals(rb.getText())){
					pageViewaList.linSelectCs.setVisibility(View.GONE);
				}
				yLog.i("test", "radioRenY:" + rb.getText() );
				
			}});
		
	}

	class PageViewList {
		public RelativeLayout relScreen;
		public TextView txtZhSend;
		public TextView txtTop;
		public RelativeLayout relRenGj;
		public TextView txtRenGanj;
		public TextView txtClearRenGj;
		public RelativeLayout relFangWZh;
		public RelativeLayout relQiTaZh;
		public TextView txtFangWZh;
		public TextView txtClearFangWZh;
		public TextView txtQitaZh;
		public TextView txtClearQtZh;
		public RadioGroup reaioWeiZhi;
		public LinearLayout linSelectCs;
		public TextView txtWeiZhiCS;
		public ImageView imgtopback;
		public EditText editZhenH;
		public ImageView imgAddPic;
		public LinearLayout linAddPic;
		public ImageView imgAddPicRel;
		public ImageView imgAddPicDel;
		public LinearLayout linVoiceChat;
		public ImageView imgAddRadio;
		public LinearLayout linAddRadio;
		public ImageView imgRadioDel;

		public TextView txtTopRight;
		public LinearLayout linSendPic;
		public TextView txtSendCancel;
		public TextView txtSendPhoto;
		public TextView txtCamera;
		public ImageView imgTopRight;
		public LinearLayout lindel;
		public ScrollView screenView;

	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		// Clearing the path is what stops the picture from being attached on send; the preview
		// bitmap stays in memory.
		case R.id.imgAddPicDel:

			pageViewaList.imgAddPic.setVisibility(View.VISIBLE);
			pageViewaList.linAddPic.setVisibility(View.GONE);
			publicPicName = "";
			break;
		case R.id.imgRadioDel:
			pageViewaList.imgAddRadio.setVisibility(View.VISIBLE);
			pageViewaList.linAddRadio.setVisibility(View.GONE);
			radioPath = "";
			break;
		case R.id.txtCamera:
			getPicByTakePhoto();
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendPhoto:
			pickPhotoFromGallery();
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendCancel:
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.imgtopback:
			finish();
			break;
		case R.id.txtTopRight:
		// Both the top-right text and the send button build and send the same report.
		case R.id.txtZhSend:
			yLog.i("test", "publicPicName:" + publicPicName);
			yLog.i("test", "radioPath:" + radioPath);
			// Sections are appended after the content passed in with the intent, in this order:
			// location, floor count, person, house, other, then the supplementary text.
			report_content = getIntent().getStringExtra("report_content");
			if (report_content == null) {
				report_content = "";
			}
			if (weizhi.length() > 0) {
				report_content += weizhi;

			}
			// The floor line is added only while the floor row is visible, i.e. after 高层 is
			// chosen. For example, location "高层" with progress 5 adds "所处位置：高层\r\n层数：5层\r\n".
			if (pageViewaList.linSelectCs.getVisibility() == View.VISIBLE) {
				report_content += "层数：" +pageViewaList.txtWeiZhiCS.getText().toString().trim() + "\r\n";
			}
			if (renGj.length() > 0) {
				report_content += renGj;
			}
			if (fangZh.length() > 0) {
				report_content += fangZh;
			}
			if (qitaZh.length() > 0) {
				report_content += qitaZh;
			}
			// The typed text is skipped when it equals the prompt text or is blank after trimming.
			if (!pageViewaList.editZhenH.getText().toString().trim()
					.equals("请您输入报送内容")
					&& pageViewaList.editZhenH.getText().toString().trim()
							.length() > 0) {
				report_content += "补充说明：" + pageViewaList.editZhenH.getText().toString().trim()+"\r\n";
			}
			yLog.i("test", "report_content:" + report_content);
			this.requestSendMessageData(report_content);
			break;
		// A tap on the background hides the keyboard and the text box's cursor.
		case R.id.relScreen:
		case R.id.screenView:
			hideInput(pageViewaList.editZhenH.getWindowToken());//隐藏输入框
			InputMethodManager imm = (InputMethodManager) getSystemService(ZhenHaiActivity.this.INPUT_METHOD_SERVICE);
			pageViewaList.editZhenH.setCursorVisible(false); // 失去光标
			imm.hideSoftInputFromWindow(
					arg0.getWindowToken(), 0);
			break;
		// The "pagefrom" value tells the selection screen which list to show; its choice returns
		// under RENDE_GANJUE.
		case R.id.relRenGj:
			intent.putExtra("pagefrom", "ren");
			startActivityForResult(SelectRadioActivity.class, intent,
					RENDE_GANJUE, false);
			break;
		// Emptying the section drops it from the next report, because send only appends non-empty
		// sections.
		case R.id.txtClearRenGj:
			pageViewaList.txtClearRenGj.setVisibility(View.GONE);
			pageViewaList.txtRenGanj.setVisibility(View.GONE);
			renGj = "";
			break;
		case R.id.relFangWZh:
			intent.putExtra("pagefrom", "fang");
			startActivityForResult(SelectRadioActivity.class, intent,
					FANGWU_ZAIHAI, false);
			break;
		case R.id.txtClearFangWZh:
			pageViewaList.txtClearFangWZh.setVisibility(View.GONE);
			pageViewaList.txtFangWZh.setVisibility(View.GONE);
			fangZh = "";
			break;
		case R.id.relQiTaZh:
			intent.putExtra("pagefrom", "qita");
			startActivityForResult(SelectRadioActivity.class, intent,
					QITA_ZAIHAI, false);
			break;
		case R.id.txtClearQtZh:
			pageViewaList.txtClearQtZh.setVisibility(View.GONE);
			pageViewaList.txtQitaZh.setVisibility(View.GONE);
			qitaZh = "";
			break;
		// Shows the panel with camera, gallery and cancel choices; each choice hides it again.
		case R.id.imgAddPic:
			
			
			hideInput(pageViewaList.editZhenH.getWindowToken());
			pageViewaList.linSendPic.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
		super.onClick(arg0);
	}

	@Override
	protected void processBiz() {
		// The top-right send text is hidden here, so only txtZhSend is visible for sending.
		pageViewaList.txtTop.setText("地震灾害");
		pageViewaList.txtTopRight.setText("发送");
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		// The user id comes from shared preferences and defaults to "" when none is stored.
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// Read again at send time, so this copy is only logged here.
		report_content = this.getIntent().getStringExtra("report_content");
		if(report_content==null){
			report_content ="";

		}

		yLog.i("test", "report_content:" + report_content);

	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.zhen_hai, null);
		return view;
	}

	protected void pickPhotoFromGallery() {
		// Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_OPEN_DOCUMENT; the
		// result arrives under PHOTO_PICKED_WITH_DATA. If no app can handle the intent, a toast is
		// shown instead.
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
		// The camera writes to a timestamp-named file in the image cache directory. Only the file
		// name is kept in cameraPicName, and onActivityResult rebuilds the path from the cache
		// directory and that name.
		try {
			cameraPicName = System.currentTimeMillis() + ".jpg";
			String cameraPath = BussinessUtils
					.getCacheImagePath(ZhenHaiActivity.this);
			File file = new File(cameraPath);
			// The directory is created first so the camera app has somewhere to write the file.
			if (!file.exists()) {
				file.mkdirs();
			}
			File mImageFile = new File(cameraPath, cameraPicName);
			Uri mImageUri = Uri.fromFile(mImageFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 指定照片保存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each category result is stored as a labelled line for the report, while its view shows
		// the bare value with its clear button.
		if (requestCode == RENDE_GANJUE && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {

				String result = yIOUitls.getEmptyString(data.getExtras()
						.getString("result"));
				renGj = "人的感觉：" + result + "\r\n";
				pageViewaList.txtClearRenGj.setVisibility(View.VISIBLE);
				pageViewaList.txtRenGanj.setVisibility(View.VISIBLE);
				pageViewaList.txtRenGanj.setText(result);
			}
		} else if (requestCode == FANGWU_ZAIHAI && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				String result = yIOUitls.getEmptyString(data.getExtras()
						.getString("result"));
				fangZh = "房屋震害：" + result + "\r\n";
				pageViewaList.txtClearFangWZh.setVisibility(View.VISIBLE);
				pageViewaList.txtFangWZh.setVisibility(View.VISIBLE);
				pageViewaList.txtFangWZh.setText(result);
			}

		} else if (requestCode == QITA_ZAIHAI && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				String result = yIOUitls.getEmptyString(data.getExtras()
						.getString("result"));
				qitaZh = "其他震害：" + result + "\r\n";
				pageViewaList.txtClearQtZh.setVisibility(View.VISIBLE);
				pageViewaList.txtQitaZh.setVisibility(View.VISIBLE);
				pageViewaList.txtQitaZh.setText(result);
			}
		} else if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA) {
			String picPath = BussinessUtils.getCacheImagePath(this);// 得到路径
			picPath += cameraPicName;
			publicPicName = picPath;
			mBitmapPublish = BussinessUtils.decodeFile(picPath, 100);
			pageViewaList.imgAddPic.setVisibility(View.GONE);
			pageViewaList.linAddPic.setVisibility(View.VISIBLE);
			pageViewaList.imgAddPicRel.setImageBitmap(mBitmapPublish);
		} else if (resultCode == RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) {
			// The gallery Uri is resolved to a file path; an empty path means it could not be
			// resolved, and the user is asked to pick again.
			Uri uri = data.getData();
			String uripath = PhotoUtils.getPath(this, uri);
			if (!"".equals(uripath)) {
				String picPath = BussinessUtils.getCacheImagePath(this);// 得到路径
				publicPicName = System.currentTimeMillis() + ".jpg";

				picPath += publicPicName;
				// The resolved gallery path, not the cache name built just above, is what gets
				// attached.
				publicPicName = uripath;
				mBitmapPublish = BussinessUtils.decodeFile(uripath, 100);
				pageViewaList.imgAddPic.setVisibility(View.GONE);
				pageViewaList.linAddPic.setVisibility(View.VISIBLE);
				pageViewaList.imgAddPicRel.setImageBitmap(mBitmapPublish);

			} else {
				showToast("获取失败请重新选择!", Toast.LENGTH_SHORT, false);
			}
		}
	}

	private void requestSendMessageData(String report_content) {
		// The progress bar shown here is dismissed in handler through hideLoading.
		this.showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Builds the form fields from the user id, type, text and coordinates; the handler and
		// type tag are set so the reply can find its way back.
		RequestBeanForQm bean = zNetUtils.getRequestBean(ZhenHaiActivity.this,
				mShareFileUtils, cuser_id, report_type, report_content,
				String.valueOf(Lat), String.valueOf(Lng), "", "0",
				R.string.Report);
		bean.mHandler = handler;
		bean.mUrlType = REQUEST_SEND_MESSAGE_REGIST;
		// Both branches send through RequestForFile with the form map as multipart; they differ
		// only in whether file parts are added.
		if ((radioPath != null && radioPath.length() > 0)
				|| (publicPicName != null && publicPicName.length() > 0)) {
			mRequestForFile = new RequestForFile(bean, R.string.Report,
					ZhenHaiActivity.this);
			if (radioPath != null && radioPath.length() > 0) {
				// The audio goes in the "readio" part and the picture in the "pic" part, and both
				// paths are also kept on the bean.
				bean.objbak1 = radioPath;
				mRequestForFile.setMultipartEntiryFile("readio",
						radioPath);
			}
			if (publicPicName != null && publicPicName.length() > 0) {
				bean.objbak2 = publicPicName;
				mRequestForFile.setMultipartEntiryFile("pic",
						publicPicName);
			}

			mRequestForFile.setMultipartEntity(bean.mRequestDataMap);
			mRequestForFile.execute();
		} else {
			mRequestForFile = new RequestForFile(bean, R.string.Report,
					ZhenHaiActivity.this);
			mRequestForFile.setMultipartEntity(bean.mRequestDataMap);
			mRequestForFile.execute();
		}

	}

	/**
	 * Receives network replies on the main thread. If mPageState is above 4, the screen closes
	 * without reading the message.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPageState > 4) {
				finish();
				return;
			}
			RequestBeanForQm bean = (RequestBeanForQm) msg.obj;
			hideLoading();
			switch (msg.what) {
			// The send counts as successful only when code is "200" and status is "0": the screen
			// then shows a toast and closes. Any non-empty server message is toasted as well,
			// whether or not the send succeeded.
			case 8000: //成功的回调消息
				if (bean.mUrlType == REQUEST_SEND_MESSAGE_REGIST) {
					ResultBean resultBeanRegist = (ResultBean) bean.returnObj;
					if ("200".equals(resultBeanRegist.code)
							&& "0".equals(resultBeanRegist.status)) {
						Intent intent = new Intent();
						showToast("发送成功", Toast.LENGTH_SHORT, false);

						finish();
					}
					if (!"".equals(resultBeanRegist.message)) {
						showToast(resultBeanRegist.message,
								Toast.LENGTH_SHORT, false);
					}
				}
				break;
			// Failure, network and parse errors all show the same long toast and close the screen.
			case 8002: //失败的回调消息
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			case 8003: //网络环境异常的回调消息
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			case 8005: //json解析错误的回调消息
				showToast("服务器跟程序员私奔了",  Toast.LENGTH_LONG, false);
				finish();
				break;
			}
		}
	};

	/**
	 * Press-and-hold recording on the add-voice button. Returning false lets the event go on to
	 * normal handling, so the click listener on the same view still fires.
	 */
	class buttonListener implements OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {

			switch (arg0.getId()) {
			case R.id.imgAddRadio:

				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

					// Each press shows the recording overlay, starts a 60-second countdown and
					// names both files after the press time.
					pageViewaList.linVoiceChat.setVisibility(View.VISIBLE);
					rcd = new RecordCountDown(60000, 1000);
					rcd.start();

					startVoiceTime = System.currentTimeMillis();
					String str = startVoiceTime + ".amr";
					File file = new File(ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE);
					if (!file.exists()) {
						file.mkdirs();
					}

					// util is set to null on every ACTION_UP or ACTION_CANCEL, so each press builds a new recorder
					// with its own file names.
					if (util == null) {
						util = new AudioRecorder2Mp3Util(null,
								ySysInfoUtils.getSDPath()
										+ Constant.C_VOICE_MESSAGE
										+ startVoiceTime + ".raw",
								ySysInfoUtils.getSDPath()
										+ Constant.C_VOICE_MESSAGE
										+ startVoiceTime + ".mp3");
					}
					if (canClean) {
						util.cleanFile(3);
					}
					util.startRecording();
					canClean = true;
					// radioPath is set as soon as recording starts, so it points at the .mp3 that
					// the conversion step produces on release.
					radioPath = ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE + startVoiceTime
							+ ".mp3";
				}
				if (arg1.getAction() == MotionEvent.ACTION_UP
						|| arg1.getAction() == MotionEvent.ACTION_CANCEL) {
					pageViewaList.linVoiceChat.setVisibility(View.GONE);
					// Recording is stopped and converted, cleanFile(1) is called, and the recorder
					// is closed. The attached-audio row then replaces the record button until it
					// is deleted.
					util.stopRecordingAndConvertFile();
					util.cleanFile(1);
					util.close();
					util = null;
					showToast("结束录音", Toast.LENGTH_SHORT, false);
					pageViewaList.imgAddRadio.setVisibility(View.GONE);
					pageViewaList.linAddRadio.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			return false;
		}

	}

	/**
	 * Countdown of 60000 ms ticking every 1000 ms; both callbacks are empty, so in the shown code
	 * it has no effect on recording.
	 */
	private class RecordCountDown extends CountDownTimer {

		public RecordCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

}
