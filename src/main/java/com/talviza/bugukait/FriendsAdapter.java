package com.talviza.bugukait;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviza.bugukait.customview.PinnedHeaderListView;
import com.talviza.bugukait.entity.BGUser;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.webimage.ImageFetcher;

import java.util.List;

/**
 * 好友列表的适配器：按索引字母分组，可在前面放两行固定内容（“查找好友”和“我”）
 */
public class FriendsAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private final LayoutInflater mInflater;
	private final List<BGUser> mUsers;
	private final List<String> mSections;
	private final List<Integer> mPositions;
	private final ImageFetcher mImageFetcher;
	private final int mFixedRows;
	private int mActivityNum;
	private int mFansNum;

	public FriendsAdapter(Context context, List<BGUser> users, List<String> sections, List<Integer> positions,
			ImageFetcher imageFetcher) {
		this(context, users, sections, positions, imageFetcher, 2);
	}

	public FriendsAdapter(Context context, List<BGUser> users, List<String> sections, List<Integer> positions,
			ImageFetcher imageFetcher, int fixedRows) {
		mInflater = LayoutInflater.from(context);
		mUsers = users;
		mSections = sections;
		mPositions = positions;
		mImageFetcher = imageFetcher;
		mFixedRows = fixedRows;
	}

	public void setNums(int activityNum, int fansNum) {
		mActivityNum = activityNum;
		mFansNum = fansNum;
	}

	@Override
	public int getCount() {
		return mFixedRows + mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return position < mFixedRows ? null : mUsers.get(position - mFixedRows);
	}

	@Override
	public long getItemId(int position) {
		BGUser user = (BGUser) getItem(position);
		return user == null ? -position : user.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommend_friends_list, parent, false);
			convertView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		BGUser user = (BGUser) getItem(position);
		// A group's first row shows its index letter above it.
		View section = convertView.findViewById(R.id.tv_section);
		section.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
		configurePinnedHeader(section, getSectionTitle(position));
		if (user != null) {
			name.setText(user.getNickname());
			load(user.getImageUrl(), image);
		} else if (position == 0) {
			name.setText("＋ 查找好友");
			image.setImageDrawable(null);
		} else {
			name.setText("我\n动态 " + mActivityNum + "  粉丝 " + mFansNum);
			load(SPHelper.getUserImgUrl(), image);
		}
		return convertView;
	}

	private void load(String url, ImageView image) {
		if (mImageFetcher != null) {
			mImageFetcher.loadThumbnailImage(url, image, R.drawable.default_user_avatar_48);
		}
	}

	@Override
	public String getSectionTitle(int position) {
		String title = null;
		for (int i = 0; i < mPositions.size() && mPositions.get(i) <= position; i++) {
			title = mSections.get(i);
		}
		return title;
	}

	@Override
	public boolean isSectionStart(int position) {
		return mPositions.contains(position);
	}

	@Override
	public void configurePinnedHeader(View header, String title) {
		((TextView) header).setText(title);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mImageFetcher != null) {
			mImageFetcher.setPauseWork(scrollState == SCROLL_STATE_FLING);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
