/*
 * Search results list built on ActivityListFragment. The keyword is fetched from the host activity
 * through KeywordProvider on every use, so each page request and each empty text uses the
 * activity's current keyword. Responses are handed to the base class's list handling. refresh
 * rebuilds the empty text and reloads from the start.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;

import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;

/**
 * 关键字对应的搜索结果
 */
public class SearchResultFragment extends ActivityListFragment implements DataTask.DataHandlerCallback {

	public interface KeywordProvider {
		/**
		 * 提供搜索关键字
		 */
		String getKeyword();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked once here so that the cast in getKeyword cannot fail later.
		if (!(getActivity() instanceof KeywordProvider)) {
            throw new IllegalArgumentException("Activity 必须实现 KeywordProvider 接口 提供关键字");
		}
	}

	@Override
	protected void initData() {
		// Resets the page count before any search has answered.
		mTotalPage = 0;
		setEmptyText("未查找到\"" + getKeyword() + "\"相关的活动");
	}

	@Override
	protected void loadMoreResults() {
		super.loadMoreResults();
		String keyword = getKeyword();
		// Requests page mPage + 1 with 20 results per page for the current keyword.
		DataAction.qwSearch(getActivity(), this, keyword, mPage + 1, 20);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onError(String msg) {

	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		// Every response is treated as a page of activities and passed to the base class.
		onLoadListCompleted((ResponseCommonActivityList) response);
	}

	public void refresh() {
		// The empty text is rebuilt because the activity's keyword may have changed since the last
		// search.
		setEmptyText("未查找到\"" + getKeyword() + "\"相关的活动");
		reloadResults();
	}

	private String getKeyword() {
		return ((KeywordProvider) getActivity()).getKeyword();
	}
}
