/*
 * Builds a device request whose action comes from setAction, adding phone number, manufacturer,
 * OS, screen metrics, network type, model and the client id as sj_token.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.Config;
import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.DeviceInfo;
import com.talviza.bugukait.util.Helper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestGatherUserBean extends RequestCommonBean{
	
	private String clientId;
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	@Override
	public String getJson(Context ctx) throws JSONException {
		long iJailbreak = 3L;
		JSONStringer content = new JSONStringer().object();
		JsonTools.getBaseJson(content, ctx, action);
		content.key("mobile_no").value(Helper.getLocalPhoneNumber(ctx));
		content.key("brand").value(Helper.getMobileManufacturer());
		content.key("os").value(Config.OS);
		content.key("screen").value(DeviceInfo.getDisplayMetrics(ctx));
		// Only the first element of the array returned by getNetworkInfo is sent.
		content.key("net").value(Helper.getNetworkInfo(ctx)[0]);
		content.key("sj_token").value(clientId);
		content.key("model").value(Helper.getDeviceType(ctx));
		// jailbreak is always the fixed long 3, whatever the device.
		content.key("jailbreak").value(iJailbreak);
		content.endObject();

		return content.toString();
	}
}
