/*
 * Shows one banner image across the screen width. On construction it sizes an ImageView from the
 * screen width, then fills it from the first cached row of the home big-banner table, or from a
 * bundled drawable when the table is empty. modifyBigBanner later replaces the picture by loading
 * the link in the first JSON entry through ImageLoadTask.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.net.ImageLoadTask;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class BigBanner extends LinearLayout{
	
	ImageView banner;

	public BigBanner(Context context, AttributeSet attrs) {
		super(context, attrs);

		/* 获取当前屏幕宽度 */
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		/* 间隔为10dp */
		int divide = DensityUtil.dip2px(getContext(), 10);
		/* 横幅imageView  BigBanner*/
		int bigBannerElementWidth = screenWidth-divide*2;
		// Width is the screen minus 10 dp on each side and height is width / 4.35, truncated; a
		// 1080 px screen at 3x density gives 1080 − 60 = 1020 px wide and 1020 / 4.35 = 234 px
		// high.
		int bigBannerElementHeight = (int) (bigBannerElementWidth/4.35);
		
		/* BantImageView */
		banner = new ImageView(getContext());
		banner.setTag(0);
		LinearLayout.LayoutParams bigBannerLayoutParams = new LinearLayout.LayoutParams(bigBannerElementWidth, bigBannerElementHeight);
		bigBannerLayoutParams.setMargins(divide, divide, divide, 0);
		banner.setLayoutParams(bigBannerLayoutParams);
		addView(banner);
		
		initBigBanner();
	}
	
	/* -------------------------------------
	 * 思路判断：首先检测数据库中 bigBanner 是否有缓存内容
	 * 		   如果有就放置 在 banner 上
	 *         如果没有就填默认；而更新就交给ImageLoadTask去做
	 * ------------------------------------- */
	private void initBigBanner() {
		DBUserRecordHelper cacheHelper = DBUserRecordHelper.getInstance(getContext());
		ArrayList<HashMap<String, Object>> bigBannerArrList = cacheHelper.queryHomeBigBannerTable();
		// Only row 0 of the cache is used; its "image" entry is expected to hold bytes, which are
		// decoded straight into the banner.
		if (bigBannerArrList.size() == 0) {
			//加载的是默认布局 文件 默认图片
			banner.setImageResource(R.drawable.home_big_banner);
		}else{
			//初始化界面成功
			Log.e("初始化", "初始化bigBanner界面成功");
			ImageUtil.dataToBitmap((byte[])bigBannerArrList.get(0).get("image"), banner);
		}
	}


	public void modifyBigBanner(JSONArray newJsonArray) throws JSONException {
		//加载bigbanner图片
		new ImageLoadTask(banner).execute(newJsonArray.getJSONObject(0).get("browser_piclink").toString());
		Log.e("修改", "修改bigBanner界面成功");
	}
}
