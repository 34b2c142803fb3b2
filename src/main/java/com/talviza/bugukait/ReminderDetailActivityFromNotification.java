/*
 * The same reminder detail screen as ReminderDetailActivity, under its own activity class.
 */
package com.talviza.bugukait;

public class ReminderDetailActivityFromNotification extends
		ReminderDetailActivity {
}
