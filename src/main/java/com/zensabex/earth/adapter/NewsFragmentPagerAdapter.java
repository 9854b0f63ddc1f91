/*
 * Shows one Fragment per page, taken from the given list in its order and served by position.
 */
package com.zensabex.earth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 每页一个 Fragment，按列表顺序排列（FenghuotaiActivity 的两个页签）。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The stored instance is returned; FragmentPagerAdapter asks for it only when that page's
		// fragment is not already held by the manager.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count follows the list, so the list must not be null.
		return fragments.size();
	}
}
