/*
 * Provides the base screen that pages extend. onCreate loads preferences, removes the title bar
 * and records the screen width. It then sets a shared global layout and fills its top, bottom and
 * content slots with the views that subclasses return from the three abstract loaders. The loading
 * overlay, shade background, progress bar and two loading flags are shared state: the show methods
 * turn them on and hideLoading resets them together. Navigation helpers wrap startActivity with
 * flags and slide transitions, and a two-press back timer ends the app through the application
 * object's exit hook.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.page.yBaseActivity;
import com.frame.utils.yShareFileUtils;
import com.frame.utils.ySysInfoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.earth.R;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.utils.BussinessUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * activity基本页面类，和各自模块无关，可以被所有页面继承
 *
 */
public abstract class zBaseActivity extends yBaseActivity implements View.OnClickListener {
	
	
	/** 选择框背景服阴影 */
	public LinearLayout shadeBg;
	
	
	/** 透明色阴影 */
	public Animation alphaAnimation;
	
	
	/** 内容布局 */
	public RelativeLayout contentLayout;
	/** 加载中布局显示控件 */
	public RelativeLayout loadingLayout;
	
	

	/** 加载中提示文字 */
	public TextView txtMsg;
	
	/** 加载中进度条布局 */
	public RelativeLayout baseProgressBarLayout;
	
	/** Toast */
	public Toast toast;

	/** 退出次数 */
	public int exitCount = 0;

	/** 是否显示加载中 */
	public boolean isShownLoading = false;
	
	/** 只有一个loading的加载单请求 */
	public boolean isShownLoadingSingle = false;
	
	/**布局文件上面布局**/
	public RelativeLayout topLayout;
	/**布局文件底部布局**/
	public RelativeLayout bottomLayout;
	
	
	/** 当前页面标示 */
	public String currentPageName = null;

	/** 网络请求单利类 */
	public RequestDataSingleUitlsForQm mRequestDataSingleUitls;

	/** 图片单利对象 */
	public ImageLoader mImageLoader;
	
	/** SharePreference工具类 */
	public yShareFileUtils mShareFileUtils = new yShareFileUtils();
	 
	/** 输入法管理 */
	private InputMethodManager imm;

