/*
 * Vertical button of a rounded-corner image above a one-line caption; tapping it passes loadUrl to
 * receiveActivity.loadWebview. The three-argument constructor builds both child views, and
 * setName, setImage and getGameImage then work on them. loadUrl starts at a fixed default until
 * setLoadUrl replaces it, and receiveActivity has no default and must be set before a click.
 */
package com.fentafen.dilidili.multiple_widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.widget.CornerImageView;

public class ImageTextButton extends LinearLayout {
	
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
	private CornerImageView image;
	private TextView  name;
	public void setName(String newName){
		name.setText(newName);
	}
	/**
	 * Exposes the image view so callers can load bitmaps into it directly.
	 */
	public CornerImageView getGameImage(){
		return this.image;
	}
	public void setImage(int imageID){
     	image.setImageResource(imageID);	
	}
	/**
	 * Creates no child views, so image and name stay null and no click handler is set.
	 */
	public ImageTextButton(Context context){
	        super(context);  
		    }
	    public ImageTextButton(Context context,int imgeWidthDip,int imageID){
	        super(context); //调用View的构造器  
	        loadUrl="http://taobao.com";
	              
	        
	        setOrientation(VERTICAL);
	        setGravity(Gravity.CENTER_HORIZONTAL);
	        //自定义创建新的控件 
	          image = new CornerImageView(getContext());
	        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(imageID);
		    // A width of 0 makes the image fill the button, and any other value makes a square of
		    // that many dip, so 30 gives a 30 by 30 dip image. Both cases add a 10-dip top margin.
		    if(imgeWidthDip==0){
		    	 android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			       params.setMargins(0, DensityUtil.dip2px(getContext(),10), 0, 0);
				    image.setLayoutParams(params);  
		    }
	        
	        		else{
	        android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),imgeWidthDip),DensityUtil.dip2px(getContext(),imgeWidthDip));
	        
       params.setMargins(0, DensityUtil.dip2px(getContext(),10), 0, 0);
       image.setLayoutParams(params);
	        		}
	        this.addView(image);
	 
	     
	        name = new TextView(getContext());
	        name.setTextSize(12f);
	        name.setGravity(Gravity.CENTER);
	        name.setText("标题");
	        // Captions longer than the width are cut to one line with an ellipsis.
	        name.setSingleLine(true);
	        name.setEllipsize(TextUtils.TruncateAt.END);
	        android.widget.LinearLayout.LayoutParams params2 =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	        // Puts a 7.5-dip gap between the image and the caption.
	        params2.setMargins(0, DensityUtil.dip2px(getContext(),7.5f), 0, 0);
	        name.setLayoutParams(params2);
	        this.addView(name);  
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
