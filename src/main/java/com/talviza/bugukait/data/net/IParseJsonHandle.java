/*
 * Contract for objects that fill themselves from an already parsed JSONObject.
 */
package com.talviza.bugukait.data.net;

import org.json.JSONObject;

public interface IParseJsonHandle{
	public void parseJson(JSONObject jsonOb);
}
