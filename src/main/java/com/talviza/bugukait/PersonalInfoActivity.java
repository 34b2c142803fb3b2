/*
 * Shows and edits the logged-in user's profile. The first load starts once login completes;
 * DataTask callbacks arrive in onCompleted or onError, and onCompleted stores the data and posts a
 * message to mHandler, which fills the views. The birthday is chosen in a TimePickerDialog that
 * writes back into mPersonalInfo. The avatar is picked and cropped by the gallery into a temporary
 * file and then decoded into mUserImageBitmap. Saving sends a positional parameter list, a
 * successful save reloads the profile, and logout clears the stored login and returns
 * RESULT_CODE_LOGOUT.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.customview.TimePickerDialog;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseGetPerInfo;
import com.talviza.bugukait.data.net.response.ResponseUpdatePerInfoBean;
import com.talviza.bugukait.entity.PersonalInfo;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.util.UIUtils;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.cal.BGCalendar;
import com.tencent.weibo.sdk.android.component.sso.tools.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class PersonalInfoActivity extends ActivityRequestLogin implements DataTask.DataHandlerCallback,
        View.OnClickListener, TimePickerDialog.TimePickerDataChangeListener {

    /**
     * Result code set on logout so the calling screen can tell the session ended.
     */
    public static final int RESULT_CODE_LOGOUT = 1;

    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";// 温时文件名
    static final private int REQUEST_SELECT_PHOTO = 2;

    /**
     * Message codes for mHandler, one for each response type handled in onCompleted.
     */
    static final private int MSG_GET_INFO_COMPLETED = 1;
    static final private int MSG_UPDATE_INFO_COMPLETED = 2;

    View mContentView;
    View mProgressBar;

    TextView mUserName_TV;
    ImageView mAvatar_IV;
    EditText mNickName_ET;
    TextView mBirthday_TV;
    ToggleButton mPrivacy_TB;
    RadioGroup mGender_RG;
    RadioButton mMale_RB;
    RadioButton mFemale_RB;

    ImageFetcher mImageFetcher;

    /**
     * Stays null until the first load returns; setBirthday, save and the picker callback all
     * dereference it.
     */
    PersonalInfo mPersonalInfo;
    /**
     * Set only after a crop; when it is non-null, saving uploads it instead of the existing large
     * image value.
     */
    Bitmap mUserImageBitmap;

    /**
     * View updates from load and save results go through this handler as messages instead of being
     * made directly in the callbacks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_INFO_COMPLETED: {
                    mNickName_ET.setText(mPersonalInfo.getNickname());
                    // Without a birthday the text is empty and the privacy toggle is hidden;
                    // refreshBirthday shows the toggle again once a date is picked.
                    if(mPersonalInfo.getBirthday() == null){
                        mBirthday_TV.setText("");
                        mPrivacy_TB.setVisibility(View.GONE);
                    }
                    else{
                        refreshBirthday();
                    }
                    // Gender 0 checks male; any other value checks female.
                    mGender_RG.check(mPersonalInfo.getGender() == 0 ? R.id.rb_male : R.id.rb_female);
                    // Checked means private, as the save code reads it: btdpublic 0.
                    mPrivacy_TB.setChecked(mPersonalInfo.isBirthdayPublic() == 0);
                    mUserName_TV.setText(mPersonalInfo.getUserName());
                    // The avatar uses the image URL first and falls back to the large image, with
                    // a default placeholder while loading.
                    if (!TextUtils.isEmpty(mPersonalInfo.getImageUrl()))
                        mImageFetcher.loadThumbnailImage(mPersonalInfo.getImageUrl(), mAvatar_IV, R.drawable.default_user_avatar_50);
                    else if (!TextUtils.isEmpty(mPersonalInfo.getLargeImage()))
                        mImageFetcher.loadThumbnailImage(mPersonalInfo.getLargeImage(), mAvatar_IV, R.drawable.default_user_avatar_50);

                    mAvatar_IV.setTag(mPersonalInfo.getLargeImage());
                    // The spinner gives way to the content only while it is still showing, so
                    // later reloads after a save leave the layout as it is.
                    if (mProgressBar.isShown())
                        UIUtils.showContent(mProgressBar, mContentView);
                }
                break;
                case MSG_UPDATE_INFO_COMPLETED: {
                    // After a save the profile is fetched again, so the screen shows what the
                    // server stored. This case falls into default, which only breaks.
                    BirdToast.show(PersonalInfoActivity.this, "个人信息修改成功");
                    //根据个人信息查看或修改情况，判断加载个人信息情况
                    DataAction.getPerInfo(PersonalInfoActivity.this, PersonalInfoActivity.this);
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.perinfo_title);
        setContentView(R.layout.activity_personal_info);

        mContentView = findViewById(R.id.content);
        mProgressBar = findViewById(R.id.progressBar);

        mNickName_ET = (EditText) findViewById(R.id.et_nick_name);
        mBirthday_TV = (TextView) findViewById(R.id.tv_brithday);
        mPrivacy_TB = (ToggleButton) findViewById(R.id.tb_privacy);
        mGender_RG = (RadioGroup) findViewById(R.id.rg_gender);
        mUserName_TV = (TextView) findViewById(R.id.tv_user_name);
        mAvatar_IV = (ImageView) findViewById(R.id.iv_avatar);

        // Focus as well as a click opens the picker; setBirthday avoids showing a second dialog
        // when both fire.
        findViewById(R.id.rl_set_birthday).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    setBirthday();
                }
            }
        });

        findViewById(R.id.rl_set_birthday).setOnClickListener(this);
        findViewById(R.id.btn_save_changes).setOnClickListener(this);
        findViewById(R.id.ll_set_avatar).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        // The fetcher's cache is flushed in onPause and closed in onDestroy.
        mImageFetcher = ImageFetcher.getImageFetcher(this);
    }

    protected void setBirthday(){
        TimePickerDialog timePicker = (TimePickerDialog) getSupportFragmentManager()
        .findFragmentByTag("timePicker");
        // A picker already attached under the tag "timePicker" blocks a new one. A new picker is
        // date-only, allows lunar dates and starts from the current birthday, which may be null.
        if (timePicker == null || !timePicker.isAdded()) {
            timePicker = new TimePickerDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("date_only", true);
            bundle.putSerializable("BGCalendar", mPersonalInfo.getBirthday());
            bundle.putBoolean("lunar_calendar", true);
            timePicker.setArguments(bundle);
            timePicker.show(getSupportFragmentManager(), "timePicker");
        }
    }

    @Override
    protected void onLoginCompleted() {
        // The profile is requested only after the login flow reports completion.
        DataAction.getPerInfo(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets paused image work resume and writes the image cache out before the screen leaves
        // the foreground.
        mImageFetcher.setPauseWork(false);
        mImageFetcher.flushCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onError(String message) {
        Log.e("NULL", message);
        // A failed load or save says why, and the spinner stops.
        BirdToast.show(this, message);
        // Hiding the spinner is posted to the handler, so the view change runs from its queue like
        // the other result handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCompleted(ResponseCommonBean response) {
        // Only the two response types below are acted on; any other response is ignored.
        if (response instanceof ResponseGetPerInfo) {
            mPersonalInfo = ((ResponseGetPerInfo) response).getPersonalInfo();
            mHandler.sendEmptyMessage(MSG_GET_INFO_COMPLETED);
        }

        if (response instanceof ResponseUpdatePerInfoBean) {
            mHandler.sendEmptyMessage(MSG_UPDATE_INFO_COMPLETED);
            // The nickname stored locally is read from the edit field when the response arrives,
            // not from the server reply.
            SPHelper.setNickName(mNickName_ET.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_avatar: {
                // Without external storage there is no file for the cropped picture.
                if (getTempFile() == null) {
                    BirdToast.show(this, "请检查SD卡");
                    break;
                }
                // The extras ask the gallery for a square crop (500:500), scaled up if needed and
                // written as JPEG to the temporary file. onActivityResult reads the picture back
                // from that file, not from the returned intent.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra("crop", "true");
                photoPickerIntent.putExtra("aspectX", 500);
                photoPickerIntent.putExtra("aspectY", 500);
                photoPickerIntent.putExtra("scaleUpIfNeeded", true);
                photoPickerIntent.putExtra("output", getTempUri());
                photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(photoPickerIntent, REQUEST_SELECT_PHOTO);
                break;
            }
            case R.id.rl_set_birthday:
                setBirthday();
                break;
            case R.id.btn_save_changes: {
                // The parameters are positional: nickname, birthday as yyyyMMdd or "", its calendar
                // type, gender, privacy, image. Example: "Tom", "19900115", "1", "0", "0", <image>.
                Vector<String> params = new Vector<String>();
                params.add(mNickName_ET.getText().toString());
                if(mPersonalInfo.getBirthday() != null)
                    params.add(mPersonalInfo.getBirthday().format("yyyyMMdd"));
                else
                    params.add("");
                // Without a birthday the calendar type defaults to solar, alongside an empty date.
                params.add(String.valueOf(mPersonalInfo.getBirthday() != null
                        ? mPersonalInfo.getBirthday().getCalendarType() : BGCalendar.SOLAR_CALENDAR));
                // Gender maps back the same way the load reads it: male "0", female "1".
                params.add(mGender_RG.getCheckedRadioButtonId() == R.id.rb_male ? "0" : "1");
                // A checked toggle sends "0". Example: a checked toggle, a new crop and no
                // birthday give "", solar type, the gender, "0" and a Base64 JPEG.
                params.add(mPrivacy_TB.isChecked() ? "0" : "1");
                // A new crop is compressed to JPEG at quality 40 and Base64-encoded; otherwise the
                // existing large image value is sent back unchanged.
                if (mUserImageBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mUserImageBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    byte[] bytes = baos.toByteArray();
                    String base64Image = Base64.encode(bytes);
                    params.add(base64Image);
                } else
                    params.add(mPersonalInfo.getLargeImage());
                DataAction.updatePerInfo(this, this, params);
                break;
            }
            case R.id.btn_logout:
                // Logout only clears the locally stored login info before returning the logout
                // result code.
                SPHelper.clearLoginInfo();
                setResult(RESULT_CODE_LOGOUT);
                finish();
                break;
            default:
                break;
        }
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the temporary file
     * at the storage root, created if absent; a failed create is ignored, so the returned file may
     * not exist.
     */
    private File getTempFile() {
        File file = null;
        // 如果有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    File tempFile = getTempFile();
                    // Rebuilds the same path that getTempFile uses, from the same directory and
                    // file name.
                    String currentTempFilePath = Environment.getExternalStorageDirectory() + "/" + TEMP_PHOTO_FILE;
                    System.out.println("path " + currentTempFilePath);
                    // decodeFile returns null when the file is missing or unreadable;
                    // mUserImageBitmap then stays null and saving falls back to the existing large
                    // image.
                    Bitmap selectedImage = BitmapFactory.decodeFile(currentTempFilePath);
                    mAvatar_IV.setImageBitmap(selectedImage);
                    mUserImageBitmap = selectedImage;

                    // The decoded bitmap stays in memory, so the temporary file is no longer
                    // needed and is deleted.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
            default:
                // Other request codes go to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPickerDateTimeChanged(BGCalendar bgCal) {
        // The picked date is held only in mPersonalInfo and reaches the server on the next save.
        mPersonalInfo.setBirthday(bgCal);
        refreshBirthday();
    }

    /**
     * Requires a non-null birthday. It shows the date with year and solar year and reveals the
     * privacy toggle.
     */
    private void refreshBirthday(){
        mBirthday_TV.setText(mPersonalInfo.getBirthday().format(
                BGCalendar.FORMAT_DATE | BGCalendar.FORMAT_YEAR | BGCalendar.FORMAT_SOLAR_YEAR));
        mPrivacy_TB.setVisibility(View.VISIBLE);
    }
}
