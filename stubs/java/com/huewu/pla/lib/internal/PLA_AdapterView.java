// Stand-in for the PLA library's PLA_AdapterView (a fork that is not served): the type that item clicks
// of its lists are reported with.
package com.huewu.pla.lib.internal;

import android.view.View;
import android.widget.Adapter;

public interface PLA_AdapterView<T extends Adapter> {

	interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}
}
