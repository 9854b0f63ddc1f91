/*
 * Sends user reports to a server as weighted-length text with an optional photo, as a recorded
 * voice clip, or as the content of the earthquake panels, each tagged with user id, report type,
 * operation type, title and location. On start it reads the user id from shared preferences and
 * sets the visible panels from the "pageFrom" extra. It starts Baidu location, which stores
 * latitude and longitude once and stops, and it loads report types from the database for a choice
 * dialog. UI callbacks write fields such as report_type, oper_type, publicPicName, radioPath and
 * title, and requestSendMessageData or requestSendRadio read them at send time, build a request
 * with zNetUtils and run RequestForFile. That request reports back through the shared handler,
 * which opens InforListActivity on success and finishes this activity on most error codes.
 */
package com.zensabex.earth.activity;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ReportTypeBean;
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
import java.util.ArrayList;

/**
 * Relies on members inherited from zBaseActivity, namely mShareFileUtils, showToast,
 * showProgressBar, hideLoading, mPageState, backPage and startActivityLeft, and fills its layout
 * hooks with loadContentLayout, loadTopLayout and loadBottomLayout.
 */
public class InforMationActivity extends zBaseActivity {

	private static final String TAG = "InforMationActivity";

	/**
	 * Filled by zViewBox.viewBox in findViewById, and every handler reads views only through it,
	 * so findViewById must run before setClickListen and initViews.
	 */
	private PageViewList pageViewaList; // 页面
	// 拍照
	private static final int CAMERA_WITH_DATA = 3000;
	// 从相册选取
	private static final int PHOTO_PICKED_WITH_DATA = 3001;
	// 当前本地路径
	private String publicPicName;
	// 拍照时的文件名
	private String cameraPicName;
	////////////////// 发送图片
	private Bitmap mBitmapPublish = null;
	/**********************************************************************/
	private String cuser_id;
	/**
	 * The "3" default is overwritten in initViews by the first database row, by the type dialog,
	 * and by the linSend branch for home and tougao. Both send methods read it.
	 */
	private String report_type = "3";
	/**
	 * Only the type dialog sets this. It lets a home send keep the chosen type instead of falling
	 * back to "3".
	 */
	private boolean isTypeChosen = false;
	/**
	 * Cleared whenever an earthquake panel opens. The txtTopRight send goes out only when it is
	 * non-empty.
	 */
	private String report_content = "";
	/**
	 * Set to "1" for home text, "4" for tougao text, "3" for the earthquake send and "2" for
	 * voice. It stays null until one of those paths runs.
	 */
	private String oper_type;
	/**
	 * Only "home" and "tougao" change panels, types and the extra passed to InforListActivity. Any
	 * other value leaves those choices as they were.
	 */
	private String pageFrom;
	private final int REQUEST_SEND_MESSAGE_REGIST = 100;

	/* 百度地图相关 */
	public LocationClient mLocationClient;
	/**
	 * Registered with mLocationClient in initViews. It writes Lat and Lng from the location
	 * callbacks.
	 */
	public MyLocationListener mMyLocationListener;
	/**
	 * reportStr and reportId are index-aligned, so the dialog's index picks a name and its id
	 * together. Both stay null when the database returns no rows, and then the type button does
	 * nothing.
	 */
	private String[] reportStr;
	private String[] reportId;
	/**********************************************************************/
	// 定位得到的纬度、经度
	private Double Lat = 0.0;
	/**
	 * Both start at 0.0 and are sent through String.valueOf. A send made before the first fix
	 * therefore carries "0.0" for each.
	 */
	private Double Lng = 0.0;
	/********************************************/
	private RequestForFile mRequestForFile;
	/**************************************照片********************************************/

	private String strMsDq = "";// 灾区 地区描述
	private String strMsRy = "人员：专业人员";// 灾区 人员描述
	private String strMsWz = "";// 灾区 物资描述

	private String strYcBX = "";// 地震描述 其他
	private String strYcMs = "";// 地震描述 其他

	private String strZhDq = "";// 灾害
	private String strZhRy = "人员：专业人员";// 灾害
	private String strZhCs = "";// 灾害
	private String strZhWz = "";// 灾害
	private String strZhRJ = "";// 灾害
	private String strZhFw = "";// 灾害
	private String strZhQt = "";// 灾害

