package com.talviza.bugukait.data.net.response;

/**
 * 更新个人信息之后返回的响应，目前是只有success
 */
public class ResponseUpdatePerInfoBean extends ResponseCommonBean {

}
