/*
 * Shows a swipeable pager of reminder details, one fragment per reminder, with a bottom bar whose
 * main button cancels, deletes or adds the reminder on the visible page. onCreate fills
 * mReminderList from one of three intent sources before any view is set up: a database load
 * searched by id, a list passed with a start position, or a single reminder or id. The adapter,
 * the bottom bar and getCurrentReminder all index that list by the pager's current item. Adding
 * refreshes every page and the bar, while a confirmed cancel or delete ends the activity with a
 * result.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.DataProvider;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.debug.DebugUtils;
import com.talviza.bugukait.dialog.DiscardAlertDialog;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.fragment.ReminderDetailFragment;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReminderDetailActivity extends BaseActivityWithBack implements
		View.OnClickListener, DiscardAlertDialog.DiscardDialogButtonClickListener {
	/**
	 * Result extra key under which the pager index of the cancelled reminder is returned.
	 */
	public static final String EXTRA_CANCELED_REMINDER_ID = "canceled_id";

	/**
	 * Intent extras read by onCreate: a serialized reminder list with a start position, a single
	 * reminder, a database id, or a flag to load the whole list from the database and find that id
	 * in it.
	 */
	public static final String EXTRA_REMINDER_LIST = "ReminderList";
	public static final String EXTRA_CURRENT_POSITION = "CurrentPosition";
	public static final String EXTRA_REMINDER = "reminder";
	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_READ_FROM_DB = "read_from_db";
	/**
	 * Result code set only after the user confirms a cancel or delete.
	 */
	public static final int RESULT_REMINDER_CANCELED = 3;

	private PagerAdapter mAdapter;
	private TextView mAddReminderButton;

	/**
	 * Backs the pager and is indexed by the pager's current item, so onCreate fills it before any
	 * view is set up.
	 */
	private ArrayList<Reminder> mReminderList;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		DebugUtils.printDtime("before OnCreate");
		MobclickAgent.onEvent(this, "remind_details");
		super.onCreate(saveInstanceState);
		// Page to open first; it stays 0 when no id matches or no position extra is given.
		int position = 0;
		// Database path: load every reminder and open the page whose id matches, e.g. ids 4, 9, 12
		// with _id 9 give position 1.
		if (getIntent().getBooleanExtra(EXTRA_READ_FROM_DB, false)) {
			mReminderList = DbManager.getReminderList();
			int _id = getIntent().getIntExtra(EXTRA_ID, -1);
			for (int i = 0; i < mReminderList.size(); i++) {
				if (mReminderList.get(i).getId() == _id) {
					position = i;
					break;
				}
			}
		} else {
			// List path: the caller's list and position are used as given.
			mReminderList = (ArrayList<Reminder>) getIntent()
					.getSerializableExtra(EXTRA_REMINDER_LIST);
			position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
			// Single-reminder fallback: a serialized reminder is used first, otherwise a database
			// lookup by id, where -1 means no id was sent.
			if (mReminderList == null) {
				Reminder r = (Reminder) getIntent().getSerializableExtra(
						EXTRA_REMINDER);
				if (r == null) {
					int _id = getIntent().getIntExtra(EXTRA_ID, -1);
					if (_id != -1) {
						r = DbManager.getReminderByID(_id);
					}
				}
				// A reminder deleted since the intent was made leaves nothing to show.
				if (r == null) {
					finish();
					return;
				}
				// Wraps the one reminder so the pager shows a single page.
				mReminderList = new ArrayList<Reminder>();
				mReminderList.add(r);
			}
		}

		setContentView(R.layout.activity_reminder_detail);

		mAddReminderButton = (TextView) findViewById(R.id.btn_add_reminder);
		mAddReminderButton.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.vp_reminder_detail);
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.page_margin));
		mAdapter = new ReminderAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Each page change refreshes the bottom bar for the newly shown reminder.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setBottomBarButtons();
			}
		});
		// Jumps to the start page without animation; it follows setAdapter so the pager already
		// knows the page count.
		mViewPager.setCurrentItem(position, false);

		getSupportActionBar().setTitle(R.string.detail_activity_title);

		// Sets the bar for the first shown page, including the case where setCurrentItem left the
		// item unchanged.
		setBottomBarButtons();

		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_edit).setOnClickListener(this);

		DebugUtils.printDtime();
	}

	/**
	 * Reads the reminder on the pager's current item, so it is called again after every page
	 * change or add.
	 */
	private void setBottomBarButtons() {
		int iconRes = 0;
		// System and added reminders offer cancel, the user's own offer delete and unadded ones
		// offer add. Any other type keeps the current text and gets no icon, since iconRes stays 0.
		switch (getCurrentReminder().getRelationType()) {
		case Reminder.RELATION_TYPE_SYSTEM:
			iconRes = R.drawable.selector_bottom_bar_cancel;
			mAddReminderButton.setText("取消提醒");
			break;
		case Reminder.RELATION_TYPE_OWN:
			iconRes = R.drawable.selector_bottom_bar_delete;
			mAddReminderButton.setText("删除");
			break;
		case Reminder.RELATION_TYPE_ADDED_OTHERS:
			iconRes = R.drawable.selector_bottom_bar_cancel;
			mAddReminderButton.setText("取消提醒");
			break;
		case Reminder.RELATION_TYPE_UNADDED_OTHERS:
			iconRes = R.drawable.selector_bottom_bar_add;
			mAddReminderButton.setText("加提醒");
			break;
		}

		// Only the top drawable slot is used; a 0 in any slot leaves that slot empty.
		mAddReminderButton.setCompoundDrawablesWithIntrinsicBounds(0, iconRes,
				0, 0);
	}

	@Override
	public void onClick(View v) {
		// Handles the back, share and main bottom-bar buttons; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			ShareUtils.shareReminder(this, getCurrentReminder());
			break;
		case R.id.btn_add_reminder:
			// Adding needs a stored login token. Without one, the login screen opens instead of
			// the advance menu.
			switch (getCurrentReminder().getRelationType()) {
			// System and added reminders ask to cancel, and own reminders ask to delete; both go
			// through the same confirm dialog and end in onDiscardDialogPositiveButtonClicked.
			case Reminder.RELATION_TYPE_SYSTEM:
			case Reminder.RELATION_TYPE_ADDED_OTHERS:
				showDeleteAlertDialog("是否取消提醒？");
				break;
			case Reminder.RELATION_TYPE_OWN:
				showDeleteAlertDialog("是否删除提醒？");
				break;
			case Reminder.RELATION_TYPE_UNADDED_OTHERS:
				if (!TextUtils.isEmpty(SPHelper.getToken())) {
					showAdvanceDialog();
				} else {
					Intent loginIntent = new Intent(this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			}

			break;
		}
	}

	/**
	 * Shows the confirm dialog with the given question under the tag discard_dialog.
	 */
	private void showDeleteAlertDialog(String msg) {
		DiscardAlertDialog.newInstance(msg).show(getSupportFragmentManager(),
				"discard_dialog");
	}

	/**
	 * Reminder on the visible page, found by the pager's current index into mReminderList.
	 */
	private Reminder getCurrentReminder() {
		return mReminderList.get(mViewPager.getCurrentItem());
	}

	/**
	 * Builds one ReminderDetailFragment per list entry, with that reminder passed in its arguments
	 * under EXTRA_REMINDER.
	 */
	private class ReminderAdapter extends FragmentPagerAdapter {
		public ReminderAdapter(FragmentManager fm) {
			super(fm);
		}

		// Rebuild every page when notifyDataSetChanged() is called
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			ReminderDetailFragment fragment = new ReminderDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable(EXTRA_REMINDER,
					mReminderList.get(position));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Reports zero pages while no list is set.
			return mReminderList == null ? 0 : mReminderList.size();
		}
	}
	
	/**
	 * Asks how far ahead to remind, then adds the current reminder with that advance and refreshes
	 * the pages and the bar.
	 */
	private void showAdvanceDialog() {
		PopupMenu popup = new PopupMenu(this, mAddReminderButton);
		popup.getMenuInflater().inflate(R.menu.popup_advance, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Menu ids map to advance codes 0 to 3 and 5 to 7 (code 4, three hours, is not
				// offered). An unmatched id keeps 0.
				int advance = 0;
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
				}
				// Stores the chosen advance on the list's reminder object before it is handed to
				// DataProvider.
				getCurrentReminder().setAdvance(advance);
				DataProvider.addOthersReminder(getCurrentReminder(),
						ReminderDetailActivity.this);
				BirdToast.show(ReminderDetailActivity.this,
						"添加提醒成功");
				// Redraws the pages and then the bar from the current reminder after the add.
				mAdapter.notifyDataSetChanged();
				setBottomBarButtons();
				return true;
			}
		});

		popup.show();
	}

	@Override
	public void onDiscardDialogPositiveButtonClicked(int id) {
		DataProvider.cancelReminder(getCurrentReminder(), getApplicationContext());
		Intent data = new Intent();
		data.putExtra(EXTRA_CANCELED_REMINDER_ID, mViewPager.getCurrentItem());
		setResult(RESULT_REMINDER_CANCELED, data);
		finish();
	}

	@Override
	public void onDiscardDialogNegativeButtonClicked(int id) {
	}
}
