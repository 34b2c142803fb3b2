/*
 * Shares a reminder as plain text through the system chooser. For the owner's own reminder, or for
 * another user's reminder, the text comes from a stored SPHelper template; for any other relation
 * type it is built from the title, date and description.
 */
package com.talviza.bugukait.util;

import android.app.Activity;
import android.content.Intent;

import com.talviza.bugukait.entity.Reminder;
import com.talviza.gift91.cal.BGCalendar;

public class ShareUtils {

	public static void shareReminder(Activity ctx, Reminder reminder){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");//纯文本
		String shareText;
		if(reminder.getRelationType() == Reminder.RELATION_TYPE_OWN){
			// The templates use "%@" placeholders, which become "%s" for String.format. Arguments
			// go in the order title, date, location and detail link. Unused trailing arguments are
			// ignored, but a template with more placeholders than arguments throws
			// MissingFormatArgumentException.
			shareText = SPHelper.getTemplateByName(SPHelper.SELF_ACT_SHARE_MESSAGE, null, null).replaceAll("%@", "%s");
			shareText = String.format(shareText, reminder.getTitle(), reminder.getBGCalendar().format("MM月dd日 kk:mm"), reminder.getEventLocation(), "http://www.reminders.example/web/u/d/" + reminder.getInfoId());
		}
		else if(reminder.getRelationType() == Reminder.RELATION_TYPE_ADDED_OTHERS || reminder.getRelationType() == Reminder.RELATION_TYPE_UNADDED_OTHERS){
			// For other people's reminders the owner name is passed first, so this template's
			// first placeholder is the owner.
			shareText = SPHelper.getTemplateByName(SPHelper.OTHER_ACT_SHARE_MESSAGE, null, null).replaceAll("%@", "%s");
			shareText = String.format(shareText, reminder.getOwnerName(), reminder.getTitle(), reminder.getBGCalendar().format("MM月dd日 kk:mm"), reminder.getEventLocation(), "http://www.reminders.example/web/u/d/" + reminder.getInfoId());
		}
		else{
			shareText = reminder.getTitle() + "\n" + reminder.getBGCalendar().format(BGCalendar.FORMAT_DATE) + "\n" + reminder.getDescription();
		}
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, reminder.getTitle());
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);//分享内容
		ctx.startActivity(Intent.createChooser(shareIntent, "分享到："));//目标应用选择对话框的标题
	}
	

}
