/*
 * Shows the login screen, checks that the account and password are filled in, and sends the
 * account with an MD5 hash of the trimmed password through the shared request utility. The reply
 * arrives on the handler field. On success it saves the phone number, user details and hashed
 * password to shared preferences, stores the report types in the database, and moves to the home
 * screen. The back arrow and the back key also lead home, while register and forgot-password open
 * the SMS screen with different pageFrom codes.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.R;
import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.SmsResultBean;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.db.ReportTypeDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

/**
 * 用户登录的界面
 *
 */
public class LoginActivity extends zBaseActivity {
	private static final String TAG = "LoginActivity";
	/**
	 * Holder whose public view fields are filled by zViewBox.viewBox in findViewById; onCreate
	 * calls findViewById before setClickListen and initViews, so the fields are set before they
	 * are used.
	 */
	class PageViewList{
		/**返回键*/
		public ImageView imgtopback;
		/** 标题  */
		public TextView txtTop;
	    /** 右上角的按钮  */
		public TextView txtTopRight;
		/**右上角图片*/
		public ImageView imgTopRight;
		
		/**登录页面-登录-帐号*/
		public EditText editLogInName;
		/**登录页面-登录-密码*/
		public EditText editLogInPassWord;
		/**登录页面-登录-登录按钮*/
		public Button btnLogIn;
		/**登录页面-登录-忘记密码*/
		public TextView txtForgetPass;
		/**登录页面-登录-注册*/
		public Button btnRegister;

	}
	
	private PageViewList pageViewaList;
	/**
	 * Set by reuqestUserLogin so the handler saves the account that was actually sent, rather than
	 * reading the name field again.
	 */
	private String user_phone; //用户的登录帐号
	private String pageFrom;
	private int login_type;
	/**
	 * Chooses login_type in onClick: true gives 1 and false gives 0; it starts as false.
	 */
	private boolean flag = false;       //初始化登录方式为普通登录   
	
	/**
	 * Put on the request as mUrlType and checked in the handler to pick out the login reply.
	 */
	private final int REQUEST_USER_LOGIN = 100;
	
