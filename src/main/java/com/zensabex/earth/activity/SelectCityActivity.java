/*
 * Lists the cities stored by CityDbHelper and returns the one the user taps. initViews loads the
 * list and sets the adapter only when at least one city exists. A tap changes the row's icon, puts
 * the city name and id into the result intent, saves both to shared preferences, then leaves
 * through backPage. The back image leaves without setting a result.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.zensabex.earth.adapter.SelectCityAdapter;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.CityBean;
import com.zensabex.earth.db.CityDbHelper;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class SelectCityActivity extends zBaseActivity {
	private static final String TAG = "SelectDepartctivity";
	private PageViewList pageViewaList;
	private ArrayList<String> year;
	/**
	 * Starts empty and is replaced by the database list when that list has items; onItemClick
	 * indexes it by position, so it must stay the same list the adapter shows.
	 */
	public ArrayList<CityBean> cityList;
	private SelectCityAdapter selectCityAdapter;

	private String school_id;
	private String pageFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		cityList = new ArrayList<CityBean>();
		CityDbHelper.setmContext(this);
		// If the query returns null or no cities, the list view gets no adapter and the page shows
		// nothing to pick.
		if (CityDbHelper.getAllCityName() != null && CityDbHelper.getAllCityName().size() > 0) {
			cityList = CityDbHelper.getAllCityName();
			selectCityAdapter = new SelectCityAdapter(this, cityList);
			pageViewaList.yearList.setAdapter(selectCityAdapter);
		}
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's imgNext icon is changed to a drawable from the navigation SDK's R
				// class, while the view id comes from the app's R class.
				ImageView imgNext = (ImageView) view .findViewById(com.mireno.earth.R.id.imgNext);
				imgNext .setImageResource(R.drawable.nsdk_drawable_rg_ic_speed_3);
				
				Intent intent = new Intent();
				intent.putExtra("city", cityList.get(position).city_name);
				intent.putExtra("city_id", cityList.get(position).city_id);
				// Besides the result intent, the choice is saved under the keys "city_id" and
				// "city_name" in shared preferences.
				mShareFileUtils.setString("city_id", cityList.get(position).city_id);
				mShareFileUtils.setString("city_name", cityList.get(position).city_name);
				setResult(RESULT_OK, intent);
				backPage();
			}
		});
	}

	@Override
	protected void findViewById() {
		// The superclass lookup runs before zViewBox binds the fields of pageViewaList.
		super.findViewById();
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	class PageViewList {
		public TextView txtTop;// 标题栏
		public ImageView imgtopback;
		public ImageView imgTopRight;

		public ListView yearList;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;
		default:
			break;
		}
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
		View view = LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.select_view,
				null);
		return view;
	}

	@Override
	protected void processBiz() {
		
	}

}
