/*
 * Lists bookmarks or history from the database, chosen by the intent's name extra, as two-line
 * rows of title and URL. Tapping a row stores its URL in DataValue.pushUrl and finishes the
 * screen, and the browser screen's onResume then loads that URL.
 */
package com.fentafen.dilidili;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.model.DataValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书签或历史列表：每行显示标题和网址，点击后把网址交给打开本界面的浏览界面。
 */
public class RecordListActivity extends ListActivity {

	public static final String EXTRA_NAME = "name";

	private ArrayList<HashMap<String, String>> records;
	private String urlKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBUserRecordHelper dbHelper = DBUserRecordHelper.getInstance(this);
		String titleKey;
		// Only the exact value 书签 selects bookmarks; any other value, or no extra at all, shows
		// the history.
		if ("书签".equals(getIntent().getStringExtra(EXTRA_NAME))) {
			records = dbHelper.queryBookmark();
			titleKey = "b_title";
			urlKey = "b_url";
		} else {
			records = dbHelper.queryHistory();
			titleKey = "h_title";
			urlKey = "h_url";
		}
		setListAdapter(new SimpleAdapter(this, records, android.R.layout.simple_list_item_2,
				new String[] { titleKey, urlKey }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// records and urlKey are kept from onCreate, so position indexes the same list the adapter
		// shows, and the URL is read under that table's key.
		DataValue.getInstance().pushUrl = records.get(position).get(urlKey);
		finish();
	}
}
