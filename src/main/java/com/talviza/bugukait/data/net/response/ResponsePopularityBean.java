package com.talviza.bugukait.data.net.response;

/**
 * 解析短信人气的返回值
 */
public class ResponsePopularityBean extends ResponseCommonBean {

}
