package com.talviza.bugukait.data.net.response;

/**
 * 好友动态的回复信息
 * 
 */
public class ResponseFriendsInfo extends ResponseCommonActivityList {

}
