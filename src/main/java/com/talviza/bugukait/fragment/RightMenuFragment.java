/*
 * Drawer menu that shows the login state with an avatar and a fixed list of navigation entries.
 * Three arrays are kept index-aligned: entry ids, normal icons and selected icons. Both highlight
 * methods walk these arrays together, coloring one entry orange and resetting the rest. Entry
 * clicks are sent to the host activity, which must implement OnDrawerItemSelectedListener; the
 * highlight moves only when that call returns true. refreshUI runs on every resume and rereads the
 * token, nick name and avatar URL from SPHelper, so a login or logout elsewhere shows up when the
 * drawer returns.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviza.bugukait.PersonalInfoActivity;
import com.talviza.bugukait.R;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.webimage.ImageFetcher;

public class RightMenuFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_CODE_INFO = 2;
    View mContentView;
    TextView nickNameTextView;
    TextView userNameTextView;
    ImageView avatarImageView;
    ImageFetcher mImageFetcher;

    /**
     * Entries in drawer order. Index i must refer to the same entry in menuIds, menuIcons and
     * menuSelectedIcons, so a new entry needs a matching slot in all three.
     */
    private int[] menuIds = new int[]{
            R.id.drawer_home,
            R.id.drawer_juhuasuan,
            R.id.drawer_jiukuaijiu,
            R.id.drawer_taobao,
            R.id.drawer_item_mine,
            R.id.drawer_item_friends_reminder,
            R.id.drawer_item_history
    };

    private int[] menuIcons = new int[]{
            R.drawable.ic_drawer_home,
            R.drawable.ic_drawer_ju,
            R.drawable.ic_drawer_jiu,
            R.drawable.ic_drawer_taobao,
            R.drawable.ic_menu_my_reminder, R.drawable.ic_menu_friends_reminder,
            R.drawable.ic_menu_history
    };

    private int[] menuSelectedIcons = new int[]{
            R.drawable.ic_drawer_home_selected,
            R.drawable.ic_drawer_ju_selected,
            R.drawable.ic_drawer_jiu_selected,
            R.drawable.ic_drawer_taobao_selected,
            R.drawable.ic_menu_my_reminder_selected, R.drawable.ic_menu_friends_reminder_selected,
            R.drawable.ic_menu_history_selected
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher is created here because onCreateView already uses it to load the avatar.
        mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_right_menu, container, false);
        mContentView.findViewById(R.id.rl_personal_info).setOnClickListener(this);
        nickNameTextView = (TextView) mContentView.findViewById(R.id.tv_nick_name);
        userNameTextView = (TextView) mContentView.findViewById(R.id.tv_user_name);
        avatarImageView = (ImageView) mContentView.findViewById(R.id.iv_avatar);
        // An empty token means no user is logged in; in that case the avatar is left to refreshUI,
        // which sets the default image.
        if (!TextUtils.isEmpty(SPHelper.getToken())) {
            mImageFetcher.loadThumbnailImage(SPHelper.getUserImgUrl(), avatarImageView, R.drawable.default_user_avatar_48);
        }
        initMenuList();
        return mContentView;
    }

    /**
     * Every id in menuIds must exist in fragment_right_menu; each entry gets this fragment as its
     * click listener.
     */
    private void initMenuList() {
        for (int id : menuIds) {
            mContentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_info:
                Intent infoInter = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivityForResult(infoInter, REQUEST_CODE_INFO);
                break;

            default:
                // The host activity is cast on every click, so it must implement
                // OnDrawerItemSelectedListener. A false return leaves the current highlight
                // unchanged.
                if (((OnDrawerItemSelectedListener) getActivity()).onDrawerItemSelected(v.getId())) {
                    setMenuCheckedById(v.getId());
                }
                break;
        }
    }

    private void refreshUI() {
        // When logged out, the first line prompts for login, the second line explains that data
        // syncs after login, and the avatar is reset to the default. When logged in, the second
        // line is hidden and the nick name is shown.
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            nickNameTextView.setText(R.string.menu_press_to_login);
            userNameTextView.setVisibility(View.VISIBLE);
            userNameTextView.setText(R.string.menu_sync_after_login);
            avatarImageView.setImageResource(R.drawable.default_user_avatar_48);
        } else {
            mImageFetcher.loadThumbnailImage(SPHelper.getUserImgUrl(), avatarImageView, R.drawable.default_user_avatar_48);
            userNameTextView.setVisibility(View.GONE);
            nickNameTextView.setText(SPHelper.getNickName());
        }

    }

    /**
     * 设置被选中的menu
     *
     * @param postion 被选中的menu在drawer中的位置
     */
    public void setMenuChecked(int postion) {

        // postion is an index into menuIds. For example, 4 highlights drawer_item_mine; a value
        // outside 0–6 leaves every entry in its normal style.
        for (int i = 0; i < menuIds.length; i++) {
            int id = menuIds[i];
            TextView menu = (TextView) mContentView.findViewById(id);
            if (postion == i) {
                menu.setTextColor(getResources().getColor(R.color.orange));
                menu.setCompoundDrawablesWithIntrinsicBounds(menuSelectedIcons[i], 0, 0, 0);
            } else {
                menu.setTextColor(getResources().getColor(R.color.black));
                menu.setCompoundDrawablesWithIntrinsicBounds(menuIcons[i], 0, 0, 0);
            }
        }

    }

    /**
     * 选中drawer 菜单
     *
     * @param selectedId drawer的id
     */
    public void setMenuCheckedById(int selectedId) {
        for (int i = 0; i < menuIds.length; i++) {
            int id = menuIds[i];
            TextView menu = (TextView) mContentView.findViewById(id);
            // Matches by view id instead of index. An id not in menuIds resets all entries to
            // their normal style.
            if (selectedId == id) {
                menu.setTextColor(getResources().getColor(R.color.orange));
                menu.setCompoundDrawablesWithIntrinsicBounds(menuSelectedIcons[i], 0, 0, 0);
            } else {
                menu.setTextColor(getResources().getColor(R.color.black));
                menu.setCompoundDrawablesWithIntrinsicBounds(menuIcons[i], 0, 0, 0);
            }
        }
    }

    /**
     * Return true when the selection was accepted, so the drawer highlights that entry.
     */
    public interface OnDrawerItemSelectedListener {
        boolean onDrawerItemSelected(int itemId);
    }
}
