/*
 * Mutable box whose public field lets a callee pass back a new value.
 */
package com.talviza.gift91.cal;

public class RefObject<T> {
	public T argvalue;

	public RefObject(T refarg) {
		argvalue = refarg;
	}
}
