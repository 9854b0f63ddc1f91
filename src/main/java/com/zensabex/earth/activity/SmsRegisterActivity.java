/*
 * Drives a three-step phone flow: enter a phone number, check an SMS code, then either open a
 * profile screen (registration) or set a new password (forgot password). The current step is held
 * only in which view is visible (editSmsPhone, linSmsAuth or linNewPass), and onClick, onKeyDown
 * and the handler all branch on that visibility. Clicks fill shared fields (user_phone, oper_type,
 * checksum_type, checksum, user_pass) before a request method reads them to build a
 * RequestBeanForQm tagged with mUrlType. Replies come back through handler, which switches on
 * msg.what and then on mUrlType. A countDown timer keeps the resend text unclickable for 60
 * seconds.
 */
package com.zensabex.earth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.mireno.earthquake.ui.UserInfoActivity;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.RegPhoneBean;
import com.zensabex.earth.bean.SmsResultBean;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.zViewBox;

/**
 * 用户短信验证码注册 / 找回密码页
 */

public class SmsRegisterActivity extends zBaseActivity{
	private static final String TAG = "SmsRegisterActivity";

	/**
	 * 描述：手机注册请求的标示
	 */
	private static final int REQUEST_USER_PHONE_REGIST = 101;

	/**
	 * 这个页面来源哪里，来自忘记密码或者是注册界面
	 */
	private int pageFrom;
	/**
	 * Values expected in the "pageFrom" extra. Most checks test only for 2000, but the handler's
	 * code-passed branch tests for 2001, so a missing extra (default 90) gets register labels yet
	 * reaches the new-password step.
	 */
	public static final int PAGE_FROM_FORGET_PASS = 2000;
	public static final int PAGE_FROM_REGISTER_PASS = 2001;
	/**
	 * 描述：用户修改密码的标示
	 */
	private static final int REQUEST_USER_RELT_PASS = 102;
	private RegPhoneBean regPhoneBean;
	/**
	 * Last parsed reply; the handler swaps in a new instance for every message, and onClick reads
	 * its checksum when it shows the code step again.
	 */
	private SmsResultBean smsResultBean;
	/**
	 * Set true after a send-code reply succeeds; together with an unchanged user_phone it lets a
	 * click return to the code step without a new request.
	 */
	private boolean flag = false;
	private PageViewList pageViewaList;
	/**
	 * Created lazily and reused; start() on a running timer restarts the 60-second count.
	 */
	private countDown cDown;
	/**
	 * Reset to "" in initViews and on a status "1" send reply, so the next click never matches and
	 * sends a code again.
	 */
	private String user_phone;
	/**
	 * Empty for the first send request; holds the typed code for compare requests and is later
	 * sent with the password change.
	 */
	private String checksum;
	private String user_type;
	private String user_pass;
	/**
	 * 描述：验证码操作类型 1:发送验证码 2:比对验证码
	 */
	private String oper_type;
	/**
	 * "2" for forgot password, "1" otherwise; set only in the send branches, so a resend click
	 * reuses the last value.
	 */
	private String checksum_type;
	/**
	 * Request tags copied into mUrlType; the handler uses them to tell which request a reply
	 * belongs to.
	 */
	private final int REQUEST_CHECK_SUM = 100;
	private final int REQUEST_SEND_MESSAGE_REGIST = 105;
	private String frompage;
	private RequestForFile mRequestForFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById has to run first, because setClickListen and initViews both dereference
		// pageViewaList.
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		if(getIntent()!=null){
			// Falls back to 90 when the extra is absent, which matches neither page constant.
			pageFrom=getIntent().getIntExtra("pageFrom",90);
			frompage=yIOUitls.getEmptyString(getIntent().getStringExtra("frompage"));
		}
		if(PAGE_FROM_FORGET_PASS==pageFrom){
			pageViewaList.editSmsPhone.setHint("请输入已注册手机号");
			pageViewaList.btnNext.setText("下一步");
		}else{
			pageViewaList.btnNext.setText("注册");
		}
		pageViewaList.txtTop.setText("输入手机号（1/3）");
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
		// Empty starting values make the first click send a code rather than take the flag
		// shortcut.
		user_phone = "";
		checksum = "";
		pageViewaList.editSmsPhone.requestFocus();
		showInput();
	}

	/**
	 * 描述：设置界面监听器
	 */
	private void setClickListen() {

		// The activity is the listener for all four views; onClick routes by view id.
		pageViewaList.btnNext.setOnClickListener(this);
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtSmsReSend.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
	
	}

	/***
	 * 描述：初始化组件
	 */
	protected void findViewById() {
		super.findViewById();
		// Created before viewBox so there is an object for the views to be filled into.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	/**
	 * 描述：设置点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Used only by the back-button branch as the LoginActivity launch intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnNext :
			// The visible view shows the current step: phone entry, code entry or new password.
			if (pageViewaList.editSmsPhone.getVisibility() == View.VISIBLE) {
				// 发送手机号获取验证码
				if (11 != pageViewaList.editSmsPhone.getText().toString()
						.trim().length()) {
					// Only the trimmed length is checked; "1380013800" (10 chars) is rejected,
					// while 11 characters of any kind pass.
					showToast("手机号格式错误",Toast.LENGTH_SHORT,false);
					break;
				}else if(user_phone.equals(pageViewaList.editSmsPhone.getText().toString()
						.trim())&&flag){
					// Same number already sent successfully: skip the request, show the code step
					// again and restart the timer.
					pageViewaList.editSmsPhone.setVisibility(View.GONE);
					// 输入手机号码的提示
					pageViewaList.txtEditTips.setVisibility(View.GONE);
			
					//显示验证码的view
					pageViewaList.linSmsAuth.setVisibility(View.VISIBLE);
					// 激活验证码的定时器
					if (cDown == null) {
						// 60000 ms total with 1000 ms ticks, so the resend text counts down once
						// per second.
						cDown = new countDown(60000,1000);
					} 
					cDown.start();
		
				
					pageViewaList.editSmsAuthNum.setText("");// 清空上一次输入的验证码
					pageViewaList.btnNext.setText("下一步");
					pageViewaList.txtSmsReSend.setVisibility(View.VISIBLE);
					pageViewaList.txtSmsReSend.setText("还没有收到验证码吗？重新获取（60）" + smsResultBean.checksum);
					pageViewaList.editSmsAuthNum.requestFocus();
				} else {
			
					// Stored in the field before the request, because requestCheckSum reads
					// user_phone rather than taking arguments.
					user_phone = pageViewaList.editSmsPhone.getText().toString()
							.trim();
					oper_type = "1";// 发送验证码
					if(PAGE_FROM_FORGET_PASS==pageFrom){
						checksum_type = "2";// 忘记密码修改密码
						// 验证码（修改密码）
					}else{
						checksum_type = "1";
					}
					requestCheckSum();
				}
	
			} else if (pageViewaList.linSmsAuth.getVisibility() == View.VISIBLE ) {
				// Compare mode reuses user_phone and checksum_type from the send step.
				oper_type = "2";
				// 比对验证码
				checksum = pageViewaList.editSmsAuthNum.getText().toString().trim();
				// An empty code sends nothing and shows no message.
				if (!"".equals(checksum)) {
					requestCheckSum();
				}
	
			} else if (pageViewaList.linNewPass.getVisibility() == View.VISIBLE) {
				// Both an empty password and a mismatch with the confirmation give the same toast.
				if (pageViewaList.editNewPass.getText().toString().trim().length() <= 0
						|| !pageViewaList.editNewPass.getText().toString().trim()
								.equals(pageViewaList.editVerifyPass.getText().toString().trim())) {
					showToast("两次密码不一致",Toast.LENGTH_SHORT,false);
					break;
				}
				// Only the strMd5 hash is kept; requestUserChangePass sends it with user_phone and
				// the verified checksum.
				user_pass = BussinessUtils.strMd5(pageViewaList.editNewPass.getText().toString().trim());
				requestUserChangePass();
			} 
				 

			break;
		// Repeats the btnNext logic; in the shortcut branch it also fills txtSmsCheckSum from
		// regPhoneBean.
		case R.id.txtTopRight :
			if (pageViewaList.editSmsPhone.getVisibility() == View.VISIBLE) {
				// 发送手机号获取验证码
				if (11 != pageViewaList.editSmsPhone.getText().toString()
						.trim().length()) {
					showToast("手机号格式错误",Toast.LENGTH_SHORT,false);
					break;
				}else if(user_phone.equals(pageViewaList.editSmsPhone.getText().toString()
						.trim())&&flag){
					pageViewaList.editSmsPhone.setVisibility(View.GONE);
					// 输入手机号码的提示
					pageViewaList.txtEditTips.setVisibility(View.GONE);
			
					//显示验证码的view
					pageViewaList.linSmsAuth.setVisibility(View.VISIBLE);
					// 激活验证码的定时器
					if (cDown == null) {
						cDown = new countDown(60000,1000);
					} 
					cDown.start();
		
				
					pageViewaList.editSmsAuthNum.setText("");// 清空上一次输入的验证码
					pageViewaList.btnNext.setText("下一步");
					pageViewaList.txtSmsReSend.setVisibility(View.VISIBLE);
					pageViewaList.txtSmsReSend.setText("还没有收到验证码吗？重新获取（60）" + smsResultBean.checksum);
					pageViewaList.txtSmsCheckSum.setText("验证码：" + regPhoneBean.checksum);
					pageViewaList.editSmsAuthNum.requestFocus();
				} else {
			
					user_phone = pageViewaList.editSmsPhone.getText().toString()
							.trim();
					oper_type = "1";// 发送验证码
					if(PAGE_FROM_FORGET_PASS==pageFrom){
						checksum_type = "2";// 忘记密码修改密码
					}else{
						checksum_type = "1";
					}
					requestCheckSum();
				}
	
			} else if (pageViewaList.linSmsAuth.getVisibility() == View.VISIBLE ) {
				oper_type = "2";
				// 比对验证码
				checksum = pageViewaList.editSmsAuthNum.getText().toString().trim();
				if (!"".equals(checksum)) {
					requestCheckSum();
				}
	
			} else if (pageViewaList.linNewPass.getVisibility() == View.VISIBLE) {
				if (pageViewaList.editNewPass.getText().toString().trim().length() <= 0
						|| !pageViewaList.editNewPass.getText().toString().trim()
								.equals(pageViewaList.editVerifyPass.getText().toString().trim())) {
					showToast("两次密码不一致",Toast.LENGTH_SHORT,false);
					break;
				}
				user_pass = BussinessUtils.strMd5(pageViewaList.editNewPass.getText().toString().trim());
				requestUserChangePass();
			} 

			break;
		case R.id.imgtopback:
			// Except in the forgot-password flow, LoginActivity is opened before this page closes.
			if (PAGE_FROM_FORGET_PASS != pageFrom) {
			startActivityRight(LoginActivity.class, intent,false);
			}
			backPage();
			break;

		case R.id.txtSmsReSend:// 重新获取验证码

			// Resends with the user_phone, checksum_type and checksum left from earlier steps; the
			// timer keeps this view unclickable while it runs.
			oper_type = "1";
			requestCheckSum();
			break;
		}
   }


	/**
	 * 描述：
	 * <ut>
	 * <li>注册请求</li>
	 * <ul>
	 */
	private void requestRegisterData(final String user_name,final String user_code,
			final String user_pass,final String user_phone) {

		// The keyboard is hidden through editUserName's window token.
		hideInput(pageViewaList.editUserName.getWindowToken());
		showLoading("正在注册…");
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Form values are combined with real_name, address and cuser_id read from mShareFileUtils.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(SmsRegisterActivity.this,
				mShareFileUtils,user_name,user_code,mShareFileUtils.getString("real_name",""), mShareFileUtils.getString("address",""),user_pass,
						user_phone,mShareFileUtils.getString("cuser_id",""), R.string.register_studentid);
		requestBean.mHandler = handler;
		// This tag makes the handler parse the reply as a UserInfoBean.
		requestBean.mUrlType = REQUEST_SEND_MESSAGE_REGIST;
		 // With a non-empty headPicPath the file is attached as "user_pic"; both branches then add
		 // the request map and execute.
		 if(headPicPath!=null&&headPicPath.length()>0&&!"".equals(headPicPath)){
			 	
				mRequestForFile = new RequestForFile(requestBean,R.string.register_studentid, SmsRegisterActivity.this);
				mRequestForFile.setMultipartEntiryFile("user_pic",headPicPath);
				mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
				mRequestForFile.execute();
	
			}else{
				mRequestForFile = new RequestForFile(requestBean, R.string.register_studentid, SmsRegisterActivity.this);
				mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
				mRequestForFile.execute();
			}
	}
	
	/**
	 * Starts empty, which leads requestRegisterData to the branch without a file.
	 */
	private String headPicPath="";
	/**
	 * <ut>
	 * <li>修改密码请求</li>
	 * <ul>
	 */
	private void requestUserChangePass() {

		showProgressBar();
		// 初始化网络请求框架
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// Sends the phone, the verified code and the hashed password; the reply returns under
		// REQUEST_USER_RELT_PASS.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(SmsRegisterActivity.this,
				mShareFileUtils, user_phone, checksum, user_pass,
				R.string.change_pass);

		requestBean.mHandler = handler;

		requestBean.mUrlType = REQUEST_USER_RELT_PASS;

		requestBean.isProcessExceptionByFrame = false;
		// 发送网络请求
		mRequestDataSingleUitls.requestDataFromServer(requestBean);

	}

	/**
	 * <ut>
	 * <li>注册</li>
	 * <ul>
	 */
	private void requestUserPhoneRegist() {

		showProgressBar();
		// 初始化网络请求框架
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(SmsRegisterActivity.this,
				mShareFileUtils, user_phone, user_type, checksum, user_pass,
				R.string.register_phone);

		requestBean.mHandler = handler;

		requestBean.mUrlType = REQUEST_USER_PHONE_REGIST;

		requestBean.isProcessExceptionByFrame = false;
		// 发送网络请求
		mRequestDataSingleUitls.requestDataFromServer(requestBean);

	}

	/**
	 * <ut>
	 * <li>获取验证码</li>
	 * <ul>
	 */
	private void requestCheckSum() {

		showProgressBar();
		// 初始化网络请求框架
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// One endpoint handles both sending ("1") and comparing ("2") codes; all four values are
		// read from fields when called, so callers set them first.
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(SmsRegisterActivity.this,
				mShareFileUtils, user_phone, oper_type, checksum,
				checksum_type, R.string.check_sum);

		requestBean.mHandler = handler;

		requestBean.mUrlType = REQUEST_CHECK_SUM;

		requestBean.isProcessExceptionByFrame = false;
		// 发送网络请求
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * 描述：逻辑处理
	 * 
	 */
	@Override
	protected void processBiz() {

		
	}

	/**
	 * A callback method invoked by the system when a key event occurs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// In the code step, Back asks for confirmation instead of leaving at once.
			if (pageViewaList.linSmsAuth.getVisibility() == View.VISIBLE) {
				showCheckSumDialog();
			} else {	
				if (PAGE_FROM_FORGET_PASS != pageFrom) {
				startActivityRight(LoginActivity.class, intent,false);
				}
				backPage();
			}
			// Back is handled here, and super.onKeyDown is not called for it.
			return isReturn;
		}
		isReturn = super.onKeyDown(keyCode, event);
		return isReturn;

	}

	/**
	 * While it runs the resend text cannot be clicked; onFinish makes it clickable again.
	 */
	private class countDown extends CountDownTimer {

		public countDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			pageViewaList.txtSmsReSend.setClickable(true);
			pageViewaList.txtSmsReSend.setText("还没有收到验证码？重新获取验证码.");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			pageViewaList.txtSmsReSend.setClickable(false);
			// Integer division truncates, so 59600 ms left shows 59.
			pageViewaList.txtSmsReSend.setText("还没有收到验证码？重新获取("
					+ millisUntilFinished / 1000 + ")");
		}

	}

	/**
	 * Holds the page's views in public fields filled by zViewBox.viewBox.
	 */
	class PageViewList {
		/**
		 * 描述：顶部返回按钮
		 */
		public ImageView imgtopback;
		/**
		 * 描述：顶部标题
		 */
		public TextView txtTop;
		/**
		 * 描述：手机注册的提示
		 */
		public TextView txtEditTips;
		/**
		 * 描述：手机号
		 */
		public EditText editSmsPhone;

		public EditText editNewPass;
		
		public EditText editVerifyPass;
		
		public EditText editUserName;
		
		public EditText editUserCode;
		

		/**
		 * 描述：显示验证码的布局
		 */
		public LinearLayout linSmsAuth,linNewPass;
		/**
		 * 描述：验证码输入框
		 */
		public EditText editSmsAuthNum;

		/**
		 * 描述：下一步 / 注册按钮
		 * */
		public Button btnNext;

		/**
		 * 描述：重新接收按钮
		 */
		public TextView txtSmsReSend,txtTopRight;

		/**
		 * 描述：验证码的显示
		 */
		public TextView txtSmsCheckSum;

		public ImageView imgTopRight;
	}

	@Override
	protected View loadTopLayout() {
		// No top or bottom bar is supplied to the base activity.
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The whole page comes from the sms_register layout.
		View view = inflater.inflate(R.layout.sms_register, null);
		return view;
	}

	/**
	 * 描述：显示提示框
	 */
	private void showCheckSumDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("验证码正骑着竹马赶来，确定要取消注册吗？");
		builder.setCancelable(true);
		builder.setTitle("提示");
		// "是" leaves through backPage; "否" only dismisses the dialog.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				backPage();
			}

		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Built during activity construction, so its messages are handled on the thread that created
	 * the activity.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Every message is expected to carry the RequestBeanForQm it was sent with, whose
			// mUrlType selects the branch.
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			// Replaced on every message, before the reply object is read.
			smsResultBean = new SmsResultBean();
			switch (msg.what) {
			case 8000:// 请求成功

				hideLoading();
				if (requestBean.mUrlType == REQUEST_CHECK_SUM) {

					smsResultBean = (SmsResultBean) requestBean.returnObj;
					Intent intent = new Intent();
					// Success requires both status "0" and code "200"; other combinations fall
					// through to the status "1" check.
					if ("0".equals(smsResultBean.status)
							&& "200".equals(smsResultBean.code)) {
						/**
						 * 第一页发送验证码
						 */
						if (pageViewaList.editSmsPhone.getVisibility() == View.VISIBLE) {
			
								// 激活验证码的定时器
								if (cDown == null) {
									cDown = new countDown(60000,1000);
								} 
								cDown.start();
								showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
	
								// Turns on the shortcut so re-clicking with the same number skips
								// another send.
								flag=true;
								if (cDown == null) {
									cDown = new countDown(60000,1000);
								} 
								cDown.start();
								pageViewaList.editSmsPhone.setVisibility(View.GONE);
								// 输入手机号码的提示
								pageViewaList.txtEditTips.setVisibility(View.GONE);
								
								
								//显示验证码的view
								pageViewaList.linSmsAuth.setVisibility(View.VISIBLE);
								
								pageViewaList.txtTop.setText("输入验证码（2/3）");
								
								pageViewaList.txtSmsReSend.setText("我们已发送验证码短信到您手机\n"+user_phone);
								pageViewaList.editSmsAuthNum.setText("");// 清空上一次输入的验证码
								pageViewaList.txtSmsReSend.setVisibility(View.VISIBLE);
								pageViewaList.btnNext.setText("下一步");
								pageViewaList.txtSmsReSend.setText("还没有收到验证码吗？重新获取（60）"+smsResultBean.checksum);
							
								pageViewaList.editSmsAuthNum.requestFocus();
								// Fills the code field with the checksum returned in the reply.
								pageViewaList.editSmsAuthNum.setText(smsResultBean.checksum);
		
						} else if (pageViewaList.editSmsAuthNum.getVisibility() == View.VISIBLE ) {
							// An empty checksum in the reply counts as a passed comparison; any
							// other value sets up the code step again, as after a resend.
							if ("".equals(smsResultBean.checksum)) {
								cDown.cancel();
								// Registration opens UserInfoActivity with the phone and a
								// register flag and closes this page; any other pageFrom moves to
								// the new-password step.
								if(PAGE_FROM_REGISTER_PASS==pageFrom){
									intent.putExtra("user_phone", user_phone);
									intent.putExtra("register",true);
									startActivityLeft(UserInfoActivity.class, intent,false);
									backPage();
								}else{
									pageViewaList.linSmsAuth.setVisibility(View.GONE);
									pageViewaList.txtSmsReSend.setVisibility(View.GONE);
									pageViewaList.linNewPass.setVisibility(View.VISIBLE);
									pageViewaList.txtTop.setText("修改密码（3/3）");
									pageViewaList.btnNext.setText("修改密码");
									pageViewaList.editNewPass.requestFocus();
								}
							}else{
                                cDown.start();
                                showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
								flag=true;
								if (cDown == null) {
									cDown = new countDown(60000,1000);
								} 
								cDown.start();
								pageViewaList.editSmsPhone.setVisibility(View.GONE);
								// 输入手机号码的提示
								pageViewaList.txtEditTips.setVisibility(View.GONE);
								
								
								//显示验证码的view
								pageViewaList.linSmsAuth.setVisibility(View.VISIBLE);
								
								pageViewaList.txtTop.setText("输入验证码（2/3）");
								
								pageViewaList.txtSmsReSend.setText("我们已发送验证码短信到您手机\n"+user_phone);
								
								pageViewaList.editSmsAuthNum.setText("");// 清空上一次输入的验证码
								pageViewaList.txtSmsReSend.setVisibility(View.VISIBLE);
								pageViewaList.btnNext.setText("下一步");
								pageViewaList.txtSmsReSend.setText("还没有收到验证码吗？重新获取（60）"+smsResultBean.checksum);
							
								pageViewaList.editSmsAuthNum.requestFocus();
							}
							
						} else if(pageViewaList.linNewPass.getVisibility() == View.VISIBLE){
							backPage();
							showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
						}

					} else if ("1".equals(smsResultBean.status)) {
						if(pageViewaList.editSmsPhone.getVisibility() == View.VISIBLE){
							user_phone="";
							showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
							if (cDown == null) {
								cDown = new countDown(60000,1000);
							}
							cDown.cancel();
						}else if(pageViewaList.editSmsAuthNum.getVisibility() == View.VISIBLE ){
				      showToast(smsResultBean.message,Toast.LENGTH_SHORT,true);		
						}else if(pageViewaList.linNewPass.getVisibility() == View.VISIBLE){
							showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);		

						}
					}

				} else if (requestBean.mUrlType == REQUEST_USER_RELT_PASS) {
					smsResultBean = (SmsResultBean) requestBean.returnObj;
					Intent intent = new Intent();
					if ("0".equals(smsResultBean.status)
							&& "200".equals(smsResultBean.code)) {
						// 修改密码
						if (pageViewaList.linNewPass.getVisibility() == View.VISIBLE) {
							backPage();
							showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
						}

					} else {
						showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
					}
				}else if(requestBean.mUrlType == REQUEST_SEND_MESSAGE_REGIST){
					hideLoading();
					Intent intent = new Intent();
					UserInfoBean userInfoBean=(UserInfoBean)requestBean.returnObj;
					// On success the user data is saved through BussinessUtils.saveUserInfo before
					// the page finishes; status "-1" shows the server message.
					if("200".equals(userInfoBean.resultBean.code)&&"0".equals(userInfoBean.resultBean.status)){
						BussinessUtils.saveUserInfo(userInfoBean,mShareFileUtils);
						finish();
					}else if("-1".equals(userInfoBean.resultBean.status)){
						showToast(userInfoBean.resultBean.message,Toast.LENGTH_SHORT,false);
					}
				}
				break;

			// Each error code hides the loading view and shows a fixed toast.
			case 8004: {// 无网络
				hideLoading();
				showToast("网络不可用",Toast.LENGTH_SHORT,false);
				yLog.i("imageUrl", "Y_NONET_ERROR");

				break;
			}
			case 8005: {// 业务异常
				hideLoading();
				showToast("业务异常的情况!",Toast.LENGTH_SHORT,false);
				yLog.i("imageUrl", "Y_BUSINESS_ERROR");

				break;
			}
			case 8002:// 请求失败
			case 8003: {// 其它错误
				hideLoading();
				showToast("请求失败",Toast.LENGTH_SHORT,false);
				yLog.i("imageUrl", "其它错误");

				break;
			}
			default:
				break;
			}

		};

	};

}
