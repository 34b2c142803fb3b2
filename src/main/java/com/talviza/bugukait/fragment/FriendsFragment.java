/*
 * Shows the user's friends in a list grouped under pinned first-letter headers, with a letter side
 * bar for jumping to a group. On view creation it sends two requests, one for the friends list and
 * one for counts, and both answers arrive in onCompleted. The friends answer is flattened into one
 * row list plus section start positions, and a Handler message then builds the views. The counts
 * may come before or after the adapter exists, so they are kept in fields and applied at whichever
 * point comes later. The first two rows are fixed entries for finding friends and for the user's
 * own page.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.talviza.bugukait.FindFriendsActivity;
import com.talviza.bugukait.FriendsAdapter;
import com.talviza.bugukait.R;
import com.talviza.bugukait.UserHomeActivity;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.customview.BladeView;
import com.talviza.bugukait.customview.PinnedHeaderListView;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.data.net.response.ResponseNumMsg;
import com.talviza.bugukait.entity.BGUser;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 用户好友列表
 */
public class FriendsFragment extends BaseFragment implements DataTask.DataHandlerCallback {

	private PinnedHeaderListView mListView;
	private BladeView mLetter;
	private View mView;
	private ProgressBar mProgressBar;
	private Map<String, Integer> mIndexer;
	private List<String> mSections;
	private Map<String, List<BGUser>> mMap;
	private List<BGUser> mUserList;
	private FriendsAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private List<Integer> mPositions;
	private int mActivityNum=0;
	private int mFansNum=0;
	
	/**
	 * Views are built here from the queued message once initData has prepared the rows; the
	 * message is handled on the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			initView();
			ArrayList<View> contentViews = new ArrayList<View>();
			contentViews.add(mLetter);
			contentViews.add(mListView);
			// Swaps the progress bar for the letter bar and list.
			UIUtils.showContent(mProgressBar, contentViews);
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_friends, container, false);
		mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
		doGetFriendsList();
		return mView;
	}
	
	private void initView() {
		
		mListView = (PinnedHeaderListView) mView.findViewById(R.id.friends_display);
		mLetter = (BladeView) mView.findViewById(R.id.friends_myletterlistview);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);

		mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// A letter with no friends has no index entry, so the tap does nothing.
				if (mIndexer.get(s) != null) {
					mListView.setSelection(mIndexer.get(s));
				}
			}
		});
		mAdapter=new FriendsAdapter(getActivity(),mUserList,mSections,mPositions,mImageFetcher);
		// Counts that arrived before the list are applied here; later ones are applied in
		// onCompleted.
		mAdapter.setNums(mActivityNum, mFansNum);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(mAdapter);
		mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).
				inflate(R.layout.friends_listview_head, mListView, false));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row 0 opens find-friends and row 1 the user's own home page, matching the two
				// fixed index entries in initData; friend rows start at 2.
				if (position == 0) {
					Intent intent = new Intent(getActivity(),FindFriendsActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),UserHomeActivity.class);
					if (position == 1) {
						intent.putExtra("userId", SPHelper.getUserId());
					}else {
						intent.putExtra("userId", ((BGUser) mAdapter.getItem(position)).getId());
					}
					startActivity(intent);
				}
			}
		});
	}

	private void doGetFriendsList(){
		Vector<String> vector = new Vector<String>();
		vector.add(String.valueOf(SPHelper.getUserId()));
		vector.add("0");
		vector.add("1");
		vector.add("1");
		DataAction.getFriendsList(getActivity(), this, vector);

		// This second request is independent, and its answer may arrive before or after the list.
		DataAction.numMsg(getActivity(), this, SPHelper.getUserId());
	}
	
	@Override
	public void onError(String message) {
		// The server's message shows and the spinner stops.
		BirdToast.show(getActivity(), message);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The bar is looked up through mView because mProgressBar is only set once
				// initView has run.
				mView.findViewById(R.id.progressbar).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		if (response instanceof ResponseFriendsListBean) {
			mSections = ((ResponseFriendsListBean) response).getIndexList();
			mMap = ((ResponseFriendsListBean) response).getUserMap();
			initData();
			// The message content is ignored; any message leads to initView.
			mHandler.sendEmptyMessage(0);
		}
		if (response instanceof ResponseNumMsg) {
			mActivityNum=((ResponseNumMsg) response).getInfoNum();
			mFansNum=((ResponseNumMsg) response).getFansNum();
			// Before the adapter exists the counts just wait in the fields for initView.
			if (mAdapter !=null) {
				mAdapter.setNums(mActivityNum, mFansNum);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Posted so the list refresh runs through the Handler like the other view
						// work.
						mAdapter.notifyDataSetChanged();
					}
				});
				
			}
		}
		
	}

	@Override
	public void onInit() {

	}
	/**********************************
	 * 根据首字母分组建立用户列表和索引
	 **********************************/
	private void initData() {
		// Every list response rebuilds the rows and index from scratch.
		this.mPositions = new ArrayList<Integer>();
		this.mIndexer = new HashMap<String, Integer>();
		this.mUserList = new ArrayList<BGUser>();

		// 首先对section进行排序，设置Indexer序列的时候，需要按照大小
		Collections.sort(mSections);

		// Positions 0 and 1 belong to the fixed rows. For example, with sections A (3 users) and B
		// (2 users), A maps to 2 and B to 5, mPositions becomes [2, 5], and mUserList holds the 5
		// users in A-then-B order.
		int position = 0;
		mIndexer.put("＋", position++);
		mIndexer.put("我", position++);
		for (int i = 0; i < mSections.size(); i++) {
			// Each index letter must have a user list in mMap.
			mUserList.addAll(mMap.get(mSections.get(i)));
			mIndexer.put(mSections.get(i), position);
			// 存入一个首字母的Position，说明该首字母有数据起始Position是多少
			mPositions.add(position);
			// 累加每个首字母下的用户数
			position += mMap.get(mSections.get(i)).size();
		}
	}
}
