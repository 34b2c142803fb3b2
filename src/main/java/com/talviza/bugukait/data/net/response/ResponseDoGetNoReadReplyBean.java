package com.talviza.bugukait.data.net.response;

/**
 * 解析未读回复数的返回值
 */
public class ResponseDoGetNoReadReplyBean extends ResponseCommonBean {

}
