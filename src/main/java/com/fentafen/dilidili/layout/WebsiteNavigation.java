/*
 * Ten-button navigation grid, two rows of five ImageTextButtons tagged 0 to 9 so that later calls
 * can find each one with findViewWithTag. The constructor builds the default entries, then the
 * buttons with placeholder content, then fills them from the home word table of
 * DBUserRecordHelper, and falls back to the defaults when that table is empty. modifyInterface
 * later overwrites names, links and images from a JSON array, and sendActicityToClass hands each
 * button the HomeActivity that opens its link.
 */
package com.fentafen.dilidili.layout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteNavigation extends LinearLayout {
	/**
	 * Must run after construction, because it looks up all ten tagged buttons; the tags are
	 * Integers matched by equals, so tag i is found for each i from 0 to 9.
	 */
	public void sendActicityToClass(HomeActivity newActicity){
		for(int i=0;i<10;i++){
			ImageTextButton wordBtn = (ImageTextButton)findViewWithTag(i);
			wordBtn.receiveActivity=newActicity;
		}
	}
	/**
	 * Next tag to assign; it is reset to 0 each time the grid is built.
	 */
	private int wordTag;
	/**
	 * Fallback rows with keys word, link and image, where image is a drawable resource id rather
	 * than stored bytes.
	 */
	ArrayList<HashMap<String, Object>> defaultArrList;
	public WebsiteNavigation(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Order matters: the defaults must exist and the buttons must be added before
		// initViewValue looks them up by tag.
		initDefaultData();
		loop_create_word_navigate();
		DBUserRecordHelper dbUserRecordHelper = DBUserRecordHelper.getInstance(getContext());
		ArrayList<HashMap<String, Object>> wordArrList = dbUserRecordHelper.queryHomeWordNavTable();
		initViewValue(wordArrList);
		

	}  
	private void initDefaultData()
	{
		defaultArrList = new ArrayList<HashMap<String, Object> >();
    	// The three arrays are index-aligned, ten entries each: entry i pairs images[i], titles[i]
    	// and urls[i].
    	Integer[] images = {R.drawable.home_nav_dilidili,R.drawable.home_nav_jbdm,R.drawable.home_nav_mnzy,R.drawable.home_nav_xcmh,R.drawable.home_nav_93w,R.drawable.home_nav_acfun,R.drawable.home_nav_baidu,R.drawable.home_nav_pixiv,R.drawable.home_nav_youyaoqi,R.drawable.home_nav_gengduo};
    	String[] titles = {"D站","门户网","萌娘","星辰","文章","AcFun","百度","Pixiv","有妖气","更多"};
    	String[] urls = {"http://m.dilidili.com/","http://www.portal.example/","http://moe.portal.example/","http://m.xcmh.cc/","http://wap.93w.net/","http://m.acfun.tv/","http://m.baidu.com/","http://touch.pixiv.net/","http://m.u17.com","http://laosiji.portal.example/map/"};
		for(int i=0;i<10;i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("word", titles[i]);
			map.put("link", urls[i]);
			map.put("image", images[i]);
			defaultArrList.add(map);
		}
	}
	 // Builds 2 rows of 5 buttons, tagged 0..9
	 private void loop_create_word_navigate() {
		 wordTag=0;
		 for(int i=0;i<2;i++){
			 LinearLayout rowBox = new LinearLayout(getContext());
			 rowBox.setOrientation(LinearLayout.HORIZONTAL);  
				android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		        // Only the first row gets a 10-dip bottom margin, which leaves a gap between the
		        // rows but none below the grid.
		        if(i==0)
		        	params.setMargins(0,0,0,DensityUtil.dip2px(getContext(),10));
			rowBox.setLayoutParams(params);
			this.addView(rowBox);
			 for(int j=0;j<5;j++){ 
				 ImageTextButton columBtn = new ImageTextButton(getContext(),30,R.drawable.website_nav_demo);
				 // Placeholder name, image and URL; initViewValue replaces them for every tag.
				 columBtn.setName("导航");	
				   columBtn.setTag(wordTag); 
					 // Width 0 with weight 1 makes the five buttons in a row share its width
					 // equally.
					 android.widget.LinearLayout.LayoutParams params2 =new android.widget.LinearLayout.LayoutParams(0,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,1);
					 columBtn.setLayoutParams(params2);  
				        rowBox.addView(columBtn);
				        	columBtn.setLoadUrl("http://www.baidu.com");
				        	
				      wordTag++;
			 }}}
		/**
		 * Starts an endless wobble: X swings -6 to 6 to -6 pixels over 1500 ms and Y swings -3 to
		 * 3 to -3 over 1000 ms, so the combined path repeats every 3000 ms; the set applies the
		 * given start delay.
		 */
		private void floatAnim(View view,int delay){
			 List<Animator> list_icon = new ArrayList<Animator>();  
			 ObjectAnimator swingXAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] { -6, 6,-6  });
			 swingXAnim.setDuration(1500);
			 swingXAnim.setRepeatCount(ValueAnimator.INFINITE);
			 swingXAnim.setRepeatMode(ValueAnimator.RESTART);
			 swingXAnim.start();
			 list_icon.add(swingXAnim); 
			 ObjectAnimator swingYAnim = ObjectAnimator.ofFloat(view, "translationY", new float[] { -3, 3, -3});
			 swingYAnim.setDuration(1000);
			 swingYAnim.setRepeatCount(ValueAnimator.INFINITE);
			 swingYAnim.setRepeatMode(ValueAnimator.RESTART);
			 swingYAnim.start();
			 list_icon.add(swingYAnim); 
				AnimatorSet floatAnimatorSet = new AnimatorSet();
				floatAnimatorSet.playTogether(list_icon);
				floatAnimatorSet.setStartDelay(delay);
				floatAnimatorSet.start(); 
		}
	private void initViewValue(ArrayList<HashMap<String, Object>> wordArrList){
		// Database rows are used only when the list has entries, and it must then hold at least
		// ten, each with word, link, status and image bytes.
		if( wordArrList!=null&&wordArrList.size()!=0){
		for(int i=0;i<10;i++){
			HashMap<String, Object> wordItem = wordArrList.get(i);
			ImageTextButton cBtn = (ImageTextButton)findViewWithTag(i);
			cBtn.setName(wordItem.get("word").toString());
			cBtn.setLoadUrl(wordItem.get("link").toString());
			 				 
						  // Only a status string of exactly 1 starts the float animation, delayed
						  // 5000 ms.
						  if(wordItem.get("status").toString().equals("1"))
						       floatAnim(cBtn,5000);
			 
			ImageUtil.dataToBitmap((byte[]) wordItem.get("image"), cBtn.getGameImage());
		}
		}
		else
		{
			// The fallback starts no animation and sets images from drawable resource ids.
			for(int i=0;i<10;i++)
			{
				HashMap<String, Object> wordItem = defaultArrList.get(i);
				ImageTextButton cBtn = (ImageTextButton)findViewWithTag(i);
				cBtn.setName(wordItem.get("word").toString());
				cBtn.setLoadUrl(wordItem.get("link").toString());
				
				cBtn.setImage((Integer)wordItem.get("image"));
			}
		}
	}
	/**
	 * Needs at least ten objects in the array; otherwise getJSONObject throws JSONException, the
	 * buttons before the failing index stay changed and the final log is skipped.
	 */
	public void modifyInterface(JSONArray newJsonArray) throws JSONException { 
         for(int i=0;i<10;i++){
        	    JSONObject jsonobject = newJsonArray.getJSONObject(i);	
        	    ImageTextButton cBtn = (ImageTextButton)findViewWithTag(i);
    			cBtn.setName(jsonobject.get("browser_linkname").toString());
    			cBtn.setLoadUrl(jsonobject.get("browser_link").toString()); 
    				 
				  if(jsonobject.get("browser_status").toString().equals("1"))
				       floatAnim(cBtn,5000);
    			
        		 // The picture link is fetched through ImageLoadTask into the button's image view,
        		 // not decoded from stored bytes.
        		 new ImageLoadTask(cBtn.getGameImage()).execute(jsonobject.get("browser_piclink").toString());
         }	Log.e("修改", "修改word_nav界面成功"); 
}
	
}
