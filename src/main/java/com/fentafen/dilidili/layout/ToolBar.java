/*
 * Builds a bar of four equal-width image buttons (back, forward, home, menu) bound to
 * HomeActivity, its web view and its search bar. sendActicityToClass must be called before any
 * press, because each handler reads receiveActivity. Back and forward start disabled and are
 * enabled or disabled by the handlers as pages are visited, hidden or shown again. Home hides a
 * visible web view. If no web view is visible, it only shows a short toast, since the home content
 * is already on screen.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;

public class ToolBar extends LinearLayout{
	
	public ImageButton backBt;
	public ImageButton goforwardBt;
	public ImageButton homeBt;
	public ImageButton menuBt;
	
	private HomeActivity receiveActivity; 
	
	//使工具栏得到主界面句柄
	public void sendActicityToClass(HomeActivity newActicity){
		this.receiveActivity = newActicity;
	}

	public ToolBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		create_toolbar_item();
		
	}
	
	private void create_toolbar_item(){
		// Four buttons, each width 0 and weight 1, so they share the bar equally in the order
		// back, forward, home, menu.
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
				// Disabled until a navigation step enables it.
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
	
	public void handle_toolbar_goback(){
		//检测当前网页是否可回退，可再回退，否则显示首页	
		if(receiveActivity.m_webView.getVisibility()==View.VISIBLE){
			if(receiveActivity.m_webView.canGoBack()){
				receiveActivity.m_webView.goBack();
			}		
			else{
				receiveActivity.m_webView.stopLoading();
				receiveActivity.m_webView.hide();
				receiveActivity.searchBar.contentEditView.setText(null);
				// With no history left, hiding the page ends the back path, so back is disabled.
				backBt.setEnabled(false);
			}
			// Going back or hiding leaves something ahead, so forward becomes available.
			goforwardBt.setEnabled(true);
		}
		else{
			receiveActivity.m_webView.show();
			receiveActivity.searchBar.contentEditView.setText(receiveActivity.m_webView.getTitle());
			if(!receiveActivity.m_webView.canGoForward()){
				goforwardBt.setEnabled(false);
			}
		}
	}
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
			receiveActivity.searchBar.contentEditView.setText(receiveActivity.m_webView.getTitle());
		}
		// Rechecked after the step so forward turns off at the last history entry.
		if(!receiveActivity.m_webView.canGoForward()){
			goforwardBt.setEnabled(false);
		}
		// Back is always enabled afterwards, since a page is now showing.
		backBt.setEnabled(true);
	}
	
	private void handle_toolbar_home(){
		
		// The null check here lets home be pressed before a web view exists without failing.
		if (receiveActivity.m_webView!=null&&receiveActivity.m_webView.getVisibility()==View.VISIBLE){
			receiveActivity.m_webView.stopLoading();
			receiveActivity.m_webView.hide();
			receiveActivity.searchBar.contentEditView.setText(null);
			goforwardBt.setEnabled(false);
			// Back stays enabled so it can reshow the page just hidden.
			backBt.setEnabled(true);
		}
		else{
			// Shown when no web view is visible, i.e. the home content is already showing.
			Toast.makeText(getContext(), "当前为主页", Toast.LENGTH_SHORT).show();
		}
        
	}
	
	private void handle_toolbar_menu(){
		
		receiveActivity.menuAction();
		
	}
	
	public void hideOtherBtOutsideMenuBt(){
		
		// INVISIBLE keeps the layout slots, so the menu button stays in place.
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
