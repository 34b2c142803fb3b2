/*
 * Lists the activities of one topic, whose id comes from the fragment arguments. Each page request
 * sends the topic id, the next page number and a page size of 20, and list responses are passed to
 * the base class.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;

import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;

import java.util.Vector;

/**
 *专题活动列表Fragment
 */
public class TopicActivityListFragment extends ActivityListFragment implements DataTask.DataHandlerCallback {

	public static final String ARGU_KEY_TOPIC_ID = "topic_id";

	/**
	 * Stays null when no arguments were given; the request then carries null as its topic.
	 */
	protected String mTopicId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mTopicId = getArguments().getString(ARGU_KEY_TOPIC_ID);
		}
	}

	@Override
	protected void loadMoreResults() {
		super.loadMoreResults();
		// The call takes its parameters by position: topic id first, then page number, then page
		// size.
		Vector<String> vector = new Vector<String>();
		vector.add(mTopicId);
		vector.add(String.valueOf(mPage + 1));
		vector.add(String.valueOf(20));
		DataAction.getKtTopicInfo(getActivity(), this, vector);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onError(String msg) {

	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		// Responses of any other type are ignored.
		if (response instanceof ResponseCommonActivityList) {
			super.onLoadListCompleted((ResponseCommonActivityList)response);
		}
	}

}
