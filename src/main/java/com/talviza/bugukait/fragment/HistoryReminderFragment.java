/*
 * Shows past reminders from the local database as cards in a multi-column staggered grid and opens
 * the detail screen when a card is tapped. The list is re-read and a new adapter is set on every
 * resume, so returning from another screen shows current data. The adapter puts two spacer cells
 * ahead of the reminders, so counts, item lookups and the tapped position are all offset by 2.
 * Each card's color, image and title size come from the reminder's type and image URL.
 */
package com.talviza.bugukait.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.talviza.bugukait.R;
import com.talviza.bugukait.ReminderDetailActivity;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.webimage.ImageFetcher;
import com.talviza.gift91.cal.BGCalendar;

import java.util.ArrayList;

/**
 * 历史提醒显示
 */
public class HistoryReminderFragment extends BaseFragment implements
		DrawerSelectable,PLA_AdapterView.OnItemClickListener {

	private MultiColumnListView mGridView;
	private ReminderGridAdapter mAdapter;
	private ArrayList<Reminder> mReminderList;
	private ImageFetcher mImageFetcher;
	private View mEmptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageFetcher = ImageFetcher.getImageFetcher(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_history, container,false);
        mGridView = (MultiColumnListView) rootView.findViewById(R.id.staggeredGridView1);
        mGridView.setOnItemClickListener(this);
        mEmptyView = rootView.findViewById(R.id.empty_text);
		return rootView;
	}

	@Override
	public void onResume() {
		
		mReminderList = DbManager.getHistoryReminders();
		
        mAdapter = new ReminderGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setSelector(R.drawable.transparent);
        // A count of 2 or less means only the spacers are present, so the empty text shows.
        mEmptyView.setVisibility((mAdapter.getCount()<=2)?View.VISIBLE:View.GONE);
        
		super.onResume();
	}
	
	public class ReminderGridAdapter extends BaseAdapter{
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Spacer cells cannot be clicked.
			return (getItemViewType(position) == 0)?false:true;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Cells in the first row, one per column, use the spacer view type.
			if (position < mGridView.getColumnNumber()) {
				return 0;
			}else {
				return 1;
			}
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public int getCount() {
			// A null list still yields the two spacer cells.
			return (mReminderList == null)?2:mReminderList.size()+2;
		}

		@Override
		public Object getItem(int position) {
			// Position 2 maps to the first reminder at index 0, and position 5 to index 3.
			return (getItemViewType(position) == 0)?null:mReminderList.get(position-2);
		}

		@Override
		public long getItemId(int position) {
			// All spacers share one fixed id; reminder cells use the reminder's own id.
			return (getItemViewType(position) == 0)?-20:((Reminder) getItem(position)).getId();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (getItemViewType(position) == 0) {
				// Spacer views are reused as they are and carry no holder.
				convertView = (convertView == null)?LayoutInflater.
						from(getActivity()).inflate(R.layout.space_history_top, null)
						:convertView;
			}else {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_reminder_card, null);
				}
				
				// A recycled card keeps its holder in the tag, so each view looks up its children
				// only once.
				ViewHolder holder = (ViewHolder) convertView.getTag();
				if (holder == null) {
					holder = new ViewHolder();
					convertView.setTag(holder);
					holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
					holder.title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.description = (TextView) convertView.findViewById(R.id.tv_description);
					holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				}
				
				int backgroundColorRes;
				Reminder reminder = (Reminder) getItem(position);
				
				// Type 2, 5 and 6 each get their own color; every other type, including 1, gets
				// the default.
				switch (reminder.getFirstType()) {
				case 2:
					backgroundColorRes = R.color.reminder_title_bg_birthday;
					break;
				case 5:
					backgroundColorRes = R.color.reminder_title_bg_activity;
					break;
				case 6:
					backgroundColorRes = R.color.reminder_title_bg_custom;
					break;
				default:
					backgroundColorRes = R.color.reminder_title_bg_default;
					break;
				}
				
				if (TextUtils.isEmpty(reminder.getDescription())) {
					holder.description.setVisibility(View.GONE);
				}else {
					holder.description.setText(reminder.getDescription());
					holder.description.setVisibility(View.VISIBLE);
				}
				
				// Every field is reset because a recycled card still holds the previous reminder's
				// image, visibility and title size.
				holder.imageView.setBackgroundResource(backgroundColorRes);
				holder.imageView.setImageBitmap(null);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.grid_title_textsize_with_image));
				
				if (!TextUtils.isEmpty(reminder.getImageUrl())) {
					
					// URLs starting with "http" load over the network; any other non-empty string
					// goes to the bitmap-string loader.
					if (reminder.getImageUrl().startsWith("http")) {
						mImageFetcher.loadThumbnailImage(reminder.getImageUrl(), 
								holder.imageView);
					}else {
						mImageFetcher.loadBitmapStringThumbnailImage(
								reminder.getImageUrl(),holder.imageView);
					}
					
				}else {
					// With no image URL, birthdays use a bundled cover and type 1 uses one named
					// by its second type, so second type 3 loads CoverImages/3.jpg. Other types
					// hide the image and switch to the title size for cards without an image.
					if (reminder.getFirstType() == 2) {
						mImageFetcher.loadAssetsImage("CoverImages/birthday.jpg",holder.imageView);
					}else if (reminder.getFirstType() == 1) {
						mImageFetcher.loadAssetsImage("CoverImages/"+
								reminder.getSecondType()+".jpg",holder.imageView);
					}else {
						holder.imageView.setVisibility(View.GONE);
						holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.grid_title_textsize_without_image));
					}
				}
				holder.title.setText(reminder.getTitle());
				holder.date.setText(reminder.getBGCalendar().format(BGCalendar.FORMAT_SOLAR | BGCalendar.FORMAT_TODAY
						| BGCalendar.FORMAT_DATE | BGCalendar.FORMAT_TIME));
			}
			return convertView;
		}
		
		private class ViewHolder{
			ImageView imageView;
			TextView title;
			TextView description;
			TextView date;
		}
		
	}
	
	@Override
	public int getDrawerItemId() {
		return R.id.drawer_item_history;
	}
	
	@Override
	public int getTitleId() {
		return R.string.drawer_history_reminder;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),ReminderDetailActivity.class);
		// The whole list goes through the intent, which needs each Reminder to be serializable.
		// The index is shifted by 2, so a tap at position 2 opens reminder 0.
		intent.putExtra("ReminderList", mReminderList);
		intent.putExtra("CurrentPosition", position -2);
		startActivity(intent);
	}
	
}
