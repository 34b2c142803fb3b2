/*
 * Settings screen built from the settings XML resource. The profile and feedback entries open
 * their activities through attached intents, and the version and rate entries are handled in
 * onPreferenceClick. The profile summary shows the nickname only when a login token is stored.
 * Tapping version starts an update check that shows a toast, and tapping rate opens this app's
 * store page.
 */
package com.talviza.bugukait;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.debug.EasyTracker;
import com.talviza.bugukait.service.CheckUpdateService;
import com.talviza.bugukait.util.PackageInfo;
import com.talviza.bugukait.util.SPHelper;

public class SettingPreferenceActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar, and with it the up button, exists only from Honeycomb on, so earlier
		// systems skip it; this is why NewApi is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		addPreferencesFromResource(R.xml.settings);
		if (!TextUtils.isEmpty(SPHelper.getToken())) {
			findPreference("person_info").setSummary(SPHelper.getNickName());
		}
		// The profile intent is attached whether or not the user is logged in.
		Intent personInfoIntent = new Intent(this, PersonalInfoActivity.class);
		findPreference("person_info").setIntent(personInfoIntent);
		Preference version = findPreference("version");
		version.setSummary(PackageInfo.getVersionName(this));
		version.setOnPreferenceClickListener(this);
		Preference grade = findPreference("grade_me");
		grade.setOnPreferenceClickListener(this);
		Intent feedbackIntent = new Intent(this, AdviceActivity.class);
		findPreference("feed_back").setIntent(feedbackIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		// The up button closes the screen just as back does.
		if (item.getItemId() == android.R.id.home) {
			finish();
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EasyTracker.trackOnResume(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns true only for the version entry; the rate entry returns false even when the
		// store opens.
		if (preference.getKey().equals("version")) {
			Intent checkUpdateIntent = new Intent(this,
					CheckUpdateService.class);
			checkUpdateIntent.putExtra("show_toast",
					true);
			startService(checkUpdateIntent);
			return true;
		} else if (preference.getKey().equals("grade_me")) {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				// Fails when no app handles market links, and the toast then says no store is
				// installed.
				startActivity(intent);
			} catch (Exception e) {
				BirdToast.show(this, "未安装任何市场");
			}
			return false;
		}
		return false;
	}
}
