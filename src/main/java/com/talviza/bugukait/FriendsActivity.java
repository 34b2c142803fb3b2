/*
 * Shows the logged-in user's followed users grouped under sorted index letters, below two fixed
 * rows: one opens FindFriendsActivity and one opens the user's own home page. Once
 * onLoginCompleted runs, it sends a friends-list request and a count request for the stored user
 * id. The list answer goes through initData, and the handler then builds the views. The count
 * answer stores the activity and fan counts and passes them to the adapter if it exists. The two
 * answers can arrive in either order, and mActivityNum and mFansNum hold counts that arrive first
 * until initView applies them.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.customview.BladeView;
import com.talviza.bugukait.customview.PinnedHeaderListView;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.data.net.response.ResponseNumMsg;
import com.talviza.bugukait.entity.BGUser;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FriendsActivity extends ActivityRequestLogin implements DataTask.DataHandlerCallback {
    private FriendsAdapter mAdapter;
    private PinnedHeaderListView mListView;
    private BladeView mLetter;
    private ImageFetcher mImageFetcher;
    private ProgressBar mProgressBar;

    private List<BGUser> mUserList;
    private List<String> mSections;
    private Map<String, List<BGUser>> mMap;
    private List<Integer> mPositions;

    private Map<String, Integer> mIndexer;

    /**
     * Zero until the count response arrives.
     */
    private int mActivityNum = 0;
    private int mFansNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.friends_title);
        setContentView(R.layout.activity_friends);
        mImageFetcher = ImageFetcher.getImageFetcher(this);
    }

    @Override
    protected void onLoginCompleted() {
        doGetFriendsList();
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

    private void doGetFriendsList() {
        Vector<String> params = new Vector<String>();
        params.add(String.valueOf(SPHelper.getUserId()));
        // The same request as the followers screen, fixed to the following type for the stored
        // user.
        params.add(String.valueOf(FansListActivity.TYPE_FOLLOWING));
        params.add("1");
        params.add("1");
        DataAction.getFriendsList(this, this, params);
        DataAction.numMsg(this, this, SPHelper.getUserId()); // 加入 动态总数统计
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            initView();
            ArrayList<View> contentViews = new ArrayList<View>();
            // The letter bar is always passed to showContent here, whether or not there are
            // friends.
            contentViews.add(mLetter);
            contentViews.add(mListView);
            UIUtils.showContent(mProgressBar, contentViews);
        }

    };

    /**
     * Positions 0 and 1 are taken by the two fixed rows, so sections start at 2. Example: A with 2
     * users and B with 3 gives ＋→0, 我→1, A→2 and B→4, and mPositions becomes [2,4].
     */
    private void initData() {
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        mUserList = new ArrayList<BGUser>();
        Collections.sort(mSections);
        int pos = 0;
        mIndexer.put("＋", pos++); // first row: find friends
        mIndexer.put("我", pos++); // second row: own profile
        for (int i = 0; i < mSections.size(); i++) {
            mUserList.addAll(mMap.get(mSections.get(i)));
            mIndexer.put(mSections.get(i), pos);
            mPositions.add(pos);
            pos += mMap.get(mSections.get(i)).size();
        }
    }

    private void initView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.friends_display);
        mLetter = (BladeView) findViewById(R.id.friends_myletterlistview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

        mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // Letters without friends have no entry; ＋ and 我 always have one.
                if (mIndexer.get(s) != null) {
                    mListView.setSelection(mIndexer.get(s));
                }
            }

        });
        mAdapter = new FriendsAdapter(FriendsActivity.this, mUserList, mSections, mPositions, mImageFetcher);
        // Counts received before this point are applied here; later ones are applied through
        // onCompleted.
        mAdapter.setNums(mActivityNum, mFansNum);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.friends_listview_head,
                mListView, false));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the fixed rows that match the ＋ and 我 entries of mIndexer;
                // friend rows start at 2.
                if (position == 0) {
                    Intent intent = new Intent(FriendsActivity.this, FindFriendsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FriendsActivity.this, UserHomeActivity.class);
                    if (position == 1) {
                        intent.putExtra("userId", SPHelper.getUserId());
                    } else {
                        intent.putExtra("userId",
                                ((BGUser) mAdapter.getItem(position)).getId());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onError(String returnMsg) {
        // The server's message shows and the spinner stops.
        BirdToast.show(this, returnMsg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view is looked up directly because mProgressBar is set only in initView,
                // which does not run on this path.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCompleted(ResponseCommonBean resp) {
        if (resp instanceof ResponseFriendsListBean) {
            mSections = ((ResponseFriendsListBean) resp).getIndexList();
            mMap = ((ResponseFriendsListBean) resp).getUserMap();
            initData();
            mHandler.sendEmptyMessage(0);
        }

        //动态统计信息
        if (resp instanceof ResponseNumMsg) {
            mActivityNum = ((ResponseNumMsg) resp).getInfoNum();
            mFansNum = ((ResponseNumMsg) resp).getFansNum();
            // If the list has not been built yet, the counts wait in the fields for initView.
            if (mAdapter != null) {
                mAdapter.setNums(mActivityNum, mFansNum);
                // The adapter refresh is posted to the handler so it runs on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
