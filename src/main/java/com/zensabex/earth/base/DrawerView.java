/*
 * Builds the app's left sliding menu and handles taps on its entries. initSlidingMenu creates the
 * SlidingMenu, reads login and profile values from the "earth" shared-preferences file, binds
 * views, fills the user's name and type, and registers this object as click listener. onClick
 * routes each view id to a screen of the HomeActivity host, to a confirm dialog, or to a change in
 * the stored earthquake-level filter. Clearing the cache reports back through a Handler message.
 */
package com.zensabex.earth.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.earth.R;
import com.zensabex.earth.activity.AboutActivity;
import com.zensabex.earth.activity.GuideViewActivity;
import com.zensabex.earth.activity.HomeActivity;
import com.zensabex.earth.activity.InforMationActivity;
import com.zensabex.earth.activity.SelectCityActivity;
import com.zensabex.earth.activity.ShouCangActivity;
import com.zensabex.earth.activity.SmsRegisterActivity;
import com.zensabex.earth.bean.DzLevelBean;
import com.zensabex.earth.utils.zShareFileUtils;
import com.zensabex.earth.utils.zSysInfoUtils;

import java.util.ArrayList;

public class DrawerView implements View.OnClickListener {
	private final Activity activity;
	SlidingMenu slidingMenu;
	private final Context context;
	private TextView txtUserName;
	private TextView txtUserType;
	private CircleImageView imgUserHead;
	private LinearLayout linShouCang;
	private LinearLayout linTouGao;
	private LinearLayout linChangePass;
	private LinearLayout linExitLogin;
	private ImageView imgtopback;
	private TextView txtTop;
	private ImageView imgTopRight;

	private RelativeLayout relNewGuide;

	private String pic_server;
	private String user_pic;
	private String user_type;
	private DisplayImageOptions optionsUserHeader;

	private RelativeLayout relPushOnOff;
	private ImageView imgPushOnOff;
	/**
	 * Toggled by the push row and used only to choose which icon to show; it starts true.
	 */
	private boolean PushFlag = true;

	private RelativeLayout reldiqu;
	public TextView txtDiQu;
	/**
	 * List of level choices that the level buttons index into; it is read only when it holds more
	 * than four entries.
	 */
	private ArrayList<DzLevelBean> dZlist;

	private RelativeLayout relHelp;
	private RelativeLayout relAbout;
	private RelativeLayout relClearCache;

	private TextView txtAll;
	private TextView txtThree;
	private TextView txtFive;
	private TextView txtThreeToFive;
	private TextView txtCache;

	// 清理数据成功时情况的标志
	private final int CLEAR_DATA = 1;
	/**
	 * Must be bound by initSharePre in initSlidingMenu before any read or write.
	 */
	public zShareFileUtils mShareFileUtils = new zShareFileUtils();

	public DrawerView(Activity activity, Context context) {

		this.activity = activity;
		this.context = context;
	}

