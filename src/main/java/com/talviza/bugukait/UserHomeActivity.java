/*
 * Shows a user's profile once login has completed: onLoginCompleted builds the screen, attaches
 * the user's activity list fragment, wires the views and asks the server for the profile. Server
 * replies come back through the DataTask callbacks onCompleted and onError, which store the values
 * in fields and hand all view work to mHandler. The follow button flips its state and label as
 * soon as it is tapped and sends the request; onError flips it back if that request fails. Taps on
 * the following and fans counts open FansListActivity, and the reminder button adds a birthday
 * reminder built from the loaded nickname and date.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.DataProvider;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseDoAttentionUserBean;
import com.talviza.bugukait.data.net.response.ResponseGerenInfo;
import com.talviza.bugukait.fragment.UserHomeActivityListFragment;
import com.talviza.bugukait.util.DateFormat;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.cal.BGCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class UserHomeActivity extends ActivityRequestLogin implements DataTask.DataHandlerCallback, View.OnClickListener {
	public static final String EXTRA_USER_ID = "userId";
	/**
	 * Read from EXTRA_USER_ID and defaults to 0 when the intent lacks it; the same id is sent with
	 * the profile request and the follow request, and is compared with SPHelper.getUserId() to
	 * hide the follow button on one's own profile.
	 */
	private int mUserId = 0;
	private String mImageURL;
	private int mActivityNum;
	private int mFollowNum;
	private int mFansNum;
	private String mNickName;
	/**
	 * Parsed from mBirthday only when that string is non-empty, so it stays null for a user with
	 * no birthday.
	 */
	private BGCalendar mBirthdayDate;
	private String mBirthday;
	private boolean mIsFollowing;
	private int mGender;
	ImageView mUserImage_IV;
	TextView mNickName_TV;
	TextView mBirthday_TV;
	TextView mActivityNum_TV;
	TextView mFollowNum_TV;
	TextView mFansNum_TV;
	TextView mFollow_TV;
	private ImageFetcher mImageFetcher;
	UserHomeActivityListFragment mActivityListFragment;
	/**
	 * Created while the activity is constructed, so it runs on the main thread; every view update
	 * from the network callbacks goes through it.
	 */
	private Handler mHandler = new Handler() {
		// msg.what is never read, so any message redraws the whole profile from the fields
		// onCompleted just filled.
		public void handleMessage(android.os.Message msg) {
			mNickName_TV.setText(mNickName);
			mImageFetcher.loadThumbnailImage(mImageURL, mUserImage_IV, R.drawable.default_user_avatar_48);
			// The birthday row is hidden for an empty birthday, so the null mBirthdayDate is never
			// formatted.
			if (TextUtils.isEmpty(mBirthday)) {
				findViewById(R.id.ll_birthday).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_birthday).setVisibility(View.VISIBLE);
				mBirthday_TV.setText(DateFormat.format("M月d日", mBirthdayDate));
			}
			mFollow_TV.setVisibility(mUserId == SPHelper.getUserId() ? View.GONE : View.VISIBLE);
			mFollow_TV.setText(mIsFollowing ? "- 关注" : "+ 关注");
			mActivityNum_TV.setText(String.valueOf(mActivityNum));
			mFollowNum_TV.setText(String.valueOf(mFollowNum));
			mFansNum_TV.setText(String.valueOf(mFansNum));
			// A gender of 0 picks the male icon and any other value the female one, drawn to the
			// right of the nickname.
			int sexRes = mGender == 0 ? R.drawable.ic_male_selected : R.drawable.ic_female_selected;
			mNickName_TV.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexRes, 0);
			// This is the step that makes the content view visible, which the visibility check in
			// onError depends on.
			UIUtils.showContent(findViewById(R.id.progressBar), findViewById(R.id.content));
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Nothing is set up here; the layout, fields and request all wait for onLoginCompleted.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onLoginCompleted() {
		getSupportActionBar().setTitle(R.string.userhome_title);
		setContentView(R.layout.activity_user_home);
		mUserId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
		mImageFetcher = ImageFetcher.getImageFetcher(this);
		// A fragment the manager restored after recreation is reused, so a second copy is never
		// added to the container.
		mActivityListFragment = (UserHomeActivityListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		// A new fragment gets the intent extras, EXTRA_USER_ID included, as its arguments.
		if (mActivityListFragment == null) {
			mActivityListFragment = new UserHomeActivityListFragment();
			mActivityListFragment.setArguments(getIntent().getExtras());
		}
		if (!mActivityListFragment.isAdded()) {
			// commitAllowingStateLoss lets the add go through even if it runs after the activity
			// state has been saved.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mActivityListFragment).commitAllowingStateLoss();
		}
		// Views are looked up before the request is sent, because the reply handlers write
		// straight into them.
		initView();
		doGetGerenInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mImageFetcher != null) {
			// mImageFetcher is null when login never completed, hence the checks here and in
			// onDestroy.
			mImageFetcher.setPauseWork(false);
			mImageFetcher.flushCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
	}

	private void initView() {
		mUserImage_IV = (ImageView) findViewById(R.id.iv_user_image);
		mNickName_TV = (TextView) findViewById(R.id.tv_nick_name);
		mBirthday_TV = (TextView) findViewById(R.id.tv_brithday);
		mActivityNum_TV = (TextView) findViewById(R.id.tv_activity_num);
		mFollowNum_TV = (TextView) findViewById(R.id.tv_following_num);
		mFollow_TV = (TextView) findViewById(R.id.tv_follow);
		mFollow_TV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parameters are the profile user id, then "1" when the user is currently followed
				// and "2" when not, read before the flag flips.
				Vector<String> parameters = new Vector<String>();
				parameters.add(String.valueOf(mUserId));
				parameters.add(mIsFollowing ? "1" : "2");
				DataAction.doAttentionUser(UserHomeActivity.this, UserHomeActivity.this, parameters, false);
				// The flag and label flip at once without waiting for the reply; onError flips
				// them back if the request fails.
				mIsFollowing = !mIsFollowing;
				mFollow_TV.setText(mIsFollowing ? "- 关注" : "+ 关注");
			}
		});
		// These three views are handled by this activity's onClick below.
		findViewById(R.id.ll_following).setOnClickListener(this);
		findViewById(R.id.ll_fans).setOnClickListener(this);
		findViewById(R.id.tv_add_remainder).setOnClickListener(this);
		mFansNum_TV = (TextView) findViewById(R.id.tv_fans_num);
	}

	/*
	 * 获取个人信息
	 */
	private void doGetGerenInfo() {
		// Sends the profile user id followed by two fixed values of 1; the reply arrives in
		// onCompleted or onError.
		Vector<String> parameters = new Vector<String>();
		parameters.add(String.valueOf(mUserId));
		parameters.add(String.valueOf(1));
		parameters.add(String.valueOf(1));

		DataAction.getGerenInfo(this, this, parameters);
	}

	@Override
	public void onError(final String error) {
		// Posted to mHandler so the toast and view changes run on the main thread whatever thread
		// reports the error.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				BirdToast.show(UserHomeActivity.this, error);
				// The follow button shows only with the profile, so once the profile shows, the
				// failure is the follow's and its flip is undone; before, the profile's, and the
				// spinner stops.
				if (findViewById(R.id.content).getVisibility() == View.VISIBLE) {
					mIsFollowing = !mIsFollowing;
					mFollow_TV.setText(mIsFollowing ? "- 关注" : "+ 关注");
				} else {
					findViewById(R.id.progressBar).setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onCompleted(ResponseCommonBean bean) {
		// Fields are filled on the callback thread and only then is mHandler told to draw them.
		if (bean instanceof ResponseGerenInfo) {
			ResponseGerenInfo gRes = (ResponseGerenInfo) bean;
			mActivityNum = gRes.getTotal();
			mIsFollowing = gRes.getIsspecial();
			mNickName = gRes.getNickName();
			mBirthday = gRes.getBirthday();
			// The server sends yyyyMMdd, so "19900315" parses to 15 March, which the handler shows
			// as month and day only.
			if (!TextUtils.isEmpty(mBirthday)) {
				mBirthdayDate = BGCalendar.getInstance();
				try {
					SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyyMMdd");
					// On a ParseException the calendar keeps the value BGCalendar.getInstance()
					// gave it while mBirthday stays non-empty, so the row is still shown.
					mBirthdayDate.setTime(serverDateFormat.parse(mBirthday));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			mImageURL = gRes.getImageUrl();
			mGender = gRes.getGender();
			mFansNum = gRes.getFansNum();
			mFollowNum = gRes.getAttentionNum();
			// 1 is an arbitrary what value, as handleMessage ignores it.
			mHandler.sendEmptyMessage(1);
		} else if (bean instanceof ResponseDoAttentionUserBean) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The label was already flipped at tap time, so a plus label here means the
					// request was an unfollow and the unfollow message is shown.
					BirdToast.show(UserHomeActivity.this, "+ 关注".equals(mFollow_TV.getText().toString()) ? "取消关注成功" : "添加关注成功");
				}
			});
		}
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The reminder uses the nickname and date from the loaded profile, and the success
			// toast is shown without checking any result.
			case R.id.tv_add_remainder:
				String title = mNickName + "的生日";
				DataProvider.addBirthdayReminder(title, mBirthdayDate, this);
				BirdToast.show(this, "成功添加" + title);
				break;
			case R.id.ll_following:
				// Both count taps open the same list activity with the profile user id; the type
				// extra chooses the following or the followers list.
				Intent follIntent = new Intent(this, FansListActivity.class);
				follIntent.putExtra("user_id", mUserId);
				follIntent.putExtra("type", FansListActivity.TYPE_FOLLOWING);
				startActivity(follIntent);
				break;
			case R.id.ll_fans:
				Intent fanIntent = new Intent(this, FansListActivity.class);
				fanIntent.putExtra("user_id", mUserId);
				fanIntent.putExtra("type", FansListActivity.TYPE_FOLLOWERS);
				startActivity(fanIntent);
				break;
		}
	}

}
