/*
 * Lets a user build and send an anomaly report made of checked category labels, a free-text note,
 * an optional photo from the camera or gallery, and an optional press-and-hold voice recording.
 * Checkbox listeners keep one label string per category. The photo and recording handlers store
 * file paths in publicPicName and radioPath. On send, getYC joins the labels, onClick builds
 * report_content, and requestSendMessageData posts everything as a multipart request whose reply
 * comes back to handler on the main thread. The host must be a FenghuotaiActivity, because
 * onAttach and processBiz cast to it, and onCreateView must inflate the views before
 * onActivityCreated attaches listeners to them.
 */
package com.zensabex.earth.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.activity.FenghuotaiActivity;
import com.zensabex.earth.activity.InforListActivity;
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
 * 首页宏观页面的逻辑
 */
public class HongGuanFragment extends BaseFragment  {
	
	/**
	 * Root view inflated in onCreateView; findViewById looks up every widget through it, so it
	 * must be set before any field below is read.
	 */
	private View hGuanView;
	
	private TextView txtDiZhenSend;            //地震发送按钮--标题栏
	private TextView txtSendCancel;            //发送取消按钮
	private TextView txtSendPhoto;             //发送-从相册上传图片
	private TextView txtCamera;                //发送-拍摄照片
	private ImageView imgAddYcPic;             //图片上传
	private ImageView imgAddPicDel;            //图片删除
	private ImageView imgRadioDel;             //录音删除
	private ImageView imgAddYcRadio;           //录音发送
	private LinearLayout linAddRadio;          // 录音背景
	private LinearLayout linAddPic;            //图片背景
	private LinearLayout linSendPic;           //图片转换背景
	private LinearLayout linVoiceChat;         //录音界面背景，包括录音按钮
	private ImageView imgAddPicRel;            //显示真实照片
	private CheckBox checkBoxDiX;
	private CheckBox checkBoxDW;
	private CheckBox checkBoxZW;
	private CheckBox checkBoxDG;
	private CheckBox checkBoxDC;
	private CheckBox checkBoxQH;
	private CheckBox checkBoxDS;
	private CheckBox checkBoxQT;
	private EditText editWeiZhi;
	
	private String cuser_id; //用户ID
	
	private RecordCountDown rcd; 
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
	 * from a gallery pick.
	 */
	private static final int CAMERA_WITH_DATA = 3000; 
	private static final int PHOTO_PICKED_WITH_DATA = 3001; 
	
	/**
	 * Only used for the on-screen preview; the upload reads the file at publicPicName instead.
	 */
	private Bitmap mBitmapPublish;    //上传图片Bitmap
	
	/**
	 * Null until a recording or photo is made, and reset to "" by the delete buttons;
	 * requestSendMessageData treats both null and "" as no attachment.
	 */
	private String radioPath;         //上传录音地址
	private String publicPicName;     //上传照片名称
	/**
	 * Timestamped file name kept between launching the camera and its result, because
	 * onActivityResult rebuilds the photo path from it.
	 */
	private String cameraPicName;     //拍照时的文件名
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		hGuanView = inflater.inflate(R.layout.hong_guan, container, false);			
		findViewById();
		return hGuanView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Listeners are attached here, after onCreateView has filled the widget fields they use.
		setListener();
		
