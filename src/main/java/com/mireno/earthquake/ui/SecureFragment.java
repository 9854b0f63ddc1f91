/*
 * Safety-facilities tab with a title bar and two entries: the area entry opens XiaoQuActivity and
 * the location entry opens BiNanActivity, each as a plain activity start. Its data, update,
 * message and event hooks do nothing.
 */
package com.mireno.earthquake.ui;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.earth.R;
import com.zensabex.earth.activity.BiNanActivity;
import com.zensabex.earth.activity.XiaoQuActivity;

public class SecureFragment extends TXAbsFragment {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtArea:
			Intent xiaoquIntent = new Intent(getActivity(), XiaoQuActivity.class);
			startActivity(xiaoquIntent);
			break;
		case R.id.txtLocation:
			Intent binanIntent = new Intent(getActivity(), BiNanActivity.class);
			startActivity(binanIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as not handled here.
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_secure, null);
	}

	@Override
	public void initView(View v) {
		((TextView)v.findViewById(R.id.txtTitle)).setText("安全设施");
		// Back and menu icons are hidden because this is a top-level tab; the fragment itself
		// listens for taps on both entries.
		v.findViewById(R.id.imgBack).setVisibility(View.GONE);
		v.findViewById(R.id.imgMenu).setVisibility(View.GONE);
		
		v.findViewById(R.id.txtLocation).setOnClickListener(this);
		v.findViewById(R.id.txtArea).setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public void onEventMainThread(Object evt) {
		
	}
}
