/*
 * Runs the main screen: a navigation drawer chooses which section fragment fills the single
 * content frame. Section fragments are built lazily by drawer item id and cached in mFragments.
 * mContent is the fragment on screen and mCurrentSelection is the id the user picked. Picking an
 * item only records the id and closes the drawer; the swap itself happens when the drawer reports
 * it has closed. The friends section first needs a stored login token, otherwise login is started
 * and the swap happens in onActivityResult. Back returns to home before the key is released to the
 * superclass, and onCreate also starts background services and fetches reminder templates.
 */
package com.talviza.bugukait;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.igexin.slavesdk.MessageManager;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.fragment.DrawerSelectable;
import com.talviza.bugukait.fragment.FindRemindFragment;
import com.talviza.bugukait.fragment.HistoryReminderFragment;
import com.talviza.bugukait.fragment.HomeFragment;
import com.talviza.bugukait.fragment.JiukuaijiuFragment;
import com.talviza.bugukait.fragment.RemindFragment;
import com.talviza.bugukait.fragment.RightMenuFragment;
import com.talviza.bugukait.fragment.TaobaoShangNewFragment;
import com.talviza.bugukait.fragment.TopicFragment;
import com.talviza.bugukait.remind.AlarmService;
import com.talviza.bugukait.service.CheckUpdateService;
import com.talviza.bugukait.util.ActionBarUtil;
import com.talviza.bugukait.util.SPHelper;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class NavigationMainActivity extends BaseActivity implements RightMenuFragment.OnDrawerItemSelectedListener, PullToRefreshAttacherProvider {
    private static final int[] sTitles = new int[]{R.string.drawer_my_reminder, R.string.drawer_find_reminder, R.string.drawer_friends_reminder, R.string.drawer_history_reminder};
    /**
     * Request code that ties the login result in onActivityResult back to a friends-section
     * selection.
     */
    private static final int REQUEST_LOGIN_BEFORE_FRIENDS_REMINDER = 6;
    /**
     * Fragment currently in content_frame; each cast to DrawerSelectable in this class assumes it
     * implements that interface.
     */
    private android.support.v4.app.Fragment mContent;
    private RightMenuFragment mMenuFragment;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Cache of section fragments keyed by drawer item id; getFragment fills it and
     * refreshOptionsMenus walks it.
     */
    private SparseArray<Fragment> mFragments;

    private PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * Drawer id the user last picked; it can run ahead of mContent until onDrawerClosed performs
     * the switch.
     */
    private int mCurrentSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobclickAgent.onEvent(this, "start");
        super.onCreate(savedInstanceState);
        mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
        setContentView(R.layout.activity_navigation);
        ActionBarUtil.forceShowActionBarOverflowMenu(this);
        mMenuFragment = (RightMenuFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        mFragments = new SparseArray<Fragment>();
        // After recreation the fragment saved under "mContent" is restored and put in the cache
        // under its own drawer id, so getFragment reuses it instead of building a second instance.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            mFragments.put(((DrawerSelectable) mContent).getDrawerItemId(), mContent);
        }

        // A first launch has nothing saved and starts on the home section.
        if (mContent == null)
            mContent = getFragment(R.id.drawer_home);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
        setTitle();
        // The selection is read from the fragment itself, so the drawer check mark matches
        // restored content as well as the home default.
        mCurrentSelection = ((DrawerSelectable) mContent).getDrawerItemId();
        mMenuFragment.setMenuCheckedById(mCurrentSelection);
        // The drawer is set up after mContent exists, because its close callback switches away
        // from mContent.
        initNavigationDrawer();
        //获取服务器上温馨提醒模板
        DataAction.getTemplates(this);

        //开启闹钟service
        Intent service = new Intent(this, AlarmService.class);
        // Both services are started on every onCreate, including recreation after a configuration
        // change.
        startService(service);

        //开启更新检测service
        Intent checkVersionUpdate = new Intent(this, CheckUpdateService.class);
        startService(checkVersionUpdate);

        //个推初始化
        MessageManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Hint for first-time users: the drawer slides open after 700 ms. The flag is checked
        // again inside the runnable because opening the drawer by hand in the meantime clears it
        // in onDrawerOpened.
        if (SPHelper.isFirstOpenDrawer()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SPHelper.isFirstOpenDrawer())
                        NavigationMainActivity.this.mDrawerLayout.openDrawer(Gravity.LEFT); // OPEN Drawer
                }
            }, 700);
        }
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.app_name,
                R.string.app_name
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The actual content swap waits until the drawer has closed. If the selection did
                // not change, from and to are the same instance and switchContent does nothing,
                // but the title is still restored.
                switchContent(mContent, getFragment(mCurrentSelection));
                setTitle();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open the bar shows the app name instead of the section
                // title.
                getSupportActionBar().setTitle(R.string.app_name);
                supportInvalidateOptionsMenu();
                // Recording the first open stops the delayed auto-open hint on later launches.
                SPHelper.setDrawerOpened();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The title comes from mContent, so this must run after switchContent has updated it.
     */
    private void setTitle() {
        getSupportActionBar().setTitle(((DrawerSelectable) mContent).getTitleId());
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The toggle consumes home-button taps to open or close the drawer. Other items start
        // their screens and are still passed to super, whose return value becomes the result.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            ret = true;
        } else {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    Intent settingIntent = new Intent(this, SettingPreferenceActivity.class);
                    startActivity(settingIntent);
                    break;
                case R.id.action_friends:
                    startActivity(new Intent(this, FriendsActivity.class));
                    break;
                default:

                    break;
            }
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the on-screen fragment so onCreate can restore it and rebuild the cache entry.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onDrawerItemSelected(int id) {
        switch (id) {
            case R.id.drawer_item_friends_reminder:
                String token = SPHelper.getToken();
                if(TextUtils.isEmpty(token)){
                    Intent goLoginIntent = new Intent(this,LoginActivity.class);
                    startActivityForResult(goLoginIntent,REQUEST_LOGIN_BEFORE_FRIENDS_REMINDER);
                    return false;
                }
                break;
            default:
                break;
        }
        mCurrentSelection = id;
        mDrawerLayout.closeDrawers();
        return true;
    }

    /**
     * Each id gets one instance: the first call builds it and caches it, and later calls return
     * that same object. An id with no case yields null, which is cached as well.
     */
    private Fragment getFragment(int fragmentId) {
        Fragment fragment = mFragments.get(fragmentId);
        if (fragment == null) {
            // The bundle carries arguments only for the topic section, which is told which topic
            // to show.
            Bundle b = new Bundle();
            switch (fragmentId) {
                case R.id.drawer_home:
                    fragment = new HomeFragment();
                    break;
                case R.id.drawer_juhuasuan:
                    fragment = new TopicFragment();
                    b.putInt(TopicFragment.ARGU_TOPIC_ID, TopicFragment.TOPIC_ID_JU);
                    fragment.setArguments(b);
                    break;
                case R.id.drawer_jiukuaijiu:
                    fragment = new JiukuaijiuFragment();
                    break;
                case R.id.drawer_taobao:
                    fragment = new TaobaoShangNewFragment();
                    break;
                case R.id.drawer_item_mine:
                    fragment = new RemindFragment();
                    break;
                case R.id.drawer_item_friends_reminder:
                    fragment = new FindRemindFragment();
                    break;
                case R.id.drawer_item_history:
                    fragment = new HistoryReminderFragment();
                    break;
                default:
                    break;
            }
            mFragments.put(fragmentId, fragment);
        }
        return fragment;
    }

    /**
     * Switches at once instead of waiting for the drawer to close. The check mark is taken from
     * the resulting content rather than from the requested id.
     */
    public void switchContentTo(int fragmentId) {
        switchContent(mContent, getFragment(fragmentId));
        mCurrentSelection = fragmentId;
        setTitle();
        mMenuFragment.setMenuCheckedById(((DrawerSelectable) mContent).getDrawerItemId());
    }

    // Private Helper
    private void switchContent(android.support.v4.app.Fragment from, android.support.v4.app.Fragment to) {
        switchContent(from, to, false);
    }

    /**
     * A null target throws IllegalStateException. Switching to the fragment already shown commits
     * nothing.
     */
    private void switchContent(android.support.v4.app.Fragment from, android.support.v4.app.Fragment to, boolean allowingStateLoss) {
        if (to == null)
            throw new IllegalStateException("content fragment还没有初始化！");

        if (from != to) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.setCustomAnimations(R.anim.dialog_enter, R.anim.dialog_exit);
            // mContent is reassigned before refreshOptionsMenus, which compares every cached
            // fragment against it.
            mContent = to;
            refreshOptionsMenus();
            ts.replace(R.id.content_frame, to);
            // The state-loss variant serves onActivityResult, which runs before onResume; a plain
            // commit there can throw if state has already been saved.
            if (allowingStateLoss)
                ts.commitAllowingStateLoss();
            else
                ts.commit();
        }
    }

    /**
     * Only the fragment on screen adds items to the options menu; every other cached fragment has
     * its menu turned off, and null cache entries are skipped.
     */
    private void refreshOptionsMenus() {
        for (int i = 0, s = mFragments.size(); i < s; i++) {
            Fragment f = mFragments.valueAt(i);
            if (f != null) {
                f.setHasOptionsMenu(mContent == f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The friends section opens after login only when the login screen reports success.
        if(requestCode == REQUEST_LOGIN_BEFORE_FRIENDS_REMINDER&&resultCode==LoginActivity.RESULT_LOGIN_SUCCESS){
            // Login succeeded after a friends pick. onDrawerItemSelected never stored that id, so
            // the selection, the content and the check mark are all set here, and the switch
            // happens immediately.
            mDrawerLayout.closeDrawers();
            mCurrentSelection = R.id.drawer_item_friends_reminder;
            switchContent(mContent, getFragment(mCurrentSelection), true);
            mMenuFragment.setMenuCheckedById(mCurrentSelection);
        }
        // super runs for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back from any section returns to home and consumes the key. On home, the case
                // falls through to default so the superclass handles back as usual.
                if (mCurrentSelection != R.id.drawer_home) {
                    mCurrentSelection = R.id.drawer_home;
                    switchContent(mContent, getFragment(mCurrentSelection));
                    setTitle();
                    mMenuFragment.setMenuCheckedById(mCurrentSelection);
                    return true;
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public PullToRefreshAttacher getPullToRefreshAttacher() {
        return mPullToRefreshAttacher;
    }
}