		//处理业务逻辑
		processBiz();
	}	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mCurrentActivity = (FenghuotaiActivity)activity;
	}
	
	@Override
	public void onResumePage(Object... parms) {
	}

	@Override
	public void onPausePage(Object... parms) {
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		txtDiZhenSend = (TextView) hGuanView.findViewById(R.id.txtDiZhenSend);
		
		
		txtSendCancel = (TextView) hGuanView.findViewById(R.id.txtSendCancel);
		txtSendPhoto = (TextView) hGuanView.findViewById(R.id.txtSendPhoto);
		txtCamera = (TextView) hGuanView.findViewById(R.id.txtCamera);
		imgAddYcPic = (ImageView) hGuanView.findViewById(R.id.imgAddYcPic);
		imgAddPicDel = (ImageView) hGuanView.findViewById(R.id.imgAddPicDel);
		imgRadioDel = (ImageView) hGuanView.findViewById(R.id.imgRadioDel);
		imgAddYcRadio = (ImageView) hGuanView.findViewById(R.id.imgAddYcRadio);
		imgAddPicRel = (ImageView) hGuanView.findViewById(R.id.imgAddPicRel);
		linAddRadio = (LinearLayout) hGuanView.findViewById(R.id.linAddRadio);
		linAddPic = (LinearLayout) hGuanView.findViewById(R.id.linAddPic);
		linSendPic = (LinearLayout) hGuanView.findViewById(R.id.linSendPic);
		linVoiceChat = (LinearLayout) hGuanView.findViewById(R.id.linVoiceChat);
		
		
		checkBoxDiX = (CheckBox) hGuanView.findViewById(R.id.checkBoxDiX);
		checkBoxDW = (CheckBox) hGuanView.findViewById(R.id.checkBoxDW);
		checkBoxZW = (CheckBox) hGuanView.findViewById(R.id.checkBoxZW);
		checkBoxDG = (CheckBox) hGuanView.findViewById(R.id.checkBoxDG);
		checkBoxDC = (CheckBox) hGuanView.findViewById(R.id.checkBoxDC);
		checkBoxQH = (CheckBox) hGuanView.findViewById(R.id.checkBoxQH);
		checkBoxDS = (CheckBox) hGuanView.findViewById(R.id.checkBoxDS);
		checkBoxQT = (CheckBox) hGuanView.findViewById(R.id.checkBoxQT);
		editWeiZhi = (EditText) hGuanView.findViewById(R.id.editWeiZhi);
	}
	
	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		txtDiZhenSend.setOnClickListener(this);
		imgAddYcPic.setOnClickListener(this);
		
		txtSendCancel.setOnClickListener(this);
		txtSendPhoto.setOnClickListener(this);
		txtCamera.setOnClickListener(this);
		
		imgAddPicDel.setOnClickListener(this);
		imgRadioDel.setOnClickListener(this);
		
		// Recording is driven by touch events, while the same view's clicks still go to onClick.
		buttonListener btnliListener = new buttonListener();
		imgAddYcRadio.setOnClickListener(this);
		imgAddYcRadio.setOnTouchListener(btnliListener);
		
		// Each category listener stores the box's label when checked and "" when unchecked; getYC
		// treats an empty string as unchecked.
		checkBoxDiX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strDix = buttonView.getText().toString();
				} else {
					strDix = "";
				}
			}
		});
		
		checkBoxDW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strDW = buttonView.getText().toString();
				} else {
					strDW = "";
				}
			}
		});
		
		checkBoxZW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strZW = buttonView.getText().toString();
				} else {
					strZW = "";
				}
			}
		});
		
		checkBoxDG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strDG = buttonView.getText().toString();
				} else {
					strDG = "";
				}
			}
		});
		
		checkBoxDC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strDC = buttonView.getText().toString();
				} else {
					strDC = "";
				}
			}
		});
		
		checkBoxQH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strQH = buttonView.getText().toString();
				} else {
					strQH = "";
				}
			}
		});
		
		checkBoxDS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					strDS = buttonView.getText().toString();
				} else {
					strDS = "";
				}
			}
		});
		
		checkBoxQT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Only this category gets a trailing ";", so after getYC adds its comma the
					// label ends in ";," inside the joined text.
					strQT = buttonView.getText().toString()+";";
				} else {
					strQT = "";
				}
			}
		});
	}
	
	/**
	 * Rebuilt from scratch on every send, so earlier sends leave nothing behind.
	 */
	private String report_content = ""; //报送内容
	
	private String strYcLx = ""; 
	/**
	 * Joins the non-empty category labels in a fixed order (DC, DG, Dix, DS, DW, QH, QT, ZW), each
	 * followed by a comma, then removes the last comma. Example: with only DC = "A" and QT = "B;"
	 * checked, the buffer is "A,B;," and the result is "A,B;". It returns "" when nothing is
	 * checked.
	 */
	private String getYC() {
		StringBuffer bf = new StringBuffer();
		if (strDC.length()>0) {
			bf.append(strDC).append(",");
		}
		if (strDG.length()>0) {
			bf.append(strDG).append(",");
		}
		if (strDix.length()>0) {
			bf.append(strDix).append(",");
		}
		if (strDS.length()>0) {
			bf.append(strDS).append(",");
		}
		
		if (strDW.length()>0) {
			bf.append(strDW).append(",");
		}
		if (strQH.length()>0) {
			bf.append(strQH).append(",");
		}
		if (strQT.length()>0) {
			bf.append(strQT).append(",");
		}
		if (strZW.length()>0) {
			bf.append(strZW).append(",");
		}
		
		if (bf.toString().length()>0) {
			return bf.toString().substring(0, bf.toString().length()-1);
		}else {
			return "";
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//=========================录音图片发送 start======================
		case R.id.imgAddYcPic: //点击图片按钮
			
			// Hides the soft keyboard opened for editWeiZhi so the photo source panel is not
			// covered.
			mCurrentActivity.hideInput(editWeiZhi.getWindowToken());
			linSendPic.setVisibility(View.VISIBLE);
			
			break;
		case R.id.imgAddPicDel:
			imgAddYcPic.setVisibility(View.VISIBLE);
			linAddPic.setVisibility(View.GONE);
			// Clearing the path removes the photo from the next send; the preview bitmap stays but
			// is hidden with linAddPic.
			publicPicName = "";
			break;
		case R.id.imgRadioDel:
			imgAddYcRadio.setVisibility(View.VISIBLE);
			linAddRadio.setVisibility(View.GONE);
			radioPath = "";
			break;
			//=========================录音图片发送 end======================
		case R.id.txtDiZhenSend:
		// Both ids run the same send path.
		case R.id.txtTopRight:
			//必要东西打印处理，方便报送数据
			
			strYcLx = getYC();
			// Reset first so a send with no checked box and no note passes an empty string.
			report_content = "";
			
			if (strYcLx.length()>0) {
				// Example: labels "A,B" give the line "宏观异常：[A,B]\r\n".
				report_content = "宏观异常：["+strYcLx+"]\r\n";
			} 
			
			// The trimmed note is added only if it is non-empty and differs from the literal
			// prompt text.
			if (editWeiZhi.getText().toString().trim().length()>0&&!editWeiZhi.getText().toString().trim().equals("请您输入报送内容")) {
				report_content += "补充说明:"+editWeiZhi.getText().toString().trim()+"\r\n";
			}
			
			yLog.i("test", "report_content:"+report_content);
			
			requestSendMessageData(report_content);
			
			break;
		case R.id.txtCamera:  //发送图片-拍照
			
			// The source panel is hidden right after the camera or gallery is launched, whether or
			// not the launch succeeded.
			getPicByTakePhoto();
			
			linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendPhoto: //发送图片-相册
			
			pickPhotoFromGallery();
			
			linSendPic.setVisibility(View.GONE);
			break;
		case R.id.txtSendCancel:
			
			linSendPic.setVisibility(View.GONE);
			
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * 调用系统相册
	 */
	protected void pickPhotoFromGallery() {
		// ActivityNotFoundException, thrown when no app handles the intent, becomes a toast
		// instead of a crash.
		try {
			// 小于4.4
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// Below API 19 the picker uses ACTION_GET_CONTENT; from API 19 on it uses
			// ACTION_OPEN_DOCUMENT. CATEGORY_OPENABLE is set in both cases.
			if (Build.VERSION.SDK_INT < 19) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {// 4.4以上
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			mCurrentActivity.showToast("没有找到相册",Toast.LENGTH_SHORT,false);
		}
	}
	
	
	/*
	 * 调用系统拍照
	 */
	protected void getPicByTakePhoto() {
		try {
			// A new millisecond timestamp name per launch; a second launch before a result
			// replaces the name the first one would be read back with.
			cameraPicName = System.currentTimeMillis()+".jpg";
			
			String cameraPath = BussinessUtils.getCacheImagePath(mCurrentActivity);
			File file = new File(cameraPath);
			// The camera app writes into this folder, so it is created when missing.
			if(!file.exists()) {				
				file.mkdirs();
			}
			
			File mImageFile = new File(cameraPath,cameraPicName);
			Uri mImageUri = Uri.fromFile(mImageFile);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file, and the result
			// handler reads it back from disk.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			mCurrentActivity.showToast("镜头盖没开哦亲",Toast.LENGTH_SHORT,false);
		}
	}
	
	
	/**
	 * 	拍摄照片,选择图片以后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消拍照或选图时不做处理
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == CAMERA_WITH_DATA) {

			String picPath = BussinessUtils.getCacheImagePath(mCurrentActivity);
			String publicPicUri = picPath+cameraPicName;
			// The upload path is the file the camera wrote in getPicByTakePhoto.
			publicPicName = publicPicUri;
			
			mBitmapPublish = BussinessUtils.decodeFile(publicPicUri, 100);
			
			// Swaps the add-photo button for the preview panel, which holds the delete button.
			imgAddYcPic.setVisibility(View.GONE);
			linAddPic.setVisibility(View.VISIBLE);
			imgAddPicRel.setImageBitmap(mBitmapPublish);
			
			
		}
		else if(requestCode == PHOTO_PICKED_WITH_DATA) {
			Uri uri = data.getData();
			// PhotoUtils resolves the picked content Uri to a file path; an empty result is
			// treated as failure.
			String strPath = PhotoUtils.getPath(mCurrentActivity,uri);
			
			if (!"".equals(strPath)) {
				
				String picPath = BussinessUtils.getCacheImagePath(mCurrentActivity);
				
				publicPicName = System.currentTimeMillis()+".jpg";
				
				String cameraUri = picPath+publicPicName;
				
				// The upload uses the gallery file at its own path.
				publicPicName = strPath;
				
				mBitmapPublish = BussinessUtils.decodeFile(strPath, 100);
				
				imgAddYcPic.setVisibility(View.GONE);
				linAddPic.setVisibility(View.VISIBLE);
				imgAddPicRel.setImageBitmap(mBitmapPublish);
				
			} else {
				mCurrentActivity.showToast("获取失败请重新选择!",Toast.LENGTH_SHORT,false);
			}
		}
	}
	
	/**
	 * 业务逻辑处理
	 */
	
	@Override
	protected void processBiz() {
		// Reads the user id stored under "cuser_id", with "" as the default, before any send can
		// use it.
		cuser_id = ((FenghuotaiActivity)mCurrentActivity).mShareFileUtils.getString("cuser_id", "");
	}
	
	RequestForFile mRequestForFile;
	/**
	 * Created on the main thread, so replies posted to it run on the UI thread and can touch views
	 * and toasts.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			// When the activity's mPageState is above 4, the reply is dropped and the activity is
			// finished before the loading indicator is hidden or msg is read.
			if (mCurrentActivity.mPageState>4) {
				mCurrentActivity.finish();
				return;
			}
			
			RequestBeanForQm requestBean = (RequestBeanForQm)msg.obj;
			//隐藏提示框
			mCurrentActivity.hideLoading();
			//根据返回状态吗和标签判断晓得来自哪一个接口返回
			switch (msg.what) {
				// 8000 means success. 8002, 8003 and 8005 share one toast and finish the activity.
				// Any other code only hides the loading indicator.
				case 8000: //返回结果成功
					
					// mUrlType matches the tag set in requestSendMessageData, which identifies
					// this reply as the report send.
					if(requestBean.mUrlType ==  REQUEST_SEND_MESSAGE_REGIST) {  //快捷发送消息
						ResultBean resultBean = (ResultBean)requestBean.returnObj;
						// Success needs both code "200" and status "0". Then a toast is shown,
						// InforListActivity is opened with pageFrom "home", and this activity is
						// finished.
						if ("200".equals(resultBean.code)&& "0".equals(resultBean.status)) {
							Intent intent = new Intent();
							
							mCurrentActivity.showToast("发送成功", Toast.LENGTH_SHORT, false);
							/**
							 * 启动详细页面
							 */
							intent.putExtra("pageFrom", "home");
							mCurrentActivity.startActivityLeft(InforListActivity.class, intent, false);
							
							
							mCurrentActivity.finish();
						} 
						
						// Runs whatever the outcome, so a successful send can also show the
						// server's own message as a second toast.
						if (!"".equals(resultBean.message)) {
							mCurrentActivity. showToast(resultBean.message, Toast.LENGTH_SHORT, false);
						}
					}
					break;
				case 8002:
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
				
			}
		}
	};
	
	/**
	 * Tag copied into each request bean so handler can match the reply to this request.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST = 3003;
	private String report_type = "0";
	/**
	 * Builds the request bean from the user id, report_type, the text and the coordinates, then
	 * sends it as multipart through RequestForFile. The voice and photo files are added as parts
	 * "readio" and "pic" only when their paths are non-empty.
	 */
	private void requestSendMessageData(String report_content) {
		
		mCurrentActivity.showProgressBar();
		
		((FenghuotaiActivity)mCurrentActivity).mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(mCurrentActivity,
					((FenghuotaiActivity)mCurrentActivity).mShareFileUtils,
					cuser_id,
					report_type,
					report_content,
					String.valueOf(Lat),
					String.valueOf(Lng), 
					"", "0",
					R.string.Report);
		
		// The reply is delivered through handler, tagged with REQUEST_SEND_MESSAGE_REGIST.
		requestBean.mHandler = handler;
		requestBean.mUrlType= REQUEST_SEND_MESSAGE_REGIST;
		if ((radioPath!=null&&radioPath.length()>0)||(publicPicName!=null&&publicPicName.length()>0)) {
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, mCurrentActivity);
			
			if (radioPath!=null&&radioPath.length()>0) {
				// Each file path is also stored on the bean (objbak1 for voice, objbak2 for photo)
				// as well as added as a file part.
				requestBean.objbak1 = radioPath;
				mRequestForFile.setMultipartEntiryFile("readio", radioPath);
			}
			
			if (publicPicName!=null&&publicPicName.length()>0) {
				requestBean.objbak2 = publicPicName;
				mRequestForFile.setMultipartEntiryFile("pic", publicPicName);
			}
			
			// The form fields from mRequestDataMap are set after any file parts are registered;
			// both branches then run execute.
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			//执行
			mRequestForFile.execute();
			
			
		}else {
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, mCurrentActivity);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			//执行
			mRequestForFile.execute();
		}
		
		
	}
	
	/**
	 * One label per category checkbox, "" while unchecked; getYC reads them all.
	 */
	private String strDix = "";
	private String strDW = "";
	private String strZW = "";
	private String strDG = "";
	private String strDC = "";
	private String strQH = "";
	private String strDS = "";
	private String strQT = "";
	
	
	private Double Lat = 0.0;
	private Double Lng = 0.0;
	
	private AudioRecorder2Mp3Util util = null;
	
	//语音相关变量
	private long startVoiceTime = 0;
	private VoiceMessage voiceMessage = null;
	/**
	 * False until the first press. From then on, every press calls cleanFile(3) on the new
	 * recorder before recording starts.
	 */
	private boolean canClean = false;
	
	/**
	 * 	录音相关
	 */

	private long currTime;
	/**
	 * Press-and-hold recorder for imgAddYcRadio: ACTION_DOWN starts recording, and ACTION_UP or
	 * ACTION_CANCEL stops it and shows the recording panel.
	 */
	class buttonListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
				case R.id.imgAddYcRadio:
					// Each press records into new files named by the press time. util is set to
					// null on release or cancel, so a fresh recorder is built every time.
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						
						linVoiceChat.setVisibility(View.VISIBLE);
						// A 60-second timer that ticks once a second. Its callbacks are empty, so
						// recording stops only on ACTION_UP or ACTION_CANCEL.
						rcd = new RecordCountDown(60*1000, 1000);
						rcd.start();
						
						
						startVoiceTime = System.currentTimeMillis();
						// The recorder writes its raw and mp3 files into this folder, so it is
						// created first.
						File file = new File(ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE);
						if (!file.exists()) {
							file.mkdirs();// 创建文件夹
						}
						if (util==null) {
							util = new AudioRecorder2Mp3Util(null, ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE + startVoiceTime + ".raw",
									ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE +  startVoiceTime + ".mp3");
						}
						// 清空临时录音缓存数据
						if (canClean) {
							util.cleanFile(3);
						}
						// 开始录制动作
						util.startRecording();
						canClean = true;
						
						// Set at press time to the mp3 that the release step will produce by
						// conversion.
						radioPath = ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE +  startVoiceTime + ".mp3";
						
						
					}
					// Release or cancel stops the recording, converts it to mp3, runs
					// cleanFile(1), closes the recorder and drops it.
					if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
						
						linVoiceChat.setVisibility(View.GONE);
						
						// 结束录制动作
						util.stopRecordingAndConvertFile();
						// 录制完成后清空原始录音文件
						util.cleanFile(1);
						util.close();
						util = null;
						mCurrentActivity.showToast("结束录音", Toast.LENGTH_SHORT, false);
						
						// Swaps the record button for the recorded-voice panel, whose delete
						// button clears radioPath.
						imgAddYcRadio.setVisibility(View.GONE);
						linAddRadio.setVisibility(View.VISIBLE);
						
					}
					
					break;
			}
			// Returning false leaves the event unconsumed, so the click listener on the same view
			// also runs; onClick has no case for this id and falls to default.
			return false;
		}

	}
	
	/**
	 * 录音倒计时
	 */
	private class RecordCountDown extends CountDownTimer{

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
}
