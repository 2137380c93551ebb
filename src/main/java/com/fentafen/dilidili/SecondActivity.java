/*
 * Builds the second screen: the search bar and toolbar receive this activity, the popup menu is
 * added hidden to the lower frame, and initBrowser takes its add-bookmark and refresh items. A
 * grid of named links with pictures is filled from the database at once. The content server's
 * reply is then written to the database and the grid is rebuilt from it, so the grid only ever
 * shows what the database holds. Tapping a cell opens its link in the web view, and menuAction and
 * goBack behave as on the home screen.
 */
package com.fentafen.dilidili;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.layout.SecondBMenu;
import com.fentafen.dilidili.layout.SecondSearchBar;
import com.fentafen.dilidili.layout.SecondSearchRecordView;
import com.fentafen.dilidili.layout.SecondToolBar;
import com.fentafen.dilidili.model.SecondBean;
import com.fentafen.dilidili.net.HttpUtil;
import com.fentafen.dilidili.net.ImageLoadTask;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二级界面：搜索栏、SecondBean 网格及其上的网页，底部工具栏和弹出菜单。
 */
public class SecondActivity extends BrowserActivity {

	public SecondSearchBar mSearchBar;
	public SecondSearchRecordView searchRecordView;
	public SecondToolBar toolBar;
	public SecondBMenu bMenu;

	/**
	 * showGridFromCache refills this list in place, and the adapter reads this same list, so
	 * notifyDataSetChanged is enough to redraw the grid.
	 */
	private ArrayList<SecondBean> gridBeans = new ArrayList<SecondBean>();
	private GridAdapter gridAdapter = new GridAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		mSearchBar = (SecondSearchBar) findViewById(R.id.second_searchbar);
		searchRecordView = (SecondSearchRecordView) findViewById(R.id.second_search_record_view);
		toolBar = (SecondToolBar) findViewById(R.id.second_toolbar);
		mSearchBar.sendActicityToClass(this);
		toolBar.sendActicityToClass(this);

		bMenu = new SecondBMenu(this);
		bMenu.receiveActivity = this;
		bMenu.setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.second_blow_view)).addView(bMenu);

		initBrowser(toolBar.backBt, bMenu.addBookmarkBt, bMenu.refreshBt);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes gridBeans, the same list the adapter draws from.
				loadWebview(gridBeans.get(position).link);
			}
		});
		// Whatever the database already holds is shown before the request returns.
		showGridFromCache();

		// Only success is handled, so a failed request leaves the cached grid as it is. The
		// handler is created here on the main thread, so its callback runs there too and may
		// update the adapter.
		HttpUtil.get(HttpUtil.CONTENT_SERVER + "second", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// As DataTest shows, only the reply's first inner array is stored, and an empty
				// reply keeps the old rows.
				DBUserRecordHelper.getInstance(SecondActivity.this).insertSecondGridViewTable(response);
				showGridFromCache();
			}
		});
	}

	private void showGridFromCache() {
		// The list is cleared first so that a rebuild replaces the beans instead of adding to
		// them; each cached row's name, link and pic values become one bean.
		gridBeans.clear();
		for (HashMap<String, String> row : DBUserRecordHelper.getInstance(this).querySecondGridViewTable()) {
			SecondBean bean = new SecondBean();
			bean.name = row.get("name");
			bean.link = row.get("link");
			bean.pic = row.get("pic");
			gridBeans.add(bean);
		}
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void menuAction() {
		if (bMenu.isShow) {
			bMenu.setVisibility(View.GONE);
			toolBar.showOtherBtOutsideMenuBt();
		} else {
			bMenu.addAnimationWillShow();
			bMenu.setVisibility(View.VISIBLE);
			toolBar.hideOtherBtOutsideMenuBt();
		}
		bMenu.isShow = !bMenu.isShow;
	}

	@Override
	protected void goBack() {
		toolBar.handle_toolbar_goback();
	}

	private class GridAdapter extends BaseAdapter {

		public int getCount() {
			return gridBeans.size();
		}

		public Object getItem(int position) {
			return gridBeans.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView is reused instead of inflated. Its name is reset on every call,
		 * and every call starts a new ImageLoadTask, which sets the picture once its download
		 * finishes.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_second_gv, parent, false);
			}
			SecondBean bean = gridBeans.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(bean.name);
			new ImageLoadTask((ImageView) convertView.findViewById(R.id.pic)).execute(bean.pic);
			return convertView;
		}
	}
}
