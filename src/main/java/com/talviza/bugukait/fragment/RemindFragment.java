/*
 * Shows the user's reminders in a multi-column grid, filled from the local database by a
 * background loader and filtered by an action-bar search box. Search typing, each resume and a
 * finished sync all call refresh(), which restarts the loader or marks a pending reload if one is
 * already running. onLoadFinished swaps in the new list and notifies the adapter. Pull-to-refresh
 * and the sync menu item start BGSyncService, whose local broadcasts drive the refresh indicator.
 * A bar of add buttons slides with the grid's scroll, and its shadow fades in as cards pass under
 * it.
 */
package com.talviza.bugukait.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.talviza.bugukait.EditReminderActivity;
import com.talviza.bugukait.PullToRefreshAttacherProvider;
import com.talviza.bugukait.R;
import com.talviza.bugukait.ReminderDetailActivity;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.db.ReminderContract;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.service.BGSyncService;
import com.talviza.bugukait.util.InputMethodUtil;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.cal.BGCalendar;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class RemindFragment extends BaseFragment implements DrawerSelectable,
		View.OnClickListener, ReminderContract.AllReminderColumns,
		LoaderManager.LoaderCallbacks<ArrayList<Reminder>>,
		PullToRefreshAttacher.OnRefreshListener, PLA_AdapterView.OnItemClickListener {
	/**
	 * Key for the loader in this fragment's LoaderManager; refresh() and isReminderLoading() look
	 * the loader up by it.
	 */
	private static final int REMINDER_LOADER_ID = 2;

	private View mContentView;
	private MultiColumnListView mGridView;
	private View mAddItemBar;
	private View mAddItemBarShadow;

	private ReminderGridAdapter mAdapter;
	/**
	 * Null until the first load delivers; the adapter then shows only its two leading spacer
	 * positions.
	 */
	private ArrayList<Reminder> mReminderList;

	private BroadcastReceiver mReceiver;
	private PullToRefreshAttacher mPullToRefreshAttacher;

	private ImageFetcher mImageFetcher;

	/**
	 * Current query text; null or empty means every reminder is loaded. It also decides how
	 * onItemClick opens the detail screen.
	 */
	private String mSearchString;
	/** A refresh asked for while a load ran; it runs when that load delivers. */
	private boolean mRefreshPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(getActivity(), "myremind_browse");

		getLoaderManager().initLoader(REMINDER_LOADER_ID, null, this);
		setHasOptionsMenu(true);

		mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
		mImageFetcher.setImageFadeIn(false);

		// Reacts to the sync service's "actionCode" extra: 0 shows the refresh indicator, 1
		// reloads and hides it, and -1 toasts any message. A missing extra reads as -20 and
		// matches no case, so it is ignored.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("BGSyncService", "receiveBC");
				int actionCode = intent.getIntExtra("actionCode", -20);
				switch (actionCode) {
				case 0:
					mPullToRefreshAttacher.setRefreshing(true);
					break;
				case 1:
					refresh();
					mPullToRefreshAttacher.setRefreshComplete();
					break;
				case -1:
					String message = intent.getStringExtra("message");
					if (!TextUtils.isEmpty(message)) {
						BirdToast.show(getActivity(), message);
					}
					break;
				}
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must implement PullToRefreshAttacherProvider or this cast throws.
		// mGridView is already set here because onCreateView runs before onActivityCreated.
		mPullToRefreshAttacher = ((PullToRefreshAttacherProvider) getActivity())
				.getPullToRefreshAttacher();
		mPullToRefreshAttacher.addRefreshableView(mGridView,
				new PullToRefreshAttacher.ViewDelegate() {

					@Override
					public boolean isScrolledToTop(View view) {
						boolean ret = true;
						PLA_AbsListView absListView = (PLA_AbsListView) view;
						if (absListView.getCount() != 0) {
							if (absListView.getFirstVisiblePosition() == 0) {
								// 如果itemView top小于0，表示没有滚动到顶部
								View itemView = absListView.getChildAt(0);
								if (itemView == null
										|| itemView.getTop() < 0) {
									ret = false;
								}
							} else {
								// 如果第一个可见位置大于0 表示没有滑到顶部
								ret = false;
							}
						}
						return ret;
					}

				}, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver listens only between onStart and onStop, so sync results sent while stopped
		// are missed. The reload in onResume covers the data side.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mReceiver, new IntentFilter("com.talviza.gift91.BGSycnService"));
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				mReceiver);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so the grid shows whatever the database holds now.
		refresh();
	}

	private boolean isReminderLoading() {
		if (isAdded()) {
			Loader<ArrayList<Reminder>> reminderLoader = getLoaderManager()
					.getLoader(REMINDER_LOADER_ID);
			if (reminderLoader != null) {
				return ((ReminderLoader) reminderLoader).isLoading();
			}
		}
		// Reports "loading" when the fragment is detached or the loader does not exist yet, so
		// refresh() only marks itself pending in those states.
		return true;
	}

	private void refresh() {
		// While a load is running, the refresh waits for it to deliver (onLoadFinished), so the
		// newest search string and data are loaded then.
		mRefreshPending = isReminderLoading();
		// If the loader does not exist yet, nothing happens here; the load started by initLoader
		// delivers the data instead.
		if (!mRefreshPending && isAdded()) {
			Loader<ArrayList<Reminder>> reminderLoader = getLoaderManager()
					.getLoader(REMINDER_LOADER_ID);
			if (reminderLoader != null) {
				((ReminderLoader) reminderLoader).setSearchString(mSearchString);
				((ReminderLoader) reminderLoader).refresh();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a parent container no view is built, and initViews is skipped.
		if (container == null) {
			return null;
		}

		mContentView = inflater.inflate(R.layout.fragment_remind, container, false);
		initViews();
		return mContentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_reminder, menu);

        // The search item is added in code next to the inflated menu. Collapsing its action view
        // clears the query.
        MenuItem itemSearch = menu.add(R.string.action_search)
                .setIcon(R.drawable.ic_search_white);
        MenuItemCompat.setShowAsAction(itemSearch,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        final SearchView searchView = new SearchView(getActivity());
        searchView.setQueryHint("输入关键词查找添加提醒");
        MenuItemCompat.setOnActionExpandListener(itemSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                MobclickAgent.onEvent(getActivity(), "searchremind_local");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Setting the text to empty fires onQueryTextChange. That resets mSearchString and
                // reloads the full list.
                searchView.setQuery("", false);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                InputMethodUtil.hideSoftInput(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke reloads. While a load runs, refresh() only marks itself pending,
                // and onLoadFinished runs it with the latest text.
                mSearchString = newText;
                refresh();

                return true;
            }
        });
        MenuItemCompat.setActionView(itemSearch, searchView);

		super.onCreateOptionsMenu(menu, inflater);
	}

	private void initViews() {
		mGridView = (MultiColumnListView) mContentView
				.findViewById(R.id.staggeredGridView1);
		mGridView.setSelector(R.drawable.transparent);
		mAdapter = new ReminderGridAdapter();
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mAdapter);

		// totalDistance is the bar height plus two grid margins, and the bar's translation is
		// clamped to [-totalDistance, 0]. With height 48 and margin 8, min is -64, so a
		// translation of -60 plus a dy of -10 gives -70, which is clamped to -64.
		mGridView.setOnScrollDeltaYListener(new PLA_AbsListView.OnScrollDeltaYListener() {
			
			@Override
			public void onScrollDY(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount, int dy) {
				float totalDistance = getResources().getDimension(
						R.dimen.add_item_bar_height)
						+ 2 * getResources().getDimension(
								R.dimen.grid_view_margin);
				// The shadow stays fully opaque once the first position scrolls out of view.
				float alpha = 1;

				if (firstVisibleItem == 0) {
					// This is the gap between the bar's shown bottom and the first child's bottom,
					// minus one margin, as a share of totalDistance. With a bar bottom of 64, no
					// translation, a child bottom of 24 and a margin of 8: (64-24-8)/64 = 0.5.
					// mAddItemBar is assigned further down, but this listener only runs on scroll,
					// after initViews has finished.
					alpha = (mAddItemBar.getBottom()
							+ ViewHelper.getTranslationY(mAddItemBar)
							- mGridView.getChildAt(0).getBottom() - getResources()
								.getDimension(R.dimen.grid_view_margin))
							/ totalDistance;
				}
				ViewHelper.setAlpha(mAddItemBarShadow, alpha);

				float min = -getResources().getDimension(
						R.dimen.add_item_bar_height)
						- 2
						* getResources().getDimension(
								R.dimen.grid_view_margin);

				float max = 0;
				float y = ViewHelper.getTranslationY(mAddItemBar);
				y += dy;

				y = Math.max(min, y);
				y = Math.min(max, y);
				ViewHelper.setTranslationY(mAddItemBar, y);
			}
		});

		mAddItemBar = mContentView.findViewById(R.id.add_items_layout);
		mAddItemBarShadow = mContentView.findViewById(R.id.iv_big_shadow);
		// The shadow starts hidden until the first scroll event sets its alpha.
		ViewHelper.setAlpha(mAddItemBarShadow, 0);

		mContentView.findViewById(R.id.new_note_button)
				.setOnClickListener(this);
		mContentView.findViewById(R.id.new_list_button).setOnClickListener(
				this);
		mContentView.findViewById(R.id.new_audio_note_button)
				.setOnClickListener(this);
		mContentView.findViewById(R.id.new_photo_note_button)
				.setOnClickListener(this);
	}

	@Override
	public Loader<ArrayList<Reminder>> onCreateLoader(int id, Bundle args) {
		// The loader starts with no search string, so the first load returns every reminder.
		return new ReminderLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Reminder>> loader,
			ArrayList<Reminder> reminderList) {
		// A null result keeps the list already shown.
		if (reminderList != null) {
			mReminderList = reminderList;
			mAdapter.notifyDataSetChanged();
		}
		// Runs the refresh that was asked for during this load. isLoading is now false, so this
		// call really restarts the loader.
		if (mRefreshPending) {
			refresh();
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Reminder>> loader) {
	}

	@Override
	public void onRefreshStarted(View view) {
		// Sync runs only when a token is stored. Otherwise no service broadcast will arrive, so
		// the indicator is closed here directly.
		if (!TextUtils.isEmpty(SPHelper.getToken())) {
			Intent sycnServiceIntent = new Intent(getActivity(),
					BGSyncService.class);
			getActivity().startService(sycnServiceIntent);
		} else {
			BirdToast.show(null, "登录账户，可将提醒与云端同步");
			mPullToRefreshAttacher.setRefreshComplete();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// onRefreshStarted never reads its view argument, so null is passed.
		final View cView =null;
		boolean returnValue = true;
		switch (item.getItemId()) {

		case R.id.menu_sync:
			onRefreshStarted(cView);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		// Each add button opens the editor with its own "first_type" value; the same values drive
		// the card colours and covers in the adapter.
		Intent intent;
		switch (v.getId()) {
		case R.id.new_note_button:
			intent = new Intent(getActivity(), EditReminderActivity.class);
			intent.putExtra("first_type", 5);
			startActivity(intent);
			break;
		case R.id.new_list_button:
			intent = new Intent(getActivity(), EditReminderActivity.class);
			intent.putExtra("first_type", 6);
			startActivity(intent);
			break;
		case R.id.new_audio_note_button:
			intent = new Intent(getActivity(), EditReminderActivity.class);
			intent.putExtra("first_type", 2);
			startActivity(intent);
			break;
		case R.id.new_photo_note_button:
			intent = new Intent(getActivity(), EditReminderActivity.class);
			intent.putExtra("first_type", 8);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ReminderDetailActivity.class);
        // With no query, the detail screen reads the reminder from the database by the adapter's
        // item id. With a query, the whole result list goes as an extra, with the position minus
        // the two leading spacer positions: grid position 5 becomes list index 3.
        if (TextUtils.isEmpty(mSearchString)) {
            intent.putExtra("_id", (int) id);
            intent.putExtra("read_from_db", true);
        } else {
            intent.putExtra("ReminderList", mReminderList);
            intent.putExtra("CurrentPosition", position - 2);
        }
		startActivity(intent);
	}

    @Override
	public int getTitleId() {
		return R.string.drawer_my_reminder;
	}

	@Override
	public int getDrawerItemId() {
		return R.id.drawer_item_mine;
	}
	
	/**
	 * Runs the database query off the main thread. It returns either the full reminder list or the
	 * search result for mSearchString. mIsLoading lets the fragment tell whether a restart would
	 * overlap a running load.
	 */
	private static class ReminderLoader extends
			AsyncTaskLoader<ArrayList<Reminder>> {
		private String mSearchString;
		/**
		 * Starts true so that refresh() waits until the first result is delivered. It becomes
		 * false again in deliverResult or onStopLoading.
		 */
		private boolean mIsLoading = true;

		public ReminderLoader(Context context) {
			super(context);
		}
		
		public void setSearchString(String searchString) {
			mSearchString = searchString;
		}

		@Override
		public ArrayList<Reminder> loadInBackground() {
			Log.e("NULL", "loadInBackground");
			// Set again on each background run, so a load started by refresh() also reports itself
			// as busy.
			mIsLoading = true;
			return TextUtils.isEmpty(mSearchString) ? DbManager
					.getReminderList() : DbManager.searchReminders(mSearchString);
		}

		@Override
		public void deliverResult(ArrayList<Reminder> data) {
			mIsLoading = false;
			super.deliverResult(data);
		}

		@Override
		protected void onStartLoading() {
			// Nothing is cached, so every start, including the one in refresh(), runs a fresh
			// query.
			forceLoad();
		}

		@Override
		protected void onStopLoading() {
			// Clearing the flag on stop keeps refresh() from marking itself pending forever for a
			// load that was cancelled and will never deliver.
			mIsLoading = false;
			cancelLoad();
		}

		public boolean isLoading() {
			return mIsLoading;
		}

		public void refresh() {
			// Resetting first discards the loader's current state. startLoading then reaches
			// onStartLoading, which forces a new query.
			reset();
			startLoading();
		}
	}
	
	/**
	 * Puts the reminders behind leading spacer cells that reserve room under the add bar.
	 * Positions below the grid's column count are spacers, and reminders are read at position
	 * minus 2.
	 */
	public class ReminderGridAdapter extends BaseAdapter {
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Spacers cannot be clicked, so onItemClick only ever receives reminder cards.
			return getItemViewType(position) != 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With two columns, positions 0 and 1 are spacers (type 0) and every later position is
			// a card (type 1).
			return position < mGridView.getColumnNumber() ? 0 : 1;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public int getCount() {
			// The two extra positions are the spacers; with no data yet only those show.
			return mReminderList == null ? 2 : mReminderList.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			if (getItemViewType(position) == 0) {
				return null;
			}
			return mReminderList.get(position - 2);
		}

		@Override
		public long getItemId(int position) {
			if (getItemViewType(position) == 0) {
				// Spacers share the fixed id -20.
				return -20L;
			}
			// The reminder's database id, which onItemClick passes as "_id".
			return ((Reminder) getItem(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (getItemViewType(position) == 0) {
				if (convertView == null) {
					// The spacer layout needs no data binding, so a recycled spacer view is
					// returned as is.
					convertView = LayoutInflater.from(getActivity())
							.inflate(R.layout.add_item_bar_space, null);
				}
				return convertView;
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity())
							.inflate(R.layout.item_reminder_card, null);
				}

				// The holder is stored in the view's tag, so a recycled card skips the
				// findViewById lookups.
				holder = (ViewHolder) convertView.getTag();

				if (holder == null) {
					holder = new ViewHolder();
					convertView.setTag(holder);

					holder.imageView = (ImageView) convertView
							.findViewById(R.id.iv_image);
					holder.title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder.description = (TextView) convertView
							.findViewById(R.id.tv_description);
					holder.date = (TextView) convertView
							.findViewById(R.id.tv_date);
				}

				Reminder reminder = (Reminder) getItem(position);
				int bgResId;
				// The title background colour follows the first type; any type not listed uses the
				// default colour.
				switch (reminder.getFirstType()) {
				case 6:
					bgResId = R.color.reminder_title_bg_custom;
					break;
				case 2:
					bgResId = R.color.reminder_title_bg_birthday;
					break;
				case 5:
					bgResId = R.color.reminder_title_bg_activity;
					break;
				default:
					bgResId = R.color.reminder_title_bg_default;
					break;
				}

				if (TextUtils.isEmpty(reminder.getDescription())) {
					holder.description.setVisibility(View.GONE);
				} else {
					holder.description.setText(reminder.getDescription());
					holder.description.setVisibility(View.VISIBLE);
				}

				// Clears the previous bitmap and restores the with-image title size, so a recycled
				// card does not keep the last reminder's picture or text size.
				holder.imageView.setBackgroundResource(bgResId);
				holder.imageView.setImageBitmap(null);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(
								R.dimen.grid_title_textsize_with_image));
				// Image source, in order: a URL starting with "http" is fetched from the network;
				// any other non-empty string goes through loadBitmapStringImage; with no image,
				// type 2 uses the birthday cover asset and type 1 uses the asset named after its
				// second type; every other card hides the image and uses the no-image title size.
				if (!TextUtils.isEmpty(reminder.getImageUrl())) {
					if (reminder.getImageUrl().startsWith("http")) {
						mImageFetcher.loadImage(reminder.getImageUrl(),
								holder.imageView);
					} else {
						mImageFetcher.loadBitmapStringImage(reminder.getImageUrl(),
								holder.imageView);
					}
				} else if (reminder.getFirstType() == 2) {
					// 生日提醒使用默认生日封面
					mImageFetcher.loadAssetsImage("CoverImages/birthday.jpg",
							holder.imageView);
				} else if (reminder.getFirstType() == 1) {
					// 按二级类型加载封面图
					mImageFetcher.loadAssetsImage("CoverImages/"
							+ reminder.getSecondType() + ".jpg", holder.imageView);
				} else {
					holder.imageView.setVisibility(View.GONE);
					holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(
									R.dimen.grid_title_textsize_without_image));
				}

				holder.title.setText(reminder.getTitle());
				// The date is shown with the solar, today, date and time format flags all set.
				holder.date.setText(reminder.getBGCalendar().format(BGCalendar.FORMAT_SOLAR | BGCalendar.FORMAT_TODAY
						| BGCalendar.FORMAT_DATE | BGCalendar.FORMAT_TIME));

				return convertView;
			}
		}

		/**
		 * Caches a card's four child views between bindings.
		 */
		private class ViewHolder {
			ImageView imageView;
			TextView title;
			TextView description;
			TextView date;
		}
	}
}
