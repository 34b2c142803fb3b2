/*
 * Lists recommended users page by page and, after a search is submitted, the users that match the
 * query, each row with a follow button; tapping a row opens that user's home page. loadMore sends
 * either a paged recommendation request or a search request and sets mIsLoading. onCompleted hands
 * the response to mHandler, which updates mPage, mTotalPage and mUsers on the main thread and
 * refreshes UserAdapter. onScroll asks for the next page when the last rows come into view and no
 * request is running, and reset clears the paging state before a new search. The adapter adds a
 * loading row after the users while more results may come.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseDoRecommendUserListBean;
import com.talviza.bugukait.data.net.response.ResponseSSList;
import com.talviza.bugukait.entity.BGUser;
import com.talviza.bugukait.util.InputMethodUtil;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.ArrayList;
import java.util.Vector;

public class FindFriendsActivity extends BaseActivityWithBack implements DataTask.DataHandlerCallback,
        AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 20;

    private static final int MSG_HANDLE_RECOMMEND_RESPONSE = 0;
    private static final int MSG_HANDLE_SEARCH_RESPONSE = 1;
    private static final int MSG_HANDLE_ERROR = 2;

    private ListView mListView;

    private UserAdapter mAdapter;

    private ImageFetcher mImageFetcher;

    private ArrayList<BGUser> mUsers = new ArrayList<BGUser>();
    /**
     * Last page number received; the next recommendation request asks for mPage + 1.
     */
    private int mPage = 0;
    /**
     * -1 means no page has arrived yet, which hasMoreResults treats as more to load.
     */
    private int mTotalPage = -1;
    /**
     * Set by loadMore and cleared when a response or error is handled; while it is set, onScroll
     * sends no second request.
     */
    private boolean mIsLoading = false;

    /**
     * Empty or null means recommendation mode; any other value makes loadMore search instead.
     */
    private String mSearchString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.add_attention_title);
        setContentView(R.layout.activity_find_friends);
        mListView = (ListView) findViewById(R.id.lv_recommend_friends);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindFriendsActivity.this, UserHomeActivity.class);
                // Only user rows are enabled in the adapter, so taps on the loading row do not
                // reach here and the position indexes mUsers.
                intent.putExtra("userId", mUsers.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter = new UserAdapter();
        mListView.setAdapter(mAdapter);
        mImageFetcher = ImageFetcher.getImageFetcher(this);
        // The first recommendation page is requested at once, since mPage is still 0.
        loadMore();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itemSearch = menu.add(R.string.action_search).setIcon(R.drawable.ic_search_white);
        // The search view collapses into the action bar icon and expands when tapped.
        MenuItemCompat.setShowAsAction(itemSearch, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("输入关键词查找添加好友");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodUtil.hideSoftInput(FindFriendsActivity.this);
                // An empty submission is ignored and keeps the current list.
                if (!TextUtils.isEmpty(query)) {
                    // reset runs before mSearchString is set, so the old list and paging are
                    // cleared and loadMore takes the search path.
                    reset();
                    mSearchString = query;
                    loadMore();
                    InputMethodUtil.hideSoftInput(FindFriendsActivity.this);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling; nothing is searched until
                // the query is submitted.
                return false;
            }
        });
        MenuItemCompat.setActionView(itemSearch, searchView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageFetcher.setPauseWork(false);
        mImageFetcher.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Image loading is paused while the list is dragged or flinging and resumes once it
        // settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mImageFetcher.setPauseWork(true);
        } else {
            mImageFetcher.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last visible row reaches the second-to-last item. Example: 21 items (20
        // users plus the loading row), first visible 12 and 8 visible gives 20 >= 20, so the next
        // page is requested.
        if (!isLoading() && hasMoreResults() && visibleItemCount != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            loadMore();
        }
    }

    /**
     * notifyDataSetInvalidated makes the list redraw from the now empty mUsers; mSearchString is
     * left for the caller to set.
     */
    private void reset() {
        mPage = 0;
        mTotalPage = -1;
        mUsers.clear();
        mAdapter.notifyDataSetInvalidated();
    }

    private void loadMore() {
        mIsLoading = true;
        Vector<String> params = new Vector<String>();
        if (TextUtils.isEmpty(mSearchString)) {
            // Recommendation pages start at 1: with mPage at 0 this asks for page 1 with
            // PAGE_SIZE, 20, users.
            params.add(String.valueOf(mPage + 1));
            params.add(String.valueOf(PAGE_SIZE));
            DataAction.doRecommendUserList(this, this, params, false);
        } else {
            // A search sends only the query and no page number; the response handler treats the
            // answer as a single page.
            DataAction.searchFriends(this, this, mSearchString);
        }
    }

    private boolean isLoading() {
        return mIsLoading;
    }

    private boolean hasMoreResults() {
        // True before the first answer, while mTotalPage is -1, or while the last page received is
        // below the total. For example, page 2 of 3 gives true and page 3 of 3 gives false.
        return mTotalPage == -1 || (mPage < mTotalPage);
    }

    private class UserAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_USER = 0;
        private static final int VIEW_TYPE_LOADING = 1;

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == VIEW_TYPE_USER;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the users is the trailing loading row.
            return position >= mUsers.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_USER;
        }

        @Override
        public Object getItem(int position) {
            return getItemViewType(position) == VIEW_TYPE_USER ? mUsers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // User rows return the user id, which matches hasStableIds; the loading row gets -1.
            return getItemViewType(position) == VIEW_TYPE_USER ? mUsers.get(position).getId() : -1L;
        }

        @Override
        public int getCount() {
            // Adds one loading row while more pages may come. Before the first answer: 0 users and
            // mTotalPage -1 give a count of 1. After page 1 of 3 with 20 users: 21. After page 3
            // of 3 with 60 users: 60.
            return mUsers.size() + ((isLoading() && mUsers.size() == 0 || hasMoreResults()) ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView recycles views per view type, so a convertView passed in here already has
            // the layout for this row's type.
            if (getItemViewType(position) == VIEW_TYPE_LOADING) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_activity_status, parent, false);
                    convertView.setTag("Loading");
                }
                convertView.findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(R.string.loading_);
            } else {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_recommend_friends_list, null);
                    convertView.setTag("user");
                }
                final BGUser user = mUsers.get(position);
                ImageView userImageView = (ImageView) convertView.findViewById(R.id.iv_image);
                TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
                Button followButton = (Button) convertView.findViewById(R.id.btn_follow);
                nameTextView.setText(user.getNickname());
                mImageFetcher.loadThumbnailImage(user.getImageUrl(), userImageView);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button switches to its following state before the request is sent,
                        // and setFollowing keeps that state when the row is recycled and bound
                        // again below.
                        user.setFollowing(true);
                        v.setEnabled(false);
                        ((TextView) v).setText(R.string.add_attention_following);
                        Vector<String> params = new Vector<String>();
                        params.add(String.valueOf(user.getId()));
                        params.add("2");
                        DataAction.doAttentionUser(FindFriendsActivity.this, FindFriendsActivity.this, params, false);
                    }
                });
                // Each bind sets both the enabled state and the text from this user, because a
                // recycled view may still carry another user's button state.
                followButton.setEnabled(!user.isFollowing());
                followButton.setText(user.isFollowing() ? "已关注" : "关注");
            }
            return convertView;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLE_RECOMMEND_RESPONSE:
                    // A recommendation page that comes back after a search was submitted is dropped,
                    // so it never mixes with the search results.
                    if (!TextUtils.isEmpty(mSearchString)) {
                        break;
                    }
                    ResponseDoRecommendUserListBean dres = (ResponseDoRecommendUserListBean) msg.obj;
                    // Page and total come from the server, so hasMoreResults and the next request
                    // follow its page count.
                    mPage = dres.getPage();
                    mTotalPage = dres.getPageTotal();
                    mUsers.addAll(dres.getUser_list());
                    mIsLoading = false;
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_HANDLE_SEARCH_RESPONSE:
                    // Search results form one page: mPage and mTotalPage both set to 1 make
                    // hasMoreResults false, so no loading row is added and no further requests are
                    // sent.
                    mPage = 1;
                    mTotalPage = 1;
                    ResponseSSList sres = (ResponseSSList) msg.obj;
                    mUsers.addAll(sres.getReturnList());
                    mIsLoading = false;
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_HANDLE_ERROR:
                    mIsLoading = false;
                    mHandler.sendEmptyMessage(MSG_HANDLE_ERROR);
                    break;
            }
        }
    };

    @Override
    public void onError(String returnMsg) {
        // Clearing the flag lets a later scroll send the request again; the list is left as it
        // was.
        mIsLoading = false;
    }

    @Override
    public void onCompleted(ResponseCommonBean resp) {
        // Each message carries its own response, so two answers that arrive together stay apart.
        if (resp instanceof ResponseDoRecommendUserListBean) {
            mHandler.obtainMessage(MSG_HANDLE_RECOMMEND_RESPONSE, resp).sendToTarget();
        } else if (resp instanceof ResponseSSList) {
            mHandler.obtainMessage(MSG_HANDLE_SEARCH_RESPONSE, resp).sendToTarget();
        }
    }

    @Override
    public void onInit() {
    }
}
