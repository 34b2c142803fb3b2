/*
 * Topic answers parse exactly as ResponseCommonActivityList does, with nothing added.
 */
package com.talviza.bugukait.data.net.response;

public class ResponseTopicInfo extends ResponseCommonActivityList {
}
