/*
 * Creates a new reminder or edits the one passed in the intent, and returns the saved reminder to
 * the caller as the activity result. A new reminder gets its owner fields from SPHelper and
 * default recurrence and access level chosen by its first type. The title, address and remark
 * fields and the three spinners write into the shared mReminder. A photo taken or picked is kept
 * as a screen-sized bitmap and turned into a string only on save. Address suggestions come from a
 * background loader that reads the static sDBHelper, so onCreate must set that helper before the
 * loader starts.
 */
package com.talviza.bugukait;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.internal.widget.AdapterViewICS;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.customview.TimePickerDialog;
import com.talviza.bugukait.data.DataProvider;
import com.talviza.bugukait.data.db.DBHelper;
import com.talviza.bugukait.dialog.DiscardAlertDialog;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.BitmapUtils;
import com.talviza.bugukait.util.InputMethodUtil;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.webimage.ImageCache;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.cal.BGCalendar;
import com.talviza.gift91.widget.ReminderSpinner;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, the location loader, discard dialog buttons,
 * spinner selection and time picker changes, so each callback below switches on a view id, request
 * code or dialog id.
 */
public class EditReminderActivity extends BaseActivityWithBack implements View.OnClickListener,
		LoaderManager.LoaderCallbacks<ArrayList<String>>, DiscardAlertDialog.DiscardDialogButtonClickListener,
		AdapterViewICS.OnItemSelectedListener, TimePickerDialog.TimePickerDataChangeListener {
	
	/**
	 * When this extra is absent, the screen builds a new reminder instead of editing one.
	 */
	public static final String EXTRA_REMINDER = "reminder";
	/**
	 * Read only for new reminders; when it is missing the first type defaults to 6.
	 */
	public static final String EXTRA_FIRST_TYPE = "first_type";

	/**
	 * Request codes that onActivityResult switches on to tell a camera result from a gallery
	 * result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_SELECT_PHOTO = 2;
	private static final int LOCATION_LOADER_ID = 4;
	/**
	 * Static so the static LocationLoader can reach it from its worker thread; each onCreate
	 * replaces it with a helper bound to the newest activity.
	 */
	private static DBHelper sDBHelper;

	private EditText mTitleEditText;
	private EditText mRemarkEditText;
	private AutoCompleteTextView mAddressEditText;
	private TextView mTimeText;
	private ReminderSpinner mRepeatSpinner;
	private ReminderSpinner mAdvanceSpinner;
	private ReminderSpinner mPublicSpinner;
	private Reminder mReminder;
	/**
	 * Set only when no reminder extra arrived; it gates the analytics event, the camera
	 * auto-launch and the early address display.
	 */
	private boolean mNewReminder = false;
	/**
	 * File the camera writes into; it is kept in the saved state so a result that arrives after
	 * recreation can still be read.
	 */
	private Uri mTempImageUri;
	/**
	 * Photo chosen during this visit, already scaled to screen size; null means the reminder's
	 * existing imageUrl is left as it is on save.
	 */
	private Bitmap mImageBitmap;
	private ImageFetcher mImageFetcher;
	private ImageView mReminderPicture;
	private View mPhotoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sDBHelper = new DBHelper(this);
		// The loader is started before the layout exists, but onLoadFinished can only run later on
		// the main thread, after mAddressEditText is set.
		getSupportLoaderManager().initLoader(LOCATION_LOADER_ID, null, this);
		getSupportActionBar().setTitle(R.string.new_title);

		// The reminder is assigned and null-checked in one step; a null means this is a new
		// reminder.
		if ((mReminder = (Reminder) getIntent().getSerializableExtra(EXTRA_REMINDER)) == null) {
			mNewReminder = true;
			mReminder = new Reminder();
			mReminder.setFirstType(getIntent().getIntExtra(
					EXTRA_FIRST_TYPE, 6));
			mReminder.setOwnerId(SPHelper.getUserId());
			mReminder.setOwnerImageUrl(SPHelper.getUserImgUrl());
			mReminder.setOwnerName(SPHelper.getNickName());
			
			// Defaults by first type, used later as spinner positions: type 2 gets recurrence 1
			// and access 0, while 6 or any type other than 5, 2 and 8 gets recurrence 2 and access
			// 1.
			if (mReminder.getFirstType() == 5) {
				mReminder.setRecurrence(0);
				mReminder.setAccessLevel(0);
			} else if (mReminder.getFirstType() == 2) {
				mReminder.setRecurrence(1);
				mReminder.setAccessLevel(0);
			} else if (mReminder.getFirstType() == 8) {
				mReminder.setRecurrence(0);
				mReminder.setAccessLevel(1);
			} else {
				mReminder.setRecurrence(2);
				mReminder.setAccessLevel(1);
			}
		} 
		
		mImageFetcher = ImageFetcher.getImageFetcher(this);
		mImageFetcher.setImageFadeIn(false);
		setContentView(R.layout.activity_edit_reminder);

		mAddressEditText = (AutoCompleteTextView) findViewById(R.id.et_address);
		mAddressEditText.setThreshold(0);
		mTitleEditText = (EditText) findViewById(R.id.et_title);
		mRemarkEditText = (EditText) findViewById(R.id.et_remark);
		mTitleEditText.setText(mReminder.getTitle());
		mAddressEditText.setText(mReminder.getEventLocation());
		mRemarkEditText.setText(mReminder.getDescription());
		// 如果已有地址，则直接显示地址和备注；新增类型 6 的提醒时也直接显示，方便用户输入地址。
		if (!TextUtils.isEmpty(mReminder.getEventLocation()) 
				|| (mNewReminder && mReminder.getFirstType() == 6)) {
			mAddressEditText.setVisibility(View.VISIBLE);
			mRemarkEditText.setVisibility(View.VISIBLE);

			// The show and hide menu items depend on whether these fields are visible, so the menu
			// has to be rebuilt.
			supportInvalidateOptionsMenu();
		}

		mPhotoLayout = findViewById(R.id.photo_layout);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		mReminderPicture = (ImageView) findViewById(R.id.iv_photo);
		// 如果已有数据，则直接显示图片。
		if (!TextUtils.isEmpty(mReminder.getImageUrl())) {
			// Values starting with "http" are fetched; any other value is taken as the string that
			// bitmapToString stored on an earlier save, and it is decoded locally.
			if (mReminder.getImageUrl().startsWith("http")) {
				mImageFetcher.loadImage(mReminder.getImageUrl(), mReminderPicture);
			} else {
				mImageFetcher.loadBitmapStringImage(mReminder.getImageUrl(), mReminderPicture);
			}
			mPhotoLayout.setVisibility(View.VISIBLE);
		}
		mTimeText = (TextView) findViewById(R.id.tv_set_time);
		// The time picker callback is reused so the first rendering of the time uses the same
		// format as later changes.
		onPickerDateTimeChanged(mReminder.getBGCalendar());
		mTimeText.setOnClickListener(this);

		mRepeatSpinner = (ReminderSpinner) findViewById(R.id.spinner_repeat);
		mAdvanceSpinner = (ReminderSpinner) findViewById(R.id.spinner_advance);
		mPublicSpinner = (ReminderSpinner) findViewById(R.id.spinner_public);
		mRepeatSpinner.setOnItemSelectedListener(this);
		mAdvanceSpinner.setOnItemSelectedListener(this);
		mPublicSpinner.setOnItemSelectedListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.remind_advance_values, R.layout.editor_spinner_item);
		adapter.setDropDownViewResource(R.layout.editor_spinner_dropdown_item);

		// Each adapter is attached before the setSelection calls below, because a selection index
		// only applies to items the spinner already holds.
		mAdvanceSpinner.setAdapter(adapter);

		adapter = ArrayAdapter.createFromResource(this,
				R.array.remind_repeat_values, R.layout.editor_spinner_item);
		adapter.setDropDownViewResource(R.layout.editor_spinner_dropdown_item);

		mRepeatSpinner.setAdapter(adapter);

		// Position 0 or 1 becomes the access level directly, so a reminder with access level 1
		// shows the second entry.
		adapter = new ArrayAdapter<CharSequence>(this,
				R.layout.editor_spinner_item, new String[] { "公开", "不公开" });
		adapter.setDropDownViewResource(R.layout.editor_spinner_dropdown_item);

		mPublicSpinner.setAdapter(adapter);
		
		// Setting the selection can trigger onItemSelected, which writes the same position
		// straight back into the reminder.
		mRepeatSpinner.setSelection(mReminder.getRecurrence());
		mAdvanceSpinner.setSelection(mReminder.getAdvance());
		mPublicSpinner.setSelection(mReminder.getAccessLevel());
		if (mReminder.getFirstType() == 2) {
			mTitleEditText.setHint("生日提醒标题");
		}
		// 打开相机拍照。A screen recreated while the camera is open keeps that camera's file instead.
		if (savedInstanceState != null) {
			// Only the pending camera file is restored here, so a recreated screen never opens the
			// camera a second time.
			mTempImageUri = savedInstanceState.getParcelable("temp_image_uri");
		} else if (mNewReminder && mReminder.getFirstType() == 8) {
			takePhoto();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("temp_image_uri", mTempImageUri);
	}
	
	@Override
	public void onBackPressed() {
		// An existing dialog is looked up by its tag and reused, and a message is attached only to
		// a newly created one; a positive answer finishes the screen through case 0 of
		// onDiscardDialogPositiveButtonClicked.
		DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("discardDialog");
		if (dialog == null) {
			dialog = new DiscardAlertDialog();
			Bundle bundle = new Bundle();
			bundle.putString("message", "提醒还未保存，是否退出？");
			dialog.setArguments(bundle);
		}
		dialog.show(getSupportFragmentManager(), "discardDialog");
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
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is cleared before it is inflated because this runs on every invalidation, and
		// inflating again without clearing would add the items twice.
		menu.clear();
		inflater.inflate(R.menu.activity_edit_reminder, menu);
		menu.findItem(R.id.menu_show_location).setVisible(
				!mAddressEditText.isShown());
		menu.findItem(R.id.menu_hide_location).setVisible(
				mAddressEditText.isShown());
		menu.findItem(R.id.menu_show_remark).setVisible(
				!mRemarkEditText.isShown());
		menu.findItem(R.id.menu_hide_remark).setVisible(
				mRemarkEditText.isShown());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_save:
			// Field text is copied into the reminder before validation, and
			// resetRepeatReminderTime runs before the past-time check so that the check sees the
			// adjusted time.
			mReminder.setTitle(mTitleEditText.getText().toString());
			mReminder.setEventLocation(mAddressEditText.getText().toString());
			mReminder.setDescription(mRemarkEditText.getText().toString());
			mReminder.resetRepeatReminderTime();
			// An empty title is checked first and a past time second; each failure shows a
			// message, breaks out with the screen still open and returns true.
			if (TextUtils.isEmpty(mReminder.getTitle())) {
				mTitleEditText.requestFocus();
				BirdToast.show(this, "请输入提醒标题", Toast.LENGTH_SHORT);
				InputMethodUtil.showSoftInput(mTitleEditText);
				break;
			} else if (mReminder.getBGCalendar().before(
					BGCalendar.getInstance())) {
				BirdToast.show(this, "请重新设置时间", Toast.LENGTH_SHORT);
				setDateTime();
				break;
			}
			// Bitmap to String.
			if (mImageBitmap != null) {
				// Runs only when a photo was chosen during this visit; after a photo is deleted
				// both the bitmap and imageUrl are null, so no image is saved.
				mReminder.setImageUrl(BitmapUtils.bitmapToString(mImageBitmap));
			}

			if (mNewReminder) {
				MobclickAgent.onEvent(this, "remind_created");
			}
			// saveReminder writes the reminder through DataProvider, sets the result and finishes
			// the screen on its own.
			saveReminder();
			Intent intent = new Intent();
			intent.putExtra("reminder", mReminder);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.menu_show_location:
			mAddressEditText.setVisibility(View.VISIBLE);
			supportInvalidateOptionsMenu();
			break;
		case R.id.menu_hide_location:
			mAddressEditText.setVisibility(View.GONE);
			supportInvalidateOptionsMenu();
			break;
		case R.id.menu_show_remark:
			mRemarkEditText.setVisibility(View.VISIBLE);
			supportInvalidateOptionsMenu();
			break;
		case R.id.menu_hide_remark:
			mRemarkEditText.setVisibility(View.GONE);
			supportInvalidateOptionsMenu();
			break;
		case R.id.menu_take_photo:
			takePhoto();
			break;
		case R.id.menu_choose_photo:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, REQUEST_SELECT_PHOTO);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				try {
					// The URI comes from takePhoto or from the saved state. The full-size bitmap
					// is what gets displayed, and the screen-sized copy replaces it in the field
					// that is saved.
					mImageBitmap = BitmapUtils.readBitmap(this,
							mTempImageUri);
					mReminderPicture.setImageBitmap(mImageBitmap);
					mPhotoLayout.setVisibility(View.VISIBLE);
					mImageBitmap = BitmapUtils.getScreenSizeBitmap(mImageBitmap, this);
				} catch (Exception e) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					Log.d("TakePhoto", "Failed to load", e);
				}
			}
			break;
		case REQUEST_SELECT_PHOTO:
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				try {
					mImageBitmap = BitmapUtils.readBitmap(this, selectedImage);
					mReminderPicture.setImageBitmap(mImageBitmap);
					mPhotoLayout.setVisibility(View.VISIBLE);
					mImageBitmap = BitmapUtils.getScreenSizeBitmap(mImageBitmap, this);
				} catch (Exception e) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Writes the reminder through DataProvider.addReminder, then returns it under the "reminder"
	 * key with RESULT_OK and closes the screen.
	 */
	protected void saveReminder() {
		DataProvider.addReminder(mReminder, this);
		Intent intent = new Intent();
		intent.putExtra("reminder", mReminder);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * A uniquely named temporary file is created and then deleted, so only its path is handed to
	 * the camera as the output target. If the file cannot be created, a toast is shown, no camera
	 * is started and the method returns false.
	 */
	private boolean takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo;
		try {
			photo = this.createTemporaryFile("picture", ".cache");
			photo.delete();
		} catch (Exception e) {
			Log.v("TakePhoto", "Can't create file to take picture!");
			BirdToast.show(this,
					"Please check SD card! Image shot is impossible!");
			return false;
		}
		mTempImageUri = Uri.fromFile(photo);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		return true;
	}

	private File createTemporaryFile(String part, String ext) throws Exception {
		// The directory is a "temp" folder under the image disk cache; mkdir creates only that
		// last level.
		File tempDir = ImageCache.getDiskCacheDir(this, "temp");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * A new picker opens only when none with this tag is already added, so repeated taps do not
	 * stack dialogs. Type 2 reminders open it in lunar mode.
	 */
	private void setDateTime() {
		TimePickerDialog fragment = (TimePickerDialog) getSupportFragmentManager()
				.findFragmentByTag("timePicker");
		if (fragment == null || !fragment.isAdded()) {
			fragment = new TimePickerDialog();
			Bundle bundle = new Bundle();
			bundle.putSerializable("BGCalendar", mReminder.getBGCalendar());
			bundle.putBoolean("lunar_calendar",
					mReminder.getFirstType() == 2);
			fragment.setArguments(bundle);
			fragment.show(getSupportFragmentManager(), "timePicker");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_time:
			setDateTime();
			break;
		case R.id.btn_delete:
			// Dialog id 1 sends the positive answer to the photo removal case of
			// onDiscardDialogPositiveButtonClicked.
			DiscardAlertDialog.newInstance("删除这张照片吗？",
					1).show(getSupportFragmentManager(),
					"discard_dialog");
			break;
		}
	}

	@Override
	public Loader<ArrayList<String>> onCreateLoader(int id, Bundle args) {
		// This screen starts only one loader, so the id and args are ignored.
		return new LocationLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<String>> loader,
			ArrayList<String> locations) {
		// Suggestions use the dropdown item layout, and its R.id.text view shows each location
		// string.
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this,
						R.layout.editor_spinner_dropdown_item,
						R.id.text, locations);
		mAddressEditText.setAdapter(adapter);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<String>> loader) {
	}

	@Override
	public void onDiscardDialogPositiveButtonClicked(int id) {
		switch (id) {
		case 0:
			finish();
			break;
		case 1:
			// Hiding the layout, clearing imageUrl and dropping the bitmap together make sure the
			// next save stores no image.
			mPhotoLayout.setVisibility(View.GONE);
			mReminder.setImageUrl(null);
			mImageBitmap = null;
			break;
		}
	}

	@Override
	public void onDiscardDialogNegativeButtonClicked(int id) {
	}

	@Override
	public void onItemSelected(AdapterViewICS<?> parent, View view,
			int position, long id) {
		// The spinner position is stored as the field value, so for example choosing the third
		// repeat entry sets recurrence to 2.
		switch (parent.getId()) {
		case R.id.spinner_repeat:
			mReminder.setRecurrence(position);
			break;
		case R.id.spinner_advance:
			mReminder.setAdvance(position);
			break;
		case R.id.spinner_public:
			mReminder.setAccessLevel(position);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterViewICS<?> parent) {
	}

	@Override
	public void onPickerDateTimeChanged(BGCalendar bgCal) {
		// The flags are OR-ed together so the text shows the date, the time and the year,
		// including both the solar and the lunar year.
		mTimeText.setText(bgCal.format(BGCalendar.FORMAT_DATE | BGCalendar.FORMAT_TIME | BGCalendar.FORMAT_YEAR
				| BGCalendar.FORMAT_SOLAR_YEAR | BGCalendar.FORMAT_LUNAR_YEAR));
	}

	/**
	 * Static so it keeps no reference to the activity across recreation; it reaches the database
	 * only through sDBHelper.
	 */
	private static class LocationLoader extends
			AsyncTaskLoader<ArrayList<String>> {
		public LocationLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// It always calls forceLoad and keeps no cached result, so every start of the loader
			// queries the location list again.
			forceLoad();
		}

		@Override
		public ArrayList<String> loadInBackground() {
			return sDBHelper.getLocationList();
		}
	}
}
