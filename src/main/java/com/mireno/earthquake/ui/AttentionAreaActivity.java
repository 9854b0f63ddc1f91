/*
 * Shows the cities the user follows and links to screens for editing, adding and viewing one
 * city's earthquakes. onResume requests the followed list each time the screen returns to the
 * foreground, so changes made in AddAreaActivity or ChangeAreaActivity show up on return. The
 * reply comes back through EventBus to onEventMainThread, which hides the loading indicator and
 * hands user_folow to the adapter. Registration in onCreate is paired with unregistration in
 * onDestroy.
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
import com.mireno.earthquake.adapter.FollowAreaAdapter;
import com.zensabex.earth.bean.AreaBean;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class AttentionAreaActivity extends BaseNewActivity implements AdapterView.OnItemClickListener{

    private ListView cityList;
    private FollowAreaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.txtEdit).setOnClickListener(this);
        findViewById(R.id.txtAdd).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.txtTitle);
        title.setText("关注地区");
        cityList = (ListView)findViewById(R.id.areaList);
        cityList.setOnItemClickListener(this);
        adapter = new FollowAreaAdapter(this);
        cityList.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Same request and tag as AddAreaActivity's getArea. While that screen is open on top,
        // this activity stays registered, so its reply also refreshes this list.
        RequestParams params = new RequestParams();
        params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
        params.put("type", "del");
        params.put("m", "CityFollow");
        TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_attention_area" );
        showLoading("正在加载...");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
    protected View loadContentLayout() {
        View contentView = LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_message_dialog, null);
        return contentView;
    }

    @Override
    protected void processBiz() {
        
    }
    
    public void onEventMainThread(TXResponseEvent response) {
        if(response.requestTag.equals("req_tag_attention_area")){
            Log.d("EarthLog", response.toString());
            // Hidden before the status check so the indicator clears even on an HTTP error.
            hideLoading();
            if(response.statusCode == HttpStatus.SC_OK){
                JSONObject jobj = (JSONObject)response.object;
                if(jobj.opt("success") != null){
                    // Only code 200 with content updates the list; another code shows msg in a
                    // toast, and a missing success object does nothing.
                    if(jobj.optJSONObject("success").optInt("code") == 200){
                        if(jobj.optJSONObject("success").opt("content") != null){
                            AreaBean abean = new Gson().fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
                            Log.d("EarthLog", abean.toString());
                            adapter.updateData(abean.user_folow);
                        }
                    }else{
                        Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtEdit:
                startActivity(new Intent(this, ChangeAreaActivity.class));
                break;
            case R.id.txtAdd:
                startActivity(new Intent(this, AddAreaActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        // arg2 is the tapped row's position; its FollowCity travels to EarthQuakeListActivity as
        // the extra named city.
        AreaBean.FollowCity city = adapter.getItem(arg2);
        Intent i = new Intent(this, EarthQuakeListActivity.class);
        i.putExtra("city", city);
        startActivity(i);
    }
}
