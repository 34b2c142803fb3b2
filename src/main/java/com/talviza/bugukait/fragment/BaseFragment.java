/*
 * Every fragment extending it reports each resume to EasyTracker, after NestedBugFixFragment's own
 * onResume runs.
 */
package com.talviza.bugukait.fragment;

import com.talviza.bugukait.debug.EasyTracker;

public class BaseFragment extends NestedBugFixFragment {

    @Override
    public void onResume() {
        super.onResume();
        EasyTracker.trackOnResume(this);
    }
}
