/*
 * Lets the user pick a city to follow from the current city, a hot-city grid or a full alphabetic
 * list, and sends the pick to the server. onCreate wires the views, registers on EventBus, starts
 * a background thread that parses the bundled city list, and requests the user's followed and hot
 * cities. Every result, both HTTP replies and the parsed list, arrives as a TXResponseEvent in
 * onEventMainThread and is routed by request tag to the matching adapters. The letter index
 * scrolls the outer ScrollView to the first city with that initial, and a successful add closes
 * the screen.
 */
package com.mireno.earthquake.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXHttpUtil;
import com.mireno.android.util.TXSysInfoUtils;
import com.mireno.android.view.TXGridViewForScrollView;
import com.mireno.android.view.TXLetterIndexView;
import com.mireno.android.view.TXListViewForScrollView;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.CityListAdapter;
import com.mireno.earthquake.adapter.HotCityAdapter;
import com.mireno.earthquake.adapter.SelectCityAdapter;
import com.zensabex.earth.bean.AreaBean;
import com.zensabex.earth.bean.CitysBean;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class AddAreaActivity extends BaseNewActivity implements TXLetterIndexView.onLetterChangedListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
    private TXLetterIndexView letterIndex;
    private TextView txtCurrentCity;
    private TXListViewForScrollView lvCity;
    private CityListAdapter cityListAdapter;
    private TextView txtTip;
    private ScrollView svContainer;
    private TXGridViewForScrollView gvSelectCity;
    private TXGridViewForScrollView gvHotCity;
    private HotCityAdapter hotCityAdapter;
    private SelectCityAdapter selectCityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, which is why this runs
        // ahead of super.onCreate, after which the views are already findable.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        findViewById(R.id.imgBack).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.txtTitle);
        title.setText("添加地区");
        TextView txtMore = (TextView)findViewById(R.id.txtMore);
        // Hidden confirm button; its clicks still reach onClick, which has no case for it.
        txtMore.setVisibility(View.GONE);
        txtMore.setOnClickListener(this);
        txtMore.setText("确定");
        svContainer = (ScrollView)findViewById(R.id.svContainer);
        gvSelectCity = (TXGridViewForScrollView)findViewById(R.id.gvSelectCity);
        gvHotCity = (TXGridViewForScrollView)findViewById(R.id.gvHotCity);
        lvCity = (TXListViewForScrollView)findViewById(R.id.lvCity);
        txtCurrentCity = (TextView)findViewById(R.id.txtCurrentCity);
        txtTip = (TextView)findViewById(R.id.txtTip);
        letterIndex = (TXLetterIndexView)findViewById(R.id.letterIndex);
        letterIndex.setOnLetterChangedListener(this);
        letterIndex.setTouchIndex("#");
        // Shows the name saved under current_city, or the placeholder literal when none is stored;
        // tapping it follows that text as shown.
        txtCurrentCity.setText(mShareFileUtils.getString("current_city", "未知"));
        txtCurrentCity.setOnClickListener(this);
        txtCurrentCity.setEnabled(true);
        txtCurrentCity.setClickable(true);
        hotCityAdapter = new HotCityAdapter(this);
        gvHotCity.setAdapter(hotCityAdapter);
        gvHotCity.setOnItemClickListener(this);
        selectCityAdapter = new SelectCityAdapter(this);
        // This grid gets no item-click listener, so followed cities are only displayed.
        gvSelectCity.setAdapter(selectCityAdapter);
        
        cityListAdapter = new CityListAdapter(this);
        lvCity.setAdapter(cityListAdapter);
        lvCity.setOnItemClickListener(this);
        lvCity.setOnScrollListener(this);
        // Registering before the parser thread starts means its posted event cannot arrive before
        // this activity is a subscriber.
        EventBus.getDefault().register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream resourceAsStream = getResources().openRawResource(R.raw.citys);
                BufferedReader reader = new BufferedReader(new InputStreamReader(resourceAsStream));
                StringBuilder sb = new StringBuilder();  
                try {
                    String line;  
                    // Lines are joined without separators, so the whole resource becomes one
                    // string for the regex.
                    while ((line = reader.readLine()) != null) {  
                      sb.append(line);  
                    } 
                    List<CitysBean> cityList = new ArrayList<CitysBean>();
                    StringBuilder city = new StringBuilder();
                    city.append("[");
                    // Captures each bracketed run whose contents hold no closing bracket, that is,
                    // each innermost bracket pair.
                    Pattern p = Pattern.compile("(\\[[^\\]]*\\])");  
                    Matcher m = p.matcher(sb.toString());
                    while(m.find()){
                        city.append(m.group()).append(",");
                    }
                    city.append("]");
                    // Example: matches ["A","B"] and ["不限","C"] build [["A","B"],["不限","C"],];
                    // stripping all brackets gives "A","B","不限","C", and String.split drops the
                    // trailing empty piece, leaving four quoted names.
                    String[] citys = city.toString().replaceAll("[\\[\\]]", "").split(",");

                    for(int i = 0; i < citys.length; i++){
                        if(citys[i] == null)
                            continue;
                        // Entries equal to 不限 after trimming and removing quotes are skipped; the
                        // rest are stored with quotes removed.
                        if(!citys[i].trim().replace("\"", "").replace("\"", "").equals("不限")){
                            cityList.add(new CitysBean(citys[i].replace("\"", "").replace("\"", "")));
                            Log.d("EarthLog", "city : " + citys[i].replace("\"", "").replace("\"", ""));
                        }
                    }
                    
                    // Ordered by the string each bean's getPinyin returns, in natural String
                    // order.
                    Collections.sort(cityList, new Comparator<CitysBean>() {
                        @Override
                        public int compare(CitysBean lhs, CitysBean rhs) {
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    });

                    // Posted from the worker thread; EventBus delivers it to onEventMainThread on
                    // the UI thread, where the list adapter is filled.
                    EventBus.getDefault().post(new TXResponseEvent("req_tag_city_list", HttpStatus.SC_OK, "success", cityList));
                } catch (IOException e) {  
                  e.printStackTrace();  
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        getArea();
    }
    
    /**
     * Requests the user's followed cities and the hot cities under tag req_tag_attention_area; the
     * reply fills both grids.
     */
    private void getArea(){
        RequestParams params = new RequestParams();
        params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
        params.put("type", "del");
        params.put("m", "CityFollow");
        TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_attention_area" );
        showLoading("正在加载...");
    }
    
    /**
     * Follows one city: the request carries the stored user id, the city name and a fixed
     * dz_level, and its reply comes back under req_tag_add_area.
     */
    private void addArea(String name){
        Log.d("EarthLog", "city : " + name);
        RequestParams params = new RequestParams();
        params.put("cuser_id", mShareFileUtils.getString("cuser_id", ""));
        params.put("type", "add");
        params.put("m", "CityFollow");
        params.put("city_name", name);
        params.put("dz_level", "6");
        TXHttpUtil.getInstance().get(getString(R.string.server_address), params, "req_tag_add_area" );
        showLoading("正在添加...");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtCurrentCity:
                addArea(txtCurrentCity.getText().toString());
                break;
            default:
                break;
        }
    }
    /**
     * Both HTTP branches expect a reply shaped as success with code, msg and content; only code
     * 200 with a content object counts as success, any other code shows msg as a toast, and a
     * non-200 HTTP status is ignored.
     */
    public void onEventMainThread(TXResponseEvent event){
        if(event.requestTag.equals("req_tag_attention_area")){
            Log.d("EarthLog", event.toString());
            if(event.statusCode == HttpStatus.SC_OK){
                // HTTP tags carry a JSONObject in event.object, while the city-list tag carries an
                // ArrayList.
                JSONObject jobj = (JSONObject)event.object;
                if(jobj.opt("success") != null){
                    if(jobj.optJSONObject("success").optInt("code") == 200){
                        if(jobj.optJSONObject("success").opt("content") != null){
                            AreaBean abean = new Gson().fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
                            Log.d("EarthLog", abean.toString());
                            // user_folow feeds the followed-city grid and hot_citys the hot-city
                            // grid.
                            selectCityAdapter.updateData(abean.user_folow);
                            hotCityAdapter.updateData(abean.hot_citys);
                        }
                    }else{
                        Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if(event.requestTag.equals("req_tag_add_area")){
            Log.d("EarthLog", event.toString());
            hideLoading();
            if(event.statusCode == HttpStatus.SC_OK){
                JSONObject jobj = (JSONObject)event.object;
                if(jobj.opt("success") != null){
                    if(jobj.optJSONObject("success").optInt("code") == 200){
                        if(jobj.optJSONObject("success").opt("content") != null){
                            AreaBean abean = new Gson().fromJson(jobj.optJSONObject("success").optJSONObject("content").toString(), AreaBean.class);
                            Log.d("EarthLog", abean.toString());
                            Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
                            // After a successful add the screen closes, and AttentionAreaActivity
                            // reloads its list in onResume.
                            finish();
                        }
                    }else{
                        Toast.makeText(this, jobj.optJSONObject("success").optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if(event.requestTag.equals("req_tag_city_list")){
            hideLoading();
            Log.d("EarthLog", event.toString());
            if(event.statusCode == HttpStatus.SC_OK){
                // The object here is the sorted list built by the parser thread.
                ArrayList<CitysBean> cityList = (ArrayList<CitysBean>)event.object;
                cityListAdapter.updateData(cityList);
            }
        }
    }



    /**
     * Scrolls to the first city whose getFirstLatter equals the letter; # returns to the top, and
     * a letter that matches no city leaves the scroll unchanged.
     */
    private void updateListView(String letterIn){
        String letter = letterIn;
        if(!letter.equals("#"))
        {
            for(int i = 0; i < cityListAdapter.getCount(); i ++)
            {
                CitysBean city = cityListAdapter.getItem(i);
                String city_first_letter = city.getFirstLatter();
                if(letter.equals(city_first_letter))
                {
                    // Offset is the list's top plus dip2px(30) per getFirstLetterPosition(letter)
                    // and dip2px(50) per preceding row. Example: top 800, getFirstLetterPosition
                    // 2, i 10, with dip2px giving 60 and 100, yields 800 + 120 + 1000 = 1920.
                    int currentScrollY = lvCity.getTop() + TXSysInfoUtils.dip2px(this, 30) * cityListAdapter.getFirstLetterPosition(letter) + TXSysInfoUtils.dip2px(this, 50) * i;
                    svContainer.scrollTo(0, currentScrollY);
                    break;
                }
            }
        }else
        {
            //回到顶部
            svContainer.scrollTo(0, 0);
        }
    }

    
    /**
     * Flashes the letter in txtTip and hides it 500 ms later through a Handler on the UI thread.
     */
    private void updateLetter(String letter){
        txtTip.setText(letter);
        txtTip.setVisibility(View.VISIBLE);
        
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtTip.setVisibility(View.GONE);
            }
        }, 500);
    }


    @Override
    public void onLetterChanged(String letter) {
        Log.d("EarthLog", "letter : " + letter);
        updateLetter(letter);
        updateListView(letter);
        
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
        View contentView = LayoutInflater.from(this).inflate(com.baidu.navisdk.R.layout.nsdk_layout_dialog, null);
        return contentView;
    }

    @Override
    protected void processBiz() {
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("EarthLog", "firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + visibleItemCount + ", totalItemCount : " + totalItemCount);
        try{
            if(cityListAdapter.getCount() > firstVisibleItem){
                cityListAdapter.getItem(firstVisibleItem);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gvHotCity:
                // Hot-city items are names passed straight to addArea; list rows are CitysBean
                // objects whose getName is used.
                addArea(hotCityAdapter.getItem(position));
                break;


            case R.id.lvCity:
                CitysBean area = cityListAdapter.getItem(position);
                addArea(area.getName());
                break;


            default:
                break;
        }
    }
}
