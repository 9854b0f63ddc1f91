// Stand-in for andbase's AbAlertDialogFragment: an alert dialog (icon, title, message, one or two
// buttons) shown as a fragment by AbDialogUtil, reporting the buttons to an AbDialogOnClickListener.
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AbAlertDialogFragment extends DialogFragment {

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	private AbDialogOnClickListener mOnClickListener;

	/**
	 * negativeText null gives a dialog with the positive button only.
	 */
	public static AbAlertDialogFragment newInstance(int icon, String title, String message, String positiveText,
			String negativeText, AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positiveText", positiveText);
		args.putString("negativeText", negativeText);
		fragment.setArguments(args);
		fragment.mOnClickListener = onClickListener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (args.getInt("icon") != 0) {
			builder.setIcon(args.getInt("icon"));
		}
		builder.setTitle(args.getString("title"));
		builder.setMessage(args.getString("message"));
		builder.setPositiveButton(args.getString("positiveText"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mOnClickListener != null) {
					mOnClickListener.onPositiveClick();
				}
			}
		});
		if (args.getString("negativeText") != null) {
			builder.setNegativeButton(args.getString("negativeText"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mOnClickListener != null) {
						mOnClickListener.onNegativeClick();
					}
				}
			});
		}
		return builder.create();
	}
}
