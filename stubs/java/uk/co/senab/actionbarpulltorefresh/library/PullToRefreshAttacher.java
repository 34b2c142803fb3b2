// Stand-in for ActionBar-PullToRefresh's PullToRefreshAttacher, the old API with ViewDelegate (not served):
// a pull down on a registered view that is scrolled to its top starts a refresh, shown by a progress bar
// along the top of the activity's window.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshAttacher {

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	public static abstract class ViewDelegate {
		public abstract boolean isScrolledToTop(View view);
	}

	private static final ViewDelegate DEFAULT_DELEGATE = new ViewDelegate() {
		@Override
		public boolean isScrolledToTop(View view) {
			if (view instanceof AbsListView) {
				AbsListView list = (AbsListView) view;
				return list.getChildCount() == 0
						|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
			return view.getScrollY() <= 0;
		}
	};

	private final Activity mActivity;
	private final int mTouchSlop;
	private ProgressBar mProgressBar;
	private boolean mRefreshing;

	private PullToRefreshAttacher(Activity activity) {
		mActivity = activity;
		// A pull here counts once it passes a fixed 64 dp, unlike ActionBar-PullToRefresh, which
		// measures the pull against a fraction of the refreshable view's height, by default half
		// of it.
		mTouchSlop = (int) (activity.getResources().getDisplayMetrics().density * 64);
	}

	public static PullToRefreshAttacher get(Activity activity) {
		return new PullToRefreshAttacher(activity);
	}

	public void addRefreshableView(View view, OnRefreshListener listener) {
		addRefreshableView(view, DEFAULT_DELEGATE, listener);
	}

	public void addRefreshableView(View view, final ViewDelegate delegate, final OnRefreshListener listener) {
		view.setOnTouchListener(new View.OnTouchListener() {
			private float mStartY = -1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mStartY = delegate.isScrolledToTop(v) ? event.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mStartY >= 0 && !mRefreshing && event.getY() - mStartY > mTouchSlop) {
						mStartY = -1;
						setRefreshing(true);
						listener.onRefreshStarted(v);
					}
					break;
				default:
					mStartY = -1;
					break;
				}
				return false;
			}
		});
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (mProgressBar == null && refreshing) {
			// This stub adds only a bare indeterminate bar to the top of the window, unlike the
			// library, which shows its own header layout over the action bar, with pull prompts
			// and its progress bar.
			mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
			mProgressBar.setIndeterminate(true);
			((ViewGroup) mActivity.getWindow().getDecorView()).addView(mProgressBar,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		if (mProgressBar != null) {
			mProgressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		}
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}
}
