/*
 * Shows a settings screen, lets the user change several preferences, and reports the final choices
 * to a server when the screen is destroyed. processBiz reads stored values from mShareFileUtils
 * and the level list from DzLeveDbHelper into fields, then fills in the labels. onClick, the two
 * dialogs and onActivityResult update those fields and the stored values. onDestroy sends the
 * fields' latest values in one request, and the result comes back through handler, which matches
 * it by REQUEST_SET_UP_DATA. Clearing the cache deletes files under the SD path's earth folder,
 * then posts CLEAR_DATA to mhandler to reset the size label.
 */
package com.zensabex.earth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.CircleImageView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.DzLevelBean;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.db.DzLeveDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zSysInfoUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class SettingActivity extends zBaseActivity {
	/**
	 * Holds every view reference used below; it is null until findViewById runs.
	 */
	private PageViewList pageViewaList;
	private static final String TAG = "SettingActivity";
	/**
	 * Push on/off state kept only in memory; the shown code never writes it to preferences, so it
	 * starts as true on each creation.
	 */
	private boolean PushFlag = true;
	/**
	 * What mhandler expects in Message.what after the cache files are deleted.
	 */
	private final int CLEAR_DATA = 1;
	/**
	 * Set as mUrlType on the outgoing request so handler can tell this response apart from others.
	 */
	private final int REQUEST_SET_UP_DATA = 100;
	private String type = "1";
	private String Lng;
	private String Lat;
	private String cuser_id;
	private String dz_level;
	private String dic_name;
	private String city_id;
	/**
	 * Level entries from the database. Indices 0 to 3 map to txtAll, txtThree, txtThreeToFive and
	 * txtFive, so fewer than four entries disables the level logic.
	 */
	private ArrayList<DzLevelBean> dZlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: setClickListen and processBiz both dereference pageViewaList fields,
		// which exist only after this call.
		findViewById();

		setClickListen();

		processBiz();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.relPushOnOff.setOnClickListener(this);
		pageViewaList.txtAll.setOnClickListener(this);
		pageViewaList.txtThree.setOnClickListener(this);
		pageViewaList.txtThreeToFive.setOnClickListener(this);
		pageViewaList.txtFive.setOnClickListener(this);
		pageViewaList.reldiqu.setOnClickListener(this);
		pageViewaList.relClearCache.setOnClickListener(this);
		pageViewaList.relHelp.setOnClickListener(this);
		pageViewaList.relTuiJian.setOnClickListener(this);
		pageViewaList.relNewGuide.setOnClickListener(this);
		pageViewaList.relAbout.setOnClickListener(this);
		pageViewaList.relMzsm.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		// Passes the empty holder to zViewBox; every later use of its fields assumes they are
		// non-null after this call.
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setText("设置");

		// The context is set before the query so the helper has one when getAllDzLevelName runs.
		DzLeveDbHelper.setmContext(this);
		dZlist = DzLeveDbHelper.getAllDzLevelName();

		// Fields get safe defaults when nothing is stored: "0.0" for coordinates and "" for the
		// rest, so the later equals calls on dic_name never see null.
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		Lng = mShareFileUtils.getString("lng", "0.0");
		Lat = mShareFileUtils.getString("lat", "0.0");
		dz_level = mShareFileUtils.getString("dz_level", "");
		dic_name = mShareFileUtils.getString("dic_name", "");
		city_id = mShareFileUtils.getString("city_id", "");
		// Shows the earth folder's size to two decimals plus "M"; for example, a size of 3.456
		// becomes "3.46M" and 0 becomes "0.00M".
		pageViewaList.txtCache.setText(String.format("%1$04.2f",
				BussinessUtils.getSDPathSize(zSysInfoUtils.getSDPath()
						+ "/earth/"))
				+ "M");
		// The region label is replaced only when a city name is stored; otherwise the layout's own
		// text stays.
		if (!"".equals(mShareFileUtils.getString("city_name", ""))) {
			pageViewaList.txtDiQu.setText(mShareFileUtils.getString(
					"city_name", ""));
		}
		if (mShareFileUtils.getBoolean("is_update", false)) {
			this.pageViewaList.imgIsUpdate.setVisibility(View.VISIBLE);
		} else {
			this.pageViewaList.imgIsUpdate.setVisibility(View.GONE);
		}

		// With a null list or fewer than four entries, the button labels and highlight stay as the
		// layout defines them.
		if (dZlist == null || dZlist.size() < 4) {

		} else {
			pageViewaList.txtAll.setText(dZlist.get(0).dic_name);
			pageViewaList.txtThree.setText(dZlist.get(1).dic_name);
			pageViewaList.txtThreeToFive.setText(dZlist.get(2).dic_name);
			pageViewaList.txtFive.setText(dZlist.get(3).dic_name);
			// Highlights (white text on #177ee6) each button whose entry name equals the stored
			// dic_name. Each check is independent, so two entries with the same name would both be
			// highlighted.
			if (dic_name.equals(dZlist.get(0).dic_name)) {
				pageViewaList.txtAll.setTextColor(Color.parseColor("#ffffff"));
				pageViewaList.txtAll.setBackgroundColor(Color
						.parseColor("#177ee6"));
			}
			if (dic_name.equals(dZlist.get(1).dic_name)) {
				pageViewaList.txtThree.setTextColor(Color
						.parseColor("#ffffff"));
				pageViewaList.txtThree.setBackgroundColor(Color
						.parseColor("#177ee6"));
			}
			if (dic_name.equals(dZlist.get(2).dic_name)) {
				pageViewaList.txtThreeToFive.setTextColor(Color
						.parseColor("#ffffff"));
				pageViewaList.txtThreeToFive.setBackgroundColor(Color
						.parseColor("#177ee6"));
			}
			if (dic_name.equals(dZlist.get(3).dic_name)) {
				pageViewaList.txtFive.setTextColor(Color.parseColor("#ffffff"));
				pageViewaList.txtFive.setBackgroundColor(Color
						.parseColor("#177ee6"));
			}
		}

	}

	@Override
	public void onClick(View v) {
		// One empty Intent is shared by all the navigation cases below.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.relPushOnOff:
			// Turning push off needs confirmation through showCloseDialog; turning it back on
			// happens at once with no dialog.
			if (PushFlag) {
				showCloseDialog();
			} else {
				PushFlag = true;
				pageViewaList.imgPushOnOff
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_green);
				showToast("打开推送", Toast.LENGTH_SHORT, false);
			}
			break;
		case R.id.reldiqu:
			// Request code 100 must match the check in onActivityResult, or the chosen city is
			// ignored.
			startActivityForResult(SelectCityActivity.class, intent, 100, false);
			break;
		// Each level button saves its entry's id and name only when all four entries exist, but it
		// always restyles the four buttons so that just the tapped one is highlighted. For
		// example, tapping txtThree stores dZlist.get(1).id under "dz_level".
		case R.id.txtAll:
			if (dZlist != null && dZlist.size() >= 4) {
				dz_level = dZlist.get(0).id;
				mShareFileUtils.setString("dz_level", dZlist.get(0).id);
				mShareFileUtils.setString("dic_name", dZlist.get(0).dic_name);
			}

			pageViewaList.txtAll.setTextColor(Color.parseColor("#ffffff"));
			pageViewaList.txtAll.setBackgroundColor(Color.parseColor("#177ee6"));
			pageViewaList.txtThree.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtThree.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtFive.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtFive.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThreeToFive.setTextColor(Color
					.parseColor("#177ee6"));
			pageViewaList.txtThreeToFive.setBackgroundColor(Color
					.parseColor("#ffffff"));

			break;
		case R.id.txtThree:
			if (dZlist != null && dZlist.size() >= 4) {
				dz_level = dZlist.get(1).id;
				mShareFileUtils.setString("dz_level", dZlist.get(1).id);
				mShareFileUtils.setString("dic_name", dZlist.get(1).dic_name);
			}
			pageViewaList.txtAll.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtAll.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThree.setTextColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThree.setBackgroundColor(Color
					.parseColor("#177ee6"));
			pageViewaList.txtFive.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtFive.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThreeToFive.setTextColor(Color
					.parseColor("#177ee6"));
			pageViewaList.txtThreeToFive.setBackgroundColor(Color
					.parseColor("#ffffff"));
			break;
		case R.id.txtThreeToFive:
			if (dZlist != null && dZlist.size() >= 4) {
				dz_level = dZlist.get(2).id;
				mShareFileUtils.setString("dz_level", dZlist.get(2).id);
				mShareFileUtils.setString("dic_name", dZlist.get(2).dic_name);
			}
			pageViewaList.txtAll.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtAll.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThree.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtThree.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtFive.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtFive.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThreeToFive.setTextColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtThreeToFive.setBackgroundColor(Color
					.parseColor("#177ee6"));
			break;
		case R.id.txtFive:
			if (dZlist != null && dZlist.size() >= 4) {
				dz_level = dZlist.get(3).id;
				mShareFileUtils.setString("dz_level", dZlist.get(3).id);
				mShareFileUtils.setString("dic_name", dZlist.get(3).dic_name);
			}
			pageViewaList.txtAll.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtAll.setBackgroundColor(Color.parseColor("#ffffff"));
			pageViewaList.txtThree.setTextColor(Color.parseColor("#177ee6"));
			pageViewaList.txtThree.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtFive.setTextColor(Color.parseColor("#ffffff"));
			pageViewaList.txtFive.setBackgroundColor(Color.parseColor("#177ee6"));
			pageViewaList.txtThreeToFive.setTextColor(Color
					.parseColor("#177ee6"));
			pageViewaList.txtThreeToFive.setBackgroundColor(Color
					.parseColor("#ffffff"));
			break;
		case R.id.relClearCache:
			showClearDialog();
			break;
		case R.id.relTuiJian:
			// Shares a plain-text download message through the system chooser, using the activity
			// title as the chooser title.
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intentShare.putExtra(Intent.EXTRA_TEXT,
					"请下载防震宝典：http://203.0.113.10:9080/cms/apk/dzt.apk");
			intentShare.putExtra(Intent.EXTRA_INTENT,
					"http://203.0.113.10:9080/cms/apk/dzt.apk");
			// Starts the chooser in a new task.
			intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentShare, getTitle()));
			break;
		case R.id.relHelp:
			startActivityLeft(HelpActivity.class, intent, true);
			break;
		case R.id.relNewGuide:
			startActivityLeft(GuideViewActivity.class, intent, true);
			break;
		case R.id.relAbout:
			startActivityLeft(AboutActivity.class, intent, false);
			break;
		case R.id.relMzsm:
			startActivityLeft(MianZeActivity.class, intent, false);
			break;
		case R.id.imgtopback:
			backPage();// 返回上级页面
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the current fields, so the values sent are whatever onClick and
	 * onActivityResult last set. Note the argument order: latitude comes before longitude.
	 */
	private void requestSetUpData() {
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, type, String.valueOf(Lat),
				String.valueOf(Lng), dz_level, city_id, cuser_id,
				R.string.Setup);
		// Ties the response to handler and tags it so the handler's urlType check matches.
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_SET_UP_DATA;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request goes out after super.onDestroy, so the server gets the level and city chosen
		// during the whole visit.
		requestSetUpData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msgm) {
			// While mPageState is above 4, any message only finishes the activity and its payload
			// is not read.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msgm.obj;
				hideLoading();
				switch (msgm.what) {
				// The response is cast to ResultBean and checked for code "200" and status "0"; no
				// further action follows either way.
				case 8000:
					// 请求正常结束
					int urlType = requestBean.mUrlType;
					if (urlType == REQUEST_SET_UP_DATA) {
						ResultBean bean = (ResultBean) requestBean.returnObj;
						if ("200".equals(bean.code)) {
							if ("0".equals(bean.status)) {
							}
						}
					}
					break;
				// Codes 8002, 8003 and 8005 show the same long toast and close the screen; 8003
				// and 8005 also log first.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				// 8004 is only logged; the screen stays open and no toast is shown.
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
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
	protected View loadTopLayout() {
		// Returns null, so this class supplies no top layout through this hook.
		View view = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		// The whole settings page comes from the profile_drawer_right layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.profile_drawer_right, null);
		return view;
	}

	/**
	 * A plain holder of the page's views; onClick matches clicks by R.id constants that have the
	 * same names as these fields.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public CircleImageView imgUserHead;
		public RelativeLayout relPushOnOff;
		public ImageView imgPushOnOff;
		public TextView txtAll;
		public TextView txtThree;
		public TextView txtFive;
		public TextView txtThreeToFive;
		public ImageView imgIsUpdate;
		public RelativeLayout relClearCache;
		public TextView txtCache;
		public RelativeLayout reldiqu;
		public RelativeLayout relTuiJian;
		public RelativeLayout relNewGuide;
		public RelativeLayout relHelp;
		public RelativeLayout relAbout;
		public RelativeLayout relMzsm;
		public TextView txtDiQu;

	}

	/**
	 * Only the positive button turns push off and swaps the icon. Cancelling or pressing the
	 * negative button leaves PushFlag true.
	 */
	private void showCloseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("关闭，将不能及时收到信息推送");
		builder.setCancelable(true);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PushFlag = false;
						pageViewaList.imgPushOnOff
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
						showToast("关闭推送", Toast.LENGTH_SHORT, false);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	/**
	 * Nothing is deleted unless the positive button is pressed.
	 */
	private void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("清理缓存");
		builder.setCancelable(true);
		builder.setTitle("提示");
		builder.setPositiveButton("清理",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the files synchronously inside the button callback, before the
						// label is updated.
						yIOUitls.deleteAllFile(zSysInfoUtils.getSDPath()
								+ "/earth/");

						// The label is reset through mhandler's message queue instead of directly
						// inside this callback.
						mhandler.sendEmptyMessage(CLEAR_DATA);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msgm) {
			super.handleMessage(msgm);
			switch (msgm.what) {
			case CLEAR_DATA:
				Toast.makeText(SettingActivity.this, "已经为您清除缓存。",
						Toast.LENGTH_SHORT).show();
				// Sets a fixed "0KB" instead of measuring the folder again, so its unit differs
				// from the "M" format used in processBiz.
				pageViewaList.txtCache.setText("0KB");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the city-picker result (code 100) with RESULT_OK and non-null extras; any
		// other result leaves city_id unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null) {

			String city = yIOUitls.getEmptyString(data.getExtras().getString(
					"city"));
			String id = yIOUitls.getEmptyString(data.getExtras().getString(
					"city_id"));
			// Updating both the stored value and the field means the next requestSetUpData call,
			// in onDestroy, sends the new city id.
			mShareFileUtils.setString("city_id", id);
			city_id = id;
			pageViewaList.txtDiQu.setText(city);
		}
	}
}