	/**
	 * Call this before any click can arrive: it creates the menu, binds the views and registers
	 * the listeners that onClick depends on.
	 */
	public SlidingMenu initSlidingMenu() {

		slidingMenu = new SlidingMenu(activity);
		
		mShareFileUtils.initSharePre(context, "earth", Activity.MODE_PRIVATE);
		String user_id = mShareFileUtils.getString("cuser_id", "");
		// An empty "cuser_id" means nobody is logged in. In that case the menu is not configured
		// or attached to the activity, but it is still built below.
		if (!"".equals(user_id)) {
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		}
		// The menu layout is set whether or not the menu was attached, so findViewById below can
		// resolve its children.
		slidingMenu.setMenu(R.layout.left_drawer_fragment);
		slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
			}
		});

		optionsUserHeader = new DisplayImageOptions.Builder().showImageOnLoading(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// Views must be bound before initView fills them and before setClickListen registers on
		// them.
		findViewById();
		initView();

		setClickListen();

		return slidingMenu;

	}

	private void findViewById() {
		txtUserName = (TextView) slidingMenu.findViewById(R.id.txtUserName);
		txtUserType = (TextView) slidingMenu.findViewById(R.id.txtUserType);

		imgUserHead = (CircleImageView) slidingMenu.findViewById(R.id.imgUserHead);

		linShouCang = (LinearLayout) slidingMenu.findViewById(R.id.linShouCang);
		linTouGao = (LinearLayout) slidingMenu.findViewById(R.id.linTouGao);
		linChangePass = (LinearLayout) slidingMenu.findViewById(R.id.linChangePass);
		linExitLogin = (LinearLayout) slidingMenu.findViewById(R.id.linExitLogin);
	}

	/**
	 * Fills the header from stored preferences, with an empty string when a key is missing.
	 */
	private void initView() {
		this.pic_server = mShareFileUtils.getString("pic_server", "");
		this.user_pic = mShareFileUtils.getString("user_pic", "");
		this.user_type = mShareFileUtils.getString("user_type", "");

		txtUserName.setText(mShareFileUtils.getString("user_name", ""));
		// Type "2" shows the phone-user label and "1" the earthquake-staff label. Any other value
		// leaves the text view as the layout set it.
		if ("2".equals(user_type)) {
			txtUserType.setText("普通手机用户");
		} else if ("1".equals(user_type)) {
			txtUserType.setText("地震系统人员");
		}

	}

	/**
	 * Only these four rows get this listener, so they are the only onClick cases reachable from
	 * this class.
	 */
	private void setClickListen() {
		linShouCang.setOnClickListener(this);
		linTouGao.setOnClickListener(this);
		linChangePass.setOnClickListener(this);
		linExitLogin.setOnClickListener(this);

	}

	private void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("清理缓存").setCancelable(true);
		builder.setTitle("提示");
		builder.setPositiveButton("清理", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes everything under the "earth" folder on external storage, then posts
				// CLEAR_DATA so the Handler shows the toast and updates the cache label.
				yIOUitls.deleteAllFile(zSysInfoUtils.getSDPath() + "/earth/");
				handler.sendEmptyMessage(CLEAR_DATA);
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();

	}

	/**
	 * Only messages whose what equals CLEAR_DATA are handled; other codes are ignored.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == CLEAR_DATA) {
				Toast.makeText(context, "打扫完成", Toast.LENGTH_SHORT).show();
				txtCache.setText("0KB");
			}
		};
	};

	/**
	 * On confirm, clears the stored user through HomeActivity and closes the drawer back to the
	 * content view.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("你确定要退出登录吗").setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((HomeActivity) activity).clearUserInfo();
				((HomeActivity) activity).side_drawer.showContent();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();

	}

	/**
	 * Most branches cast the activity to HomeActivity, so the drawer must be hosted by one. The
	 * intent and bundle are created fresh for every tap.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundlePass = new Bundle();

		switch (v.getId()) {

		case R.id.linShouCang:
			// Favourites and submissions need a logged-in user; without a "cuser_id" they show the
			// login dialog instead.
			String user_id1 = ((HomeActivity) activity).mShareFileUtils.getString("cuser_id", "");
			if (!"".equals(user_id1)) {
				((HomeActivity) activity).startActivityForResult(ShouCangActivity.class, intent, 100, false);
			} else {
				((HomeActivity) activity).showLoginDialog();
			}

			break;
		case R.id.linTouGao:
			String user_id3 = ((HomeActivity) activity).mShareFileUtils.getString("cuser_id", "");
			if (!"".equals(user_id3)) {
				intent.putExtra("pageFrom", "tougao");
				((HomeActivity) activity).startActivityForResult(InforMationActivity.class, intent, 100, false);
			} else {
				((HomeActivity) activity).showLoginDialog();
			}

			break;

		case R.id.linChangePass:
			// pageFrom 2000 goes into the bundle for SmsRegisterActivity, while the submission
			// branch sends pageFrom as a string extra.
			bundlePass.putInt("pageFrom", 2000);
			intent.putExtras(bundlePass);
			((HomeActivity) activity).startActivityLeft(SmsRegisterActivity.class, intent, true);
			break;

		case R.id.linExitLogin:
			showExitDialog();

			break;

		case R.id.relPushOnOff:

			// Each tap flips the flag and swaps the icon; the first tap sets the flag to false.
			if (PushFlag) {
				PushFlag = false;
				imgPushOnOff.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
			} else {
				PushFlag = true;
				imgPushOnOff.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_green);
			}

			break;

		case R.id.reldiqu:
			((HomeActivity) activity).startActivityForResult(SelectCityActivity.class, intent, 100, false);
			break;

		case R.id.txtAll:
			// The level buttons store ids from the list by index: all uses 0, three uses 1,
			// three-to-five uses 2 and five uses 3. The tapped button gets white text on a #177ee6
			// background and the other three get the reverse, whether or not the id was stored.
			if (dZlist != null && dZlist.size() > 4) {
				mShareFileUtils.setString("dz_level", dZlist.get(0).id);
			}
			txtAll.setTextColor(Color.parseColor("#ffffff"));
			txtAll.setBackgroundColor(Color.parseColor("#177ee6"));

			txtThree.setTextColor(Color.parseColor("#177ee6"));
			txtThree.setBackgroundColor(Color.parseColor("#ffffff"));

			txtFive.setTextColor(Color.parseColor("#177ee6"));
			txtFive.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThreeToFive.setTextColor(Color.parseColor("#177ee6"));
			txtThreeToFive.setBackgroundColor(Color.parseColor("#ffffff"));

			break;

		case R.id.txtThree:
			if (dZlist != null && dZlist.size() > 4) {
				mShareFileUtils.setString("dz_level", dZlist.get(1).id);
			}
			txtAll.setTextColor(Color.parseColor("#177ee6"));
			txtAll.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThree.setTextColor(Color.parseColor("#ffffff"));
			txtThree.setBackgroundColor(Color.parseColor("#177ee6"));

			txtFive.setTextColor(Color.parseColor("#177ee6"));
			txtFive.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThreeToFive.setTextColor(Color.parseColor("#177ee6"));
			txtThreeToFive.setBackgroundColor(Color.parseColor("#ffffff"));

			break;

		case R.id.txtThreeToFive:
			if (dZlist != null && dZlist.size() > 4) {
				mShareFileUtils.setString("dz_level", dZlist.get(2).id);
			}
			txtAll.setTextColor(Color.parseColor("#177ee6"));
			txtAll.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThree.setTextColor(Color.parseColor("#177ee6"));
			txtThree.setBackgroundColor(Color.parseColor("#ffffff"));

			txtFive.setTextColor(Color.parseColor("#177ee6"));
			txtFive.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThreeToFive.setTextColor(Color.parseColor("#ffffff"));
			txtThreeToFive.setBackgroundColor(Color.parseColor("#177ee6"));

			break;

		case R.id.txtFive:
			if (dZlist != null && dZlist.size() > 4) {
				mShareFileUtils.setString("dz_level", dZlist.get(3).id);
			}
			txtAll.setTextColor(Color.parseColor("#177ee6"));
			txtAll.setBackgroundColor(Color.parseColor("#ffffff"));

			txtThree.setTextColor(Color.parseColor("#177ee6"));
			txtThree.setBackgroundColor(Color.parseColor("#ffffff"));

			txtFive.setTextColor(Color.parseColor("#ffffff"));
			txtFive.setBackgroundColor(Color.parseColor("#177ee6"));

			txtThreeToFive.setTextColor(Color.parseColor("#177ee6"));
			txtThreeToFive.setBackgroundColor(Color.parseColor("#ffffff"));

			break;

		case R.id.relClearCache:
			showClearDialog();

			break;

		case R.id.relHelp:
			Toast.makeText(context, "帮助", 5).show();

			break;

		case R.id.relNewGuide:
			((HomeActivity) activity).startActivityLeft(GuideViewActivity.class, intent, true);
			break;

		case R.id.relAbout:
			((HomeActivity) activity).startActivityForResult(AboutActivity.class, intent, 100, false);
			break;

		}

	}

}
