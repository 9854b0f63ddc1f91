/*
 * A form for sending one anomaly report. The user picks one of eight anomaly types, may add text,
 * can attach one picture from the camera or gallery, and can record a voice clip by pressing and
 * releasing a button. onCreate fills the PageViewList holder, wires the listeners, then processBiz
 * reads the user id and the intent's "report_content". The UI callbacks set the shared fields
 * strYcLx, publicPicName and radioPath. On send, onClick builds the report text from them,
 * requestSendMessageData posts it through RequestForFile, and the handler shows the outcome and
 * closes the page.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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

public class HoneGuanActivity  extends zBaseActivity{

	/**
	 * Holder for every view used here; it is created in findViewById, and setClickListen and
	 * processBiz both read it, so it must exist before they run.
	 */
	private PageViewList pageViewaList; //页面控件列表
	private String cuser_id; //用户id
	/**
	 * Starts from the intent extra "report_content", with null turned into "", and is rebuilt from
	 * that extra on each send.
	 */
	private String report_content;//接受到的报送内容
	private RequestForFile mRequestForFile; //发送异常上报
	/**
	 * Stored as mUrlType on the request bean; the handler compares it to recognise the reply to
	 * this report request.
	 */
	private final int REQUEST_SEND_MESSAGE_REGIST = 3003; //请求类型

	/**
	 * Preview bitmap decoded by BussinessUtils.decodeFile with the argument 100, shown in
	 * imgAddPicRel.
	 */
	private Bitmap mBitmapPublish ;
	private static final int CAMERA_WITH_DATA = 3000;//相机拍取
	private static final int PHOTO_PICKED_WITH_DATA = 3001;//相册选取
	/**
	 * Full path of the attached picture; null or empty means no picture is sent, and imgAddPicDel
	 * clears it to "".
	 */
	private  String publicPicName;
	/**
	 * Bare camera file name without a directory, kept between getPicByTakePhoto and the camera
	 * result.
	 */
	private  String cameraPicName;
	/**
	 * Path of the voice mp3 named at press time; null or empty means no voice part, and
	 * imgRadioDel clears it to "".
	 */
	private String radioPath; //语音文件名称
	/**
	 * False until the first recording starts; from then on each press calls util.cleanFile(3)
	 * before recording again.
	 */
	private boolean canClean = false;
	/**
	 * Millisecond time of the last press, used in both the .raw and .mp3 file names, so each press
	 * gets its own names.
	 */
	private long startVoiceTime = 0;
	private AudioRecorder2Mp3Util util = null;
	private VoiceMessage voiceMessage = null;
	/**
	 * Nothing in this class assigns these, so the request carries "0.0" for both.
	 */
	private Double Lat=0.0,Lng=0.0; //经纬度
	private String report_type = "0";
	/**
	 * Null until a type button is clicked; it then holds "异常类型：" plus that button's trimmed text.
	 */
	private String strYcLx; //异常类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run first: setClickListen and processBiz both dereference
		// pageViewaList.
		findViewById();
		setClickListen();
		processBiz();
	}
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		// The holder is handed to zViewBox.viewBox before super.findViewById, and every later view
		// access goes through its fields.
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that reaches the activity itself closes the keyboard opened for editWeiZhi.
		hideInput(pageViewaList.editWeiZhi.getWindowToken());
		return super.onTouchEvent(event);
	}
	/*
	 * 设置界面控件事件
	 * */
	private void setClickListen()
	{
		pageViewaList.txtDiZhenSend.setOnClickListener(this);//上报
		pageViewaList.txtTopRight.setOnClickListener(this);//上报
		pageViewaList.imgtopback.setOnClickListener(this);//返回
		pageViewaList.redioDiX.setOnClickListener(this);//地下异常
		pageViewaList.redioDW.setOnClickListener(this);//地面异常
		pageViewaList.redioZW.setOnClickListener(this);//植物异常
		pageViewaList.redioDG.setOnClickListener(this);//地光异常
		pageViewaList.redioDC.setOnClickListener(this);//地磁异常
		pageViewaList.redioQH.setOnClickListener(this);//气候异常
		pageViewaList.redioDS.setOnClickListener(this);//地声异常
		pageViewaList.redioQT.setOnClickListener(this);//其它异常
		
		pageViewaList.imgAddYcPic.setOnClickListener(this);//选择发送类型
		pageViewaList.txtSendCancel.setOnClickListener(this);//取消
		pageViewaList.txtSendPhoto.setOnClickListener(this);//选择照片
		pageViewaList.txtCamera.setOnClickListener(this);//相机
		pageViewaList.imgAddPicDel.setOnClickListener(this);//图片删除
		pageViewaList.imgRadioDel.setOnClickListener(this);//语音删除
		//语音相关
		buttonListener btnliListener =new buttonListener();
		// This view gets both a click and a touch listener; onTouch returns false, so the touch
		// events still reach the view's own handling.
		pageViewaList.imgAddYcRadio.setOnClickListener(this);
		pageViewaList.imgAddYcRadio.setOnTouchListener(btnliListener);
	}
	//相关事件处理
	@Override
	public void onClick(View v)
	{
				switch (v.getId()) {
				case R.id.imgAddYcPic://图片选择
					hideInput(pageViewaList.editWeiZhi.getWindowToken());
					pageViewaList.linSendPic.setVisibility(View.VISIBLE);
					break;
				case R.id.imgAddPicDel://图片删除
					// Clearing publicPicName here is what keeps requestSendMessageData from adding
					// a "pic" part; the add button shows again.
					pageViewaList.imgAddYcPic.setVisibility(View.VISIBLE);
					pageViewaList.linAddPic.setVisibility(View.GONE);
					publicPicName = "";
					break;
				case R.id.imgRadioDel://语音删除
					pageViewaList.imgAddYcRadio.setVisibility(View.VISIBLE);
					pageViewaList.linAddRadio.setVisibility(View.GONE);
					radioPath = "";
					break;
				case R.id.txtDiZhenSend://上报
				case R.id.txtTopRight://上报
					
					yLog.i("test", "publicPicName:"+publicPicName);
					yLog.i("test", "radioPath:"+radioPath);
					// Each send starts again from the content passed in with the intent.
					report_content = getIntent().getStringExtra("report_content");
					if(report_content == null) report_content="";
					//异常类型
					if(strYcLx!=null && strYcLx.length()>0)
						report_content =report_content+ strYcLx+"\r\n";
					//补充内容
					if(pageViewaList.editWeiZhi.getText().toString().trim().length()>0 && !pageViewaList.editWeiZhi.getText().toString().trim().equals("请您输入报送内容"))
						report_content =report_content+"补充说明:"+pageViewaList.editWeiZhi.getText().toString().trim()+"\r\n"; 

					yLog.i("test", "report_content:"+report_content);
					requestSendMessageData(report_content);
					break;
				case R.id.txtCamera://选择照相
					getPicByTakePhoto();
					pageViewaList.linSendPic.setVisibility(View.GONE);
					break;
				case R.id.txtSendPhoto://选择相册
					pickPhotoFromGallery();
					pageViewaList.linSendPic.setVisibility(View.GONE);
					break;
				case R.id.txtSendCancel:
					pageViewaList.linSendPic.setVisibility(View.GONE);
					break;
				// Each type case copies its own button's text into strYcLx and sets the checked
				// state of all eight by hand, so exactly one stays checked.
				case R.id.redioDiX:
					strYcLx = "异常类型："+pageViewaList.redioDiX.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(true);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioDW:
					strYcLx = "异常类型："+pageViewaList.redioDW.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(true);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioZW:
					strYcLx = "异常类型："+pageViewaList.redioZW.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(true);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioDS:
					strYcLx = "异常类型："+pageViewaList.redioDS.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(true);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioDG:
					strYcLx = "异常类型："+pageViewaList.redioDG.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(true);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioDC:
					strYcLx = "异常类型："+pageViewaList.redioDC.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(true);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioQH:
					strYcLx = "异常类型："+pageViewaList.redioQH.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(true);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(false);
					break;
				case R.id.redioQT:
					strYcLx = "异常类型："+pageViewaList.redioQT.getText().toString().trim();
					pageViewaList.redioDiX.setChecked(false);
					pageViewaList.redioDW.setChecked(false);
					pageViewaList.redioZW.setChecked(false);
					pageViewaList.redioDG.setChecked(false);
					pageViewaList.redioDC.setChecked(false);
					pageViewaList.redioQH.setChecked(false);
					pageViewaList.redioDS.setChecked(false);
					pageViewaList.redioQT.setChecked(true);
					break;
				case R.id.imgtopback:
					this.finish();
					break;
				}
		// Runs for every click, after the switch has handled the ids above.
		super.onClick(v);
	}
	

	
	// 请求网络
	private void requestSendMessageData(String report_content)
	{
		// The indicator shown here is dismissed by hideLoading when the handler gets a message.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();

		// Positional arguments: user id, type "0", the built text, latitude and longitude as
		// strings, then "" and "0", and the Report string resource.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, cuser_id, report_type, report_content,
				String.valueOf(Lat), String.valueOf(Lng), "", "0",
				R.string.Report);
		// Replies come back to this activity's handler, tagged with REQUEST_SEND_MESSAGE_REGIST.
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_SEND_MESSAGE_REGIST;

		// Both branches build and run the same RequestForFile; this one only adds file parts
		// first, voice under "readio" and picture under "pic", and copies the paths into objbak1
		// and objbak2.
		if ( (  radioPath != null && radioPath.length() > 0 )||(  publicPicName != null && publicPicName.length() > 0 )) {// 有文件上传需要使用 RequestForFile

			mRequestForFile = new RequestForFile(requestBean, R.string.Report, this);
			
			if (radioPath != null && radioPath.length() > 0){
				requestBean.objbak1 = radioPath;
				mRequestForFile.setMultipartEntiryFile("readio", radioPath);
			}
			if (publicPicName != null && publicPicName.length() > 0)
			{
				requestBean.objbak2 = publicPicName;
				mRequestForFile.setMultipartEntiryFile("pic", publicPicName);
			}
			
			// The form fields from mRequestDataMap are added after any file parts, then execute
			// starts the request.
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
		else
		{
			mRequestForFile = new RequestForFile(requestBean,
					R.string.Report, this);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}
	}
	// 获取网络数据
	final Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			// When mPageState is above 4 the page just closes, and the message is not read.
			if(mPageState > 4)
			{
				finish();
			}
			else
			{
				// Each message carries the request bean it belongs to in msg.obj.
				RequestBeanForQm requestBean = (RequestBeanForQm)msg.obj;			
				hideLoading();
				switch(msg.what)
				{
					// Success needs code "200" and status "0", then a toast and finish; after that
					// any message other than "" is also shown, whether or not the send succeeded.
					case 8000://请求成功
						if(requestBean.mUrlType == REQUEST_SEND_MESSAGE_REGIST)
						{
							ResultBean resultBean= (ResultBean)requestBean.returnObj;
							if("200".equals(resultBean.code) && "0".equals(resultBean.status))
							{
								Intent intencx = new Intent();
								showToast("发送成功", Toast.LENGTH_SHORT, false);
								finish();
								
							}
							if(!"".equals(resultBean.message))
								showToast(resultBean.message, Toast.LENGTH_SHORT, false);
						}
						break;
						// Codes 8002, 8003 and 8005 show the same long toast and close the page;
						// other codes are ignored and the page stays open.
						case 8002://请求失败
							showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
							finish();
							break;
						
						case 8003:
							showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
							finish();
							break;
						case 8005:
							showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
							finish();
							break;
							default:
									break;
				}				
			
			}
		}
	};
	/**
	 * 业务处理
	 * */
	@Override
	protected void processBiz()
	{
		pageViewaList.txtTop.setText("宏观异常");
		pageViewaList.txtTopRight.setText("发送");
		// The top-right send button is hidden, so txtDiZhenSend is the visible way to send, though
		// both are wired to the same case.
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		// The shared layout hong_guan shows the fragment's check boxes; this page reads its radio buttons.
		findViewById(R.id.linHongGuanCheck).setVisibility(View.GONE);
		findViewById(R.id.linHongGuanRadio).setVisibility(View.VISIBLE);
		// User id from shared preferences, "" when none is stored.
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// The send path re-reads this extra each time, so repeated sends do not pile up type and
		// supplement lines.
		report_content = getIntent().getStringExtra("report_content");
		if(report_content == null) report_content="";
		yLog.i("test", "report_content:"+report_content);
	}
	/*
	 * 相册选取
	 * */
	protected void pickPhotoFromGallery()
	{
		try
		{
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			if (Build.VERSION.SDK_INT < 19)
			{
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else
			{
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e)
		{
			// With no picker app, only a toast appears; the send panel was already hidden by the
			// caller.
			showToast("没有找到相册", Toast.LENGTH_SHORT, false);
		}
	}
	/*
	 * 相机获取照片
	 * */
	protected void getPicByTakePhoto()
	{
		try
		{
			String  mCurrentPhotoFile;
			
			// The bare file name is kept apart before the camera starts. onActivityResult later
			// sets publicPicName to the cache path plus this name.
			cameraPicName = System.currentTimeMillis() + ".jpg";
			// The cache directory is created with mkdirs if missing, so the camera has a place to
			// write.
			mCurrentPhotoFile = BussinessUtils.getCacheImagePath(this);
			File mImageFile = new File(mCurrentPhotoFile); // 相册路径
			if(!mImageFile.exists())
				mImageFile.mkdirs();
			mImageFile = new File(mCurrentPhotoFile, cameraPicName); //指定相片保存路径
			Uri mImageUri = Uri.fromFile(mImageFile);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);//指定图片输出地址
			startActivityForResult(intent, CAMERA_WITH_DATA);//启用相机程序 
		} catch (ActivityNotFoundException e)
		{
			showToast("镜头盖没开哦亲", Toast.LENGTH_SHORT, false);
		}
	}
	/*接受图片处理*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == CAMERA_WITH_DATA)
		{
			String mCurrentPhotoFile = BussinessUtils.getCacheImagePath(this);
			// The path is rebuilt by plain string concatenation of the same cache path and
			// cameraPicName.
			mCurrentPhotoFile = mCurrentPhotoFile+cameraPicName;
			publicPicName = mCurrentPhotoFile;

			mBitmapPublish = BussinessUtils.decodeFile(mCurrentPhotoFile, 100);
			// Once a picture is attached, the add button hides and the preview row with its delete
			// button shows.
			pageViewaList.imgAddYcPic.setVisibility(View.GONE);
			pageViewaList.linAddPic.setVisibility(View.VISIBLE);
			pageViewaList.imgAddPicRel.setImageBitmap(mBitmapPublish);
		} else if (resultCode == RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA)
		{
			Uri uri = data.getData();
			// PhotoUtils.getPath turns the returned Uri into a file path; "" means it could not,
			// and leads to the retry toast.
			String path = PhotoUtils.getPath(this, uri);
			
			if(!"".equals(path))//path不为“”
			{
				String mCurrentPhotoFile = BussinessUtils.getCacheImagePath(this);
				publicPicName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = mCurrentPhotoFile+publicPicName;
				// The attached picture is the gallery file at its resolved path, not a copy in the
				// cache.
				publicPicName = path;
				mBitmapPublish = BussinessUtils.decodeFile(path, 100);

				pageViewaList.imgAddYcPic.setVisibility(View.GONE);
				pageViewaList.linAddPic.setVisibility(View.VISIBLE);
				pageViewaList.imgAddPicRel.setImageBitmap(mBitmapPublish);
			}else
			{//为“”
				showToast("获取失败请重新选择!", Toast.LENGTH_SHORT, false);
			}
			
		}
	}
	
	/**
	 * Touch handler that drives voice recording on imgAddYcRadio: pressing starts it, and lifting
	 * or cancelling stops it and shows the attached voice row.
	 */
	class buttonListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (v.getId()) {
			
			case R.id.imgAddYcRadio:
				if(event.getAction() == MotionEvent.ACTION_DOWN)//按下
				{
					//开启倒计时
					pageViewaList.linVoiceChat.setVisibility(View.VISIBLE);   
					// Sixty-second countdown with one-second ticks; its callbacks are empty, so it
					// changes nothing on screen.
					rcd = new RecordCountDown(60 * 1000, 1000);
	            	rcd.start();
					startVoiceTime = System.currentTimeMillis();
					File file = new File(  ySysInfoUtils.getSDPath()  +  Constant.C_VOICE_MESSAGE);
					if (!file.exists()) {
						file.mkdirs();
					}
					
					// A new recorder is made only when util is null; release sets it back to null,
					// so each press normally gets a recorder with this press's file names.
					if(util==null)
					{
						util = new AudioRecorder2Mp3Util(null, ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE + startVoiceTime
								+ ".raw", ySysInfoUtils.getSDPath()
								+ Constant.C_VOICE_MESSAGE
								+ startVoiceTime + ".mp3");
					}
					if(canClean==true)
					{
						util.cleanFile(3);
					}
					util.startRecording();
					canClean = true;
					// radioPath is set as soon as recording starts, to the mp3 name given to the
					// recorder.
					radioPath = ySysInfoUtils.getSDPath()
							+ Constant.C_VOICE_MESSAGE
							+ startVoiceTime + ".mp3";
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)//抬起
				{
					pageViewaList.linVoiceChat.setVisibility(View.GONE);  

					// Order matters: stop and convert, then cleanFile(1), then close, and only
					// then drop the reference so the next press builds a fresh recorder.
					util.stopRecordingAndConvertFile();
					util.cleanFile(1);
					util.close();
					util = null;
					showToast("结束录音", Toast.LENGTH_SHORT, false);
					pageViewaList.imgAddYcRadio.setVisibility(View.GONE);
					pageViewaList.linAddRadio.setVisibility(View.VISIBLE);
				}
				break;
			}
			// Returning false lets the view's own click handling also see the event.
			return false;
		}
		
	}
	/**
	 * Reassigned with a new timer on each press.
	 */
	private RecordCountDown rcd;//定义一个计时器

	
    /**
     * Countdown whose onTick and onFinish are both empty.
     */
    private class RecordCountDown extends CountDownTimer
    {
        
        /**
         * @param  millisInFuture 总时长
         * @param  countDownInterval 间隔
         */
        public RecordCountDown(long millisInFuture, long countDownInterval)
        {
            
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish()
        {
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
        }
    }
	@Override
	protected View loadTopLayout() {
		// The page uses top_layout as its header, no bottom view, and hong_guan as its content.
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}
	@Override
	protected View loadBottomLayout() {
		return null;
	}
	@Override
	protected View loadContentLayout() {
		View ContentLayout =null;
		ContentLayout = LayoutInflater.from(this).inflate(R.layout.hong_guan, null);
		return ContentLayout;
	}
	
	/**
	 * Plain holder of public view fields; the same object is passed to zViewBox.viewBox and then
	 * read everywhere in the activity.
	 */
	class PageViewList
	{
		public TextView txtTop,txtTopRight,txtSendPhoto,txtSendCancel,txtCamera,txtDiZhenSend;
		public ImageView imgTopRight,imgtopback,imgAddYcPic,imgAddPicRel,imgAddPicDel,imgRadioDel,imgAddYcRadio;
		
		public LinearLayout linAddPic,linAddRadio,linSendPic,linVoiceChat;
		public RadioButton redioDiX,redioDW,redioZW,redioDG,redioDC,redioQH,redioDS,redioQT;
		public EditText editWeiZhi;
	}
}
