/*
 * Topic page that loads the sub-topics of mTopicId and shows one tab per sub-topic. The list
 * request is made in onCreate. onCompleted stores the list and posts a message, and the handler
 * then builds a pager holding one TopicActivityListFragment per sub-topic, links the tab strip to
 * it, and swaps the progress bar for the content. An error shows the server message and hides the
 * spinner. The options menu carries a search box that opens the search activity, and the drawer
 * entry and title are chosen from mTopicId.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.talviza.bugukait.ActivitySearchActivity;
import com.talviza.bugukait.R;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseGetTopicList;
import com.talviza.bugukait.entity.Topic;
import com.talviza.bugukait.util.InputMethodUtil;
import com.talviza.bugukait.util.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *专题Fragment
 */
public class TopicFragment extends BaseFragment implements DrawerSelectable, DataTask.DataHandlerCallback {

	/**
	 * Ids compared with mTopicId in getDrawerItemId and getTitleId; TOPIC_ID_JU also logs a browse
	 * event in onCreate.
	 */
	public static final int TOPIC_ID_JU = 7;
	public static final int TOPIC_ID_TAOBAO = 4;

	public static final String ARGU_TOPIC_ID = "topicId";

	private static final int MSG_TOPIC_LIST_LOADED = 0;

	/**
	 * Stays 0 when no arguments are given, and then getDrawerItemId and getTitleId both return 0.
	 */
	private int mTopicId = 0;
	private List<Topic> mTopicList = new ArrayList<Topic>();

	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;

	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("NULL", "onCreate");
		if (getArguments() != null) {
			mTopicId = getArguments().getInt(ARGU_TOPIC_ID);
			if (mTopicId == TOPIC_ID_JU) {
				MobclickAgent.onEvent(getActivity(), "juhuasuan_browse");
			}
		}
		// The request starts before the view exists, which is why its answer goes through mHandler
		// and checks for a view before using it.
		DataAction.getTopicList(getActivity(), this, mTopicId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_topic, container, false);
		mTabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
		mViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
		return mView;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

		final MenuItem itemSearch = menu.add(R.string.action_search).setIcon(R.drawable.ic_search_white);
		// The collapse flag lets the code below fold the search box back into its icon after a
		// submit.
		MenuItemCompat.setShowAsAction(itemSearch, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		SearchView searchView = new SearchView(getActivity());
		searchView.setQueryHint("输入关键词查找添加提醒");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodUtil.hideSoftInput(getActivity());
				if (!TextUtils.isEmpty(query)) {
					Intent searchIntent = new Intent(getActivity(), ActivitySearchActivity.class);
					searchIntent.putExtra("key_word", query);
					startActivity(searchIntent);
					// Passing 0 for both animations switches off the transition into the search
					// screen.
					getActivity().overridePendingTransition(0, 0);
					MenuItemCompat.collapseActionView(itemSearch);
				}
				// Returning true marks the submit as handled; an empty query only hides the
				// keyboard and leaves the box open.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		MenuItemCompat.setActionView(itemSearch, searchView);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment, and
	 * messages are handled on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_TOPIC_LIST_LOADED:
				// An answer that comes after the section was left has no view to fill; the section
				// asks again when it is shown again.
				if (!isAdded() || getView() == null) {
					break;
				}
				FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

					@Override
					public int getCount() {
						// A null list counts as zero pages.
						return mTopicList == null ? 0 : mTopicList.size();
					}

					@Override
					public CharSequence getPageTitle(int position) {
						return mTopicList.get(position).getTitle();
					}

					@Override
					public Fragment getItem(int position) {
						// Each page is a new child fragment that receives its sub-topic id through
						// its arguments.
						Fragment fragment = new TopicActivityListFragment();
						Bundle args = new Bundle();
						args.putString(TopicActivityListFragment.ARGU_KEY_TOPIC_ID, mTopicList.get(position).getId());
						fragment.setArguments(args);
						return fragment;

					}
				};
				// Every load sets a new adapter, replacing any earlier pages.
				mViewPager.setAdapter(adapter);
				mTabs.setViewPager(mViewPager);
				UIUtils.showContent(mView.findViewById(R.id.page_progressBar), mView.findViewById(R.id.content));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onInit() {

	}

	@Override
	public void onError(String msg) {
		// The server's message shows and the spinner stops, unless the section was left.
		BirdToast.show(getActivity(), msg);
		// The view lookup is posted through mHandler instead of being done directly in the
		// callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getView() != null) {
					getView().findViewById(R.id.page_progressBar).setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onCompleted(ResponseCommonBean response) {
		if (response instanceof ResponseGetTopicList) {
			// The list is replaced before the message is sent, because the handler reads
			// mTopicList when it builds the pager.
			mTopicList = ((ResponseGetTopicList) response).getTopicList();
			mHandler.sendEmptyMessage(MSG_TOPIC_LIST_LOADED);
		}
	}

	@Override
	public int getDrawerItemId() {
		int item;
		// Any topic id other than the two constants maps to 0, meaning no drawer entry.
		switch (mTopicId) {
		case TOPIC_ID_TAOBAO:
			item = R.id.drawer_taobao;
			break;
		case TOPIC_ID_JU:
			item = R.id.drawer_juhuasuan;
			break;
		default:
			item = 0;
			break;
		}
		return item;
	}

	@Override
	public int getTitleId() {
		// Rereads the argument when mTopicId is still 0, so a title can be given even before
		// onCreate has run; this path needs non-null arguments.
		if (mTopicId == 0) {
			mTopicId = getArguments().getInt(ARGU_TOPIC_ID);
		}
		int titleId;
		switch (mTopicId) {
		case TopicFragment.TOPIC_ID_TAOBAO:
			titleId = R.string.drawer_taobao;
			break;
		case TopicFragment.TOPIC_ID_JU:
			titleId = R.string.drawer_juhuasuan;
			break;
		default:
			titleId = 0;
			break;
		}
		return titleId;
	}
}
