/*
 * Pins the shared topic-fragment behavior to TOPIC_ID_JIU and ties it to the drawer_jiukuaijiu
 * drawer item and title.
 */
package com.talviza.bugukait.fragment;

import com.talviza.bugukait.R;

public class JiukuaijiuFragment extends DrawerTopicFragment {

    @Override
    protected int getTopicId() {
        return TOPIC_ID_JIU;
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_jiukuaijiu;
    }

    @Override
    public int getTitleId() {
        return R.string.drawer_jiukuaijiu;
    }

}
