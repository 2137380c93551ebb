/*
 * Shows a list of search entries under the search bar: the search history read from
 * DBUserRecordHelper, or a non-empty list handed to refreshSearchRecordListView. Each row shows
 * the entry with a website icon or a plain search icon, depending on whether it matches as a URL,
 * plus a button that copies the entry into the search field. Tapping a row loads it in the host
 * activity's web view, drops the field's focus and saves it as a record. The footer clears all
 * records. The handlers read receiveActivity, so initDataAndShowList must first run with a
 * non-null activity.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.RegularExpressionOfUrl;
import com.fentafen.dilidili.widget.UniversalImageButton;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchRecordView extends LinearLayout {

	private HomeActivity receiveActivity;
	private MyAdapter adapter = null;
	private ListView searchRecordListView;
	/**
	 * History as last read from the database; it is also the fallback whenever no other data is
	 * given.
	 */
	private ArrayList<HashMap<String, String>> searchRecordLocalArr;
	/**
	 * The list the adapter draws and the item click handler reads by position. It is either the
	 * history or the last non-empty list passed in.
	 */
	private ArrayList<HashMap<String, String>> searchRecordListArr;
	private LinearLayout footView;

	public SearchRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		searchRecordListView = new ListView(getContext());
		searchRecordListView.setDividerHeight(DensityUtil.dip2px(getContext(), 0.7f));
		searchRecordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// 底部不显示分隔线
		searchRecordListView.setFooterDividersEnabled(false);
		LinearLayout.LayoutParams listviewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		searchRecordListView.setLayoutParams(listviewParams);
		addView(searchRecordListView);

		// Calling run() directly runs the query on the calling thread. searchRecordLocalArr is
		// therefore set before the constructor returns.
		new Thread(new Runnable() {
			public void run() {
				searchRecordLocalArr = DBUserRecordHelper.getInstance(getContext())
						.querySearchRecord();
			}
		}).run();

		footView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.search_record_footview, null);
		searchRecordListView.addFooterView(footView); // 底部结尾
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DBUserRecordHelper.getInstance(getContext()).clearSearchRecord();
				// Passing null keeps the stored activity while reloading the now-empty history,
				// which also hides the footer.
				initDataAndShowList(null);
			}
		});

		// listview中元素的点击事件
		searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same list the adapter draws from is read here, so the clicked position
				// matches the row shown.
				String loadSearchlString = searchRecordListArr.get(position).get("sr_title");
				receiveActivity.loadWebview(loadSearchlString);
				receiveActivity.searchBar.contentEditView.clearFocus(); // 当调用webview的时候，就失去焦点
				DBUserRecordHelper.getInstance(getContext()).InsertSearchRecord(loadSearchlString);
			}
		});

	}

	// 记录activity，并显示本地搜索记录
	public void initDataAndShowList(HomeActivity activity) {
		// Null keeps the activity already stored; the footer's clear handler relies on this.
		if (activity != null) {
			receiveActivity = activity;
		}
		// Records are read again on each call, so a newly saved search or a cleared list shows.
		searchRecordLocalArr = DBUserRecordHelper.getInstance(getContext()).querySearchRecord();
		// With no history, the clear-all footer is made INVISIBLE, not removed.
		if (searchRecordLocalArr.size() == 0) {
			footView.setVisibility(View.INVISIBLE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}

		// 显示本地数据
		refreshSearchRecordListView(searchRecordLocalArr);
	}

	public void refreshSearchRecordListView(ArrayList<HashMap<String, String>> dataListArr) {
		// Null or empty input falls back to the history, so an empty result list still shows the
		// saved searches.
		if (dataListArr == null || dataListArr.size() == 0) {
			searchRecordListArr = searchRecordLocalArr;
		} else {
			searchRecordListArr = dataListArr;
		}

		// The adapter reads searchRecordListArr directly, so it is created once and only notified
		// on later calls; setAdapter is still called every time.
		if (adapter == null) {
			adapter = new MyAdapter(getContext());
		} else {
			adapter.notifyDataSetChanged();
		}
		searchRecordListView.setAdapter(adapter);
	}

	// 将点击的text显示到搜索框中
	public void itemInfoSelected(String itemTitle) {
		// The cursor goes after the last character; a 5-character title gives selection 5.
		receiveActivity.searchBar.contentEditView.setText(itemTitle);
		receiveActivity.searchBar.contentEditView.setSelection(itemTitle.length());
	}

	private void isUrl(String titlString, TextView titlleTextView, ImageView imageView) {
		String tmpUrlString;
		titlleTextView.setText(titlString);
		// 没有协议头时补上http://，再判断是否为网址
		if (!titlString.startsWith("http://") && !titlString.startsWith("https://")) {
			tmpUrlString = "http://" + titlString;
		} else {
			tmpUrlString = titlString;
		}
		if (RegularExpressionOfUrl.isUrl(tmpUrlString)) {
			imageView.setImageResource(R.drawable.homepage_search_icon_website);
		} else {
			imageView.setImageResource(R.drawable.homepage_search_icon);
		}
	}

	// listview的适配器，填充数据
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return searchRecordListArr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated once, and its child views are cached in a ViewHolder stored as the
			// tag. Recycled rows reuse it and are only rebound below.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_search_record, null);
				holder.iconImageView = (ImageView) convertView
						.findViewById(R.id.search_record_item_icon);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.search_record_item_title);
				holder.imageBtn = (UniversalImageButton) convertView
						.findViewById(R.id.search_record_item_select_fill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			isUrl(searchRecordListArr.get(position).get("sr_title"), holder.titleTextView,
					holder.iconImageView);
			// The button carries the row's title, so its click handler can copy it into the search
			// field without knowing the position; a new listener is set on every bind.
			holder.imageBtn.setLoadUrl(searchRecordListArr.get(position).get("sr_title"));
			holder.imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemInfoSelected(((UniversalImageButton) v).getLoadUrl());
				}
			});

			return convertView;
		}
	}

	/**
	 * Child views of one row, cached so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	public final class ViewHolder {
		public ImageView iconImageView;
		public TextView titleTextView;
		public UniversalImageButton imageBtn;
	}

}
