/*
 * A distinct HttpException subtype whose five constructors pass message, cause and state code
 * unchanged to the matching superclass constructor, so callers can catch it apart from its
 * siblings.
 */
package com.talviza.bugukait.exception;

/**
 * @Title: http请求异常类
 */
public class HttpRequestException extends HttpException {

    private static final long serialVersionUID = 1L;

    public HttpRequestException(Exception cause) {
        super(cause);
    }

    public HttpRequestException(String msg, Exception cause, int stateCode) {
        super(msg, cause, stateCode);
    }

    public HttpRequestException(String msg, Exception cause) {
        super(msg, cause);
    }

    public HttpRequestException(String msg, int stateCode) {
        super(msg, stateCode);
    }

    public HttpRequestException(String msg) {
        super(msg);
    }
}
