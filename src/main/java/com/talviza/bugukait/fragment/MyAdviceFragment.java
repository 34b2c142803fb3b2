/*
 * Shows the user's submitted questions and their replies in a list. onCreate starts the request
 * and gets the image fetcher. onCompleted stores the question list, along with the one replier
 * name and avatar URL from the response, then posts what 0 to mHandler so the adapter is notified
 * there. refresh repeats the request, and the same path updates the list; a failed request changes
 * nothing.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviza.bugukait.R;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseDoAskReplyBean;
import com.talviza.bugukait.entity.AskReplyEntity;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.List;

public class MyAdviceFragment extends BaseFragment implements DataTask.DataHandlerCallback {

    private List<AskReplyEntity> mAdviceList;
    /**
     * Replier name and avatar URL come once per response and apply to every row, not per item.
     */
    private String mReplyName;
    private String mReplyUserUrl;
    private ListView mListView;
    private AdviceAdapter mAdapter;

    /**
     * Bound to the thread that creates the fragment; the adapter is notified here rather than from
     * the data callback.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private ImageFetcher mImageFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request goes out before any view exists; the adapter is created later, in
        // onCreateView.
        DataAction.doGetAskReply(getActivity(), this);
        mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause clears the fetcher's paused state and flushes its cache; onDestroy closes the
        // cache.
        mImageFetcher.setPauseWork(false);
        mImageFetcher.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_advice, container, false);
        mListView = (ListView) rootView.findViewById(R.id.lv_my_advice);
        mAdapter = new AdviceAdapter();
        mListView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onCompleted(ResponseCommonBean result) {
        if (result instanceof ResponseDoAskReplyBean) {
            mAdviceList = ((ResponseDoAskReplyBean) result).getAsk_reply_list();
            mReplyName = ((ResponseDoAskReplyBean) result).getName();
            mReplyUserUrl = ((ResponseDoAskReplyBean) result).getImg();
            mHandler.sendEmptyMessage(0);
        }
    }

    private class AdviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first response arrives.
            return mAdviceList == null ? 0 : mAdviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Avatar and name are set only when a row is first inflated, and recycled rows keep
            // them, which works because every row shows the same replier.
            if (convertView == null) {
                convertView = getLayoutInflater(null).inflate(R.layout.item_my_advice, null);
                ImageView userImage = (ImageView) convertView.findViewById(R.id.iv_user_image);
                mImageFetcher.loadThumbnailImage(mReplyUserUrl, userImage, R.drawable.default_user_avatar_48);
                TextView userName = (TextView) convertView.findViewById(R.id.tv_user_nick_name);
                userName.setText(mReplyName);
            }
            // Per-item fields are set on every call, since a recycled row still holds the previous
            // item's text.
            final AskReplyEntity advice = (AskReplyEntity) getItem(position);
            TextView adviceTime = (TextView) convertView.findViewById(R.id.tv_advice_time);
            TextView adviceContent = (TextView) convertView.findViewById(R.id.tv_advice_content);
            TextView replyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
            TextView replyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
            adviceTime.setText(advice.getAsktime());
            adviceContent.setText(advice.getAskcontent());
            // Unanswered items show no reply time and placeholder text in place of the reply.
            if (advice.getIsanswer()) {
                replyTime.setText(advice.getAnswertime());
                replyContent.setText(advice.getAnswer());
            } else {
                // Cleared so a recycled row does not keep an earlier reply time.
                replyTime.setText("");
                replyContent.setText("暂无回复");
            }
            return convertView;
        }

    }

    /**
     * Repeats the request; the new list arrives through onCompleted and replaces the old one.
     */
    public void refresh() {
        DataAction.doGetAskReply(getActivity(), this);
    }

}
