package com.talviza.bugukait.data.net.response;

/**
 * 看看列表
 * 
 */
public class ResponseLookLookBean extends ResponseCommonActivityList {

}
