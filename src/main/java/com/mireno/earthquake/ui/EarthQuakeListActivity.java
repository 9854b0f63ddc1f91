/*
 * Shows earthquake reports for one followed city and opens a report's detail on tap. The city
 * arrives as the serializable "city" extra. Each onResume sends a request with its name and level,
 * so the list reloads on first show and whenever the user returns, for example from the detail
 * screen. The reply arrives through EventBus on the main thread and replaces the adapter's data
 * with the server's dizhen_list.
 */
package com.mireno.earthquake.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXHttpUtil;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.EarthQuakeListAdapter;
import com.zensabex.earth.activity.KuaiXunDetailActivity;
import com.zensabex.earth.bean.AreaBean;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class EarthQuakeListActivity extends BaseNewActivity implements AdapterView.OnItemClickListener{
	private ListView cityList;
	private EarthQuakeListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be set before content is added, so this precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		findViewById(R.id.imgBack).setOnClickListener(this);
		((TextView)findViewById(R.id.txtTitle)).setText("地震快讯");
		cityList = (ListView) findViewById(R.id.areaList);
		adapter = new EarthQuakeListAdapter(this);
		cityList.setAdapter(adapter);
		cityList.setOnItemClickListener(this);
		EventBus.getDefault().register(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		AreaBean.FollowCity city = (AreaBean.FollowCity)getIntent().getSerializableExtra("city");
		getEarthQuakeList(city.city_name, city.dz_level);
	}

	/**
	 * Only replies tagged req_tag_earthquake_list are handled, and the loading indicator is hidden
	 * first. An HTTP status other than 200 or a missing "success" object shows a generic failure
	 * toast, a non-200 inner code shows the server's msg, and a success with no content leaves the
	 * list unchanged.
	 */
	public void onEventMainThread(TXResponseEvent evt){
		if(evt.requestTag.equals("req_tag_earthquake_list")){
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
							adapter.updateData(abean.dizhen_list);
						}
					}else{
						Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds the query from the stored cuser_id, an empty string if none is saved, plus the city
	 * and level. It then shows a loading indicator that the matching reply hides.
	 */
	private void getEarthQuakeList(String cityName, String dz_level){
		Log.d("devuser", "edt.city : " + cityName + ", edt.level : " + dz_level);
		RequestParams params = new RequestParams();
		params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
		params.put("type", "dizhen");
		params.put("m", "CityFollow");
		params.put("city_name", cityName);
		params.put("dz_level", dz_level);
		TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_earthquake_list");
		showLoading("正在加载...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so replies that arrive after destruction are
		// no longer delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgBack:
			finish();
			break;
		}
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_newer_guide_dialog, null);
		return view;
	}

	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected void processBiz() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's report object from the adapter and its list index go into the extras together,
		// so the detail screen gets both the data and where it sat in the list.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, KuaiXunDetailActivity.class);
		bundle.putSerializable("KuaiXunListBean", adapter.getItem(position));
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
}
