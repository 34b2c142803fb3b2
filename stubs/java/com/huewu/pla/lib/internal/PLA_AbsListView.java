// Stand-in for the PLA library's PLA_AbsListView (a fork that is not served): a grid of list items that
// reports item clicks and each scroll step's vertical distance.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PLA_AbsListView extends GridView implements PLA_AdapterView<ListAdapter> {

	public interface OnScrollDeltaYListener {
		void onScrollDY(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int dy);
	}

	private OnScrollDeltaYListener mScrollDeltaYListener;
	private int mLastFirstItem;
	private int mLastTop;

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (getChildCount() == 0) {
					return;
				}
				int top = getChildAt(0).getTop();
				// rows that scrolled out are counted at the height of the first visible row
				int rows = (firstVisibleItem - mLastFirstItem) / Math.max(1, getNumColumns());
				int dy = (mLastTop - top) + rows * getChildAt(0).getHeight();
				mLastFirstItem = firstVisibleItem;
				mLastTop = top;
				if (dy != 0 && mScrollDeltaYListener != null) {
					mScrollDeltaYListener.onScrollDY(PLA_AbsListView.this, firstVisibleItem, visibleItemCount,
							totalItemCount, dy);
				}
			}
		});
	}

	public void setOnScrollDeltaYListener(OnScrollDeltaYListener listener) {
		mScrollDeltaYListener = listener;
	}

	public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(PLA_AbsListView.this, view, position, id);
			}
		});
	}
}
