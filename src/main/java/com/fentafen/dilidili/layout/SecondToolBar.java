/*
 * Builds a bar of four equal-width image buttons (back, forward, home, menu) that drive the
 * SecondActivity's web view and search box. sendActicityToClass must be called before any button
 * is pressed, because every handler reads receiveActivity. Back and forward start disabled, and
 * the handlers enable or disable them after each step. When the web view is hidden, back and
 * forward show it again instead of navigating. Home hides a visible web view and then starts
 * HomeActivity with a slide animation. Menu passes the press to the activity, and the two
 * visibility methods switch between showing only the menu button and showing all four.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.SecondActivity;

public class SecondToolBar extends LinearLayout{
	
	public ImageButton backBt;
	public ImageButton goforwardBt;
	public ImageButton homeBt;
	public ImageButton menuBt;
	
	private SecondActivity receiveActivity; 
	
	//使工具栏得到二级界面句柄
	public void sendActicityToClass(SecondActivity newActicity){
		this.receiveActivity = newActicity;
	}
	
	
	public SecondToolBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		create_toolbar_item();
		
	}
	
	private void create_toolbar_item(){
		// Buttons are made in order 0 to 3; width 0 with weight 1 splits the bar equally, e.g. a
		// 1080 px bar gives four 270 px buttons.
		for(int toolbarItemsNumber=0;toolbarItemsNumber<4;toolbarItemsNumber++){
			
			ImageButton imageBt = new ImageButton(getContext());
			imageBt.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageBt.setBackgroundResource(R.color.clear_color);
			android.widget.LinearLayout.LayoutParams columParams=new android.widget.LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
			imageBt.setLayoutParams(columParams);
			
			
			switch (toolbarItemsNumber) {
			case 0:{
				backBt = imageBt;
				imageBt.setImageResource(R.drawable.toolbar_backbtn_selector);
				// Stays disabled until a handler enables it after navigation.
				imageBt.setEnabled(false);
				
				imageBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						handle_toolbar_goback();
						
					}
				});
				break;
			}
			case 1:{
				goforwardBt = imageBt;
				imageBt.setImageResource(R.drawable.toolbar_forwardbtn_selector);
				imageBt.setEnabled(false);
				
				imageBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						handle_toolbar_forward();
						
					}
				});
				break;
			}
			case 2:{
				homeBt = imageBt;
				imageBt.setImageResource(R.drawable.toolbar_btn_home_fg_normal);
				
                imageBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handle_toolbar_home();	
					}
				});
				break;
			}
			case 3:{
				menuBt = imageBt;
				imageBt.setImageResource(R.drawable.toolbar_btn_menu_fg_normal);
				
				imageBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						handle_toolbar_menu();
						
					}
				});
				break;
			}
			}
			addView(imageBt);
		}
	}
	
	/**
	 * Visible with history goes back; visible without history stops the load, hides the page,
	 * clears the search box and disables back. A hidden page is shown again with its title in the
	 * search box.
	 */
	public void handle_toolbar_goback(){
		//检测当前网页是否可回退，可再回退，否则显示首页	
		if(receiveActivity.m_webView.getVisibility()==View.VISIBLE){
			if(receiveActivity.m_webView.canGoBack()){
				receiveActivity.m_webView.goBack();
			}		
			else{
				receiveActivity.m_webView.stopLoading();
				receiveActivity.m_webView.hide();
				receiveActivity.mSearchBar.contentEditView.setText(null);
				backBt.setEnabled(false);
			}
			// Both visible branches leave a page to return to: the previous history entry or the
			// hidden page. So forward is enabled.
			goforwardBt.setEnabled(true);
		}
		else{
			// After reshowing, forward is disabled only when the page has no forward history.
			receiveActivity.m_webView.show();
			receiveActivity.mSearchBar.contentEditView.setText(receiveActivity.m_webView.getTitle());
			if(!receiveActivity.m_webView.canGoForward()){
				goforwardBt.setEnabled(false);
			}
		}
	}
	/**
	 * Visible pages go forward when they can, and forward is disabled otherwise; a hidden page is
	 * only shown again.
	 */
	private void handle_toolbar_forward(){
		
		//检测当前网页是否可前进,可再前进，否则禁用前进
		if(receiveActivity.m_webView.getVisibility()==View.VISIBLE){
			if(receiveActivity.m_webView.canGoForward()){
				receiveActivity.m_webView.goForward();
			}
			else{
				goforwardBt.setEnabled(false);
			}
		}
		else{
			receiveActivity.m_webView.show();
			receiveActivity.mSearchBar.contentEditView.setText(receiveActivity.m_webView.getTitle());
		}
		// Checked after the step, so forward is disabled once there is nothing further ahead.
		if(!receiveActivity.m_webView.canGoForward()){
			goforwardBt.setEnabled(false);
		}
		// Back is enabled in every case, since there is now a history entry or the shown page to
		// leave.
		backBt.setEnabled(true);
	}
	
	private void handle_toolbar_home(){
		
		// Only this handler checks m_webView for null; the others assume it exists.
		if (receiveActivity.m_webView!=null&&receiveActivity.m_webView.getVisibility()==View.VISIBLE){
			receiveActivity.m_webView.stopLoading();
			receiveActivity.m_webView.hide();
			receiveActivity.mSearchBar.contentEditView.setText(null);
			goforwardBt.setEnabled(false);
			// Back stays enabled so a later back press reshows the hidden page through the hidden
			// branch of handle_toolbar_goback.
			backBt.setEnabled(true);
		}
		// HomeActivity is started whether or not a page was visible.
		Intent goToHomeActivity=new Intent(receiveActivity,HomeActivity.class);
		receiveActivity.startActivity(goToHomeActivity);
		receiveActivity.overridePendingTransition(R.anim.left_in,R.anim.right_out);//切换界面动画
        
	}
	
	private void handle_toolbar_menu(){
		
		receiveActivity.menuAction();
		
	}
	
	public void hideOtherBtOutsideMenuBt(){
		
		// INVISIBLE keeps each button's space, so the menu button does not move while the others
		// are hidden.
		backBt.setVisibility(View.INVISIBLE); 
        goforwardBt.setVisibility(View.INVISIBLE); 
        homeBt.setVisibility(View.INVISIBLE);
        menuBt.setImageResource(R.drawable.toolbar_btn_menu_fg_select);
	}
	
	public void showOtherBtOutsideMenuBt(){
		backBt.setVisibility(View.VISIBLE); 
        goforwardBt.setVisibility(View.VISIBLE); 
        homeBt.setVisibility(View.VISIBLE);
        menuBt.setImageResource(R.drawable.toolbar_btn_menu_fg_normal);
	}
	
}
