/*
 * Builds the anecdotelist request: shared header, then holiday_id, page and page_limit from the
 * setters.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestInterestList extends RequestCommonBean {
	private String page;
	private String page_limit;
	private String holiday_id;
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_limit() {
		return page_limit;
	}

	public void setPage_limit(String page_limit) {
		this.page_limit = page_limit;
	}

	public String getHoliday_id() {
		return holiday_id;
	}

	public void setHoliday_id(String holiday_id) {
		this.holiday_id = holiday_id;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer content = new JSONStringer().object();
		JsonTools.getBaseJson(content, ctx, "anecdotelist");
		// All three are strings, so paging values go out quoted, e.g. page "2" with page_limit
		// "10"; an unset one is sent as JSON null.
		content.key("holiday_id").value(holiday_id);
		content.key("page").value(page);
		content.key("page_limit").value(page_limit);
		content.endObject();

		return content.toString();
	}
}
