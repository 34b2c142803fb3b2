package com.talviza.bugukait;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.talviza.bugukait.fragment.AdviceFragment;
import com.talviza.bugukait.fragment.MyAdviceFragment;

/**
 * 意见反馈：第一页写反馈，第二页是我的反馈和回复
 */
public class AdviceActivity extends BaseActivityWithBack {

	public interface PageChangeListener {
		void onPageSelected(int position);
	}

	private static final String[] TITLES = { "意见反馈", "我的反馈" };

	private PageChangeListener mPageChangeListener;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		getSupportActionBar().setTitle("意见反馈");
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new AdviceFragment() : new MyAdviceFragment();
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mPageChangeListener != null) {
					mPageChangeListener.onPageSelected(position);
				}
			}
		});
	}

	public void setOnpageChangeListener(PageChangeListener listener) {
		mPageChangeListener = listener;
	}

	/** 发送反馈后刷新“我的反馈”页 */
	public void refreshMyAdvice() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyAdviceFragment) {
				((MyAdviceFragment) fragment).refresh();
			}
		}
	}
}
