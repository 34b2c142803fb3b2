/*
 * Shows the users that one user follows, or the users following them, grouped under sorted index
 * letters, and opens a user's home page when a row is tapped. onCreate reads the user id and list
 * type from the intent and sends one friends-list request. onCompleted or onError fills mSections
 * and mMap, initData flattens them into mUserList with the start row of each section, and the
 * handler then builds the views. The letter bar jumps to a section through mIndexer, and the image
 * fetcher is flushed on pause and closed on destroy.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.customview.BladeView;
import com.talviza.bugukait.customview.PinnedHeaderListView;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.entity.BGUser;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FansListActivity extends BaseActivityWithBack implements DataTask.DataHandlerCallback {
    private FriendsAdapter mAdapter;
    private PinnedHeaderListView mListView;
    private BladeView mLetter;
    private ImageFetcher mImageFetcher;
    private ProgressBar mProgressBar;
    private List<BGUser> mUserList;
    private List<String> mSections;
    private Map<String, List<BGUser>> mMap;
    /**
     * Start row of each section in mUserList, in sorted section order; it is handed to the adapter
     * together with mSections.
     */
    private List<Integer> mPositions;
    /**
     * Maps a section letter to its first row, for jumps from the letter bar; letters with no users
     * have no entry.
     */
    private Map<String, Integer> mIndexer;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TYPE = "type";
    private int mUserId;
    private int mType;
    public static final int TYPE_FOLLOWING = 0;
    public static final int TYPE_FOLLOWERS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        getSupportActionBar().setTitle("");
        // A missing extra gives user id 0 and type TYPE_FOLLOWING.
        mUserId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_FOLLOWING);
        // Any other type value leaves the title empty, as set above.
        switch (mType) {
            case TYPE_FOLLOWING:
                getSupportActionBar().setTitle("关注");
                break;
            case TYPE_FOLLOWERS:
                getSupportActionBar().setTitle("粉丝");
                break;
        }

        mImageFetcher = ImageFetcher.getImageFetcher(this);
        // The request is sent at once; the views are built only when its answer arrives.
        doGetFriendsList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unpauses the image fetcher and writes its cache out before the activity leaves the
        // foreground.
        mImageFetcher.setPauseWork(false);
        mImageFetcher.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    private void doGetFriendsList() {
        Vector<String> params = new Vector<String>();
        params.add(String.valueOf(mUserId));
        params.add(String.valueOf(mType));
        params.add("1");
        params.add("1");
        DataAction.getFriendsList(this, this, params);
    }

    /**
     * The handler is created with the activity on the main thread, so initView and showContent run
     * there after the data callbacks have filled the fields.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            initView();
            ArrayList<View> contentViews = new ArrayList<View>();
            // The letter bar is shown only when there are users; an empty list shows just the list
            // with its empty view.
            if (!mUserList.isEmpty()) {
                contentViews.add(mLetter);
            }
            contentViews.add(mListView);
            UIUtils.showContent(mProgressBar, contentViews);
        }

    };

    /**
     * Example: sections ["B","A"], with A holding 2 users and B holding 3, sort to ["A","B"];
     * mUserList gets A's 2 users then B's 3, mIndexer maps A→0 and B→2, and mPositions becomes
     * [0,2].
     */
    private void initData() {
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        mUserList = new ArrayList<BGUser>();
        // Sorting first makes mUserList, mIndexer and mPositions all follow the same letter order.
        Collections.sort(mSections);
        int pos = 0;
        for (int i = 0; i < mSections.size(); i++) {
            mUserList.addAll(mMap.get(mSections.get(i)));
            mIndexer.put(mSections.get(i), pos);
            mPositions.add(pos);
            pos += mMap.get(mSections.get(i)).size();
        }
    }

    private void initView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.friends_display);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无");
        emptyView.setGravity(Gravity.CENTER);
        this.addContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setEmptyView(emptyView);
        mLetter = (BladeView) findViewById(R.id.friends_myletterlistview);
        mLetter.setWithoutMe(true);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

        mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // A letter with no users has no indexer entry, and the tap is ignored.
                if (mIndexer.get(s) != null) {
                    mListView.setSelection(mIndexer.get(s));
                }
            }

        });
        mAdapter = new FriendsAdapter(FansListActivity.this, mUserList, mSections, mPositions, mImageFetcher, 0);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.friends_listview_head,
                mListView, false));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FansListActivity.this, UserHomeActivity.class);
                // The tapped row's user, taken from the adapter, supplies the id for the home
                // page.
                intent.putExtra("userId", ((BGUser) mAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onError(String returnMsg) {
        // The list opens empty, with the server's message, instead of spinning on.
        BirdToast.show(this, returnMsg);
        // An empty section list and an empty map let initData produce empty lists, so the handler
        // still builds the views.
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<BGUser>>();
        initData();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCompleted(ResponseCommonBean resp) {
        if (resp instanceof ResponseFriendsListBean) {
            mSections = ((ResponseFriendsListBean) resp).getIndexList();
            mMap = ((ResponseFriendsListBean) resp).getUserMap();
            initData();
            mHandler.sendEmptyMessage(0);
        }
    }
}
