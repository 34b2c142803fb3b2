/*
 * Child fragments send activity requests up through a NestedBugFixFragment parent, which remembers
 * the requesting child and forwards the next result to it.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

/**
 * 修正 support-v4 嵌套 Fragment 的两个问题：
 * 1. 被缓存的带子 Fragment 的 Fragment 移除后再添加时，旧的子 FragmentManager 已失效；
 * 2. 子 Fragment 用 startActivityForResult 启动的界面，结果不会回到子 Fragment。
 */
public class NestedBugFixFragment extends Fragment {

	/**
	 * Holds only one pending child, so if two children start activities before a result arrives,
	 * the later one receives it.
	 */
	private NestedBugFixFragment mResultChild;

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Any reflection failure, such as the field not existing, is rethrown unchecked during
			// detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Fragment parent = getParentFragment();
		// Only a NestedBugFixFragment parent can relay. With deeper nesting, the call climbs level
		// by level, and each parent records its own child.
		if (parent instanceof NestedBugFixFragment) {
			((NestedBugFixFragment) parent).mResultChild = this;
			parent.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared before forwarding, so each result reaches the child at most once.
		NestedBugFixFragment child = mResultChild;
		mResultChild = null;
		if (child != null && child.isAdded()) {
			child.onActivityResult(requestCode, resultCode, data);
		}
	}
}
