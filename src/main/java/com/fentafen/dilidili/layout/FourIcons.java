/*
 * Lays out four equal-width ImageTextButton shortcuts in a row, tagged 0 to 3. It fills them from
 * the home four-icons cache table or, when that table is empty, from built-in titles, links and
 * drawables. modifyInterface later overwrites names and links from a JSON array and loads the
 * pictures through ImageLoadTask. Every lookup goes through findViewWithTag with the integer
 * index, so the tags set in create_fouricons_view tie the data to the buttons. sendActicityToClass
 * must be called to hand each button its HomeActivity.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.multiple_widget.ImageTextButton;
import com.fentafen.dilidili.net.ImageLoadTask;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourIcons extends LinearLayout {

	ArrayList<HashMap<String, Object>> defaultArrList;

	/**
	 * Must run after the constructor, because it finds all four buttons by their tags 0 to 3.
	 */
	public void sendActicityToClass(HomeActivity newActicity) {
		for (int i = 0; i < 4; i++) {
			ImageTextButton mgb = (ImageTextButton) findViewWithTag(i);
			mgb.receiveActivity = newActicity;
		}
	}
	
	public FourIcons(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDefaultData();
		create_fouricons_view();
		initFourIconsViewValue(DBUserRecordHelper.getInstance(getContext()).queryHomeFourIconsTable());
		
	}

	private void initDefaultData() {
		// Builds four default entries whose "word", "link" and "image" keys match those read from
		// cached rows; here "image" holds a drawable id, whereas cached rows hold image bytes.
		defaultArrList = new ArrayList<HashMap<String, Object>>();
		String[] titles = { "克鲁赛德战记", "刀剑神域OL", "fate魔都战争", "战场双马尾" };
		String[] urls = { "http://www.005.tv/klsd/m.klsd/index.html", "http://djsyol.005.tv/m.v1ok/",
				"http://www.005.tv/mdzz/m.mdzz/", "http://www.005.tv/smw/m.smw/" };
		Integer[] images = { R.drawable.home_fouricons_klsdzj, R.drawable.home_fouricons_djsyol,R.drawable.home_fouricons_mdzz, R.drawable.home_fouricons_dcsmw  };
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("word", titles[i]);
			hashMap.put("link", urls[i]);
			hashMap.put("image", images[i]);
			defaultArrList.add(hashMap);
		}

	}

	private void create_fouricons_view() {
		// 获得当前屏幕宽度
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;

		// 间隔单位为10dp
		int divide = DensityUtil.dip2px(getContext(), 10);

		// 每个ImageTextButton 的宽度是
		int gameButtonWidth = (screenWidth - 10 * divide) / 4;

		// 填充4个button
		for (int j = 0; j < 4; j++) {
			ImageTextButton tmpGameButton = new ImageTextButton(getContext(),
					DensityUtil.px2dip(getContext(), gameButtonWidth), R.drawable.test);
			tmpGameButton.setTag(j);

			LinearLayout.LayoutParams tmpGameParams = new LinearLayout.LayoutParams(gameButtonWidth,
					LayoutParams.WRAP_CONTENT);
			tmpGameParams.setMargins(2 * divide, 0, 0, 0);
			tmpGameButton.setLayoutParams(tmpGameParams);

			addView(tmpGameButton);
		}
	}

	private void initFourIconsViewValue(ArrayList<HashMap<String, Object>> fouriconsArrList) {
		// A non-empty cache is read at indexes 0 to 3, so it needs at least four rows; each row's
		// "image" bytes are decoded into that button's image view.
		if (fouriconsArrList.size() == 0) {
			// 显示默认值
			for (int i = 0; i < 4; i++) {
				// 获得存储item
				HashMap<String, Object> gameCenterItem = defaultArrList.get(i);

				//获取申明的ImageTextButton布局
				ImageTextButton mgb = (ImageTextButton) findViewWithTag(i);

				// 重新设置默认加载连接 默认值
				mgb.setName(gameCenterItem.get("word").toString());
				mgb.setLoadUrl(gameCenterItem.get("link").toString());
				mgb.setImage((Integer) gameCenterItem.get("image"));
			}
		} else {
			// 显示缓存值
			for (int i = 0; i < 4; i++) {
				// 获得存储item
				HashMap<String, Object> gameCenterItem = fouriconsArrList.get(i);
				//获取申明的ImageTextButton布局
				ImageTextButton mgb = (ImageTextButton) findViewWithTag(i);
				// 重新设置默认加载连接 缓存值
				mgb.setName(gameCenterItem.get("word").toString());
				mgb.setLoadUrl(gameCenterItem.get("link").toString());
				ImageUtil.dataToBitmap((byte[])gameCenterItem.get("image"), mgb.getGameImage());
			}
		}
	}

	public void modifyInterface(JSONArray newJsonArray) throws JSONException {
		// Tags only exist for 0 to 3, so entries beyond the four buttons are not shown.
		for (int i = 0; i < newJsonArray.length() && i < getChildCount(); i++) {
			JSONObject jsonobject = newJsonArray.getJSONObject(i);
			
			//获取申明的ImageTextButton布局
			ImageTextButton mgb = (ImageTextButton) findViewWithTag(i);
			
			mgb.setName(jsonobject.get("browser_linkname").toString());
			mgb.setLoadUrl(jsonobject.get("browser_link").toString());
			// The name and link change at once, while the picture arrives through an asynchronous
			// ImageLoadTask started for each entry.
			new ImageLoadTask(mgb.getGameImage()).execute(jsonobject.get("browser_piclink").toString());
		}
		Log.e("修改", "修改four_icons界面成功");
	}

}
