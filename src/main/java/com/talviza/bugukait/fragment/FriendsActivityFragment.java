/*
 * Pages through friends' activity updates and lets the user choose from the options menu whether
 * they are sorted by start time or update time. Each load-more sends the sort code, the page after
 * mPage and a page size of 20 to the friends endpoint. Choosing a sort stores its code and calls
 * reloadResults.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talviza.bugukait.R;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;

import java.util.Vector;

/**
 * 显示朋友更新的信息
 */
public class FriendsActivityFragment extends ActivityListFragment
					implements DataTask.DataHandlerCallback{

	private static final int SORT_BY_START_TIME = 0;
	private static final int SORT_BY_UPDATE_TIME = 1;
	/**
	 * Sent to the server as its number, 0 for start time or 1 for update time.
	 */
	private int mSortType = SORT_BY_START_TIME;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	protected void loadMoreResults() {
		super.loadMoreResults();
		Vector<String> vector = new Vector<String>();
		vector.add(String.valueOf(mSortType));
		vector.add(String.valueOf(mPage+1));
		vector.add(String.valueOf(20));
		DataAction.getFriendsInfo(getActivity(), this, vector);
	}

	@Override
	public void onInit() {
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.activity_friends, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
			case R.id.sort_by_update_time:
			// Both sort items fall through to onSort, which reads the item id again to pick the
			// order.
			case R.id.sort_by_start_time:
				onSort(item);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void onError(String message) {
		
	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		if (response instanceof ResponseCommonActivityList) {
			onLoadListCompleted((ResponseCommonActivityList) response);
		}
	}
	
	public void onSort(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sort_by_update_time:
				mSortType = SORT_BY_UPDATE_TIME;
				break;
			case R.id.sort_by_start_time:
				mSortType = SORT_BY_START_TIME;
				break;
		}
		// Reloads even when the chosen order equals the current one.
		reloadResults();
	}
}
