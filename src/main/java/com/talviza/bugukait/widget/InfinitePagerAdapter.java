/*
 * Endless pager: reports Integer.MAX_VALUE pages and maps each one to a real item by modulo.
 */
package com.talviza.bugukait.widget;

import android.support.v4.view.PagerAdapter;
import android.util.Log;

public abstract class InfinitePagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public int getRealPosition(int position) {
		return getRealCount() == 0 ? 0 : position % getRealCount();
	}

	public int getFirstPosition() {
		return getCount()/2;
	}

	public int getFirstPositionOffset() {
		int first ;
		if(getRealCount() == 0){
			first = 0;
		}else{
			 // Takes the next multiple of the real count above the midpoint, so this page maps to
			 // item 0; a count of 3 gives 1073741826.
			 first = getRealCount()*(getFirstPosition()/getRealCount()+1);
			 Log.e("NULL","first = "+first);
		}
			return  first;
	}

	public abstract int getRealCount();
}
