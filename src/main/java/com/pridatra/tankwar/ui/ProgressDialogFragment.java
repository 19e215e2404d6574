/*
 * A spinner progress dialog fragment. newInstance stores the message and cancel flag in the
 * arguments bundle, and onCreateDialog reads them back when the dialog is built, so the settings
 * survive the system recreating the fragment.
 */
package com.pridatra.tankwar.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message,
			boolean enableCancel) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("msg", message);
		args.putBoolean("enablecancel", enableCancel);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString("msg");
		boolean enableCancel = getArguments().getBoolean("enablecancel");
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(message);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A touch outside never closes it; the back key cancels only when enableCancel is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(enableCancel);
		
		return dialog;
	}

}
