// Stand-in for appcompat-v7's ActionBarActivity (not served): a support-v4 FragmentActivity whose
// support action bar hands on to the platform ActionBar of the activity's theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	private ActionBar mActionBar;

	public ActionBar getSupportActionBar() {
		// Unlike appcompat, there is no Theme.AppCompat check; this gives null when the theme has
		// no platform bar.
		if (mActionBar == null && getActionBar() != null) {
			mActionBar = new ActionBar(getActionBar());
		}
		return mActionBar;
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}
}
