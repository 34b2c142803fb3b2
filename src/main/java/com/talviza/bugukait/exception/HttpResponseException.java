/*
 * A separate HttpException subtype; each constructor hands its message, cause or state code
 * unchanged to the same-shaped superclass constructor, so handlers can catch it on its own.
 */
package com.talviza.bugukait.exception;

/**
 * @Title: http返回异常类
 */
public class HttpResponseException extends HttpException {

	private static final long serialVersionUID = -9161304367990941666L;

	public HttpResponseException(Exception cause) {
		super(cause);
	}

	public HttpResponseException(String msg, Exception cause, int stateCode) {
		super(msg, cause, stateCode);
	}

	public HttpResponseException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpResponseException(String msg, int stateCode) {
		super(msg, stateCode);
	}

	public HttpResponseException(String msg) {
		super(msg);
	}
}
