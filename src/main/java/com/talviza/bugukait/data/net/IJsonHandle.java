/*
 * Contract for objects that fill themselves from a raw JSON string.
 */
package com.talviza.bugukait.data.net;

public interface IJsonHandle {
	public abstract void parseJson(String json);
}
