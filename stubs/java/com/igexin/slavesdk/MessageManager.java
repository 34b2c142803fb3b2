// Stand-in for Getui's push SDK (an outside service): initialising it connects to nothing.
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {

	private static final MessageManager INSTANCE = new MessageManager();

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Empty here; the Getui SDK starts its push service.
	 */
	public void initialize(Context context) {
	}
}
