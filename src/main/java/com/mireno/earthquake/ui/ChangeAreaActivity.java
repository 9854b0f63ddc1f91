/*
 * Screen for the user's followed areas: it loads the list on creation and lets each row raise or
 * lower its alert level or be removed. Every change goes to the server with the stored cuser_id.
 * Requests go through TXHttpUtil under a request tag, and replies come back as TXResponseEvent
 * through EventBus, which is registered in onCreate and unregistered in onDestroy. Each successful
 * reply replaces the adapter's rows with the server's list, so after a change the rows shown are
 * the server's state rather than the local edit.
 */
package com.mireno.earthquake.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXHttpUtil;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.ChangeAreaAdapter;
import com.zensabex.earth.bean.AreaBean;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ChangeAreaActivity extends BaseNewActivity{
	private ListView cityList;
	private ChangeAreaAdapter adapter;
	
	
	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is added, so it comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		findViewById(R.id.imgBack).setOnClickListener(this);
		((TextView)findViewById(R.id.txtTitle)).setText("关注地区");
		TextView ok = (TextView) findViewById(R.id.txtMore);
		ok.setVisibility(View.GONE);
		ok.setOnClickListener(this);
		ok.setText("确定");
		
		// Registered before getArea sends its request so the reply event has a subscriber.
		EventBus.getDefault().register(this);
		cityList = (ListView) findViewById(R.id.areaList);
		adapter = new ChangeAreaAdapter(this);
		cityList.setAdapter(adapter);
		getArea();
	}

	@Override
	protected View loadContentLayout() {
				View view = LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_network_dialog, null);
		return view;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected void processBiz() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				finish();
				break;
			case R.id.txtMore:
				// A result of -1 from getLastChangedPos means no row has been changed, so nothing
				// is sent.
				if(adapter.getLastChangedPos() != -1){
				AreaBean.FollowCity city = adapter.getItem(adapter.getLastChangedPos());
				edtArea(city.city_name, city.dz_level);
				}
				break;
			case R.id.txtAdd:                                      //编辑添加按钮
				// Row buttons carry their list position as an Integer tag, which is used to look
				// up the row in the adapter.
				int pos = (Integer) v.getTag();
				Log.d("devuser", "add.pos : " + pos);
				AreaBean.FollowCity city = adapter.getItem(pos);
				// Raises the level by one, capped at 12: an empty level becomes "1", "11" becomes
				// "12", and "12" would give 13 so it stays "12". A level that is not all digits is
				// sent unchanged. The row object is edited in place, so the adapter can show the
				// new level before the server answers; for an empty level no refresh is requested
				// here.
				if(TextUtils.isEmpty(city.dz_level)){
					city.dz_level = "1";
				}else if(TextUtils.isDigitsOnly(city.dz_level)){
					if((Integer.valueOf(city.dz_level)+1) > 12){
						city.dz_level = "12";
					}else
					city.dz_level = String.valueOf(Integer.valueOf(city.dz_level) + 1);
					adapter.notifyDataSetChanged();
				}
				
				edtArea(city.city_name, city.dz_level);
				break;
			case R.id.txtCity:                                     //删除地区按钮
				// Delete sends the row's city and current level, and the reply carries the updated
				// follow list.
				int cityPos = (Integer) v.getTag();
				AreaBean.FollowCity cityBean = adapter.getItem(cityPos);
				deleteArea(cityBean.city_name, cityBean.dz_level);
				break;
			case R.id.txtMinus:                                    //编辑减少按钮
				int minusPos = (Integer) v.getTag();
				Log.d("devuser", "minus.pos : " + minusPos);
				AreaBean.FollowCity cityMinus = adapter.getItem(minusPos);
				// Lowers the level by one with a floor of 1: "5" becomes "4", "1" would give 0 so
				// it stays "1", and an empty level is set to "1". Levels that are not all digits
				// go out unchanged.
				if(TextUtils.isEmpty(cityMinus.dz_level)){
					cityMinus.dz_level = "1";
				}else if(TextUtils.isDigitsOnly(cityMinus.dz_level)){
					if((Integer.valueOf(cityMinus.dz_level)-1) < 1){
						cityMinus.dz_level = "1";
					}else
					cityMinus.dz_level = String.valueOf(Integer.valueOf(cityMinus.dz_level) - 1);
					adapter.notifyDataSetChanged();
				}
				edtArea(cityMinus.city_name, cityMinus.dz_level);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Fetches the followed areas. It sends only the user id and module parameters, without
	 * city_name or dz_level, under its own tag so that the reply fills the list.
	 */
	private void getArea(){
		RequestParams params = new RequestParams();
		params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
		params.put("type", "del");
		params.put("m", "CityFollow");
		TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_attention_area");
		showLoading("正在加载...");
	}
	
	private void deleteArea(String cityName, String dz_level){
		RequestParams params = new RequestParams();
		params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
		params.put("type", "del");
		params.put("m", "CityFollow");
		params.put("city_name", cityName);
		params.put("dz_level", dz_level);
		TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_del_area");
		showLoading("正在删除...");
	}
	
	/**
	 * Sends the row's city with its new level as an edit; the loading indicator stays up until
	 * onEventMainThread sees the matching tag.
	 */
	private void edtArea(String cityName, String dz_level){
		Log.d("devuser", "edt.city : " + cityName + ", edt.level : " + dz_level);
		RequestParams params = new RequestParams();
		params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
		params.put("type", "edit");
		params.put("m", "CityFollow");
		params.put("city_name", cityName);
		params.put("dz_level", dz_level);
		TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_edt_area");
		showLoading("正在修改...");
	}
    
    /**
     * Replies are routed by requestTag. hideLoading runs on every reply. The list is replaced only when code is 200 and content is present.
     */
    public void onEventMainThread(TXResponseEvent evt){
    	// Load reply: a non-200 HTTP status or a missing "success" object leaves the list as it
    	// was and shows no message, while a non-200 inner code shows the server's msg.
    	if(evt.requestTag.equals("req_tag_attention_area")){
			Log.d("devuser", evt.toString());
			hideLoading();
    		if(evt.statusCode == 200){
    			JSONObject jobj = (JSONObject) evt.object;
    			if(jobj.opt("success") != null){
    				if(jobj.optJSONObject("success").optInt("code") == 200){
    					if(jobj.optJSONObject("success").opt("content") != null){
    						Gson gson = new Gson();
    						AreaBean abean = gson.fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
    			    		Log.d("devuser", abean.toString());
    			    		adapter.updateData(abean.user_folow);
    					}
    				}else{
    					Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
    				}
    			}
    		}
    	}
    	
    	if(evt.requestTag.equals("req_tag_del_area")){
			Log.d("devuser", evt.toString());
			hideLoading();
    		if(evt.statusCode == 200){
    			JSONObject jobj = (JSONObject) evt.object;
				if(jobj.opt("success") != null){
					if(jobj.optJSONObject("success").optInt("code") == 200){
						if(jobj.optJSONObject("success").opt("content") != null){
							Gson gson = new Gson();
							AreaBean abean = gson.fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
				    		Log.d("devuser", abean.toString());
				    		adapter.updateData(abean.user_folow);
						}
					}else{
						Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
    		}
    	}
    	
    	// The edit reply differs from the other two only in its extra toast, which tells the user
    	// the edited area now sits at the end of the list, and in using a long toast for server
    	// errors.
    	if(evt.requestTag.equals("req_tag_edt_area")){
			Log.d("devuser", evt.toString());
			hideLoading();
    		if(evt.statusCode == 200){
    			JSONObject jobj = (JSONObject) evt.object;
    			if(jobj.opt("success") != null){
    				if(jobj.optJSONObject("success").optInt("code") == 200){
    					if(jobj.optJSONObject("success").opt("content") != null){
    						Gson gson = new Gson();
    						AreaBean abean = gson.fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
    			    		Log.d("devuser", abean.toString());
    			    		adapter.updateData(abean.user_folow);
    			    		Toast.makeText(this, "温馨提醒：最新修改的排在末尾了哦", Toast.LENGTH_SHORT).show();
    					}
    				}else{
    					Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_LONG).show();
    				}
    			}
    		}
    	}
    }
    @Override
    public void onDestroy() {
    	// Pairs with the register call in onCreate so that EventBus stops delivering to a
    	// destroyed activity.
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }

}