	/**************************************录音********************************************/
	private long startVoiceTime = 0; // 开始录音时的系统时间
	/**
	 * Set on each press to the .mp3 path named after startVoiceTime. requestSendRadio attaches the
	 * file at this path.
	 */
	private String radioPath;
	/**
	 * Recreated on every press as a 60000 ms countdown with 1000 ms ticks.
	 */
	private RecordCountDown rcd; // 录音时长计时器
	private VoiceMessage voiceMessage = null;
	/**
	 * Read only from the tougao title box on a tougao send. Voice sends pass whatever value it
	 * holds at that moment.
	 */
	private String title = ""; // 投稿标题

	/**
	 * Null between presses. It is built on ACTION_DOWN and released and set back to null on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	AudioRecorder2Mp3Util util = null;
	/**
	 * False until the first recording starts, so only later presses call cleanFile(3) before
	 * recording.
	 */
	private boolean canClean = false; // 再次录音前是否需要清理上次的文件
	// 统计字数，最多只能写80个汉字
	private double sendlen;
	/**
	 * Counts a weighted length: characters 1..126 count 0.5 and all others count 1. For example
	 * "ab中" gives 0.5 + 0.5 + 1 = 2.0 and shows "2/80", and "abc中中" gives 3.5, which Math.round
	 * shows as "4/80".
	 */
	private TextWatcher sendWatcher = new TextWatcher() {
		private String sendContent;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole field from the EditText rather than from the changed range, so each
			// edit recounts every character.
			sendContent = pageViewaList.editInforMation.getText().toString();
			sendlen = 0;
			for (int i = 0; i < sendContent.length(); i++) {
				int temp = (int) sendContent.charAt(i);
				if (temp > 0 && temp < 127) {
					sendlen += 0.5;
				} else {
					sendlen++;
				}
			}
			// Each character weighs at most 1, so the length is always at least sendlen. Once
			// sendlen exceeds 80, subSequence(0, 80) is always in range.
			if (sendlen > 80) {
				// Keeps the first 80 characters, which weigh at most 80. The onTextChanged call
				// that setText triggers therefore takes the else branch and does not cut the text
				// again.
				pageViewaList.editInforMation.setText(sendContent.subSequence(0, 80));
				pageViewaList.txtInforSum.setText("80/80");
				// setText resets the cursor, so it is moved back to the end of the shortened text.
				pageViewaList.editInforMation.setSelection(pageViewaList.editInforMation.getText().length());
				showToast("只输入80个汉字", Toast.LENGTH_SHORT, false);
			} else {
				// Shows the rounded weight, so a weight of 79.5 is shown as "80/80" without
				// truncation.
				pageViewaList.txtInforSum.setText(String.valueOf(Math.round(sendlen)) + "/80");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are bound first, then listeners are attached to them, then
		// initViews reads and configures them.
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// An empty id means no login. The type button and the text send check it and show a login
		// toast instead.
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		pageFrom = yIOUitls.getEmptyString(getIntent().getStringExtra("pageFrom"));
		// Home shows the report panel and type selector. Tougao shows the article panel with a
		// title box and fixes report_type at "9" for now.
		if ("home".equals(pageFrom)) {
			pageViewaList.txtTop.setText("烽火台");
			pageViewaList.txtTips.setVisibility(View.VISIBLE);
			pageViewaList.editTouGaoTitle.setVisibility(View.GONE);
			pageViewaList.txtInforType.setVisibility(View.VISIBLE);
			pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
			pageViewaList.imgTopRight.setImageResource(R.anim.img_message_list);
			pageViewaList.linInforMation.setVisibility(View.VISIBLE);
			pageViewaList.linTuwen.setVisibility(View.GONE);
		} else if ("tougao".equals(pageFrom)) {
			report_type = "9";
			pageViewaList.linInforMation.setVisibility(View.GONE);
			pageViewaList.linTuwen.setVisibility(View.VISIBLE);
			pageViewaList.txtTop.setText("我要投稿");
			pageViewaList.editTouGaoTitle.setVisibility(View.VISIBLE);
			pageViewaList.txtTips.setVisibility(View.GONE);
			pageViewaList.txtInforType.setVisibility(View.GONE);
			pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
			pageViewaList.imgTopRight.setImageResource(R.anim.img_message_list);
		}
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		/* 获取 LocationClient 对象 */
		mLocationClient = new LocationClient(this);
		// The listener is registered before start so that the first fix is delivered. The listener
		// stops the client after that fix.
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();// 这句代码开始定位

		// 获取数据库里的信息报送类型
		ReportTypeDbHelper.setmContext(this);
		ArrayList<ReportTypeBean> rtList = ReportTypeDbHelper.getAllReportName();
		if (rtList != null && rtList.size() > 0) {
			reportStr = new String[rtList.size()];
			reportId = new String[rtList.size()];
			int i = 0;
			// Fills the two arrays in database order, so dialog index i maps to row i.
			for (i = 0; i < rtList.size(); i++) {
				// Row 0's id overwrites any report_type set above, including "9" for tougao.
				// linSend sets its own type again at send time, unless one was chosen.
				report_type = rtList.get(0).id; // 默认报送类型为第一项
				reportStr[i] = rtList.get(i).dic_name;
				reportId[i] = rtList.get(i).id;
			}
		}
	}

	/**
	 * 关闭软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for touches that no child view consumed. It hides the keyboard and closes the photo
		// chooser panel.
		hideInput(pageViewaList.editInforMation.getWindowToken());
		pageViewaList.linSendPic.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		// Fills pageViewaList before the base class's findViewById runs.
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopRight.setOnClickListener(this);
		pageViewaList.linSend.setOnClickListener(this);
		pageViewaList.txtSendCancel.setOnClickListener(this);
		pageViewaList.txtSendPhoto.setOnClickListener(this);
		pageViewaList.txtCamera.setOnClickListener(this);
		pageViewaList.imgSend.setOnClickListener(this);
		pageViewaList.txtInforType.setOnClickListener(this);
		pageViewaList.editInforMation.setOnClickListener(this);
		pageViewaList.editInforMation.addTextChangedListener(sendWatcher);
		pageViewaList.linPaiPai.setOnClickListener(this);
		pageViewaList.linDian.setOnClickListener(this);
		// The voice area has a click listener and this touch listener. onTouch returns false, so
		// the click is still delivered.
		buttonListener btnliListener = new buttonListener();
		pageViewaList.linRadio.setOnClickListener(this);
		pageViewaList.linSendRadio.setOnClickListener(this);
		pageViewaList.linSendRadio.setOnTouchListener(btnliListener);
		// 地震 地震描述 点击事件
		pageViewaList.txtDiZhenMiaoShu.setOnClickListener(this);
		// 地震 地震灾害 点击事件
		pageViewaList.txtDiZhenZaiHai.setOnClickListener(this);
		// 地震 取消
		pageViewaList.txtDiZhenCancel.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the imgTopRight branch uses this intent, to pass pageFrom on to InforListActivity.
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		// The photo chooser panel closes after the camera or gallery request is sent. The result
		// arrives later in onActivityResult.
		case R.id.txtCamera:// 拍照
			getPicByTakePhoto();
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendPhoto:// 本地获取
			pickPhotoFromGallery();
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendCancel:// 取消
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		// Switches to the voice panel. Recording itself is driven by buttonListener's touch
		// events.
		case R.id.linRadio:
			pageViewaList.imgTopRight.setVisibility(View.GONE);
			pageViewaList.linInforMation.setVisibility(View.GONE);
			pageViewaList.linPaiYiPai.setVisibility(View.GONE);
			// 稿件区显示，其他区隐藏
			pageViewaList.linTuwen.setVisibility(View.VISIBLE);
			pageViewaList.linSendRadio.setVisibility(View.VISIBLE);
			pageViewaList.linDianYiDian.setVisibility(View.GONE);
			break;
		case R.id.txtInforType: // 选择信息报送类型
			// Requires login, and opens the dialog only when report types were loaded.
			if (!"".equals(cuser_id)) {
				if (reportStr != null && reportStr.length > 0) {
					showTypeDialog();
				}
			} else {
				showToast("请先登录", Toast.LENGTH_SHORT, false);
			}
			break;
		case R.id.linPaiPai:// 拍拍
			pageViewaList.linInforMation.setVisibility(View.GONE);
			pageViewaList.linTuwen.setVisibility(View.VISIBLE);
			pageViewaList.linPaiYiPai.setVisibility(View.VISIBLE);
			pageViewaList.linSendRadio.setVisibility(View.GONE);
			pageViewaList.imgTopRight.setVisibility(View.GONE);
			pageViewaList.linDianYiDian.setVisibility(View.GONE);
			break;
		case R.id.linDian:// 点一点
			pageViewaList.linDianYiDian.setVisibility(View.VISIBLE);
			break;
		case R.id.editInforMation:// 情报报送输入框可编辑
			pageViewaList.linSendPic.setVisibility(View.GONE);
			break;
		case R.id.imgSend:// 照片按钮点击事件
			pageViewaList.linSendPic.setVisibility(View.VISIBLE);
			break;
		case R.id.linSend: // 报送按钮
			// A send requires login and non-empty trimmed text. The trimmed text is what gets
			// sent.
			if (!"".equals(cuser_id)) {
				String inforMation = pageViewaList.editInforMation.getText().toString().trim();
				if (!"".equals(inforMation) && inforMation.length() > 0) {
					// The home page sends oper_type "1" with type "3" unless a type was chosen in
					// the dialog. The tougao page sends "4" with type "9" and also sends the
					// title. Any other pageFrom keeps the previous values.
					if ("home".equals(pageFrom)) {
						oper_type = "1";
						if (!isTypeChosen) {
							report_type = "3";
						}
					} else if ("tougao".equals(pageFrom)) {
						title = pageViewaList.editTouGaoTitle.getText().toString().trim();
						oper_type = "4";
						report_type = "9";
					}
					// Sends the text together with any picture already held in publicPicName.
					requestSendMessageData(inforMation);
				} else {
					showToast("请填写信息报送内容", Toast.LENGTH_SHORT, false);
				}
			} else {
				showToast("请先登录", Toast.LENGTH_SHORT, false);
			}
			break;
		case R.id.txtDiZhenMiaoShu: // 地震 描述 点击事件
			// Clearing the content here means a send from the earthquake panel goes out only after
			// report_content is filled again.
			report_content = "";
			pageViewaList.linDianYiDian.setVisibility(View.GONE);
			pageViewaList.linInforMation.setVisibility(View.GONE);
			pageViewaList.linDzMs.setVisibility(View.VISIBLE);
			pageViewaList.scrDzMs.setVisibility(View.VISIBLE);
			// The top-right text becomes the send button for the earthquake panels and is handled
			// in the txtTopRight case.
			pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
			pageViewaList.txtTopRight.setText("发送");
			pageViewaList.txtTop.setText("宏观异常");
			break;
		case R.id.txtDiZhenZaiHai:// 地震 灾害 点击事件
			report_content = "";
			pageViewaList.linDianYiDian.setVisibility(View.GONE);
			pageViewaList.linInforMation.setVisibility(View.GONE);
			pageViewaList.linDzZh.setVisibility(View.VISIBLE);
			pageViewaList.txtTop.setText("震害");
			pageViewaList.scrDzZh.setVisibility(View.VISIBLE);
			pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
			pageViewaList.txtTopRight.setText("发送");
			break;
		case R.id.txtDiZhenCancel: // 地震 取消 点击事件
			pageViewaList.linDianYiDian.setVisibility(View.GONE);
			break;
		case R.id.imgtopback: // 后退按钮
			// Restores the home panels only for home when the article panel is showing. backPage
			// runs in every case.
			if (pageViewaList.linTuwen.getVisibility() == View.VISIBLE) {
				if ("home".equals(pageFrom)) {
					pageViewaList.linInforMation.setVisibility(View.VISIBLE);
					pageViewaList.linTuwen.setVisibility(View.GONE);
					pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
				}
			}
			backPage();
			break;
		case R.id.imgTopRight:
			if ("home".equals(pageFrom)) {
				intent.putExtra("pageFrom", "home");
			} else if ("tougao".equals(pageFrom)) {
				intent.putExtra("pageFrom", "tougao");
			}
			// Opens the report list and forwards pageFrom. Any other pageFrom value sends an
			// intent with no extra.
			startActivityLeft(InforListActivity.class, intent, false);
			break;
		case R.id.txtTopRight: // 地震 发送 点击事件
			yLog.i("test", "report_content:" + report_content);
			// Sends the earthquake panel content as oper_type "3" with the current report_type.
			if (!"".equals(report_content)) {
				oper_type = "3";
				yLog.i("test", "oper_type:" + report_content);
				requestSendMessageData(report_content);
			}
			break;
		}
	}

	/**
	 * 打开相册
	 */
	protected void pickPhotoFromGallery() {
		// The result comes back with PHOTO_PICKED_WITH_DATA and is resolved to a file path by
		// PhotoUtils.getPath in onActivityResult.
		try {
			Intent intent = new Intent();
		      //在4.4之前返回的URI为file:///...来表示你所选取的文件。
		      //在此之后返回的是content:///...,所以在获取文件路径的时候要注意。
		      intent.addCategory(Intent.CATEGORY_OPENABLE);
		      intent.setType("image/*");
		      // ACTION_OPEN_DOCUMENT exists only from KitKat (API 19), so older releases use
		      // ACTION_GET_CONTENT.
		      if(Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT){
		         intent.setAction(Intent.ACTION_GET_CONTENT);
		      }else{
		         intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		      }
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到相册", Toast.LENGTH_SHORT, false);
		}
	}

	/**
	 * 从拍照中获取图片
	 */
	protected void getPicByTakePhoto() {
		try {
			// cameraPicName holds only the bare file name. onActivityResult adds the cache
			// path to it, so nothing may change it in between.
			cameraPicName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			// The cache folder is created if it is missing, so the camera can write the output
			// file into it.
			String cameraPath = BussinessUtils.getCacheImagePath(this);
			File file = new File(cameraPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File mImageFile = new File(cameraPath,cameraPicName);
			Uri mImageUri = Uri.fromFile(mImageFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent,
					CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}
	}

	/**
	 * 从相册或拍照获取图片返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled pick or shot keeps the previous picture and
		// publicPicName.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == CAMERA_WITH_DATA) {
			String picPath = BussinessUtils.getCacheImagePath(this);
			
			// The path is joined by plain concatenation, while getPicByTakePhoto used new
			// File(dir, name). Both name the same file only when getCacheImagePath ends with a
			// separator.
			String cachePath = picPath + cameraPicName;
			publicPicName = cachePath;
			mBitmapPublish = BussinessUtils.decodeFile(cachePath, 50);
			// The decoded bitmap replaces the photo button's image as a preview.
			pageViewaList.imgSend.setImageBitmap(mBitmapPublish);
		} else if (resultCode == RESULT_OK
				&& requestCode == PHOTO_PICKED_WITH_DATA) {
			// For a gallery pick the file comes from the returned content or file URI.
			Uri uri = data.getData();
			String path = PhotoUtils.getPath(this, uri);
			// An empty path means the URI could not be resolved to a file, and the user is asked
			// to pick again.
			if (!"".equals(path)) {
				String picPath = BussinessUtils.getCacheImagePath(this);
				publicPicName = String.valueOf(System
						.currentTimeMillis())
						+ ".jpg";
				String cachePath = picPath + publicPicName;
				// publicPicName ends up as the gallery file's own path, and the send step uploads
				// from that path.
				publicPicName = path;
				mBitmapPublish = BussinessUtils.decodeFile(publicPicName, 50);
				pageViewaList.imgSend.setImageBitmap(mBitmapPublish);
			} else {
				showToast("获取失败请重新选择!", Toast.LENGTH_SHORT, false);
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void requestSendMessageData(String report_content) {
		// hideLoading in the handler takes the progress indicator down again when the reply
		// arrives.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// The report_content parameter shadows the field, so this sends the text passed in by the
		// caller. Location goes as decimal strings.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils,
				cuser_id, report_type, report_content, String.valueOf(Lat), 
				String.valueOf(Lng), title, oper_type, R.string.Report);
		// 设置handler for message
		requestBean.mHandler = handler;
		// 页面类型
		requestBean.mUrlType = 100;
		// 设置Http异步请求(此为上传 图片)
		if (publicPicName != null && publicPicName.length() > 0) {
			// With a picture set, the upload is multipart with the file under the "pic" field.
			// Nothing in this activity clears publicPicName, so later sends made here carry the
			// same picture.
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, this);
			requestBean.objbak1 = publicPicName;
			mRequestForFile .setMultipartEntiryFile("pic", publicPicName);
			mRequestForFile .setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile .execute();
		} else {
			// Without a picture, only the form fields from mRequestDataMap are sent.
			mRequestForFile  = new RequestForFile(requestBean, R.string.Report, this);
			mRequestForFile .setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile .execute();
		}
	}

	/**
	 * 请求页面按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so held-key repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (pageViewaList.linTuwen.getVisibility() == View.VISIBLE) {
				if ("home".equals(pageFrom)) {
					pageViewaList.linInforMation.setVisibility(View.VISIBLE);
					pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
					pageViewaList.linTuwen.setVisibility(View.GONE);
				}
			}
			backPage();
			// The back press is handled here through backPage, the same way as the top back
			// button.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The location client may already have stopped itself after a fix. This stops it in case
		// no fix came.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.infor_mation, null);
		return view;
	}

	/**
	 * Holder whose fields zViewBox.viewBox fills. Each handler in this class reads its views
	 * through these fields.
	 */
	class PageViewList {
		public LinearLayout linInforMation;// 信息报送

		public LinearLayout linTuwen;// 攻略图文
		public LinearLayout linPaiYiPai;// 拍一拍
		public LinearLayout linDianYiDian;// 点一点

		public LinearLayout linSend;

		public LinearLayout linPaiPai;// 拍拍
		public LinearLayout linDian;// 点一点

		public TextView txtTop;
		public TextView txtTips;

		public ImageView imgTopRight;
		public TextView txtTopRight;

		public EditText editTouGaoTitle; // 输入投稿标题

		public TextView txtInforType;
		public EditText editInforMation;

		public TextView txtInforSum;

		public ImageView imgtopback; // 返回按钮
		public ImageView imgSend; // 选择图片按钮
		public LinearLayout linSendPic; // 选择 立即拍照 本地选取 取消btn
		public TextView txtCamera; // 立即拍照btn
		public TextView txtSendPhoto; // 本地选取btn
		public TextView txtSendCancel; // 取消btn
		public LinearLayout linRadio; // 语音按钮

		public LinearLayout linSendRadio; // 语音输入按钮区

		public LinearLayout linVoiceChat;// 录音提示区
		// 地震
		public TextView txtDiZhenMiaoShu;//地震描述
		public TextView txtDiZhenZaiHai;//地震灾害
		public TextView txtDiZhenCancel;//地震取消
		// 地震 描述
		public ScrollView scrDzMs;//地震描述 布局
		public LinearLayout linDzMs;//地震描述 布局

		// 地震  震害
		public ScrollView scrDzZh;//地震描述 灾害布局
		public LinearLayout linDzZh;//地震 灾害
	}

	/**
	 * 百度地图 定位服务
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// After the first non-null fix the client stops, so every later send reuses these
				// coordinates.
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				mLocationClient.stop();
			}
		}

		/**
		 * Handles POI results the same way as normal fixes.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				Lng = poiLocation.getLongitude();
				Lat = poiLocation.getLatitude();
				mLocationClient.stop();
			}
		}
	}

	/**
	 *  信息报送类型选择  对话框
	 */
	private void showTypeDialog() {
		// Picking an item updates the label, report_type and isTypeChosen, and these choices take
		// effect on the next home send.
		new AlertDialog.Builder(this)
						.setTitle("选择报送类型")
						.setItems(
							reportStr,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									pageViewaList.txtInforType.setText(reportStr[which] + " ▼");
									report_type = reportId[which];
									isTypeChosen = true;
								}
							}).create().show();
	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected void processBiz() {

	}

	@Override
	protected View loadBottomLayout() {
		// This screen has no bottom layout.
		return null;
	}

	private long currTime;
	/**
	 * 接收Http Response Message的Handler
	 */
		final Handler handler = new Handler() {
			// Created in a field initializer while the activity is built on the main thread, so
			// replies are handled on the main looper and can touch views.
			@Override
			public void handleMessage(Message msg) {
			// While the inherited mPageState is above 4, any reply only finishes the activity.
			if (mPageState > 4) {
				InforMationActivity.this.finish();
			} else {
				// 获取发送出去的消息
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				// 隐藏 loading...
				hideLoading();
				// 8000 is success, 8002, 8003 and 8005 show an error toast and finish, and 8004
				// only logs.
				switch (msg.what) {
				// OK
				case 8000:
					// 业务回调成功
					if (requestBean.mUrlType == 100) {
						ResultBean resultBean = (ResultBean) requestBean.returnObj;
						// Success requires code "200" and status "0". Home and tougao finish this
						// activity and then open the list. finish() does not return early, so
						// startActivityLeft still runs, and other pageFrom values open the list
						// without finishing.
						if ("200".equals(resultBean.code) && "0".equals(resultBean.status)) {
							Intent intent = new Intent();
							if ("home".equals(pageFrom)) {
								intent.putExtra("pageFrom", "home");
								InforMationActivity.this.finish();
							} else if ("tougao".equals(pageFrom)) {
								intent.putExtra("pageFrom", "tougao");
								InforMationActivity.this.finish();
							}
							startActivityLeft(InforListActivity.class, intent, false);
						}
						// The server's message is shown for success and for business failures
						// alike, whenever it is non-empty.
						if(!"".equals(resultBean.message)){
							showToast(resultBean.message, Toast.LENGTH_SHORT, false);
						}
					}
					break;
				// ERROR
				case 8002:
					showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
					InforMationActivity.this.finish();
					break;
				// NO NETWORK
				case 8004:
					// No network only logs. The activity stays open and the user can try again.
					yLog.i(TAG, "激活出现没有网络");
					break;
				// BUSINESS ERROR
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
					InforMationActivity.this.finish();
					break;
				// RUNTIME ERROR
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
					InforMationActivity.this.finish();
					break;
				}
			}
		}};

	/**
	 * 关于声音聊天计时器
	 */
	private class RecordCountDown extends CountDownTimer {

		/**
		 * Only created and started by buttonListener. Its onTick and onFinish do nothing.
		 */
		public RecordCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		}
	}

	/*************************************************************************************************************************************/
	/**
	 * 用户长按 ，开始录音
	 */
	class buttonListener implements View.OnTouchListener {
		/**
		 * Each press runs a full record cycle: ACTION_DOWN starts recording and ACTION_UP or
		 * ACTION_CANCEL stops it, converts the audio and asks whether to send.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.linSendRadio:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pageViewaList.linVoiceChat.setVisibility(View.VISIBLE);
					rcd = new RecordCountDown(60000, 1 * 1000);
					rcd.start();
					startVoiceTime = System.currentTimeMillis();
					// Every file of one press shares the press time as its name. A press at time T
					// writes T.raw and T.mp3 in the voice folder.
					String startVoiceT = startVoiceTime + ".amr";
					File file = new File(ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE);
					if (!file.exists()) {
						file.mkdirs();
					}
					// util is set back to null on ACTION_UP or ACTION_CANCEL, so each press normally builds a new
					// recorder for the new file names.
					if (util == null) {
						// The recorder takes the raw capture path and the converted mp3 path for
						// this press.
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
					// Setting canClean after the first start makes every later press clean up
					// before it records again.
					canClean = true;
					// The mp3 path is recorded now, but that file is produced only when the
					// release calls stopRecordingAndConvertFile.
					radioPath = ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE + startVoiceTime
							+ ".mp3";
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					pageViewaList.linVoiceChat.setVisibility(View.GONE);
					// The order is stop and convert, then cleanFile(1), then close, and finally
					// null. Nulling util makes the next press build a fresh recorder.
					util.stopRecordingAndConvertFile();
					util.cleanFile(1);
					util.close();
					util = null;
					showToast("结束录音",Toast.LENGTH_SHORT,false);
					// The send dialog opens only after the mp3 conversion call has returned.
					showSendDialog();
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the click listener still fires.
			return false;
		}
	};

	/**
	 * 语音报送 是否发送 对话框
	 */
	public void showSendDialog() {
		// setCancelable(false) forces an explicit choice. Cancel keeps the recorded file and does
		// not send it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否发送语音");
		builder.setCancelable(false);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The voice send uses oper_type "2" and keeps the current report_type and title.
				oper_type = "2";
				requestSendRadio();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void requestSendRadio() {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Voice reports send an empty content string, and the audio travels as the file part.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils,
				cuser_id, report_type, "",String.valueOf(Lat), 
				String.valueOf(Lng), title, oper_type, R.string.Report);
		// 设置handler for message
		requestBean.mHandler = handler;
		// 页面类型
		requestBean.mUrlType = 100;
		// 设置Http异步请求(此为上传 语音)
		if (radioPath != null && radioPath.length() > 0) {
			// With a recording set, the mp3 is attached under the "message" field. Without one,
			// only the form fields are sent.
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, this);
			requestBean.objbak1 = radioPath;
			mRequestForFile .setMultipartEntiryFile("message", radioPath);
			mRequestForFile .setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile .execute();
		} else {
			mRequestForFile  = new RequestForFile(requestBean, R.string.Report, this);
			mRequestForFile .setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile .execute();
		}
	}
}
