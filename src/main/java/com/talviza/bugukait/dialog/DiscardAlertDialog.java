/*
 * Shows a two-button confirmation dialog. Its message and integer id are kept in the fragment
 * arguments, so they survive the fragment being re-created. When a button is pressed, the click
 * and that id go to whichever host implements the listener interface, checked at click time rather
 * than stored.
 */
package com.talviza.bugukait.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 确认对话框：显示一条消息，把确定或取消连同 id 告诉宿主（先找父 Fragment，再找 Activity）
 */
public class DiscardAlertDialog extends DialogFragment {

	private static final String ARGUMENT_MESSAGE = "message";
	private static final String ARGUMENT_ID = "id";

	/**
	 * The id passed back lets one host tell apart several dialogs it has shown.
	 */
	public interface DiscardDialogButtonClickListener {
		void onDiscardDialogPositiveButtonClicked(int id);

		void onDiscardDialogNegativeButtonClicked(int id);
	}

	public static DiscardAlertDialog newInstance(String message) {
		return newInstance(message, 0);
	}

	/**
	 * Data goes into arguments rather than fields because the framework re-creates the fragment
	 * with its no-argument constructor and restores only the arguments.
	 */
	public static DiscardAlertDialog newInstance(String message, int id) {
		DiscardAlertDialog dialog = new DiscardAlertDialog();
		Bundle args = new Bundle();
		args.putString(ARGUMENT_MESSAGE, message);
		args.putInt(ARGUMENT_ID, id);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read once into a final local so both anonymous click listeners can capture it.
		final int id = getArguments().getInt(ARGUMENT_ID, 0);
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(ARGUMENT_MESSAGE))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DiscardDialogButtonClickListener listener = getListener();
						if (listener != null) {
							listener.onDiscardDialogPositiveButtonClicked(id);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DiscardDialogButtonClickListener listener = getListener();
						if (listener != null) {
							listener.onDiscardDialogNegativeButtonClicked(id);
						}
					}
				})
				.create();
	}

	/**
	 * Looked up on every click rather than cached, so after a configuration change the current
	 * parent or activity is used. The parent fragment wins if both implement the interface, and
	 * null means the click is dropped.
	 */
	private DiscardDialogButtonClickListener getListener() {
		if (getParentFragment() instanceof DiscardDialogButtonClickListener) {
			return (DiscardDialogButtonClickListener) getParentFragment();
		}
		if (getActivity() instanceof DiscardDialogButtonClickListener) {
			return (DiscardDialogButtonClickListener) getActivity();
		}
		return null;
	}
}
