/*
 * A ProgressDialog that presets the message "Loading..." for every instance.
 */
package com.talviza.bugukait.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class GiftProgressDialog extends ProgressDialog {

	public GiftProgressDialog(Context context) {
		super(context);
		setMessage("Loading...");
	}

}
