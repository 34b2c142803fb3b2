// Stand-in for the PLA library's MultiColumnListView (a fork that is not served): a two-column grid.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

	private static final int COLUMN_NUMBER = 2;

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(COLUMN_NUMBER);
	}

	public int getColumnNumber() {
		return COLUMN_NUMBER;
	}
}
