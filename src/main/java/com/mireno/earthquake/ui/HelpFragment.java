/*
 * A help screen that offers an emergency-assistance request, links to two tabs of another
 * activity, and buttons that open the phone dialer with emergency numbers. initView wires the
 * buttons and caches the stored quake level, city and user id. initData starts location updates,
 * and MyLocationListener keeps the first position it receives. The emergency button either sends
 * the user to login or builds a request from the position and cached values and sends it through
 * the shared request utility. The handler field then receives the result, clears the progress
 * indicator and shows a confirmation dialog or a toast.
 */
package com.mireno.earthquake.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXToastUtil;
import com.mireno.earth.R;
import com.zensabex.earth.activity.FenghuotaiActivity;
import com.zensabex.earth.activity.LoginActivity;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;

public class HelpFragment extends TXAbsFragment {
	
	/**
	 * Passed to setCoorType in InitLocation, so the reported Lat and Lng are in this coordinate
	 * type.
	 */
	private String tempcoor="bd09ll";
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Written by MyLocationListener when a fix arrives and read by requestJinJIData.
	 */
	private Double Lat;
	private Double Lng;
	private String cuser_id; //用户id
	/**
	 * Tag set as mUrlType on the request so the handler can tell which request a returned message
	 * belongs to.
	 */
	private final int REQUEST_JIN_JI_DATA=100; //紧急求援
	/**
	 * Fixed value sent as the type argument of getRequestBean.
	 */
	private String type="1"; //地震小类id
	private String dz_level;
	private String city_id;
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null)
			{
				Lng=location.getLongitude();
				Lat=location.getLatitude();
				// Stopping after the first non-null fix means Lat and Lng keep that first position
				// even though InitLocation asks for a fix every 1000 ms.
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}

	@Override
	public void onClick(View view) {
		// Every id handled here is registered with this fragment as click listener in initView.
		switch(view.getId()){
		//警报开关
		case R.id.imgHelpOff:
			showTipsDialog();
			break;
		case R.id.txtEarthDamage:
			Intent fenghotai=new Intent(getActivity(), FenghuotaiActivity.class);
			// Both entries open the same activity and differ only in the tabIndex extra, 1 here
			// and 0 below.
			fenghotai.putExtra("tabIndex", 0x1);
			startActivity(fenghotai);
			break;
		case R.id.txtException:
			Intent fenghotai2=new Intent(getActivity(), FenghuotaiActivity.class);
			fenghotai2.putExtra("tabIndex", 0x0);
			startActivity(fenghotai2);
			break;
		//紧急求援
		case R.id.linjinji:
			// An empty stored user id sends the user to login and no request is sent, so the
			// button must be tapped again after logging in.
			if("".equals(((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id",""))){
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}else{
				requestJinJIData();
			}
			break;
		//警察局
		case R.id.img110:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call; the other number buttons follow the same pattern.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		//医院
		case R.id.img120:
			Intent intent120 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:120"));
			intent120.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent120);
			break;
		//消防局
		case R.id.img119:
			Intent intent119 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:119"));
			intent119.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent119);
			break;
		case R.id.img122:
			Intent intent122 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:122"));
			intent122.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent122);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取紧急求援数据
	 */
	private void requestJinJIData(){
		((BaseNewActivity)getActivity()).mRequestDataSingleUitls=RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		// Lat and Lng stay null until the first fix; before then the last stored position is sent
		// ("" when there is none). cuser_id is read again here, so it matches the one just checked
		// in onClick.
		cuser_id=((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id","");
		String lat=Lat!=null?String.valueOf(Lat):((BaseNewActivity)getActivity()).mShareFileUtils.getString("lat","");
		String lng=Lng!=null?String.valueOf(Lng):((BaseNewActivity)getActivity()).mShareFileUtils.getString("lng","");
		RequestBeanForQm requestBean=zNetUtils.getRequestBean(getActivity(),((BaseNewActivity)getActivity()).mShareFileUtils,type,lat,lng, dz_level, city_id,cuser_id,R.string.Setup);
		// The request utility posts its result to this handler, carrying the request itself in
		// msg.obj.
		requestBean.mHandler=handler;
		requestBean.mUrlType=REQUEST_JIN_JI_DATA;
		requestBean.isProcessExceptionByFrame=true;
		((BaseNewActivity)getActivity()).mRequestDataSingleUitls.requestDataFromServer(requestBean);
		((BaseNewActivity)getActivity()).showProgressBar();
	}

	private void showTipsDialog(){
		AbDialogUtil.showAlertDialogOk(getActivity(),
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
				"重要提示",
				"地震紧急求助功能用于破坏性地震发生后的紧急求助，当您按下此按钮时，您的信息将迅速传递到应急指挥中心，救援人员将在第一时间赶赴现场救援。\n\n",
				"ok", new AbAlertDialogFragment.AbDialogOnClickListener() {
					@Override
					public void onNegativeClick() {
					}
					@Override
					public void onPositiveClick() {
					}
				});
	}

	final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The cast assumes every message posted to this handler carries a RequestBeanForQm.
			// hideLoading runs before the switch, so the progress indicator is cleared for every
			// result code, including ones with no case.
			RequestBeanForQm request=(RequestBeanForQm)msg.obj;
			TXDebug.o(new Exception(), "msg.what : "+msg.what+", mUrlType : "+request.mUrlType);
			((BaseNewActivity)getActivity()).hideLoading();
			switch(msg.what){
				case 8000://请求成功
					// Only REQUEST_JIN_JI_DATA is handled; a success with any other url type does
					// nothing further.
					switch (request.mUrlType){
						//紧急求援
						case REQUEST_JIN_JI_DATA:
							ResultBean bean=(ResultBean)request.returnObj;
							// The confirmation dialog appears only when code is "200" and status
							// is "0". Any other result shows a failure message to the user.
							if("200".equals(bean.code) && "0".equals(bean.status)){
								showTipsDialog_question();
							}else{
								TXToastUtil.getInstatnce().showMessage("求援请求失败，请重试");
							}
							break;
					}
					break;
				// Codes 8002, 8003 and 8005 all show the same toast; any other code only hides the
				// loading indicator.
				case 8002:
					TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
					break;
				case 8003:
					TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
					break;
				case 8005:
					TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
					break;
				default:
					break;
			}
			return ;
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Network results reach the handler field set in requestJinJIData, not this method.
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_help, null);
	}

	@Override
	public void initView(View rootView) {
		((TextView) rootView.findViewById(R.id.txtTitle)).setText("速报速救");
		rootView.findViewById(R.id.imgBack).setVisibility(View.GONE);
		rootView.findViewById(R.id.imgMenu).setVisibility(View.GONE);
		rootView.findViewById(R.id.imgHelpOff).setOnClickListener(this);
		rootView.findViewById(R.id.txtEarthDamage).setOnClickListener(this);
		rootView.findViewById(R.id.txtException).setOnClickListener(this);
		rootView.findViewById(R.id.linjinji).setOnClickListener(this);
		rootView.findViewById(R.id.img110).setOnClickListener(this);
		rootView.findViewById(R.id.img120).setOnClickListener(this);
		rootView.findViewById(R.id.img119).setOnClickListener(this);
		rootView.findViewById(R.id.img122).setOnClickListener(this);
		// Read once when the view is built, so a later change to these stored values is not seen
		// until initView runs again.
		dz_level=((BaseNewActivity)getActivity()).mShareFileUtils.getString("dz_level", "");
		city_id=((BaseNewActivity)getActivity()).mShareFileUtils.getString("city_id", "");
		cuser_id=((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id","");
	}

	@Override
	public void initData() {
		//开启定位
		mLocationClient = new LocationClient(getActivity());
		mMyLocationListener=new MyLocationListener();
		// The listener is registered before start so the first fix is delivered to it.
		mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
		InitLocation();
		mLocationClient.start();
	}

	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType(tempcoor);//设置坐标类型
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public void onDestroy() {
		// The null check covers the fragment being destroyed before initData created the client.
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(Object event) {
		
	}

	/**
	 * Shown only after the server reports code "200" with status "0"; both dialog callbacks are
	 * empty, so tapping the button only closes it.
	 */
	private void showTipsDialog_question(){
		AbDialogUtil.showAlertDialogOk(getActivity(),
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
				"重要提示",
				"您的求救信息我们已收到，救援人员将尽快赶去救援，请保持镇定。"+"\n\n",
				"ok", new AbAlertDialogFragment.AbDialogOnClickListener() {
					@Override
					public void onNegativeClick() {
					}
					@Override
					public void onPositiveClick() {
					}
				});
	}
}
