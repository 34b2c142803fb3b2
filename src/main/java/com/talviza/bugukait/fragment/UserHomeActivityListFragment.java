/*
 * Fetches pages of the activities one user has posted and passes each response to the list
 * handling of the parent class.
 */
package com.talviza.bugukait.fragment;

import com.talviza.bugukait.UserHomeActivity;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseGerenInfo;

import java.util.Vector;

/**
 * 用户主页上该用户发布的活动，分页加载
 */
public class UserHomeActivityListFragment extends ActivityListFragment implements DataTask.DataHandlerCallback {

	@Override
	protected void loadMoreResults() {
		super.loadMoreResults();
		// The parameters are positional: the user id from the arguments, then the next page number
		// (mPage + 1), then the page size.
		Vector<String> vector = new Vector<String>();
		vector.add(String.valueOf(getArguments().getInt(UserHomeActivity.EXTRA_USER_ID)));
		vector.add(String.valueOf(mPage + 1));
		vector.add(String.valueOf(PAGE_SIZE));
		DataAction.getGerenInfo(getActivity(), this, vector);
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		// The cast relies on this callback receiving only getGerenInfo responses.
		onLoadListCompleted((ResponseGerenInfo) response);
	}
}
