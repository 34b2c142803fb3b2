package com.talviza.bugukait;

import android.os.Bundle;

import com.talviza.bugukait.fragment.SearchResultFragment;

/**
 * 活动搜索结果，关键字由启动它的 Intent 的 key_word 给出
 */
public class ActivitySearchActivity extends BaseActivityWithBack implements SearchResultFragment.KeywordProvider {

	public static final String EXTRA_KEY_WORD = "key_word";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getKeyword());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SearchResultFragment(), "search").commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getSupportFragmentManager().executePendingTransactions();
		((SearchResultFragment) getSupportFragmentManager().findFragmentByTag("search")).refresh();
	}

	@Override
	public String getKeyword() {
		return getIntent().getStringExtra(EXTRA_KEY_WORD);
	}
}
