/*
 * Builds the home screen: a looping banner pager placed as a header above a list that groups
 * recommended items by topic, two cards per row. onCreate starts two requests at once. onCompleted
 * or onError then posts each outcome to mHandler, which swaps in the new list (what 0 for topics,
 * what 1 for banners) and notifies the matching adapter. mRefreshFlag counts answers, so the
 * pull-to-refresh indicator stops, and the progress bar gives way to the list, only once both have
 * come back, in either order or as failures. Pulling the list calls onRefreshStarted, which zeroes
 * the counter and repeats both requests.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talviza.bugukait.NavigationMainActivity;
import com.talviza.bugukait.PullToRefreshAttacherProvider;
import com.talviza.bugukait.R;
import com.talviza.bugukait.ReminderDetailActivity;
import com.talviza.bugukait.WebViewActivity;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseKtRecommendInfo;
import com.talviza.bugukait.data.net.response.ResponseKtSelectInfo;
import com.talviza.bugukait.entity.BannerReminder;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.entity.TopicList;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.bugukait.widget.BannerIndicator;
import com.talviza.bugukait.widget.InfinitePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class HomeFragment extends BaseFragment implements DrawerSelectable, DataTask.DataHandlerCallback,
        PullToRefreshAttacher.OnRefreshListener {

    private ViewPager mViewPager;

    /**
     * A ListView whose card rows each hold mColumnNum cards side by side, giving a grid look.
     */
    private ListView mGridView;

    private View mProgressBar;

    private BannerPagerAdapter mPagerAdapter;

    private GridViewAdapter mGridViewAdapter;

    private BannerIndicator mIndicator;

    /**
     * Topics from the select-info response; null until the first answer, which getCount treats as
     * zero rows.
     */
    private ArrayList<TopicList> mReminders;

    /**
     * Banner entries from the recommend-info response; null until then, which gives the pager zero
     * real pages.
     */
    private ArrayList<BannerReminder> mBannerReminders;

    private ImageFetcher mImageFetcher;

    /**
     * Answers received in the current refresh round; reaching 2 ends the round, and only
     * onRefreshStarted resets it.
     */
    private int mRefreshFlag = 0;

    /**
     * Owned by the host activity and fetched in onActivityCreated.
     */
    private PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * Bound to the thread that creates the fragment; the data callbacks post here instead of
     * touching the lists or adapters themselves.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The lists change here, on this thread, right before their adapters are told; a failed
            // request (what -1) only counts toward the two answers.
            switch (msg.what) {
                case 0:
                    mReminders = (ArrayList<TopicList>) msg.obj;
                    mGridViewAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mBannerReminders = (ArrayList<BannerReminder>) msg.obj;
                    mPagerAdapter.notifyDataSetChanged();
                    // Moves the pager back to the adapter's starting position for the new banner
                    // set before the indicator redraws from it.
                    mViewPager.setCurrentItem(mPagerAdapter.getFirstPositionOffset());
                    mIndicator.notifyDataSetChanged();
                    break;
            }

            // Both requests (banner and list) have finished, or failed
            if (++mRefreshFlag == 2) {
                mPullToRefreshAttacher.setRefreshComplete();
                // Only the first completed round has to swap the progress bar for the list; later
                // rounds find the list already shown.
                if (!mGridView.isShown()) {
                    UIUtils.showContent(mProgressBar, mGridView);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity(), "select_browse");
        super.onCreate(savedInstanceState);
        mGridViewAdapter = new GridViewAdapter();
        mPagerAdapter = new BannerPagerAdapter();
        // Both adapters must exist before this call, because the handler notifies them when the
        // answers arrive.
        onRefreshStarted(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home, container, false);
        // Inflated without a parent because it becomes a list header rather than part of the root
        // layout.
        View bannerLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.home_banner, null);
        mViewPager = (ViewPager) bannerLayout.findViewById(R.id.viewpager);

        mViewPager.setAdapter(mPagerAdapter);

        // The banner list may still be null here, so the pager can start with zero real pages.
        mViewPager.setCurrentItem(mPagerAdapter.getFirstPosition());

        mIndicator = (BannerIndicator) bannerLayout.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        mGridView = (ListView) rootView.findViewById(R.id.listview);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        // Headers are added before setAdapter, as older ListView versions require; false makes the
        // banner row unselectable, and clicks come from each page's own listener.
        mGridView.addHeaderView(bannerLayout, null, false);
        mGridView.setAdapter(mGridViewAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
        mImageFetcher.setImageFadeIn(false);
        // The host activity must implement PullToRefreshAttacherProvider, or this cast throws.
        mPullToRefreshAttacher = ((PullToRefreshAttacherProvider) getActivity()).getPullToRefreshAttacher();
        // From now on, pulling the list calls onRefreshStarted on this fragment.
        mPullToRefreshAttacher.addRefreshableView(mGridView, this);
    }

    /**
     * Pages for the looping banner; each page indexes mBannerReminders through getRealPosition,
     * bounded by getRealCount.
     */
    private class BannerPagerAdapter extends InfinitePagerAdapter {
        /**
         * One fill-parent layout shared by every page image.
         */
        LinearLayout.LayoutParams layoutParams;

        public BannerPagerAdapter() {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        }

        @Override
        public int getRealCount() {
            return mBannerReminders == null ? 0 : mBannerReminders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh ImageView per page; destroyItem removes it again, and isViewFromObject
            // matches by identity because the view itself is the page key.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mBannerReminders != null) {
                mImageFetcher.loadImage(mBannerReminders.get(getRealPosition(position)).getRdImageUrl(),
                        imageView, R.drawable.image_default);
            }
            container.addView(imageView, layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time, so it reads whatever banner list is current then.
                    // An empty click URL opens the detail screen with the banner itself; otherwise
                    // the URL goes to the web view under the extra key wab_url.
                    BannerReminder reminder = mBannerReminders.get(getRealPosition(position));
                    if (TextUtils.isEmpty(reminder.getClickUrl())) {
                        Intent detailIntent = new Intent(getActivity(), ReminderDetailActivity.class);
                        detailIntent.putExtra("reminder", reminder);
                        startActivity(detailIntent);
                    } else {
                        Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                        webIntent.putExtra("wab_url", reminder.getClickUrl());
                        startActivity(webIntent);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Flattens topics into rows: a topic with n > 0 reminders gives one title row, then ceil(n /
     * mColumnNum) card rows, and an empty topic gives none. Topics of 3, 0 and 4 reminders give
     * title 0, rows 1-2, title 3, rows 4-5: six rows in all.
     */
    private class GridViewAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_TITLE = 0;
        private static final int VIEW_TYPE_REMINDER = 1;

        /**
         * Cards per row; getItem, getView's row building and the row arithmetic all read it.
         */
        private int mColumnNum = 2;

        @Override
        public int getViewTypeCount() {
            // Two kinds, so ListView recycles title views only for titles and card rows only for
            // card rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // tempCount holds the first row of each topic's block. A position equal to a non-empty
            // block's start is a title, and anything else ends as a card row. In the 3, 0, 4
            // example, position 3 first meets the empty topic, whose start is also 3; the size
            // check skips it, and the next topic claims row 3 as its title.
            int tempCount = 0;
            int viewType = VIEW_TYPE_TITLE;
            for (TopicList item : mReminders) {
                if (position == tempCount && item.getReminders().size() > 0) {
                    viewType = VIEW_TYPE_TITLE;
                    return viewType;
                }
                // The position lies inside the previous block's card rows.
                if (position < tempCount) {
                    break;
                }
                int listSize = item.getReminders().size();

                if (listSize == 0) {

                } else {
                    // ceil(listSize / mColumnNum) for listSize ≥ 1: 3 reminders give (3 - 1) / 2 +
                    // 1 = 2 rows, and the extra 1 added next is the title row.
                    int listCount = (listSize - 1) / mColumnNum + 1;
                    tempCount += (listCount == 0) ? 0 : listCount + 1;
                }
            }
            viewType = VIEW_TYPE_REMINDER;
            return viewType;
        }

        @Override
        public int getCount() {
            // Same block arithmetic as getItemViewType and getItem; all three must stay in step,
            // or positions map to the wrong rows.
            int count = 0;
            if (mReminders != null) {
                for (TopicList item : mReminders) {
                    int listSize = item.getReminders().size();

                    if (listSize == 0) {

                    } else {
                        int listCount = (listSize - 1) / mColumnNum + 1;
                        count += (listCount == 0) ? 0 : listCount + 1;
                    }
                }
            }
            return count;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is selectable as a whole; taps reach the listeners on titles and cards
            // instead.
            return false;
        }

        @Override
        public Object getItem(int position) {
            // Returns the TopicList for a title row, an ArrayList of up to mColumnNum reminders
            // for a card row, or null past the last row.
            int tempCount = 0;
            for (TopicList item : mReminders) {
                if (position == tempCount && item.getReminders().size() > 0) {
                    return item;
                }
                int listSize = item.getReminders().size();

                if (listSize == 0) {

                } else {
                    int listCount = (listSize - 1) / mColumnNum + 1;
                    // Row index within this topic's cards; the minus 1 skips its title row.
                    int index = position - tempCount - 1;
                    if (index < 0 || index >= listCount) {
                        tempCount += (listCount == 0) ? 0 : listCount + 1;
                    } else {
                        ArrayList<Reminder> reminders = new ArrayList<Reminder>();
                        for (int i = 0; i < mColumnNum; i++) {
                            // Stops early on a partly filled last row: with 3 reminders, index 1
                            // takes element 2 only, since 2 * 1 + 1 = 3 is out of range.
                            if (mColumnNum * index + i >= listSize) {
                                break;
                            }
                            reminders.add(item.getReminders().get(mColumnNum * index + i));
                        }
                        return reminders;
                    }
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Spacing in pixels between cards and around the row edges.
            final int margin = getResources().getDimensionPixelOffset(R.dimen.waterfall_left_space_width);
            switch (getItemViewType(position)) {
                case VIEW_TYPE_TITLE:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_list_title, null);
                    }
                    TextView titleText = (TextView) convertView.findViewById(R.id.tv_title);
                    // At a title position getItem returns the topic itself.
                    final TopicList topicList = (TopicList) getItem(position);
                    titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only three topic ids switch the drawer content, which needs the host
                            // to be a NavigationMainActivity; other titles ignore clicks.
                            switch (topicList.getId()) {
                                case DrawerTopicFragment.TOPIC_ID_TAO:
                                    ((NavigationMainActivity) getActivity()).switchContentTo(R.id.drawer_taobao);
                                    break;
                                case TopicFragment.TOPIC_ID_JU:
                                    ((NavigationMainActivity) getActivity()).switchContentTo(R.id.drawer_juhuasuan);
                                    break;
                                case DrawerTopicFragment.TOPIC_ID_JIU:
                                    ((NavigationMainActivity) getActivity()).switchContentTo(R.id.drawer_jiukuaijiu);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    titleText.setText(topicList.getName());
                    // Both branches set the drawables, because a recycled title view keeps the
                    // previous topic's drawables; only the three clickable topics get the trailing
                    // selector.
                    if (topicList.getId() == DrawerTopicFragment.TOPIC_ID_TAO || topicList.getId() == TopicFragment.TOPIC_ID_JU
                            || topicList.getId() == DrawerTopicFragment.TOPIC_ID_JIU) {
                        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_list_title, 0, R.drawable.selector_ic_home_list_title, 0);
                    } else {
                        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_list_title, 0, 0, 0);
                    }
                    break;
                case VIEW_TYPE_REMINDER:
                    if (convertView == null) {
                        // Built only when there is no view to recycle: mColumnNum cards of equal
                        // width (width 0, weight 1).
                        LinearLayout linearLayout = new LinearLayout(getActivity());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        AbsListView.LayoutParams listLP = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayout.setLayoutParams(listLP);
                        for (int i = 0; i < mColumnNum; i++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_card, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            lp.topMargin = margin / 2;
                            lp.bottomMargin = margin / 2;
                            // Outer edges get the full margin and inner edges half. With margin
                            // 16, the gap between cards is 8 + 8 = 16, matching the outer edges,
                            // and half top and bottom margins also add up to 16 between rows.
                            if (i != 0) {
                                lp.leftMargin = margin / 2;
                            } else {
                                lp.leftMargin = margin;
                            }
                            if (i != mColumnNum - 1) {
                                lp.rightMargin = margin / 2;
                            } else {
                                lp.rightMargin = margin;
                            }
                            linearLayout.addView(view, lp);
                        }
                        convertView = linearLayout;
                    }
                    ViewGroup row = (ViewGroup) convertView;
                    @SuppressWarnings("unchecked")
                    ArrayList<Reminder> reminders = (ArrayList<Reminder>) getItem(position);
                    // Walks the row's built cells, not the reminder list, so a short last row
                    // leaves cells to hide.
                    for (int i = 0; i < row.getChildCount(); i++) {
                        final View cell = row.getChildAt(i);
                        if (i >= reminders.size()) {
                            // INVISIBLE rather than GONE keeps the empty slot's width, so a lone
                            // card stays at column width instead of stretching.
                            cell.setVisibility(View.INVISIBLE);
                        } else {
                            final Reminder reminder = reminders.get(i);
                            ImageView image = (ImageView) cell.findViewById(R.id.image);
                            TextView text = (TextView) cell.findViewById(R.id.tv_title);
                            mImageFetcher.loadImage(reminder.getImageUrl(), image);
                            text.setText(reminder.getTitle());

                            cell.setVisibility(View.VISIBLE);
                            // Set on every bind, since a recycled cell may have shown another
                            // reminder.
                            cell.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ReminderDetailActivity.class);
                                    intent.putExtra("reminder", reminder);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
            }
            return convertView;
        }
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_home;
    }

    @Override
    public int getTitleId() {
        return R.string.app_name;
    }

    @Override
    public void onError(String errorMessage) {
        // The message carries no data; only the answer count moves.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onCompleted(ResponseCommonBean result) {
        // Tells the two responses apart by type: select info feeds the topic list as what 0, and
        // recommend info feeds the banner as what 1.
        if (result instanceof ResponseKtSelectInfo) {
            mHandler.obtainMessage(0, ((ResponseKtSelectInfo) result).getReminders()).sendToTarget();
        }
        if (result instanceof ResponseKtRecommendInfo) {
            mHandler.obtainMessage(1, ((ResponseKtRecommendInfo) result).getReminders()).sendToTarget();
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRefreshStarted(View view) {
        // Zeroed before either request goes out, so this round's answers count from 0 up to 2;
        // view is unused, and onCreate passes null.
        mRefreshFlag = 0;
        DataAction.getKtRecommendInfo(getActivity(), this);
        DataAction.getKtSelectedInfo(getActivity(), this);
    }

}
