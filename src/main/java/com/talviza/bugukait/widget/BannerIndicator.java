/*
 * Draws one dot per real page of a ViewPager and highlights the selected one. It installs itself
 * as the pager's page-change listener. When an InfinitePagerAdapter is used, it maps positions
 * down to real indexes. Every page event goes on to an optional outside listener.
 */
package com.talviza.bugukait.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告条的圆点指示器：无限循环的 ViewPager 的每个真实页面一个点，当前页高亮
 */
public class BannerIndicator extends View implements PageIndicator {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	/**
	 * Outside code must register here rather than on the pager, because setViewPager replaces the
	 * pager's listener with this view.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentItem;

	public BannerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// Syncs to the pager's current position at once, so the first draw is already correct.
		setCurrentItem(view.getCurrentItem());
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Setting the position after attaching means onPageSelected updates the dots if the
		// position changes.
		view.setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Stored as a real index, so it can be compared directly with the dot loop index in
		// onDraw.
		mCurrentItem = getRealPosition(item);
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		setCurrentItem(mViewPager.getCurrentItem());
	}

	/** 真实页面的数目 */
	public int getRealCount() {
		// With no pager or adapter the count is 0, so no dots are drawn.
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) adapter).getRealCount();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	private int getRealPosition(int position) {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) adapter).getRealPosition(position);
		}
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getRealCount();
		// Nothing is drawn for one page or none.
		if (count <= 1) {
			return;
		}
		// Sizes follow the view height: the radius is a quarter of it, centres are three radii
		// apart, and the row is centred. For example, height 20 gives radius 5 and gap 15, and 4
		// dots on width 200 start at (200 − 45)/2 = 77.5.
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float startX = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentItem ? 0xFFFF8800 : 0x99FFFFFF);
			canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dots are updated before the outside listener runs.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