	@Override
	protected View loadContentLayout() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(com.mireno.earth.R.layout.login, null);
		return view;
	}
	@Override
	protected View loadBottomLayout() {
		return null;
	}
	@Override
	protected View loadTopLayout() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}
	
	private void initViews(){
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pageViewaList.txtTop.setText(R.string.app_name);
		showInput();
	}
	
	private void setClickListen(){
		pageViewaList.btnLogIn.setOnClickListener(this);
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.btnRegister.setOnClickListener(this);		
		pageViewaList.txtForgetPass.setOnClickListener(this);
	}
	
	
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}
	
	@Override
	protected void processBiz() {
		
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundlePass = new Bundle();
		switch(v.getId()){
			// Back arrow: opens HomeNewActivity and then leaves this page.
			case com.mireno.earth.R.id.imgtopback:
				startActivityRight(HomeNewActivity.class, intent, true);			
				backPage();
				break;
			case com.mireno.earth.R.id.btnLogIn:
				if(flag){
					login_type = 1;
				}
				else{
					login_type = 0;
				}
				
				// Both fields are trimmed, so input made only of spaces counts as empty and no
				// request is sent.
				if(pageViewaList.editLogInName.getText().toString().trim().equals("")||
						pageViewaList.editLogInPassWord.getText().toString().trim().equals("")){
					showToast("用户名与密码不能为空",Toast.LENGTH_SHORT,false);
				}
				else{
					// Only the MD5 hash of the trimmed password goes to the server, never the
					// plain text.
					reuqestUserLogin(pageViewaList.editLogInName.getText().toString().trim(), 
							BussinessUtils.strToMd5(pageViewaList.editLogInPassWord.getText().toString().trim()));
				}		
				break;
			case com.mireno.earth.R.id.txtForgetPass:
				// pageFrom 2000 tells SmsRegisterActivity it was opened for a forgotten password;
				// this page stays open behind it.
				bundlePass.putInt("pageFrom", 2000);//忘记密码从登录页面过去的
				intent.putExtras(bundlePass);
				startActivityLeft(SmsRegisterActivity.class, intent, true);				
				
				break;

			case com.mireno.earth.R.id.btnRegister:
				// pageFrom 2001 marks registration, and unlike the forgot-password case this page
				// is left with backPage afterwards.
				bundlePass.putInt("pageFrom", 2001);//注册从登录页面过去的
				intent.putExtras(bundlePass);
				startActivityLeft(SmsRegisterActivity.class, intent, true);				
				backPage();
				break;
			default:
				break;
		}	
	}
	
	/**
	 * 用户登录请求
	 * @param user_phone
	 * @param user_pass
	 */
	private void reuqestUserLogin(String user_phone, String user_pass){
		showProgressBar();
		this.user_phone = user_phone;
		
		// The request goes through a shared singleton with this activity's handler attached, so
		// the result is delivered to handler tagged with REQUEST_USER_LOGIN.
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();					
		RequestBeanForQm  requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, user_phone, user_pass, com.mireno.earth.R.string.user_login);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_USER_LOGIN;
		requestBean.isProcessExceptionByFrame=false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	   
	}
	
	/**
	 * 用户登录的请求的返回
	 */
 	final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			RequestBeanForQm  requestBean = (RequestBeanForQm )msg.obj;
		
			// Only 8000 is read as a server reply; any other what value hides the loading view and
			// shows a generic "login failed, try again later" toast.
			switch(msg.what){
			case 8000:
				hideLoading();				
				SmsResultBean smsResultBean = new SmsResultBean();
				UserInfoBean userInfoBean = new UserInfoBean();
				Intent intent = new Intent();
				if(requestBean.mUrlType == REQUEST_USER_LOGIN){
					smsResultBean = (SmsResultBean) requestBean.returnObj;
					// Status "0" is success; "1" and "-1" show the server's message and stay on
					// this page; any other status reaches break with no message at all.
					if("0".equals(smsResultBean.status)){//返回值为0登录成功
						userInfoBean = smsResultBean.userInfoBean;			
						mShareFileUtils.setString("user_phone", 
								user_phone); //保存用户手机号码
						BussinessUtils.saveUserInfo(userInfoBean, mShareFileUtils);
						// Stored as the lower-case MD5 of the password field as it reads now,
						// recomputed here rather than taken from the request.
						mShareFileUtils.setString("user_pass", 
								BussinessUtils.strToMd5(pageViewaList.editLogInPassWord.getText().toString().trim()).toLowerCase());
						
						// Each report type's id and name is inserted through ReportTypeDbHelper
						// after giving it this activity as context; a null or empty list skips the
						// database step.
						if(userInfoBean.reportTypeList!=null && userInfoBean.reportTypeList.size() > 0) {
							ReportTypeDbHelper.setmContext(LoginActivity.this);
							int rCount = userInfoBean.reportTypeList.size();
							for(int i=0; i< rCount; i++) {
								ReportTypeDbHelper.insert(userInfoBean.reportTypeList.get(i).id,
										userInfoBean.reportTypeList.get(i).dic_name);
						
							}
						}	
						
						//登录成功后到HomeNewActivity处
						startActivityRight(HomeNewActivity.class, intent, false);
						finish();						
						showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
						return;
					}
					else if("1".equals(smsResultBean.status)){
						showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
						return;
					}
					else if("-1".equals(smsResultBean.status)){
						showToast(smsResultBean.message,Toast.LENGTH_SHORT,false);
						return;
					}
				}
				break;			
			default:
				hideLoading();
				showToast("登录失败，请稍后重试",Toast.LENGTH_SHORT,false);
				break;
			}
		}		
	};
	
	/**
	 * 键盘元素监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back-key event, with repeat count 0, goes home and finishes; repeated
		// events and all other keys are passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0)
		{
			Intent intent = new Intent();
			startActivityRight(HomeNewActivity.class, intent, true);
			finish();
			ret = false;
			
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
}
