/*
 * Vertical menu item of an image over a caption, both public for the caller to fill. It sets no
 * click handler, so receiveActivity is only stored here.
 */
package com.fentafen.dilidili.multiple_widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.system.DensityUtil;

public class MenuItemButton extends LinearLayout {
 
	//当前对象的类触发一个接口方法
	public HomeActivity receiveActivity;
	//获取内部的布局变量
	public ImageView image;
	public TextView  name;
	    public MenuItemButton(Context context){
	        super(context); //调用View的构造器  
	        setOrientation(VERTICAL);
	        setGravity(Gravity.CENTER_HORIZONTAL);
	        //自定义创建新的控件 
	          image = new ImageView(getContext());
	        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
	        // Height 0 with weight 1 gives the image all the height left after the caption, and
	        // CENTER_INSIDE keeps the drawable within that space without enlarging it.
	        android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,0,1);
		        
		        image.setLayoutParams(params);  
	        
	        this.addView(image);
	 
	     
	        name = new TextView(getContext());
	        name.setTextSize(11.5f);
	        name.setGravity(Gravity.CENTER);
	        android.widget.LinearLayout.LayoutParams params2 =new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	        // Puts a 7.5-dip gap between the image and the caption.
	        params2.setMargins(0, DensityUtil.dip2px(getContext(),7.5f), 0, 0);
	        name.setLayoutParams(params2);
	        this.addView(name); 
	    }
}
