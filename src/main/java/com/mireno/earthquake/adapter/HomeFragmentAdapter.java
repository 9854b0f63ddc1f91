/*
 * Pager adapter for four tabs that maps each page position constant to a new fragment of the
 * matching screen; the page count comes from the position array.
 */
package com.mireno.earthquake.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.earthquake.ui.HelpFragment;
import com.mireno.earthquake.ui.HomeFragment;
import com.mireno.earthquake.ui.MineFragment;
import com.mireno.earthquake.ui.SecureFragment;

public class HomeFragmentAdapter extends FragmentPagerAdapter {
	public HomeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public final static int FRAGMENT_HOME = 0;
	public final static int FRAGMENT_SECURE = 1;
	public final static int FRAGMENT_HELP = 2;
	public final static int FRAGMENT_MINE = 3;

	/**
	 * getCount uses this array's length, so adding a tab needs a constant here and a matching case
	 * in getItem.
	 */
	public final static int[] FRAGMENT_ARRAY = { FRAGMENT_HOME, FRAGMENT_SECURE, FRAGMENT_HELP, FRAGMENT_MINE };

	@Override
	public Fragment getItem(int position) {
		// A position with no case returns null; the pager only asks for positions below getCount,
		// here 0 to 3.
		TXAbsFragment fragment = null;
		switch (position) {
		case FRAGMENT_HOME:
			fragment = new HomeFragment();
			break;
		case FRAGMENT_SECURE:
            fragment = new SecureFragment();
            break;
		case FRAGMENT_HELP:
            fragment = new HelpFragment();
            break;
		case FRAGMENT_MINE:
            fragment = new MineFragment();
            break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return FRAGMENT_ARRAY.length;
	}
}
