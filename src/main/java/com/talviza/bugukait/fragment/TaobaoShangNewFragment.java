/*
 * Binds the shared drawer topic page to the Taobao topic id, its drawer entry and its title
 * string.
 */
package com.talviza.bugukait.fragment;

import com.talviza.bugukait.R;

/**
 * 淘宝上新
 */
public class TaobaoShangNewFragment extends DrawerTopicFragment {


    @Override
    protected int getTopicId() {
        return TOPIC_ID_TAO;
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_taobao;
    }

    @Override
    public int getTitleId() {
        return R.string.drawer_taobao;
    }
}
