/*
 * Builds a full-screen overlay menu in code: a dimmed vertical layout whose weighted transparent
 * top area calls back to the activity, above a bottom panel holding a row of three mode toggles
 * and a two-row grid of labelled buttons. The owning HomeActivity must be assigned to
 * receiveActivity before any tap, since every handler calls back into it, mostly ending with
 * menuAction(). The toggles read and write SharePreferencesHelper and mirror each change into the
 * activity's mode flags. Grid taps are dispatched by their label text, so the labels set in the
 * constructor and the strings compared in handleOtherRowMenuBtAction must stay identical.
 */
package com.fentafen.dilidili.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;
import com.fentafen.dilidili.multiple_widget.MenuItemButton;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.SystemSetting;
import com.fentafen.dilidili.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class BMenu extends LinearLayout {

	/**
	 * Owning activity; the constructor leaves it null and every click handler dereferences it, so
	 * it must be set before the menu can be tapped.
	 */
	public HomeActivity receiveActivity;
	private LinearLayout showMenu;
	public Boolean isShow = false;
	
	/* 单独列表上的 菜单按钮（收藏等菜单按钮）*/
	public MenuItemButton addBookmarkBt;
	/**
	 * Like addBookmarkBt, refreshBt is created disabled with grey text in the constructor; both
	 * are kept as public fields so code outside this class can enable them later.
	 */
	public MenuItemButton refreshBt;

	private SharePreferencesHelper mPrefencesHelper;
	
	@SuppressWarnings("deprecation")
	public BMenu(Context context) {
		super(context);
		setBackgroundResource(R.color.balck_color);
		// Alpha 100 out of 255 gives the whole overlay a partly see-through black backdrop behind
		// the menu panel.
		this.getBackground().setAlpha(100);
		this.setOrientation(LinearLayout.VERTICAL);
		
		//获取sharepref 操作句柄
		mPrefencesHelper = SharePreferencesHelper.getInstance(context);

		//透明部分
		View clearView = new View(getContext());
		clearView.setBackgroundResource(R.color.clear_color);
		// Height 0 with weight 1 makes the transparent view take all height left after the
		// wrap-content menu panel, so it covers everything above the panel and catches taps
		// outside the menu.
		LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		clearView.setLayoutParams(clearParams);
		addView(clearView);
		
		//透明部分点击事件
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				receiveActivity.menuAction();
			}
		});

		
		showMenu = new LinearLayout(getContext());
		// View.generateViewId only exists from API 17, so older devices fall back to
		// Utils.generateViewId.
		if(Build.VERSION.SDK_INT < 17) {
			showMenu.setId(Utils.generateViewId());
		} else {
			showMenu.setId(View.generateViewId());
		}
		showMenu.setBackgroundResource(R.color.home_menu_bg_color);
		// 247 of 255 keeps the panel almost opaque while the area above stays dimmed at 100.
		showMenu.getBackground().setAlpha(247);//设置背景透明度
		showMenu.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		showMenu.setLayoutParams(cancelParams);
		addView(showMenu);
		
		// 吞掉菜单区域的点击，避免传到透明部分
		showMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});
		
		//3个以图片为标识的按钮
		{
			//线性Linearlayout
			LinearLayout firstLinearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 80));
			firstLinearLayout.setLayoutParams(firstParams);
			showMenu.addView(firstLinearLayout);

			//ImageButton
			for (int colum = 0; colum < 3; colum++) {
				ImageButton imageButton = new ImageButton(getContext());
				imageButton.setTag(colum);
				imageButton.setBackgroundResource(R.color.clear_color);
				imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				LinearLayout.LayoutParams columParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
				imageButton.setLayoutParams(columParams);
				firstLinearLayout.addView(imageButton);

				switch (colum) {
					case 0:
						if (mPrefencesHelper.getNightMode()) {
							imageButton.setImageResource(R.drawable.menu_night_mode_opend);
						}else {
							imageButton.setImageResource(R.drawable.menu_night_mode_normal);
						}
						break;
					case 1:
						if (mPrefencesHelper.getNoPicMode()) {
							imageButton.setImageResource(R.drawable.menu_no_pic_opend);
						}else {
							imageButton.setImageResource(R.drawable.menu_no_pic_normal);
						}
						break;
					case 2:
						if (mPrefencesHelper.getNoHistoryMode()) {
							imageButton.setImageResource(R.drawable.menu_no_history_opend);
						}else {
							imageButton.setImageResource(R.drawable.menu_no_history_normal);
						}
						break;
				}
				
				imageButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						handleFirstRowImageBtAction((ImageButton) paramView);
					}
				});
			}
		}
		
		//分割线
		{
			View parting_line = new View(getContext());
			parting_line.setBackgroundResource(R.color.home_toolbar_label_color);
			// A 0.5 dp line inset 10 dp on both sides separates the toggle row from the grid.
			LinearLayout.LayoutParams parting_lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 0.5f));
			parting_lineParams.setMargins(DensityUtil.dip2px(getContext(), 10), 0, DensityUtil.dip2px(getContext(), 10), 0);
			parting_line.setLayoutParams(parting_lineParams);
			showMenu.addView(parting_line);
		}

		//6个标准的4*2的menu按钮
		int count = 0;
		// count runs 0 to 7 across both rows of four; slots 0 to 5 get an icon and label, and
		// slots 6 and 7 are left blank and disabled so the second row still has four equal
		// columns.
		for(int i=0;i<2;i++) {
			//线性Linearlayout
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 80));
			rowLayout.setLayoutParams(rowParams);
			showMenu.addView(rowLayout);
			//4*1
			for(int j=0;j<4;j++) {
				MenuItemButton columLL = new MenuItemButton(getContext());
				LinearLayout.LayoutParams columParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				columParams.gravity = Gravity.CENTER_VERTICAL;
				columLL.setLayoutParams(columParams);
				rowLayout.addView(columLL);

				switch (count) {
					case 0:
						// Slot 0 is kept in a field so its enabled state, icon and grey text can
						// be changed from outside.
						addBookmarkBt = columLL;
						addBookmarkBt.setEnabled(false);
						addBookmarkBt.image.setImageResource(R.drawable.menu_add_bookmark_disable);
						addBookmarkBt.name.setText("添加书签");
						addBookmarkBt.name.setTextColor(Color.rgb(207, 207, 207));
						break;
					case 1:
						columLL.image.setImageResource(R.drawable.menu_bookmark_normal);
						columLL.name.setText("书签");
						break;
					case 2:
						columLL.image.setImageResource(R.drawable.menu_btn_history_fg_normal);
						columLL.name.setText("历史");
						break;
					case 3:
						refreshBt = columLL;
						refreshBt.setEnabled(false);
						refreshBt.image.setImageResource(R.drawable.menu_refresh_fg_disable);
						refreshBt.name.setText("刷新");
						refreshBt.name.setTextColor(Color.rgb(207, 207, 207));
						break;
					//第二行
					case 4:
						columLL.image.setImageResource(R.drawable.menu_btn_share_fg_normal);
						columLL.name.setText("分享");
						break;
					case 5:
						columLL.image.setImageResource(R.drawable.menu_btn_quit_fg_normal);
						columLL.name.setText("退出");
						break;
					case 6:
					case 7:
					default:
						// Blank slots still get the listener below, but a disabled view does not
						// deliver clicks, and their empty label would match no branch in
						// handleOtherRowMenuBtAction anyway.
						columLL.setEnabled(false);
						break;
				}
				count++;

				// The handler identifies the button by its label text, not by its position in the
				// grid.
				columLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						//封装成一个处理事情
						handleOtherRowMenuBtAction((MenuItemButton) paramView);
					}
				});
			}
		}
		
		
	}

	public void addAnimationWillShow() {
		// Slides the panel from 240 dp below its place up to its final position over 100 ms;
		// setAnimation only attaches the animation, so it plays when the panel is next drawn.
		TranslateAnimation menuAnim = new TranslateAnimation( 0, 0,
				DensityUtil.dip2px(getContext(), 240), 0);
	    menuAnim.setDuration(100); 
	    showMenu.setAnimation(menuAnim);
	}

	/*******
	 *
	 * @param ib 传递过来的第一行按钮句柄
	 */
	public void handleFirstRowImageBtAction(ImageButton ib) {
		// The tag was stored as an Integer column index in the constructor, so the cast succeeds
		// and the values line up with cases 0 to 2.
		int imageTag = (Integer) ib.getTag();
		switch (imageTag) {
			case 0:
				if (mPrefencesHelper.getNightMode()) {
					mPrefencesHelper.saveNightMode(false);
					ib.setImageResource(R.drawable.menu_night_mode_normal);
					Toast.makeText(getContext(), "夜间模式关闭", Toast.LENGTH_SHORT).show();
					// Turning night mode off passes the value returned by
					// SystemSetting.getScreenBrightness back into setScreenBrightness for the
					// activity.
					SystemSetting.setScreenBrightness(receiveActivity,
							SystemSetting.getScreenBrightness(receiveActivity));
				}else {
					mPrefencesHelper.saveNightMode(true);
					ib.setImageResource(R.drawable.menu_night_mode_opend);
					Toast.makeText(getContext(), "夜间模式打开", Toast.LENGTH_SHORT).show();
					// 保存原来的亮度
					receiveActivity.screenBrightness = SystemSetting.getScreenBrightness(receiveActivity);
					// 夜间模式设置
					SystemSetting.setScreenBrightness(receiveActivity,
							receiveActivity.nightScreenBrightness);
				}
				// The activity flag is flipped rather than set from the new preference, so it
				// stays in step only if it already matched the saved preference before the tap;
				// the same holds for the other two flags.
				receiveActivity.isNightModel = !receiveActivity.isNightModel;
				break;
			case 1:
				if (mPrefencesHelper.getNoPicMode()) {
					mPrefencesHelper.saveNoPicMode(false);
					ib.setImageResource(R.drawable.menu_no_pic_normal);
					Toast.makeText(getContext(), "无图模式关闭", Toast.LENGTH_SHORT).show();
				}else {
					mPrefencesHelper.saveNoPicMode(true);
					ib.setImageResource(R.drawable.menu_no_pic_opend);
					Toast.makeText(getContext(), "无图模式打开", Toast.LENGTH_SHORT).show();
				}
				receiveActivity.isNoPicModel = !receiveActivity.isNoPicModel;
				if (receiveActivity.m_webView != null && receiveActivity.m_webView.getVisibility() == View.VISIBLE) {
					//这个东西是 用来 在网站处于 浏览网站的时候才刷新
					receiveActivity.m_webView.reload();
				}
				break;
			case 2:
				if (mPrefencesHelper.getNoHistoryMode()) {
					mPrefencesHelper.saveNoHistoryMode(false);
					ib.setImageResource(R.drawable.menu_no_history_normal);
					Toast.makeText(getContext(), "无痕模式关闭", Toast.LENGTH_SHORT).show();
				}else {
					mPrefencesHelper.saveNoHistoryMode(true);
					ib.setImageResource(R.drawable.menu_no_history_opend);
					Toast.makeText(getContext(), "无痕模式打开", Toast.LENGTH_SHORT).show();
				}
				receiveActivity.isNoHistoryModel = !receiveActivity.isNoHistoryModel;
				break;
		}
		// Every toggle, whichever case ran, ends by calling menuAction, the same call the
		// transparent area makes.
		receiveActivity.menuAction();
	}
	
	/*******
	 *
	 * @param mib 传递 第二三行的按钮句柄过来
	 */
	public void handleOtherRowMenuBtAction(MenuItemButton mib) {
		// Renaming a label in the constructor without changing the matching string here leaves
		// that button with no action.
		String nameString = mib.name.getText().toString();
		if (nameString.equals("退出")) {
			// Quitting only asks for confirmation here; exitApp runs from the dialog's positive
			// button, and menuAction is not called on this path.
			new AlertDialog.Builder(getContext())
					.setTitle("老司机浏览器")
					.setMessage("退出老司机浏览器?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface paramDialogInterface,
											int paramInt) {
							exitApp();
						}
					})
					.setNegativeButton("取消", null)
					.show();
		}

		if (nameString.equals("添加书签")) {
			//单独的添加书签代码
			if (DBUserRecordHelper.getInstance(getContext())
					.InsertBookmark(receiveActivity.m_webView.getTitle(),
							receiveActivity.m_webView.getUrl())) {
				Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "添加失败", Toast.LENGTH_SHORT).show();
			}
			receiveActivity.menuAction();
		}

		// Bookmarks and history both open another screen via jumpToOtherActivity, passing the
		// label itself as the key.
		if (nameString.equals("书签")) {
			receiveActivity.jumpToOtherActivity(nameString);
			receiveActivity.menuAction();
		}

		if (nameString.equals("历史")) {
			receiveActivity.jumpToOtherActivity(nameString);
			receiveActivity.menuAction();
		}

		if (nameString.equals("刷新")) {
			receiveActivity.m_webView.reload();
			receiveActivity.menuAction();
		}

		if (nameString.equals("分享")) {
			receiveActivity.setSocialContent();
			receiveActivity.menuAction();
		}

	}
	
	private void exitApp() {
		// Reports the process shutdown to the analytics agent before finishing the activity.
		MobclickAgent.onKillProcess(getContext());
		receiveActivity.finish();
	}

}
