/*
 * Lays out two side-by-side banners sized from the screen width and fills each with a link and an
 * image. The values come from the stored banner table, or from built-in links and drawables when
 * that table is empty. modifyInterface later replaces links and images from a JSON array, finding
 * each banner by its integer tag. Both banners exist once the constructor returns, so
 * sendActicityToClass can pass HomeActivity to them at any later point.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.multiple_widget.BannerItem;
import com.fentafen.dilidili.net.ImageLoadTask;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoBanners extends LinearLayout {

	BannerItem leftBanner;
	BannerItem rightBanner;
	
	
	//使Twobanners得到主界面句柄
	public void sendActicityToClass(HomeActivity newActicity){
		leftBanner.receiveActivity = newActicity;
		rightBanner.receiveActivity = newActicity;
	}
		
	public TwoBanners(Context context, AttributeSet attrs) {
		super(context,attrs);
		create_twobanners_view();

		ArrayList<HashMap<String, Object>> twoBannersArrList = DBUserRecordHelper
				.getInstance(getContext()).queryHomeTwobannersTable();
		
		initTwoBannersValue(twoBannersArrList);
		
	}
	
	private void create_twobanners_view(){

		
		// Three gaps are reserved: left of each banner and one on the right. E.g. a 1080 px screen
		// with a 30 px gap leaves (1080-90)/2 = 495 px per banner and 495/2 = 247 px height by
		// integer division.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int interBannerDistance = DensityUtil.dip2px(getContext(), 10);
		int twoBannersDistance = interBannerDistance*3;
		int bannerWidth = (screenWidth-twoBannersDistance)/2;     //两个横幅平分减去三处间距后的屏宽
		int bannerHeight = bannerWidth/2;
		
		leftBanner = new BannerItem(getContext());
		// Tags 0 and 1 match the JSON array indexes modifyInterface looks up with findViewWithTag.
		leftBanner.setTag(0);
		LinearLayout.LayoutParams leftParams=new LinearLayout.LayoutParams(bannerWidth, bannerHeight );
		leftParams.setMargins(interBannerDistance, 0, 0, 0);
		leftBanner.setLayoutParams(leftParams);
		addView(leftBanner);
		
		rightBanner = new BannerItem(getContext());
		rightBanner.setTag(1);
		android.widget.LinearLayout.LayoutParams rightParams=new android.widget.LinearLayout.LayoutParams(bannerWidth, bannerHeight );
		rightParams.setMargins(interBannerDistance, 0, 0, 0);
		rightBanner.setLayoutParams(rightParams);
		
		addView(rightBanner);
		
	}
        
   private void initTwoBannersValue(ArrayList<HashMap<String, Object>> twoBannersArrList){
	   
	   // An empty table selects the built-in defaults; otherwise rows 0 and 1 are read, each with
	   // a "link" string and an "image" byte array.
	   if(twoBannersArrList.size()==0){
		   leftBanner.setLoadUrl("http://www.dilidili.com/anime/201607/");
		   leftBanner.setImage(R.drawable.home_twobanners_left);
		   
		   rightBanner.setLoadUrl("http://www.dilidili.com/old/index_7.html");
		   rightBanner.setImage(R.drawable.home_twobanners_right);   
	   }
	   else{
		   leftBanner.setLoadUrl(twoBannersArrList.get(0).get("link").toString());
		   // The stored image bytes are decoded by ImageUtil straight into the banner's image
		   // view.
		   ImageUtil.dataToBitmap((byte[])twoBannersArrList.get(0).get("image"),leftBanner.bannerImage);
		   
		   rightBanner.setLoadUrl(twoBannersArrList.get(1).get("link").toString());
		   ImageUtil.dataToBitmap((byte[])twoBannersArrList.get(1).get("image"),rightBanner.bannerImage);
	   } 
	   
   }
	
	/**
	 * Entry i updates the banner tagged i; entries beyond the two banners are not shown. Images
	 * load asynchronously, so they appear after this method returns.
	 */
	public void modifyInterface(JSONArray newJsonArray) throws JSONException{

		
	    //循环所有的轮播
		for (int i = 0; i < newJsonArray.length() && i < getChildCount(); i++)
		{
		    //获取一个轮播的信息
			JSONObject jsonobject = newJsonArray.getJSONObject(i);

			//修改第i个点轮播
			BannerItem bannerButton = (BannerItem )findViewWithTag(i);
		
			//设置点击链接
			bannerButton.setLoadUrl(jsonobject.get("browser_link").toString());
			//异步加载图片
			new ImageLoadTask(bannerButton.bannerImage).execute(jsonobject.get("browser_piclink").toString());
			
		}
		
	    // Logged when the loop ends, which can be before the asynchronous image loads finish.
	    Log.e("修改", "修改twobanners界面成功");	
	}
	
}
