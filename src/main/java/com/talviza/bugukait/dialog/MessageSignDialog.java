/*
 * Edits an SMS signature in a dialog fragment: newInstance stores the starting text in the
 * fragment arguments, onCreateDialog shows it in an EditText, and the positive button reports the
 * edited text to the host activity.
 */
package com.talviza.bugukait.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talviza.bugukait.R;

public class MessageSignDialog extends DialogFragment {

	public static MessageSignDialog newInstance(String sign) {
		MessageSignDialog frag = new MessageSignDialog();
		Bundle args = new Bundle();
		args.putString("sign", sign);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String text = getArguments().getString("sign");
		final EditText editText = new EditText(getActivity());
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.setHint("输入短信发送内容签名（10字以内）");
		// Select-all on focus lets typing replace the whole old signature; a null sign shows an
		// empty field.
		editText.setText(text);
		editText.setSelectAllOnFocus(true);
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("短信签名").setView(editText)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((OnSignChangeListener) getActivity()).onSignChanged(editText.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).create();
		// This opens the soft keyboard with the dialog so editing can start at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	/**
	 * The host activity must implement this, because the positive button casts getActivity() to it
	 * and any other host throws ClassCastException.
	 */
	public interface OnSignChangeListener {
		public void onSignChanged(String text);
	}
}
