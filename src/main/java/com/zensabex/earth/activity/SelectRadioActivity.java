/*
 * Shows one of three radio groups, chosen by the "pagefrom" extra ("ren", "fang" or "qita"), and
 * returns the text of the checked button as "result". Each group's listener copies the checked
 * button's trimmed text into strResutl. The save button returns that text only when it is
 * non-empty, and the back image closes the page without a result.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.utils.zViewBox;

public class SelectRadioActivity extends zBaseActivity {

	private PageViewList pageViewaList;

	private String pagefrom;
	/**
	 * Holds the trimmed text of the most recently checked button in any group; it is null until
	 * the user checks one, which blocks saving.
	 */
	private String strResutl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	@Override
	protected void findViewById() {
		// Here zViewBox binds the fields before super.findViewById runs, which is the reverse of
		// SelectCityActivity.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.redioRyGj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked id is read back from the group and the button is looked up
						// through the activity to get its label.
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						strResutl = rb.getText().toString().trim();
					}
				});
		pageViewaList.radioFwZh.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						strResutl = rb.getText().toString().trim();
						yLog.i("test", "radioRenY:" + rb.getText());
					}
				});
		pageViewaList.radioQtXx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						strResutl = rb.getText().toString().trim();
						yLog.i("test", "radioRenY:" + rb.getText());

					}
				});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The base class handles the click first, then the id switch below runs.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.imgtopback:
			finish();
			break;
		case R.id.txtTopRight:
			// With no choice made, a toast asks the user to pick one and the page stays open.
			if (strResutl != null && strResutl.length() > 0) {
				intent.putExtra("result", strResutl);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showToast("请选择结果", Toast.LENGTH_SHORT, false);
			}
			break;
		default:
			break;
		}
	}

	private void initViews() {
		// A pagefrom value other than the three handled strings leaves the title and the group
		// visibility as set by the layout.
		pagefrom = getIntent().getStringExtra("pagefrom");
		pageViewaList.txtTopRight.setText("保存");
		pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		if ("ren".equals(pagefrom)) {
			pageViewaList.txtTop.setText("人的感觉");
			pageViewaList.redioRyGj.setVisibility(View.VISIBLE);
			pageViewaList.radioFwZh.setVisibility(View.GONE);
			pageViewaList.radioQtXx.setVisibility(View.GONE);
		} else if ("fang".equals(pagefrom)) {
			pageViewaList.txtTop.setText("房屋震害");
			pageViewaList.redioRyGj.setVisibility(View.GONE);
			pageViewaList.radioFwZh.setVisibility(View.VISIBLE);
			pageViewaList.radioQtXx.setVisibility(View.GONE);
		} else if ("qita".equals(pagefrom)) {
			pageViewaList.txtTop.setText("其他震害");
			pageViewaList.redioRyGj.setVisibility(View.GONE);
			pageViewaList.radioFwZh.setVisibility(View.GONE);
			pageViewaList.radioQtXx.setVisibility(View.VISIBLE);
		}

	}

	class PageViewList {
		public TextView txtTop;// 标题栏
		public ImageView imgtopback;
		public TextView txtTopRight;
		public ImageView imgSend;
		public RadioGroup redioRyGj;
		public RadioGroup radioFwZh;
		public RadioGroup radioQtXx;
		public ImageView imgTopRight;

	}

	@Override
	protected View loadTopLayout() {
		// Unlike the other two activities, this page supplies top_layout as its top bar.
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(SelectRadioActivity.this).inflate(
				R.layout.select_radio, null);
		return view;
	}

	@Override
	protected void processBiz() {

	}

}
