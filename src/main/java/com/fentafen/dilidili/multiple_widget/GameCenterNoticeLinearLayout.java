/*
 * One horizontal notice row: a fixed-width colored label followed by a single-line content text,
 * and a tap on the row passes loadUrl to receiveActivity.loadWebview. setLableView picks the
 * label's border color from the ending of the title, and setContentView replaces the content text.
 * receiveActivity has no default and must be set before a click.
 */
package com.fentafen.dilidili.multiple_widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.system.DensityUtil;

public class GameCenterNoticeLinearLayout extends LinearLayout {
	/**
	 * Default link used when setLoadUrl is never called.
	 */
	private String loadUrl="http://www.baidu.com";
	public void setLoadUrl(String newLoadUrl){
		this.loadUrl=newLoadUrl;
	}
	public String getLoadUrl(){
		return loadUrl;
	}	
	//当前对象的类触发一个接口方法
	public HomeActivity receiveActivity;
	//获取内部的布局变量
	private TextView labelView=new TextView(getContext());
	/**
	 * Sets the text, then chooses a border by suffix. The five suffixes are distinct, so at most
	 * one branch applies, and a title matching none keeps whatever border it had, which is blue
	 * from the constructor at first.
	 */
	public void setLableView(String title){
		labelView.setText(title);
				if(title.endsWith("公告"))
					labelView.setBackgroundResource(R.drawable.h5_lable_border_blue);
				if(title.endsWith("活动"))
					labelView.setBackgroundResource(R.drawable.h5_lable_border_red);
				if(title.endsWith("礼包"))
					labelView.setBackgroundResource(R.drawable.h5_lable_border_purple);
				if(title.endsWith("攻略"))
					labelView.setBackgroundResource(R.drawable.h5_lable_border_orange);
				if(title.endsWith("推荐"))
					labelView.setBackgroundResource(R.drawable.h5_lable_border_green);
	}
	private TextView  contentView;
	public void setContentView(String cTitle){
		contentView.setText(cTitle);
	}
	    public GameCenterNoticeLinearLayout(Context context){
	        super(context); //调用View的构造器  
	        labelView.setText("标题");
	        labelView.setTextSize(15f);
	        labelView.setTextColor(0xFFFFFFFF);
	        labelView.setGravity(android.view.Gravity.CENTER);
	        labelView.setBackgroundResource(R.drawable.h5_lable_border_blue);
	        // The label is 50 dip wide regardless of its text length.
	        android.widget.LinearLayout.LayoutParams params =new android.widget.LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),50),android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	        labelView.setLayoutParams(params);
	        this.addView(labelView);
	        contentView = new TextView(getContext());
	        contentView.setText("小兔浏览器h5游戏公告");
	        labelView.setTextSize(15f);
	        contentView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        // A single line with an end ellipsis keeps a long notice to one row.
	        contentView.setSingleLine(true);
	        contentView.setEllipsize(TextUtils.TruncateAt.END);
	        // Width 0 with weight 1 lets the content take all the space left after the label, and
	        // the 10-dip left margin separates the two.
	        android.widget.LinearLayout.LayoutParams params2 =new android.widget.LinearLayout.LayoutParams(0,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,1);
	        
	        params2.setMargins(DensityUtil.dip2px(getContext(),10), 0, 0, 0);
	        contentView.setLayoutParams(params2);

	        this.addView(contentView);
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
