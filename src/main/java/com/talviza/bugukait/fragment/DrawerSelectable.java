/*
 * Implemented by screens to report their drawer item id and title id.
 */
package com.talviza.bugukait.fragment;

public interface DrawerSelectable {
    public int getDrawerItemId();
    public int getTitleId();
}
