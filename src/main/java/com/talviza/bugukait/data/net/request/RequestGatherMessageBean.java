/*
 * Builds the message request: header, message id, stored user id, then the receivers, reminder
 * time and bless type. Receivers become an array of objects, each carrying username and mobile_no.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.entity.Receiver;
import com.talviza.bugukait.util.SPHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestGatherMessageBean extends RequestCommonBean{
	private String messageId;
	private List<Receiver> receivers;
	private String reminderTime;
	private String blessType;
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	public void setReceivers(List<Receiver> receivers) {
		this.receivers = receivers;
	}
	
	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}
	
	public void setBlessType(String blessType) {
		this.blessType = blessType;
	}
	
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer content = new JSONStringer().object();
		JsonTools.getBaseJson(content, ctx, "message");
		content.key("message_id").value(messageId);
		content.key("user_id").value(SPHelper.getUserId());
		
		// setReceivers must be called first, since a null list fails here; an empty list sends
		// receiver as an empty string rather than an empty array, while two receivers produce
		// [{username, mobile_no}, {username, mobile_no}].
		if (receivers.size()==0) {
			content.key("receiver").value("");
		} else {
			content.key("receiver").array();
			for (Receiver rcv : receivers) {
				content.object();
				content.key("username").value(rcv.getUserName());
				content.key("mobile_no").value(rcv.getMobileNo());
				content.endObject();
			}
			content.endArray();
		}
		
		content.key("reminder_time").value(reminderTime);
		content.key("bless_type").value(blessType);
		content.endObject();

		return content.toString();
	}
	
}
