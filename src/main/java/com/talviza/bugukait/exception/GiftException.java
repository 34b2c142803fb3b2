package com.talviza.bugukait.exception;

/**
 * 礼品相关异常类
 */
public class GiftException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps a message only; getMessage() returns it unchanged.
     */
    public GiftException(String msg) {
        super(msg);
    }

    /**
     * getMessage() falls back to the cause's toString().
     */
    public GiftException(Exception cause) {
        super(cause);
    }

    public GiftException(String msg, Exception cause) {
        super(msg, cause);
    }

}
