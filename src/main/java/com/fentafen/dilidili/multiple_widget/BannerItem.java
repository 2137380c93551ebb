/*
 * Clickable image item that, when tapped, passes its stored URL to the HomeActivity in
 * receiveActivity through loadWebview. The image fills the item and is scaled with FIT_CENTER over
 * a white background, and setImage swaps its drawable resource.
 */
package com.fentafen.dilidili.multiple_widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;

public class BannerItem extends LinearLayout {
	
	private String loadUrl;
	public void setLoadUrl(String newLoadUrl){
		this.loadUrl=newLoadUrl;
	}
	public String getLoadUrl(){
		return loadUrl;
	}	
	//当前对象的类触发一个接口方法
	public HomeActivity receiveActivity;
	//获取内部的布局变量
	public ImageView bannerImage;
	public void setImage(int imageID){
     	bannerImage.setImageResource(imageID);	
	}
	    /**
	     * loadUrl and receiveActivity start unset, and the owner must assign receiveActivity
	     * before any click, since jumpToWebview calls it directly.
	     */
	    public BannerItem(Context context){
	        super(context); //调用View的构造器  
	        setOrientation(VERTICAL);
	         //自定义创建新的控件 
	          bannerImage = new ImageView(getContext());
	        bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        bannerImage.setBackgroundResource(R.color.white_color); 
	        android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
	       
		    bannerImage.setLayoutParams(params);  
	       
	        this.addView(bannerImage);   
	        setOnClickListener(new OnClickListener() { 
	             public void onClick(View arg0) {
	                 jumpToWebview();
	             }

			 
	         }); 
	    }
		private void jumpToWebview() {
			receiveActivity.loadWebview(loadUrl);	
		}
}
