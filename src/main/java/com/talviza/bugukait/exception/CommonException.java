/*
 * Checked base exception offering message-only, cause-only and message-plus-cause constructors
 * that pass straight to Exception.
 */
package com.talviza.bugukait.exception;

/**
 * 公用异常类
 */
public class CommonException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps a message only; getMessage() returns it unchanged.
     */
    public CommonException(String msg) {
        super(msg);
    }

    /**
     * getMessage() falls back to the cause's toString().
     */
    public CommonException(Exception cause) {
        super(cause);
    }

    /**
     * getMessage() returns msg here, not the cause's text.
     */
    public CommonException(String msg, Exception cause) {
        super(msg, cause);
    }

}
