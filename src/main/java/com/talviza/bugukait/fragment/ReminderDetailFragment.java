/*
 * Shows one reminder passed in as a serializable argument. refreshUI fills the title, times,
 * thumbnail, owner, address and description sections; it runs once when the view is built and
 * again after either editor returns. The options menu adds a source link when the reminder has a
 * URL, and an edit entry whose target activity depends on the relation type. onActivityResult
 * folds the editor's answer back into mReminder before redrawing. Thumbnails go through an
 * ImageFetcher, whose cache is flushed on pause and closed on destroy.
 */
package com.talviza.bugukait.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviza.bugukait.EditReminderActivity;
import com.talviza.bugukait.EditReminderTimeActivity;
import com.talviza.bugukait.R;
import com.talviza.bugukait.UserHomeActivity;
import com.talviza.bugukait.WebViewActivity;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.LinkifyHelper;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.widget.ScalingImageView;

public class ReminderDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Key for the fragment argument, and also the extra key used to hand the reminder to either
	 * editor.
	 */
	public static final String ARGUMENT_REMINDER = "reminder";

	/**
	 * The two request codes tell onActivityResult which editor answered, since each reports
	 * success differently.
	 */
	private static final int REQUEST_ADD_REMINDER = 1;
	private static final int REQUEST_EDIT_REMINDER = 2;

	private Reminder mReminder;
	private View mView;
	private ImageFetcher mImageFetcher;
	private ScalingImageView mThumbImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Reminder under ARGUMENT_REMINDER, because every later method
		// reads mReminder without a null check.
		mReminder = (Reminder) getArguments().getSerializable(ARGUMENT_REMINDER);
		mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
		// Without this call onCreateOptionsMenu is never invoked, so neither the source link nor
		// the edit item would appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_reminder_detial, menu);
		// This code only switches the source link item on, when a URL exists; it never hides it.
		if (!TextUtils.isEmpty(mReminder.getSourceUrl()))
			menu.findItem(R.id.menu_source_link).setVisible(true);
		// The edit item is hidden only for an unadded reminder and shown for every other type.
		menu.findItem(R.id.menu_edit).setVisible(mReminder.getRelationType() != Reminder.RELATION_TYPE_UNADDED_OTHERS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_source_link:
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			// Opens the same page as tapping the thumbnail, under the same "wab_url" extra key.
			intent.putExtra("wab_url", mReminder.getSourceUrl());
			startActivity(intent);
			break;
		case R.id.menu_edit:
			// The user's own reminder opens the full editor. Any other type opens the time editor,
			// whose result comes back under REQUEST_ADD_REMINDER.
			if (mReminder.getRelationType() == Reminder.RELATION_TYPE_OWN) {
				Intent editIntent = new Intent(getActivity(), EditReminderActivity.class);
				editIntent.putExtra(ARGUMENT_REMINDER, mReminder);
				startActivityForResult(editIntent, REQUEST_EDIT_REMINDER);
			} else {
				Intent timeIntent = new Intent(getActivity(), EditReminderTimeActivity.class);
				timeIntent.putExtra(ARGUMENT_REMINDER, mReminder);
				startActivityForResult(timeIntent, REQUEST_ADD_REMINDER);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The cache is flushed on every pause but closed only in onDestroy, so it stays usable
		// across pause and resume.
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
		mView = inflater.inflate(R.layout.fragment_reminder_detail, container, false);
		// Tapping the owner row opens that owner's home page, keyed by owner id.
		mView.findViewById(R.id.ll_user_info_container).setOnClickListener(this);
		//防止穿透
		mView.findViewById(R.id.bg_white).setOnClickListener(this);

		// This field must be set before refreshUI runs, because refreshUI shows, hides and loads
		// into it.
		mThumbImageView = (ScalingImageView) mView.findViewById(R.id.iv_thumb_image);
		mThumbImageView.setOnClickListener(this);
		// refreshUI needs mView and mThumbImageView, so it has to come after the lookups above.
		refreshUI();

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_thumb_image:
			Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
			webIntent.putExtra("wab_url", mReminder.getSourceUrl());
			startActivity(webIntent);
			break;
		case R.id.ll_user_info_container:
			Intent intent = new Intent(getActivity(), UserHomeActivity.class);
			// The owner id travels as the "userId" extra.
			intent.putExtra("userId", mReminder.getOwnerId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The time editor signals success with RESULT_CODE_ADDED, not RESULT_OK. Only the advance is
		// copied into the current reminder, and a missing extra gives 0 (on-time).
		if (requestCode == REQUEST_ADD_REMINDER && resultCode == EditReminderTimeActivity.RESULT_CODE_ADDED) {
			// The other fields of mReminder stay as they were, because the time editor returns
			// only the advance.
			mReminder.setAdvance(data.getIntExtra("advance", 0));
			refreshUI();
		}
		if (requestCode == REQUEST_EDIT_REMINDER && resultCode == Activity.RESULT_OK) {
			// The full editor sends back a whole Reminder under "reminder", which replaces the
			// current one before the redraw.
			mReminder = (Reminder) data.getSerializableExtra("reminder");
			refreshUI();
		}
	}

	/**
	 * Optional sections show when the reminder has them and hide when it has not, so a reminder
	 * edited without them drops the old ones.
	 */
	private void refreshUI() {
		// Views are looked up again on every call, so refreshUI works the same on first build and
		// after an edit.
		final TextView title = (TextView) mView.findViewById(R.id.tv_title);
		final TextView timeLeft = (TextView) mView.findViewById(R.id.tv_time_left);
		final TextView advance = (TextView) mView.findViewById(R.id.tv_advance);
		final TextView time = (TextView) mView.findViewById(R.id.tv_time);

		// With an advance of 0 this shows "准时提醒" (on-time reminder); any other value shows
		// getAdvanceString() followed by "提醒".
		advance.setText(mReminder.getAdvance() == 0 ? "准时提醒" : mReminder.getAdvanceString() + "提醒");
		title.setText(mReminder.getTitle());
		timeLeft.setText(mReminder.getEventTimeCountDownInFormat("d天h小时"));
		time.setText(mReminder.getEventTimeInFormat("yyyy年M月d日 kk:mm"));

		if (!TextUtils.isEmpty(mReminder.getImageUrl())) {
			mThumbImageView.setVisibility(View.VISIBLE);
			// Strings starting with "http" are fetched as URLs; any other non-empty value goes to
			// loadBitmapStringImage.
			if (mReminder.getImageUrl().startsWith("http")) {
				mImageFetcher.loadImage(mReminder.getImageUrl(), mThumbImageView);
			} else {
				mImageFetcher.loadBitmapStringImage(mReminder.getImageUrl(), mThumbImageView);
			}
		} else {
			mThumbImageView.setVisibility(View.GONE);
		}

		// An owner id above zero shows the owner row with the owner's nick name.
		if (mReminder.getOwnerId() > 0) {
			mView.findViewById(R.id.ll_user_info_container).setVisibility(View.VISIBLE);
			TextView userNickName = (TextView) mView.findViewById(R.id.tv_user_nick_name);
			userNickName.setText(mReminder.getOwnerName());
		}

		if (!TextUtils.isEmpty(mReminder.getEventLocation())) {
			mView.findViewById(R.id.ll_address_info_container).setVisibility(View.VISIBLE);
			TextView address = (TextView) mView.findViewById(R.id.tv_address);
			address.setText(mReminder.getEventLocation());
		} else {
			mView.findViewById(R.id.ll_address_info_container).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mReminder.getDescription())) {
			TextView description = (TextView) mView.findViewById(R.id.tv_description);
			description.setText(mReminder.getDescription());
			// Links are added after setText, so they are found in the new description text.
			LinkifyHelper.addLinks(description);
			description.setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.tv_description).setVisibility(View.GONE);
		}
	}
}
