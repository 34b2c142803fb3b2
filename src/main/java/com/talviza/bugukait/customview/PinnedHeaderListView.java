package com.talviza.bugukait.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表顶部固定显示当前分组标题的 ListView；标题内容由实现 PinnedHeaderAdapter 的适配器设置
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 该位置所在分组的标题，没有分组时为 null */
		String getSectionTitle(int position);

		/** 该位置是否是下一个分组的第一行（标题要被它推上去） */
		boolean isSectionStart(int position);

		void configurePinnedHeader(View header, String title);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		setFadingEdgeLength(0);
		requestLayout();
	}

	/** 滚动时由适配器调用，按第一个可见行更新固定标题 */
	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter headerAdapter = (PinnedHeaderAdapter) adapter;
		String title = headerAdapter.getSectionTitle(position);
		mHeaderVisible = title != null;
		mHeaderOffset = 0;
		if (mHeaderVisible) {
			headerAdapter.configurePinnedHeader(mHeaderView, title);
			View first = getChildAt(0);
			if (headerAdapter.isSectionStart(position + 1) && first != null
					&& first.getBottom() < mHeaderView.getHeight()) {
				mHeaderOffset = first.getBottom() - mHeaderView.getHeight();
			}
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderView.layout(0, mHeaderOffset, getWidth(), mHeaderOffset + mHeaderView.getMeasuredHeight());
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
