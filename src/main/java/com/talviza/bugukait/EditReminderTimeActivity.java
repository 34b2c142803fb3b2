/*
 * Edits only the advance setting of a reminder passed in the intent, and shows the reminder's
 * event time as text. The custom action bar provides done and discard. Spinner changes go only
 * into the in-memory reminder. Done saves the reminder through DataProvider, picking the save
 * method by relation type, and returns the new advance with RESULT_CODE_ADDED; discard just closes
 * the screen.
 */
package com.talviza.bugukait;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.internal.widget.AdapterViewICS;
import android.support.v7.internal.widget.SpinnerICS;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talviza.bugukait.data.DataProvider;
import com.talviza.bugukait.entity.Reminder;

public class EditReminderTimeActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_REMINDER = "reminder";
	public static final String EXTRA_ADVANCE = "advance";

	/**
	 * Result codes for the caller; done returns RESULT_CODE_ADDED.
	 */
	public static final int RESULT_CODE_CANCEL = 1;
	public static final int RESULT_CODE_ADDED = 2;

	private TextView mTimeTextView;
	private SpinnerICS mAdvanceSpinner;
	private Reminder mReminder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();
		setContentView(R.layout.activity_edit_reminder_time);
		getSupportActionBar().setTitle(R.string.edit_title);

		// The reminder extra must be present, because the next lines read it without a null check.
		mReminder = (Reminder) getIntent().getSerializableExtra(EXTRA_REMINDER);
		mTimeTextView = (TextView) findViewById(R.id.tv_reminder_time);
		mAdvanceSpinner = (SpinnerICS) findViewById(R.id.spinner_advance);
		mTimeTextView
				.setText(mReminder.getEventTimeInFormat("yyyy年MM月dd日   kk:mm"));
		mTimeTextView.setOnClickListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.remind_advance_values,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mAdvanceSpinner.setAdapter(adapter);
		// The spinner position equals the advance value, matching how EditReminderActivity stores
		// it.
		mAdvanceSpinner.setSelection(mReminder.getAdvance());
		mAdvanceSpinner.setOnItemSelectedListener(new AdapterViewICS.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterViewICS<?> parent, View view,
					int position, long id) {
				// Only the in-memory reminder changes here; nothing is saved until done is
				// pressed.
				mReminder.setAdvance(position);
			}

			@Override
			public void onNothingSelected(AdapterViewICS<?> parent) {
			}
		});
	}

	private void initActionBar() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_custom_view_done_discard,
				null);
		v.findViewById(R.id.actionbar_done).setOnClickListener(this);
		v.findViewById(R.id.actionbar_discard).setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();

		// The mask covers home, custom and title, and only custom is set, so the home icon and the
		// title are hidden in favor of the done and discard view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The screen finishes without calling setResult, so the caller gets the default canceled
		// result.
		case R.id.actionbar_discard:
			finish();
			break;
		case R.id.actionbar_done:
			// An unadded reminder is saved through addOthersReminder, every other type through
			// addReminder.
			if (mReminder.getRelationType() == Reminder.RELATION_TYPE_UNADDED_OTHERS) {
				DataProvider.addOthersReminder(mReminder, this);
			} else {
				DataProvider.addReminder(mReminder, this);
			}
			Intent intent = new Intent();
			// The caller receives the chosen advance under EXTRA_ADVANCE along with the added
			// result code.
			intent.putExtra(EXTRA_ADVANCE, mReminder.getAdvance());
			setResult(EditReminderTimeActivity.RESULT_CODE_ADDED, intent);
			finish();
			break;
		}
	}

}
