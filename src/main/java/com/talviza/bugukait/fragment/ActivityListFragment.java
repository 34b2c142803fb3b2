/*
 * Shows a paged, scrollable list of reminders and leaves fetching to subclasses, which override
 * loadMoreResults to call super and then send a request, and pass the reply to
 * onLoadListCompleted. Replies may arrive on any thread; they go through mHandler, whose message 1
 * merges the page and falls through to message 0, which refreshes the adapter and restores a saved
 * scroll position once. Scrolling near the end requests the next page, and a pull-to-refresh
 * gesture clears everything and starts again at page one. The adapter adds a single loading row
 * while more pages may exist, and row buttons add or cancel reminders and update the shown count
 * locally.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talviza.bugukait.LoginActivity;
import com.talviza.bugukait.PullToRefreshAttacherProvider;
import com.talviza.bugukait.R;
import com.talviza.bugukait.ReminderDetailActivity;
import com.talviza.bugukait.UserHomeActivity;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.DataProvider;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.dialog.DiscardAlertDialog;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.ShareUtils;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * 显示活动列表的Fragment
 * 
 */
public abstract class ActivityListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshAttacher.OnRefreshListener, AdapterView.OnItemClickListener,
        DiscardAlertDialog.DiscardDialogButtonClickListener {

    /**
     * Rows per page; subclasses send it as the page size in their requests.
     */
    protected static final int PAGE_SIZE = 20;
    protected ActivityAdapter mAdapter = new ActivityAdapter();
    protected ArrayList<Reminder> mActivityList = new ArrayList<Reminder>();
    /**
     * Last page number reported by a reply; 0 before the first reply, so the next request asks for
     * mPage + 1.
     */
    protected int mPage = 0;
    /**
     * Total page count from the last reply; -1 means not yet known, which hasMoreResults treats as
     * more to load.
     */
    protected int mTotalPage = -1;
    /**
     * Set by loadMoreResults and cleared when a page is merged or on reload; while true, onScroll
     * sends no further request.
     */
    protected boolean mIsLoading = false;
    /**
     * Holds the latest reply between onLoadListCompleted and the handler processing message 1.
     */
    private ResponseCommonActivityList mResponse;
    private ListView mListView;
    private ImageFetcher mImageFetcher;
    /**
     * First visible position to restore after recreation; -1 means nothing to restore.
     */
    private int mListViewStatePosition;
    private int mListViewStateTop;
    private static final String STATE_POSITION = "position";
    private static final String STATE_TOP = "top";
    private PullToRefreshAttacher mPullToRefreshAttacher = null;
    private static final int REQUEST_DETAIL = 3;
    private TextView mEmptyView;
    /**
     * Bound to the looper of the thread that constructs the fragment, so list and adapter changes
     * happen there rather than on a request callback thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Adds the page to the list, then falls through without a break into case 0 so the
                // new rows are drawn and any saved position applied.
                case 1: {
                    mPage = mResponse.getPageNum();
                    mTotalPage = mResponse.getTotalPageNum();
                    mActivityList.addAll(mResponse.getReminderList());
                    mIsLoading = false;
                    if (mPullToRefreshAttacher != null) {
                        mPullToRefreshAttacher.setRefreshComplete();
                    }
                }
                case 0: {
                    mAdapter.notifyDataSetChanged();
                    // The saved position is applied only once and then reset to -1, so later
                    // refreshes do not jump the list back; isAdded guards against a detached
                    // fragment.
                    if (mListViewStatePosition != -1 && isAdded()) {
                        getListView().setSelectionFromTop(mListViewStatePosition, mListViewStateTop);
                        mListViewStatePosition = -1;
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image fetcher is shared by all adapter rows; fade-in is turned off for list images.
        mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
        mImageFetcher.setImageFadeIn(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activity_list, container, false);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Restores the offsets written by onSaveInstanceState; a bundle without them yields -1,
        // meaning no restore.
        if (savedInstanceState != null) {
            mListViewStatePosition = savedInstanceState.getInt(STATE_POSITION, -1);
            mListViewStateTop = savedInstanceState.getInt(STATE_TOP, 0);
        } else {
            mListViewStatePosition = -1;
            mListViewStateTop = 0;
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("暂无活动");
        // Starts the first page load once the host activity exists; subclasses can override
        // initData.
        initData();
    }

    protected void initData() {
        loadMoreResults();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = getListView();
        // Pull-to-refresh is wired only when the host activity provides an attacher; otherwise the
        // list still pages by scrolling.
        if (getActivity() instanceof PullToRefreshAttacherProvider) {
            mPullToRefreshAttacher = ((PullToRefreshAttacherProvider) getActivity()).getPullToRefreshAttacher();
            mPullToRefreshAttacher.addRefreshableView(listView, this);
            // The empty view always reports being at the top, so the pull gesture also works while
            // the list has no rows.
            mPullToRefreshAttacher.addRefreshableView(mEmptyView, new PullToRefreshAttacher.ViewDelegate() {
                @Override
                public boolean isScrolledToTop(View view) {
                    return true;
                }
            }, this);
        }
        listView.setOnScrollListener(this);
        listView.setFastScrollEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so changes made to the shared reminder objects while the fragment was
        // hidden appear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image work is unpaused so queued loads are not held while the fragment is away, and
        // pending cache writes are flushed.
        mImageFetcher.setPauseWork(false);
        mImageFetcher.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (isAdded()) {
            // Saves the first visible position and the pixel offset of its top edge; for example a
            // first row scrolled 40 px off screen gives top -40, and setSelectionFromTop later
            // restores that exact offset.
            View child = getListView().getChildAt(0);
            int top = (child == null) ? 0 : child.getTop();
            outState.putInt(STATE_POSITION, getListView().getFirstVisiblePosition());
            outState.putInt(STATE_TOP, top);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Image loading is paused while the finger drags or the list flings and resumes when the
        // list comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mImageFetcher.setPauseWork(true);
        } else {
            mImageFetcher.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isLoading() || !hasMoreResults()) {
            // Ignore if we already are loading or if we don't have more results
            return;
        }

        if (visibleItemCount == 0) {
            // Ignore no list items
            return;
        }

        // Loads the next page when the last visible row is at or next to the end; for example 20
        // reminders plus the loading row give a total of 21, so first 12 with 8 visible reaches 20
        // and triggers a load.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            loadMoreResults();
        }
    }

    protected void reloadResults() {
        // Resetting mPage and mTotalPage makes hasMoreResults true again and makes the next
        // request ask for page 1; the list is cleared and redrawn before the new load starts.
        mPage = 0;
        mTotalPage = -1;
        mIsLoading = false;
        mActivityList.removeAll(mActivityList);
        notifyDataChanged();
        loadMoreResults();
    }

    /**
     * Only flags the load and redraws so the loading row shows; subclasses call this first and
     * then send the actual request.
     */
    protected void loadMoreResults() {
        mIsLoading = true;
        notifyDataChanged();
    }

    private boolean hasMoreResults() {
        // For example page 2 of 5 gives true, page 5 of 5 gives false, and an unknown total of -1
        // always gives true.
        return mTotalPage == -1 || mPage < mTotalPage;
    }

    private boolean isLoading() {
        return mIsLoading;
    }

    protected void notifyDataChanged() {
        // Message 0 only refreshes the adapter and applies any saved position; it does not touch
        // paging state.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Callable from a request callback thread: the reply is parked in mResponse and merged later
     * on the handler's thread via message 1.
     */
    protected void onLoadListCompleted(ResponseCommonActivityList response) {
        mResponse = response;
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the whole list and the tapped index; positions match list
        // indices because the only other row, the loading row, is disabled and so never clickable.
        Intent intent = new Intent(getActivity(), ReminderDetailActivity.class);
        intent.putExtra("CurrentPosition", position);
        intent.putExtra("ReminderList", mActivityList);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both request and result codes equal REQUEST_DETAIL; canceled_id is read
        // as an index into mActivityList, with -1 meaning nothing was cancelled.
        if (requestCode == REQUEST_DETAIL && resultCode == REQUEST_DETAIL) {
            int cancelId = data.getIntExtra("canceled_id", -1);
            if (cancelId != -1) {
                mActivityList.get(cancelId).setHaveAdded(false);
                mActivityList.get(cancelId).setUserId(-2);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull gesture on the list or the empty view starts a full reload from page 1.
        reloadResults();
    }

    protected ListView getListView() {
        return mListView;
    }

    protected void setEmptyText(String emptyText) {
        mEmptyView.setText(emptyText);
    }

    /**
     * Positions below mActivityList.size() are reminder rows; at most one further position is the
     * loading row.
     */
    class ActivityAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_ACTIVITY = 0;
        private static final int VIEW_TYPE_LOADING = 1;

        @Override
        public boolean areAllItemsEnabled() {
            // Not all rows are enabled because the loading row must not respond to clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == VIEW_TYPE_ACTIVITY;
        }

        @Override
        public int getViewTypeCount() {
            // View type for Reminder objects, and the progress bar at the end of the list
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the end of the list is the loading row.
            return position >= mActivityList.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_ACTIVITY;
        }

        @Override
        public Object getItem(int position) {
            return getItemViewType(position) == VIEW_TYPE_ACTIVITY ? mActivityList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // No stable ids are offered, so every item reports -1.
            return -1;
        }

        @Override
        public int getCount() {
            // Adds the loading row when more pages may exist, or when a first load is running on
            // an empty list, since && binds before ||. For example 20 reminders on page 1 of 3
            // give 21 rows, and page 3 of 3 with no load running gives 20.
            return mActivityList.size() + (isLoading() && mActivityList.size() == 0 || hasMoreResults() ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (getItemViewType(position) == VIEW_TYPE_LOADING) {

                if (convertView == null) {
                    // A recycled convertView here is always a loading row, since getViewTypeCount
                    // lets the list reuse views only within one type.
                    convertView = getLayoutInflater(null).inflate(R.layout.item_activity_status, parent, false);
                }

                convertView.findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(R.string.loading_);

            } else {

                if (null == convertView) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity, null);
                }

                // The holder is stored in the view's tag so the child lookups run once per
                // inflated view, not on every bind.
                ViewHolder views = (ViewHolder) convertView.getTag();
                if (views == null) {
                    views = new ViewHolder();
                    convertView.setTag(views);
                    views.description = (TextView) convertView.findViewById(R.id.tv_description);
                    views.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
                    views.title = (TextView) convertView.findViewById(R.id.tv_activity_title);
                    views.address = (TextView) convertView.findViewById(R.id.tv_address);
                    views.time = (TextView) convertView.findViewById(R.id.tv_time);
                    views.addedNumber = (TextView) convertView.findViewById(R.id.tv_added_num);
                    views.userAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    views.image = (ImageView) convertView.findViewById(R.id.iv_image);
                    views.share = (TextView) convertView.findViewById(R.id.btn_share);
                }
                final Reminder reminder = mActivityList.get(position);
                if (reminder != null) {
                    views.userName.setText(reminder.getOwnerName());
                    views.description.setText(reminder.getDescription());
                    views.title.setText(reminder.getTitle());

                    // An empty location hides the address field; it is set back to visible when a
                    // later reminder has one, since views are recycled.
                    if (TextUtils.isEmpty(reminder.getEventLocation())) {
                        views.address.setVisibility(View.GONE);
                    } else {
                        views.address.setText(reminder.getEventLocation());
                        views.address.setVisibility(View.VISIBLE);
                    }

                    views.time.setText(reminder.getEventTimeInFormat("MM月dd日 kk:mm"));

                    views.addedNumber.setText(String.valueOf(reminder.getAddedCount()));

                    if (reminder.getOwnerImageUrl() != null) {
                        mImageFetcher.loadThumbnailImage(reminder.getOwnerImageUrl(), views.userAvatar,
                                R.drawable.default_user_avatar_48);
                    }
                    // Listeners are set on every bind because the view is recycled and each must
                    // capture this row's reminder.
                    views.userAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UserHomeActivity.class);
                            intent.putExtra("userId", reminder.getOwnerId());
                            startActivity(intent);
                        }
                    });
                    if (!TextUtils.isEmpty(reminder.getImageUrl())) {
                        mImageFetcher.loadImage(reminder.getImageUrl(), views.image);
                        views.image.setVisibility(View.VISIBLE);
                        android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.image
                                .getLayoutParams();
                        // Keeps the image's aspect ratio at the current width: for a 600 px wide
                        // view and an 800×400 image, height is 600 × 400 / 800 = 300. Before the
                        // first layout the measured width is 0, so wrap_content is used instead,
                        // and a zero image width on the reminder also avoids the division.
                        if (reminder.getImageWidth() > 0 && views.image.getMeasuredWidth() > 0) {
                            lp.height = (int) (views.image.getMeasuredWidth() * reminder.getImageHeight() * 1.0f / reminder
                                    .getImageWidth());
                        } else {
                            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        views.image.setVisibility(View.GONE);
                    }

                    views.share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ShareUtils.shareReminder(getActivity(), reminder);
                        }
                    });

                    // Only an unadded reminder gets the add icon and popup; every other relation
                    // type gets the added icon and the cancel dialog.
                    if (reminder.getRelationType() == Reminder.RELATION_TYPE_UNADDED_OTHERS) {
                        views.addedNumber
                                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_list_add, 0, 0, 0);
                        views.addedNumber.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Without a saved token the login screen opens instead of the
                                // reminder-time menu.
                                if (TextUtils.isEmpty(SPHelper.getToken())) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    PopupMenu popup = new PopupMenu(getActivity(), v);
                                    popup.getMenuInflater().inflate(R.menu.popup_advance, popup.getMenu());

                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        public boolean onMenuItemClick(MenuItem item) {
                                            int advance;
                                            // Menu items map to advance codes 0–3 and 5–7 (code 4,
                                            // three hours, is not offered); any unknown item falls
                                            // back to 0, the same as "no".
                                            switch (item.getItemId()) {
                                                case R.id.no:
                                                    advance = 0;
                                                    break;
                                                case R.id.three_days:
                                                    advance = 1;
                                                    break;
                                                case R.id.two_days:
                                                    advance = 2;
                                                    break;
                                                case R.id.one_day:
                                                    advance = 3;
                                                    break;
                                                case R.id.two_hours:
                                                    advance = 5;
                                                    break;
                                                case R.id.an_hour:
                                                    advance = 6;
                                                    break;
                                                case R.id.thirty_mins:
                                                    advance = 7;
                                                    break;
                                                default:
                                                    advance = 0;
                                                    break;
                                            }

                                            // The chosen advance is stored on the reminder before
                                            // the add request; the shown count is raised by one
                                            // locally and the list redrawn.
                                            reminder.setAdvance(advance);
                                            DataProvider.addOthersReminder(reminder, getActivity());
                                            BirdToast.show(getActivity(), "添加提醒成功");
                                            reminder.setAddCount(reminder.getAddedCount() + 1);
                                            mAdapter.notifyDataSetChanged();
                                            return true;
                                        }

                                    });

                                    popup.show();
                                }
                            }
                        });
                    } else {
                        views.addedNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_list_added, 0, 0, 0);
                        views.addedNumber.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The row position is passed as the dialog id and comes back to
                                // onDiscardDialogPositiveButtonClicked, which uses it as a list
                                // index.
                                DiscardAlertDialog.newInstance("是否取消提醒？", position).show(getChildFragmentManager(),
                                        "discard_dialog");

                            }
                        });
                    }
                }

            }

            return convertView;
        }

        /**
         * Caches a row's child views; filled once when a view is first bound.
         */
        private class ViewHolder {
            TextView title;
            TextView description;
            TextView address;
            TextView time;
            TextView share;
            TextView addedNumber;
            TextView userName;
            ImageView userAvatar;
            ImageView image;
        }

    }

    @Override
    public void onDiscardDialogPositiveButtonClicked(int id) {
        // The id is the row position given to the dialog; the cancel is sent and the shown count
        // lowered by one locally.
        Reminder reminder = mActivityList.get(id);
        DataProvider.cancelReminder(reminder, getActivity());
        BirdToast.show(getActivity(), "取消提醒成功");
        reminder.setAddCount(reminder.getAddedCount() - 1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Dismissing with the negative button leaves the reminder as it was.
     */
    @Override
    public void onDiscardDialogNegativeButtonClicked(int id) {

    }

}
