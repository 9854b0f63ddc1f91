/*
 * Runs an earthquake-damage report form. The user picks a position (ground or high-rise, with a
 * floor count from a seek bar) and three damage categories chosen in SelectRadioActivity, then
 * adds free text, an optional photo from the camera or gallery, and an optional voice clip
 * recorded while a button is held. Each choice is kept as a labelled text line in a field. On
 * send, those lines are appended to the host intent's "report_content" extra and uploaded by
 * requestSendMessageData through RequestForFile, with the clip and photo as file parts. The server
 * reply arrives on the handler, which on success opens InforListActivity and finishes the host,
 * which must be a FenghuotaiActivity because it is cast to one throughout.
 */
package com.zensabex.earth.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.activity.FenghuotaiActivity;
import com.zensabex.earth.activity.InforListActivity;
import com.zensabex.earth.activity.SelectRadioActivity;
import com.zensabex.earth.base.BaseFragment;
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

import java.io.File;

/**
 * Form state lives in fields shared by the click, touch, seek-bar and activity-result callbacks,
 * and is read all at once when the report is sent.
 */
public class ZaiHaiFragment extends BaseFragment {

	private ImageView imgtopback, imgAddPic, imgAddPicDel, imgAddRadio,
			imgRadioDel;
	private LinearLayout linAddRadio, linAddPic;
	private ImageView imgAddPicRel;
	private LinearLayout linVoiceChat;
	private RelativeLayout relRenGj, relFangWZh, relQiTaZh, relScreen;
	private TextView txtZhSend, txtSendCancel, txtSendPhoto, txtCamera,
			txtClearFangWZh, txtClearQtZh, txtClearRenGj, txtRenGanj,
			txtFangWZh, txtQitaZh, txtWeiZhiCS;
	private RequestForFile mRequestForFile;
	private LinearLayout linSendPic, linSelectCs;
	private EditText editZhenH;
	private ImageView imgClearFangWZh, imgClearQtZh, imgClearRenGj;
	private SeekBar seekbar;
	private ScrollView screenView;
	private RadioGroup reaioWeiZhi;
	// /// 拍照得到的图片
	private static final int CAMERA_WITH_DATA = 5000;
	/**
	 * Request codes for the three SelectRadioActivity lists; onActivityResult tells results apart
	 * only by these, so they must differ from each other and from the camera and gallery codes
	 * 5000 and 5001.
	 */
	private static final int RENDE_GANJUE = 100;
	private static final int FANGWU_ZAIHAI = 101;
	private static final int QITA_ZAIHAI = 102;
	private static final int PHOTO_PICKED_WITH_DATA = 5001;
	/**
	 * Set as the request's mUrlType so the handler can route the reply back to the send-report
	 * branch.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST = 5003;
	/**
	 * Absolute path of the current mp3 clip; set on every record press and emptied by the delete
	 * button, and a non-empty value adds a "readio" file part on send.
	 */
	private String radioPath;
	private Bitmap mBitmapPublish;
	/**
	 * During a camera capture this holds just the generated file name; after a successful capture
	 * or gallery pick it holds a full path, and empty means no picture is sent.
	 */
	private String publicPicName;
	private String report_type = "0";
	private String cuser_id;
	/**
	 * Each holds one labelled line ending in "\r\n", or an empty string, which leaves that line
	 * out of the report.
	 */
	private String weizhi = "", renGj = "", fangZh = "", qitaZh = "";
	private String cengS;
	private String report_content;
	/**
	 * Passed to the request through String.valueOf, so the unchanged values go out as "0.0".
	 */
	private Double Lat = 0.0, Lng = 0.0;
	private View zHaiView;
	/**
	 * Stays false until the first recording starts; every later press runs cleanFile(3) on the new
	 * recorder before it starts recording.
	 */
	private boolean canClean = false;
	/**
	 * Non-null only while a press is in progress, from ACTION_DOWN until ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private AudioRecorder2Mp3Util util = null;
	// /// 录音开始时间
	private long startVoiceTime = 0;
	private VoiceMessage voiceMessage = null;
	private long currTime;
	/**** 倒计时 ****/
	private RecordCountDown rcd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViewById reads from zHaiView, so the inflate has to happen first.
		zHaiView = inflater.inflate(R.layout.zhen_hai, container, false);
		findViewById();
		return zHaiView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only after the activity exists, because processBiz casts mCurrentActivity and reads
		// its intent and preferences.
		setListener();
		processBiz();
	}

	@Override
	public void onResumePage(Object... params) {
	}

	@Override
	public void onPausePage(Object... params) {
	}

	@Override
	protected void findViewById() {
		txtRenGanj = (TextView) zHaiView.findViewById(R.id.txtRenGanj);
		txtFangWZh = (TextView) zHaiView.findViewById(R.id.txtFangWZh);
		txtQitaZh = (TextView) zHaiView.findViewById(R.id.txtQitaZh);
		linVoiceChat = (LinearLayout) zHaiView.findViewById(R.id.linVoiceChat);
		linSendPic = (LinearLayout) zHaiView.findViewById(R.id.linSendPic);
		linSelectCs = (LinearLayout) zHaiView.findViewById(R.id.linSelectCs);
		linAddRadio = (LinearLayout) zHaiView.findViewById(R.id.linAddRadio);
		linAddPic = (LinearLayout) zHaiView.findViewById(R.id.linAddPic);
		imgAddPicRel = (ImageView) zHaiView.findViewById(R.id.imgAddPicRel);
		editZhenH = (EditText) zHaiView.findViewById(R.id.editZhenH);
		txtZhSend = (TextView) zHaiView.findViewById(R.id.txtZhSend);
		txtClearFangWZh = (TextView) zHaiView
				.findViewById(R.id.txtClearFangWZh);
		imgClearFangWZh = (ImageView) zHaiView
				.findViewById(R.id.imgClearFangWZh);
		txtClearRenGj = (TextView) zHaiView.findViewById(R.id.txtClearRenGj);
		imgClearRenGj = (ImageView) zHaiView.findViewById(R.id.imgClearRenGj);
		txtClearQtZh = (TextView) zHaiView.findViewById(R.id.txtClearQtZh);
		imgClearQtZh = (ImageView) zHaiView.findViewById(R.id.imgClearQtZh);
		txtSendCancel = (TextView) zHaiView.findViewById(R.id.txtSendCancel);
		txtSendPhoto = (TextView) zHaiView.findViewById(R.id.txtSendPhoto);
		txtCamera = (TextView) zHaiView.findViewById(R.id.txtCamera);
		txtClearQtZh = (TextView) zHaiView.findViewById(R.id.txtClearQtZh);
		txtWeiZhiCS = (TextView) zHaiView.findViewById(R.id.txtWeiZhiCS);
		imgAddPic = (ImageView) zHaiView.findViewById(R.id.imgAddPic);
		imgAddPicDel = (ImageView) zHaiView.findViewById(R.id.imgAddPicDel);
		imgRadioDel = (ImageView) zHaiView.findViewById(R.id.imgRadioDel);
		imgAddRadio = (ImageView) zHaiView.findViewById(R.id.imgAddRadio);
		relRenGj = (RelativeLayout) zHaiView.findViewById(R.id.relRenGj);
		relFangWZh = (RelativeLayout) zHaiView.findViewById(R.id.relFangWZh);
		relQiTaZh = (RelativeLayout) zHaiView.findViewById(R.id.relQiTaZh);
		relScreen = (RelativeLayout) zHaiView.findViewById(R.id.relScreen);
		screenView = (ScrollView) zHaiView.findViewById(R.id.screenView);
		seekbar = (SeekBar) zHaiView.findViewById(R.id.seekbar);
		reaioWeiZhi = (RadioGroup) zHaiView.findViewById(R.id.reaioWeiZhi);
	}

	@Override
	protected void setListener() {
		txtZhSend.setOnClickListener(this);
		relRenGj.setOnClickListener(this);
		relFangWZh.setOnClickListener(this);
		relQiTaZh.setOnClickListener(this);
		txtClearFangWZh.setOnClickListener(this);
		imgClearFangWZh.setOnClickListener(this);
		txtClearRenGj.setOnClickListener(this);
		imgClearRenGj.setOnClickListener(this);
		txtClearQtZh.setOnClickListener(this);
		imgClearQtZh.setOnClickListener(this);
		imgAddPic.setOnClickListener(this);
		txtSendCancel.setOnClickListener(this);
		txtSendPhoto.setOnClickListener(this);
		txtCamera.setOnClickListener(this);
		imgAddPicDel.setOnClickListener(this);
		imgRadioDel.setOnClickListener(this);
		relScreen.setOnClickListener(this);
		screenView.setOnClickListener(this);
		buttonListener btnliListener = new buttonListener();
		imgAddRadio.setOnClickListener(this);
		imgAddRadio.setOnTouchListener(btnliListener);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/** 停止拖放滑动条时触发 **/
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			/** 开始拖放滑动条时触发 **/
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			/**
			 * public void onProgressChanged(SeekBar seekBar, int progress,
			 * boolean fromUser) positon 为滑动条当前的位置 fromUser true 滑动条滑动时 false 滑动条显示刷新时
			 * **/
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The display never shows floor 0: progress 0 reads "1层" and progress 5 reads
				// "5层". The send step copies this text, so the shown floor is the one reported.
				if (progress == 0) {
					txtWeiZhiCS.setText("1层");
				} else {
					txtWeiZhiCS.setText(progress + "层");
				}
			}
		});

		reaioWeiZhi
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked button is looked up in the activity's view tree by its id.
						// weizhi is rewritten on every change, for example "所处位置：地面\r\n". "高层"
						// shows the floor picker and "地面" hides it; any other label leaves it as
						// it was, and that visibility decides whether a floor line is sent.
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) mCurrentActivity
								.findViewById(radioButtonId);
						weizhi = "所处位置：" + rb.getText().toString().trim()
								+ "\r\n";
						if ("高层".equals(rb.getText())) {
							linSelectCs.setVisibility(View.VISIBLE);
						} else {
							if ("地面".equals(rb.getText())) {
								linSelectCs.setVisibility(View.GONE);
							}
						}
						yLog.i("test", "radioRenY:" + rb.getText());
					}
				});
	}

	class buttonListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.imgAddRadio:
				// Recording runs from ACTION_DOWN to ACTION_UP or ACTION_CANCEL on the same view. The 60 s timer
				// with 1 s ticks has empty callbacks, so it never ends a recording.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linVoiceChat.setVisibility(View.VISIBLE);
					// A new timer is created and started on every press.
					rcd = new RecordCountDown(60 * 1000, 1 * 1000);
					rcd.start();
					// This press time names the raw and mp3 files, so each press gets its own
					// files.
					startVoiceTime = System.currentTimeMillis();
					String name = startVoiceTime + ".amr";

					// The voice directory is created before the recorder needs to write into it.
					File file = new File(ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE);
					if (!file.exists())
						file.mkdirs();

					// A recorder is built only when none exists; ACTION_UP or ACTION_CANCEL nulls it, so each press
					// gets new .raw and .mp3 files named by that press's start time.
					if (null == util) {
						util = new AudioRecorder2Mp3Util(
								null,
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
					// Set at the start of the press, so even a very short press leaves a clip path
					// to upload.
					radioPath = ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE + startVoiceTime + ".mp3";
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					linVoiceChat.setVisibility(View.GONE);
					// Recording is stopped and converted to the mp3 before cleanFile(1) and close
					// run on the same recorder.
					util.stopRecordingAndConvertFile();
					util.cleanFile(1);

					util.close();
					util = null;

					mCurrentActivity.showToast("结束录音", Toast.LENGTH_SHORT, false);
					// Swaps the record button for the recorded-clip row; imgRadioDel swaps them
					// back.
					imgAddRadio.setVisibility(View.GONE);
					linAddRadio.setVisibility(View.VISIBLE);
				}
				break;
			}
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the three selector cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgAddPicDel:
			imgAddPic.setVisibility(View.VISIBLE);
			linAddPic.setVisibility(View.GONE);
			// The image file is not removed; the empty name just keeps a picture part out of the
			// next send.
			publicPicName = "";
			break;
		case R.id.imgRadioDel:
			imgAddRadio.setVisibility(View.VISIBLE);
			linAddRadio.setVisibility(View.GONE);
			radioPath = "";
			break;
		case R.id.txtCamera:
			// The source panel is hidden right after the picker or camera is launched, whether or
			// not a result ever comes back.
			getPicByTakePhoto();
			linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendPhoto:
			pickPhotoFromGallery();
			linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendCancel:
			linSendPic.setVisibility(View.GONE);
			break;
		case R.id.imgtopback:
			mCurrentActivity.finish();
			break;
		case R.id.txtTopRight:
		case R.id.txtZhSend:
			// The report is rebuilt from the intent extra on each send, so pressing send twice
			// does not stack lines. The order is extra, position, floor, feeling, house, other,
			// note; for example ground plus feeling X plus note "abc" gives
			// "所处位置：地面\r\n人的感觉：X\r\n补充说明：abc\r\n".
			report_content = mCurrentActivity.getIntent().getStringExtra(
					"report_content");
			if (report_content == null)
				report_content = "";
			if (weizhi.length() > 0) {
				report_content += weizhi;
			}
			// A floor line is added only while the floor picker is visible, which is after "高层"
			// was chosen.
			if (linSelectCs.getVisibility() == View.VISIBLE) {
				report_content += "层数：" + txtWeiZhiCS.getText().toString().trim()
						+ "\r\n";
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
			// Text equal to the placeholder prompt, or blank after trimming, adds no note line.
			if (!editZhenH.getText().toString().trim()
					.equals("请您输入报送内容")
					&& editZhenH.getText().toString().trim().length() > 0) {
				report_content += "补充说明："
						+ editZhenH.getText().toString().trim() + "\r\n";
			}
			yLog.i("test", "report_content:" + report_content);
			requestSendMessageData(report_content);
			break;
		case R.id.relScreen:
		case R.id.screenView:
			// The keyboard is hidden twice, through the activity helper with the edit box's token
			// and through InputMethodManager with the clicked view's token, and the cursor is
			// hidden.
			mCurrentActivity.hideInput(editZhenH.getWindowToken());// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) mCurrentActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			editZhenH.setCursorVisible(false);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		// 人感
		case R.id.relRenGj:
			// "pagefrom" picks which list SelectRadioActivity shows; the request code picks the
			// branch of onActivityResult that stores the answer.
			intent.putExtra("pagefrom", "ren");
			intent.setClass(mCurrentActivity, SelectRadioActivity.class);
			startActivityForResult(intent, RENDE_GANJUE);
			break;
		case R.id.txtClearRenGj:
		case R.id.imgClearRenGj:
			// Hides the shown choice and both clear controls and blanks the stored line, so it
			// drops out of the next report.
			txtClearRenGj.setVisibility(View.GONE);
			txtRenGanj.setVisibility(View.GONE);
			imgClearRenGj.setVisibility(View.GONE);
			renGj = "";
			break;
		// 房屋
		case R.id.relFangWZh:
			intent.putExtra("pagefrom", "fang");
			intent.setClass(mCurrentActivity, SelectRadioActivity.class);
			startActivityForResult(intent, FANGWU_ZAIHAI);
			break;
		case R.id.txtClearFangWZh:
		case R.id.imgClearFangWZh:
			txtClearFangWZh.setVisibility(View.GONE);
			txtFangWZh.setVisibility(View.GONE);
			imgClearFangWZh.setVisibility(View.GONE);
			fangZh = "";
			break;
		// 其他震害
		case R.id.relQiTaZh:
			intent.putExtra("pagefrom", "qita");
			intent.setClass(mCurrentActivity, SelectRadioActivity.class);
			startActivityForResult(intent, QITA_ZAIHAI);
			break;
		case R.id.txtClearQtZh:
		case R.id.imgClearQtZh:
			txtClearQtZh.setVisibility(View.GONE);
			txtQitaZh.setVisibility(View.GONE);
			imgClearQtZh.setVisibility(View.GONE);
			qitaZh = "";
			break;
		case R.id.imgAddPic:
			// Opens the camera, gallery and cancel panel.
			mCurrentActivity.hideInput(editZhenH.getWindowToken());// 隐藏输入法
			linSendPic.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void processBiz() {
		// The user id comes from the host's shared preferences with "" as the default.
		// report_content read here is read again on each send.
		cuser_id = ((FenghuotaiActivity) mCurrentActivity).mShareFileUtils
				.getString("cuser_id", "");
		report_content = mCurrentActivity.getIntent().getStringExtra(
				"report_content");
		if (report_content == null)
			report_content = "";
	}

	protected void pickPhotoFromGallery() {
		try {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// API levels below 19 use ACTION_GET_CONTENT and later levels ACTION_OPEN_DOCUMENT;
			// the returned Uri is later turned into a path by PhotoUtils.getPath.
			if (Build.VERSION.SDK_INT < 19) { /* KITKAT */
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			mCurrentActivity.showToast("没有找到相册", Toast.LENGTH_SHORT, false);
		}
	}

	protected void getPicByTakePhoto() {
		try {
			// The name is made before the camera starts so onActivityResult can rebuild the file
			// path. The camera writes to EXTRA_OUTPUT, so the result intent's data is not read.
			publicPicName = System.currentTimeMillis() + ".jpg";
			String cameraPath = BussinessUtils
					.getCacheImagePath(mCurrentActivity);
			File file = new File(cameraPath);
			if (!file.exists()) {
				file.mkdirs();
			}

			File mImageFile = new File(cameraPath, publicPicName);
			Uri mImageUri = Uri.fromFile(mImageFile); // 将文件地址转为uri格式.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			mCurrentActivity.showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		yLog.i("test", "requestCode:" + requestCode);
		yLog.i("test", "resultCode:" + resultCode);
		// Selector results are taken whatever resultCode is; only non-null extras are needed, and
		// the "result" string goes through yIOUitls.getEmptyString before it becomes both the
		// stored line and the shown text.
		if (requestCode == RENDE_GANJUE) {
			if (data != null) {
				if (data.getExtras() != null) {
					String result = yIOUitls.getEmptyString(data.getExtras()
							.getString("result"));
					renGj = "人的感觉：" + result + "\r\n";
					imgClearRenGj.setVisibility(View.VISIBLE);
					txtRenGanj.setVisibility(View.VISIBLE);
					txtRenGanj.setText(result);
				}
			}
		} else if (requestCode == FANGWU_ZAIHAI) {
			if (data != null) {
				if (data.getExtras() != null) {
					String result = yIOUitls.getEmptyString(data.getExtras()
							.getString("result"));
					fangZh = "房屋震害：" + result + "\r\n";
					imgClearFangWZh.setVisibility(View.VISIBLE);
					txtFangWZh.setVisibility(View.VISIBLE);
					txtFangWZh.setText(result);
				}
			}
		} else if (requestCode == QITA_ZAIHAI) {
			if (data != null) {
				if (data.getExtras() != null) {
					String result = yIOUitls.getEmptyString(data.getExtras()
							.getString("result"));
					qitaZh = "其他震害：" + result + "\r\n";
					imgClearQtZh.setVisibility(View.VISIBLE);
					txtQitaZh.setVisibility(View.VISIBLE);
					txtQitaZh.setText(result);
				}
			}
		} else if (requestCode == CAMERA_WITH_DATA
				&& resultCode != Activity.RESULT_OK) {
			publicPicName = "";
		} else if (requestCode == CAMERA_WITH_DATA) {
			// The full path is picPath followed directly by the stored name. It replaces the name
			// in publicPicName, so the send step attaches this file, and a 100-argument decode of
			// it fills the preview.
			String picPath = BussinessUtils.getCacheImagePath(mCurrentActivity);
			String cachePath = picPath + publicPicName;
			publicPicName = cachePath;
			mBitmapPublish = BussinessUtils.decodeFile(cachePath, 100);
			imgAddPic.setVisibility(View.GONE);
			linAddPic.setVisibility(View.VISIBLE);
			imgAddPicRel.setImageBitmap(mBitmapPublish);
		} else if (requestCode == PHOTO_PICKED_WITH_DATA && data != null) {
			Uri uri = data.getData();
			String path = PhotoUtils.getPath(mCurrentActivity, uri);
			if (!"".equals(path)) {
				String picPath = BussinessUtils
						.getCacheImagePath(mCurrentActivity);
				publicPicName = System.currentTimeMillis() + ".jpg";
				String cachePath = picPath + publicPicName;
				publicPicName = path;
				mBitmapPublish = BussinessUtils.decodeFile(path, 100);
				imgAddPic.setVisibility(View.GONE);
				linAddPic.setVisibility(View.VISIBLE);
				imgAddPicRel.setImageBitmap(mBitmapPublish);
			} else {
				mCurrentActivity.showToast("获取失败请重新选择!", Toast.LENGTH_SHORT, false);
			}
		}
	}

	private void requestSendMessageData(String report_content) {
		// The progress bar shown here is dismissed by hideLoading when the handler gets a reply.
		mCurrentActivity.showProgressBar();
		// 生产请求
		((FenghuotaiActivity) mCurrentActivity).mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// The bean is built with cuser_id, report_type, the given text and coordinates, plus fixed
		// "" and "0" values. The handler and mUrlType set next let the reply find its way back.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(
				mCurrentActivity,
				((FenghuotaiActivity) mCurrentActivity).mShareFileUtils,
				cuser_id, report_type, report_content, String.valueOf(Lat),
				String.valueOf(Lng), "", "0", R.string.Report);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_SEND_MESSAGE_REGIST;
		// Both branches build and run a RequestForFile; this one also adds file parts. For example
		// radioPath "" with a picture path set adds only the "pic" part.
		if ((null != radioPath && radioPath.length() > 0)
				|| (null != publicPicName && publicPicName.length() > 0)) {
			// 有可能发图片音频的请求
			mRequestForFile = new RequestForFile(requestBean,
					R.string.Report, mCurrentActivity);
			if (null != radioPath && radioPath.length() > 0) {
				// The paths are also stored on the bean as objbak1 and objbak2.
				requestBean.objbak1 = radioPath;
				mRequestForFile.setMultipartEntiryFile("readio", radioPath);
			}
			if (null != publicPicName && publicPicName.length() > 0) {
				requestBean.objbak2 = publicPicName;
				mRequestForFile.setMultipartEntiryFile("pic", publicPicName);
			}
			// The text fields from mRequestDataMap are added after any file parts, then the upload
			// starts.
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		} else {
			mRequestForFile = new RequestForFile(requestBean,
					R.string.Report, mCurrentActivity);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
	}

	/**
	 * Handles the reply to requestSendMessageData on the looper this Handler was built with.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When mPageState is above 4 the host finishes at once and the message is never read.
			if (mCurrentActivity.mPageState > 4) {
				mCurrentActivity.finish();
				return;
			}

			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			// Loading is hidden before the switch, so what values with no case only hide it.
			mCurrentActivity.hideLoading();
			switch (msg.what) {
			case 8000:
				// Replies are routed by the mUrlType set in requestSendMessageData.
				switch (requestBean.mUrlType) {
				// 提交报送信息返回处理===================================
				case REQUEST_SEND_MESSAGE_REGIST: {
					ResultBean resultBean = (ResultBean) requestBean.returnObj;
					// Success needs code "200" and status "0"; then the list page opens with
					// pageFrom "home" and the host finishes.
					if ("200".equals(resultBean.code)
							&& "0".equals(resultBean.status)) {
						Intent intent = new Intent();
						mCurrentActivity.showToast("发送成功", Toast.LENGTH_SHORT, false);
						intent.putExtra("pageFrom", "home");
						mCurrentActivity.startActivityLeft(InforListActivity.class,
								intent, false);
						mCurrentActivity.finish();
					}
					// Any non-empty server message is shown whether or not the send succeeded, so
					// a success can show two toasts.
					if (!"".equals(resultBean.message)) {
						mCurrentActivity.showToast(resultBean.message, Toast.LENGTH_SHORT, false);
					}
					break;
				}
				}
				break;
			case 8002:
				// 8002, 8003 and 8005 all show the same long toast and finish the host.
				mCurrentActivity.showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				mCurrentActivity.finish();
				break;
			case 8003:
				mCurrentActivity.showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				mCurrentActivity.finish();
				break;
			case 8005:
				mCurrentActivity.showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				mCurrentActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	/**** 倒计时内部类 ****/
	private class RecordCountDown extends CountDownTimer {
		/**
		 * Passes both values through to CountDownTimer; the call in onTouch uses a 60000 ms span
		 * with 1000 ms ticks.
		 */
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
