/*
 * Checked HTTP error that adds an optional status code to the message and cause constructors of
 * CommonException.
 */
package com.talviza.bugukait.exception;

/**
 * @Title: http异常类
 */
public class HttpException extends CommonException {

    private static final long serialVersionUID = 1L;

    /**
     * The three constructors that take no stateCode leave this at 0.
     */
    private int stateCode;

    public HttpException(Exception cause) {
        super(cause);
    }

    public HttpException(String msg, Exception cause, int stateCode) {
        super(msg, cause);
        this.stateCode = stateCode;
    }

    public HttpException(String msg, Exception cause) {
        super(msg, cause);
    }

    public HttpException(String msg, int stateCode) {
        super(msg);
        this.stateCode = stateCode;
    }

    public HttpException(String msg) {
        super(msg);
    }
}
