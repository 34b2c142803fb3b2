/*
 * Hosts two swipeable tabs, a friends-reminder list and an activity square, under a sliding tab
 * strip. It also adds a collapsible search box to the action bar that opens a separate search
 * screen. The pager adapter builds each child list fragment on demand from its position. The
 * titles array, getItem and onTabChanged all rely on that same position order. Swiping to another
 * page closes the soft keyboard, and creating the fragment logs an analytics browse event.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TabHost;

import com.astuetz.PagerSlidingTabStrip;
import com.talviza.bugukait.ActivitySearchActivity;
import com.talviza.bugukait.PullToRefreshAttacherProvider;
import com.talviza.bugukait.R;
import com.talviza.bugukait.util.InputMethodUtil;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * 发现页面，显示活动类信息
 */
public class FindRemindFragment extends BaseFragment implements
		DrawerSelectable,TabHost.OnTabChangeListener,PullToRefreshAttacherProvider {
	
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabs;
	private FragmentPagerAdapter mAdapter;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "friendremind_browse");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_activity, container,false);
		
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			// Titles are read when the adapter is built in onCreateView, so the fragment is
			// attached by then; their order must match the cases in getItem.
			private final String[] TITLES = {
					getString(R.string.activity_tab_friends_reminder),
					getString(R.string.activity_tab_square),
			};

			@Override
			public int getCount() {
				return TITLES.length;
			}
 
			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
  
			@Override
			public Fragment getItem(int position) {
				// Only positions 0 and 1 create a fragment; getCount keeps the pager within those
				// two.
				ActivityListFragment fragment = null;
				switch (position) {
				
				case 0:
					fragment = new FriendsActivityFragment();
					break;

				case 1:
					fragment = new ActivitySquareFragment();
					break;
				}
				
				return fragment;
			}
		};
        
        mTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);  
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);   
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 4 keeps both child fragments alive rather than letting
        // the pager drop the off-screen one.
        mViewPager.setOffscreenPageLimit(4);
        mTabs.setViewPager(mViewPager);
        // The strip is bound to the pager just above, and this listener is given to the strip,
        // which passes page events on to it.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				InputMethodUtil.hideSoftInput(getActivity());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem itemSearch = menu.add(R.string.action_search);
        itemSearch.setIcon(R.drawable.ic_search_white);
        // Collapse-action-view lets the item expand into the search box and later be collapsed
        // back after a submit.
        MenuItemCompat.setShowAsAction(itemSearch, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        
        SearchView searchView = new SearchView(getActivity());
        searchView.setQueryHint("输入关键词查找添加提醒");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodUtil.hideSoftInput(getActivity());
				// An empty query only hides the keyboard; returning true still marks the submit as
				// handled either way.
				if (!TextUtils.isEmpty(query)) {
					Intent intent = new Intent(getActivity(), ActivitySearchActivity.class);
					intent.putExtra("key_word", query);
					startActivity(intent);
					// Zero for both animations makes the search screen appear without a
					// transition.
					getActivity().overridePendingTransition(0, 0);
					MenuItemCompat.collapseActionView(itemSearch);
				}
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
	
	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}

	@Override
	public int getDrawerItemId() {
		return R.id.drawer_item_friends_reminder;
	}
	@Override
	public int getTitleId() {
		return R.string.drawer_friends_reminder;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Tab ids are matched against the displayed page titles, so an id must equal a title
		// string exactly; an unknown id leaves the current page unchanged.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getPageTitle(i).equals(tabId)) {
				mViewPager.setCurrentItem(i);
				break;
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("NULL", "FindRemindFragment requestCode = "+requestCode+",resultCode = "+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
