package com.mireno.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A dialog listing the given items; tapping one hands its index to the listener and closes the
 * dialog.
 */
public class ListPickerDialog extends DialogFragment {

	private String[] mItems;
	private DialogInterface.OnClickListener mListener;

	public void show(String[] items, FragmentManager manager, DialogInterface.OnClickListener listener) {
		mItems = items;
		mListener = listener;
		show(manager, "ListPickerDialog");
	}

	/** Items and listener are not kept when the system recreates the fragment, so it closes then. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mItems == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setItems(mItems, mListener).create();
	}
}
