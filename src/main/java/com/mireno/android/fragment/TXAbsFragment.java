package com.mireno.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base fragment: the view comes from createView, then initData and initView run; updateView runs
 * on every resume, the first one included. Messages to mHandler reach handleMessage, and every
 * EventBus event reaches onEventMainThread while the fragment lives.
 */
public abstract class TXAbsFragment extends Fragment implements OnClickListener, Handler.Callback {

	protected Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = createView(inflater);
		initData();
		initView(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract void initData();

	public abstract void initView(View rootView);

	public abstract void updateView();

	public abstract void onEventMainThread(Object evt);
}
