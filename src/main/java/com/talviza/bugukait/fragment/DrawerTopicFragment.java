/*
 * Base for drawer pages that page through one server topic list, with the topic chosen by the
 * subclass through getTopicId. Each load-more request sends that topic id, the page after mPage
 * and a page size of 20. List responses go to the shared list handling, and errors are ignored.
 * Opening the page logs an analytics browse event.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;

import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public abstract class DrawerTopicFragment extends ActivityListFragment 
					implements DrawerSelectable,DataTask.DataHandlerCallback {

	public static final int TOPIC_ID_TAO = 4;
	public static final int TOPIC_ID_JIU = 8;
	
	protected abstract int getTopicId();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "taobaonew_browse");
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void loadMoreResults() {
		super.loadMoreResults();
		Vector<String> vector = new Vector<String>();
		vector.add(String.valueOf(getTopicId()));
		// mPage+1 asks for the page after the current one; the three values must stay in this
		// order: topic, page, size.
		vector.add(String.valueOf(mPage+1));
		vector.add(String.valueOf(20));
		DataAction.getTopicInfo(getActivity(), this, vector);
	}
	
	@Override
	public void onInit() {
	}
	
	@Override
	public void onError(String message) {
	}
	
	@Override
	public void onCompleted(ResponseCommonBean response) {
		// Responses of any other type are dropped without effect.
		if (response instanceof ResponseCommonActivityList) {
			super.onLoadListCompleted((ResponseCommonActivityList) response);
		}
	}
}