	/**
	 * Order matters here: findGlobalViewById looks up ids in the layout that loadGlobalLayout has
	 * just set, and it calls the abstract loaders, so subclass view construction runs inside this
	 * method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//加载偏好设置
		initShareUtils();
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The width is kept as a string in a global constant, so a 1080-pixel-wide display stores
		// "1080"; every page created overwrites it with the same kind of value.
		Constant.S_SCREEN_WIDHT_VALUE = ySysInfoUtils.getDisplayMetrics(this).widthPixels + "";
		currentPageName = getLocalClassNameBySelf();
		//加载布局文件
		loadGlobalLayout();
		//查找布局文件控件
		findGlobalViewById();
		
		//初始化图片加载类
		mImageLoader = ImageLoader.getInstance();
		// showInput and hideInput use this manager, so they must not run before onCreate has
		// reached this line.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	@Override
	public void initShareUtils(){
		// Opens the preferences file named "earth" with mode 0, the value of Context.MODE_PRIVATE.
		mShareFileUtils.initSharePre(getApplicationContext(), "earth", 0);
	}

	public void backPage() {
		finish();
	}

	/**
	 * 退出应用程序的时候计时器
	 */
	protected void exitAppTimer() {
		// First press sets the count to 1, shows the hint and starts a 2-second countdown whose
		// ticks are ignored and whose finish resets the count to 0. A press at 0 s and another at
		// 1.5 s reach 2 and exit; a press at 0 s and another at 2.5 s start a new cycle instead.
		exitCount++;
		if (exitCount == 1) {
			Toast.makeText(this, "再按一下返回键可退出程序 ", Toast.LENGTH_SHORT).show();
			new CountDownTimer(2 * 1000, 500) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					exitCount = 0;
				}
			}.start();
		}
		if (exitCount == 2) {
			// 退出应用程序
			exitApp();
		}
	}

	/**
	 * 弹出Toast提示
	 * 
	 * @param content
	 *            提示内容
	 * @param duration
	 *            持续时间 Toast.LENGTH_SHORT 短时间 Toast.LENGTH_LONG 长时间
	 */
	public void showToast(String content, int duration, boolean isYCoord) {
		// One Toast is reused: the first call fixes its duration, and later calls only replace the
		// text, so their duration argument has no effect.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), content, duration);
		} else {
			toast.setText(content);
		}

		// true centres the toast and false puts it at the bottom, both with zero offsets.
		if (isYCoord) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setGravity(Gravity.BOTTOM, 0, 0);
		}
		toast.show();
	}
	/***************************************************
	 * 活动页面跳转相关方法
	 *****************************************************/
	/**
	 * 页面跳转
	 * 
	 * @param targetActivity
	 *            跳转到的页面
	 * @param intent
	 *            数据集合
	 * @param isClear
	 *            跳转到下一个页面，上一个页面是否失效
	 */
	public void startActivity(Class targetActivity, Intent intent,
			boolean isClear) {
		// When isClear is false, setFlags replaces any flags the caller already put on this
		// intent. When it is true, the intent's flags are left as they are.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		// With a null target nothing is launched, although the intent's flags may already have
		// been changed above.
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivity(intent);
			// overridePendingTransition must follow the launch to apply to it, and it is only
			// called when BussinessUtils.hasEclair() returns true.
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}
	
	/**
	 * 页面跳转
	 * 
	 * @param targetActivity
	 *            跳转到的页面
	 * @param intent
	 *            数据集合
	 * @param requestCode
	 *            请求码
	 * @param isClear
	 *            跳转到下一个页面，上一个页面是否失效
	 */
	public void startActivityForResult(Class targetActivity, Intent intent,
			int requestCode, boolean isClear) {
		// Same flow as the plain startActivity helper, but launches with requestCode so the result
		// comes back to this activity's onActivityResult.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivityForResult(intent, requestCode);
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}
	
	
	/**
	 * 启动activity，下一个页面从左边进入，上一个页面向左边滑走
	 * 
	 * @param targetActivity
	 *            目标activity
	 * @param intent
	 * @param isClear
	 *            是否清除页面
	 */
	public void startActivityLeft(Class targetActivity, Intent intent,
			boolean isClear) {
		// Behaves exactly like startActivity(Class, Intent, boolean), with the same flag and the
		// same left-push animations.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivity(intent);
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * 启动activity，使用向右的切换动画
	 * 
	 * @param targetActivity
	 *            目标activity
	 * @param intent
	 * @param isClear
	 *            是否清除页面
	 */
	public void startActivityRight(Class targetActivity, Intent intent,
			boolean isClear) {
		// Same as the left variant except for the right-push enter and exit animations.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivity(intent);
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
	}

	/**
	 * 启动activity，使用向下的切换动画
	 * 
	 * @param targetActivity
	 *            目标activity
	 * @param intent
	 * @param isClear
	 *            是否清除页面
	 */
	public void startActivityForDown(Class targetActivity, Intent intent,
			boolean isClear) {
		// Unlike the other helpers, a false isClear sets FLAG_ACTIVITY_CLEAR_TOP here, again
		// replacing any existing flags.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivity(intent);
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
			}
		}
	}
	
	/**
	 * 启动activity，使用向上的切换动画
	 * 
	 * @param targetActivity
	 *            目标activity
	 * @param intent
	 * @param isClear
	 *            是否清除页面
	 */
	public void startActivityForUp(Class targetActivity, Intent intent,
			boolean isClear) {
		// Same flag handling as the left and right variants, with the up-push animations.
		if (!isClear) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}
		if (targetActivity != null) {
			intent.setClass(zBaseActivity.this, targetActivity);
			startActivity(intent);
			if(BussinessUtils.hasEclair()){
				overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		}
	}

	/***************************************************
	 * 输入法打开方式*
	 *****************************************************/
	/**
	 * 启动软键盘
	 */
	public void showInput() {
		// The keyboard toggle is delayed by 500 ms on a Timer thread, and the timer cancels itself
		// after its single run. Because this toggles, calling it while the keyboard is already
		// showing hides it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput(IBinder wToken) {
		// wToken is the window token of the view whose window holds input focus; flags 0 hide the
		// keyboard unconditionally.
		imm.hideSoftInputFromWindow(wToken, 0);
	}

	/***************************************************
	 * 生命周期方法相关*
	 *****************************************************/

	/** 退出应用程序 **/
	public void exitApp() {
		// The cast requires the manifest application class to be zBaseApplication or a subclass,
		// otherwise a ClassCastException is thrown. Its saved state is written before this
		// activity finishes.
		zBaseApplication application = ((zBaseApplication) getApplication());
		application.exitAppProcessData();

		finish();
	}

	@Override
	public void onClick(View v) {

	}

	// find all the view in the Layout
	@Override
	protected void findGlobalViewById() {
		// These ids must exist in the layout set by loadGlobalLayout; a loader that returns null
		// hides its slot instead of adding a view.
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		
		// Top and bottom slots span the full width and wrap their height, while the content view
		// fills its slot in both directions.
		RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParamsTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		View topView = loadTopLayout();
		if(topView == null){
			topLayout.setVisibility(View.GONE);
		}else{
			topLayout.setVisibility(View.VISIBLE);
			topLayout.addView(topView, layoutParamsTop);
		}
		
		View bottomView = loadBottomLayout();
		if(bottomView == null){
			bottomLayout.setVisibility(View.GONE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.addView(bottomView, layoutParamsBottom);
		}
		
		View contentView = loadContentLayout();
		if(contentView == null){
			contentLayout.setVisibility(View.GONE);
		}else{
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.addView(contentView, layoutParamsContent);
		}
		
		//share Bg
		shadeBg = (LinearLayout)findViewById(R.id.shadeBg);
		// Loaded once and reused by every showAlphaBg call.
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.shade_alpha);
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingLayout);
		
		// loadingLayout's visibility is left as the layout declares. The show methods only act
		// when it is GONE, apart from the two variants that skip the check.
		View loadingView = loadLoadingLayout();
		if(loadingView == null){
			loadingLayout.setVisibility(View.GONE);
		}else{
			RelativeLayout.LayoutParams layoutParamsLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			loadingLayout.addView(loadingView, layoutParamsLoading);
		}
		
		// Looked up after the loading view is attached, so an id defined in that inflated view can
		// be found from the window.
		txtMsg = (TextView)findViewById(R.id.txtMsg);
		
		//加载中进度条显示
		baseProgressBarLayout = (RelativeLayout)findViewById(R.id.baseProgressBarLayout);
	}

	/**
	 * 去透明色背景,用于隐藏提示框的时候
	 */
	public void hidAlphaBg(){
		shadeBg.setVisibility(View.GONE);
	}
	
	/**
	 * 加透明背景,用于显示提示框的时候
	 */
	public void showAlphaBg(){
		// Registering this activity as listener makes the shade clickable, so it swallows taps
		// meant for views beneath it and routes them to onClick, which is empty by default.
		shadeBg.setOnClickListener(this);
		shadeBg.setVisibility(View.VISIBLE);
		shadeBg.startAnimation(alphaAnimation);
	}
	
	/**
	 * @descriptions: 通告各页面信息
	 */
	public void informPageNoNet(RequestBeanForQm requestBean){	
		
	}

	/**
	 * These request-outcome hooks, like informPageNoNet above, do nothing here; a page overrides
	 * the ones it needs in order to react to the given RequestBeanForQm.
	 */
	public void informPageTimeOut(RequestBeanForQm requestBean){	
		
	}
	
	public void informPageBuzExcp(RequestBeanForQm requestBean){	
		
	}

	public void informPageOtherError(RequestBeanForQm requestBean){	
		
	}
	/** 
	 * 布局文件上层布局
	 * **/
	protected abstract View loadTopLayout();
	
	/** 
	 * 布局文件底部布局
	 * **/
	protected abstract View loadBottomLayout();
	
	/** 
	 * 布局文件内容布局
	 * **/
	protected abstract View loadContentLayout();
	
	/** 
	 * 加载中布局文件布局
	 * **/
	private View loadLoadingLayout(){
		// Inflated with no parent, so the root's layout params are dropped; findGlobalViewById
		// supplies wrap_content params when adding it.
		LayoutInflater inflater = LayoutInflater.from(this);
		View loading = inflater.inflate(R.layout.loading, null);
		return loading;
	}
	
	/** 
	*
	 * 刷新数据
	 * **/
	@Override
	public void refresh(Object...param){
	}
	
	/** 
	 * 监听
	 * **/
	@Override
	protected void setListener(){
		
	}
	
	
	@Override
	protected void loadGlobalLayout() {
		// The global layout comes from an SDK's resource class and must contain every id that
		// findGlobalViewById looks up.
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout);
	}
	
	@Override
	protected void findViewById() {
		
	}
	
	/** 
	 * 加载中
	 * **/
	public void showLoading(String msg){
		// If the overlay is already visible the call does nothing, so the first message stays. For
		// example, showLoading("A") followed by showLoading("B") still shows A.
		if(loadingLayout.getVisibility() == View.GONE){
			showAlphaBg();
			isShownLoading = true;
			txtMsg.setText(msg);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 
	 * 加载中
	 * **/
	public void showLoadingAndStay(String msg){
		// Same guard as showLoading, but sets isShownLoadingSingle; hideLoading clears both flags.
		if(loadingLayout.getVisibility() == View.GONE){
			showAlphaBg();
			isShownLoadingSingle = true;
			txtMsg.setText(msg);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 在各页面显示loading，并显示传入的提示信息
	 * **/
	public void showLoadingByRandomContent(String requestBeanName){
		// Identical in effect to showLoading.
		if(loadingLayout.getVisibility() == View.GONE){
			showAlphaBg();
			isShownLoading = true;
			txtMsg.setText(requestBeanName);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 在各页面显示loading，并显示传入的提示信息,
	 * 不检查loading当前是否已显示，只标记isShownLoadingSingle
	 * **/
	public void showLoadingAndStayByRandomContent(String requestBeanName){
		// Runs every time: it replaces the message and restarts the shade animation even when the
		// overlay is already shown.
		showAlphaBg();
		isShownLoadingSingle = true;
		txtMsg.setText(requestBeanName);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * 显示加载进度条
	 * **/
	public void showProgressBar(){
			// Shows the progress bar layout rather than the loading overlay, sharing
			// isShownLoading with it; there is no visibility check, so repeated calls restart the
			// shade animation.
			showAlphaBg();
			isShownLoading = true;
			baseProgressBarLayout.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * hideLoading
	 * **/
	public void hideLoading(){
		// One call undoes any of the show methods: both overlays and the shade are hidden, both
		// flags are reset and the shade animation is stopped.
		hidAlphaBg();
		isShownLoading = false;
		isShownLoadingSingle = false;
		loadingLayout.setVisibility(View.GONE);
		shadeBg.clearAnimation();
		baseProgressBarLayout.setVisibility(View.GONE);
	}

}
