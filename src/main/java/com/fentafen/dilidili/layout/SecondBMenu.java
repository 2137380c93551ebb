/*
 * Builds a bottom pop-up menu for the second browser screen entirely in code. It is a dimmed,
 * full-size vertical layout: the top part is a transparent area that closes the menu when tapped,
 * and the bottom panel holds a row of three toggle icons above two rows of four labelled buttons.
 * The toggles flip night, no-picture and no-history modes, keeping the saved preference, the icon
 * and the matching flag on receiveActivity in step. The labelled buttons add a bookmark, open
 * bookmarks or history, refresh, share or exit. receiveActivity must be assigned before any tap,
 * since the click handlers call back into it, and most actions end by calling its menuAction to
 * close the menu.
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

import com.fentafen.dilidili.R;
import com.fentafen.dilidili.SecondActivity;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.db.SharePreferencesHelper;
import com.fentafen.dilidili.multiple_widget.MenuItemButton;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.SystemSetting;
import com.fentafen.dilidili.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class SecondBMenu extends LinearLayout {

    /**
     * Both buttons start disabled and greyed. They are public so that code holding the menu can
     * enable them; nothing in this class ever does.
     */
    public MenuItemButton addBookmarkBt;
    public MenuItemButton refreshBt;
    /**
     * Host activity that every action calls into; the constructor does not set it, so its owner
     * must assign it before the menu is tapped.
     */
    public SecondActivity receiveActivity;
    private LinearLayout showMenu;
    public Boolean isShow = false;

    private SharePreferencesHelper mPrefencesHelper;

    public SecondBMenu(Context context) {
        super(context);
        this.setBackgroundResource(R.color.balck_color);
        // Alpha runs from 0 to 255, so 100 leaves the dark backdrop only partly opaque over the
        // page behind it.
        this.getBackground().setAlpha(100);
        this.setOrientation(LinearLayout.VERTICAL);

        mPrefencesHelper = SharePreferencesHelper.getInstance(context);

        //透明区域
        View clearView = new View(getContext());
        clearView.setBackgroundResource(R.color.clear_color);
        // Height 0 with weight 1 makes this view take all the height the wrap-content panel leaves
        // free, which pushes the panel to the bottom.
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1.0f);
        clearView.setLayoutParams(clearParams);
        addView(clearView);
        //单击透明区域隐藏弹出菜单
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap outside the panel closes the menu through the activity, the same call most
                // menu actions end with.
                receiveActivity.menuAction();
            }
        });

        //显示的弹出菜单
        showMenu = new LinearLayout(getContext());
        // View.generateViewId exists only from API 17, so older devices use the project's own
        // generator instead.
        if (Build.VERSION.SDK_INT < 17){
            showMenu.setId(Utils.generateViewId());
        }else{
            showMenu.setId(generateViewId());
        }
        showMenu.setBackgroundResource(R.color.home_menu_bg_color);
        showMenu.getBackground().setAlpha(247);
        showMenu.setOrientation(LinearLayout.VERTICAL);
        //LayoutParams必须是addView的父容器的
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        showMenu.setLayoutParams(cancelParams);
        addView(showMenu);
        //消费菜单区域的点击事件
        showMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        //弹出菜单
        LinearLayout firstLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(getContext(), 80));
        firstLinearLayout.setLayoutParams(firstParams);
        showMenu.addView(firstLinearLayout);

        ImageButton imageButton;
        // Tag i records which toggle a button is (0 night mode, 1 no pictures, 2 no history);
        // handleFirstRowImageBtAction switches on this tag, so tags and switch cases must stay
        // aligned.
        for (int i = 0; i < 3; i++) {
            imageButton = new ImageButton(getContext());
            imageButton.setTag(i);
            imageButton.setBackgroundResource(R.color.clear_color);
            imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Width 0 with weight 1 splits the row into three equal columns.
            LinearLayout.LayoutParams columParams = new LinearLayout.LayoutParams(0, LayoutParams
                    .MATCH_PARENT, 1.0f);
            imageButton.setLayoutParams(columParams);
            firstLinearLayout.addView(imageButton);

            // Icons start from the saved preferences so they match state from earlier sessions.
            switch (i) {
                case 0:
                    if (mPrefencesHelper.getNightMode()) {
                        imageButton.setImageResource(R.drawable.menu_night_mode_opend);
                    } else {
                        imageButton.setImageResource(R.drawable.menu_night_mode_normal);
                    }
                    break;
                case 1:
                    if (mPrefencesHelper.getNoPicMode()) {
                        imageButton.setImageResource(R.drawable.menu_no_pic_opend);
                    } else {
                        imageButton.setImageResource(R.drawable.menu_no_pic_normal);
                    }
                    break;
                case 2:
                    if (mPrefencesHelper.getNoHistoryMode()) {
                        imageButton.setImageResource(R.drawable.menu_no_history_opend);
                    } else {
                        imageButton.setImageResource(R.drawable.menu_no_history_normal);
                    }
                    break;
            }

            imageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFirstRowImageBtAction((ImageButton) v);
                }
            });
        }

        //分割线
        View parting_line = new View(getContext());
        parting_line.setBackgroundResource(R.color.home_toolbar_label_color);
        LinearLayout.LayoutParams parting_lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(), 0.5f));
        // A half-dp rule, inset 10dp on each side, separates the toggle row from the labelled
        // grid.
        parting_lineParams.setMargins(DensityUtil.dip2px(getContext(),10), 0, DensityUtil.dip2px(getContext(), 10), 0);
        parting_line.setLayoutParams(parting_lineParams);
        showMenu.addView(parting_line);

        LinearLayout tempLayout;
        MenuItemButton columLL;
        // count runs from 0 to 7 across both loops and equals i*4+j, which picks each slot's role.
        // For example, i=1, j=1 gives 5, the exit button.
        int count = 0;
        for (int i = 0; i < 2; i++) {
            tempLayout = new LinearLayout(getContext());
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            // height 不能为0，没有高度就会看不到弹出菜单
            LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                    .dip2px(getContext(), 80));
            tempLayout.setLayoutParams(tempParams);
            showMenu.addView(tempLayout);

            for (int j = 0; j < 4; j++) {
                columLL = new MenuItemButton(getContext());
                LinearLayout.LayoutParams columParams = new LinearLayout.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.0f);
                columParams.gravity = Gravity.CENTER_VERTICAL;
                columLL.setLayoutParams(columParams);
                tempLayout.addView(columLL);

                // Slots 6 and 7 fall to default: they are disabled and get no icon or label here,
                // yet still take a quarter of the row, which keeps four equal columns.
                switch (count) {
                    case 0:
                        addBookmarkBt = columLL;
                        // A disabled view does not fire its click listener, so add bookmark does
                        // nothing until something outside enables it.
                        columLL.setEnabled(false);
                        columLL.image.setImageResource(R.drawable.menu_add_bookmark_disable);
                        columLL.name.setText("添加书签");
                        columLL.name.setTextColor(Color.rgb(207, 207, 207));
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
                        columLL.setEnabled(false);
                        columLL.image.setImageResource(R.drawable.menu_refresh_fg_disable);
                        columLL.name.setText("刷新");
                        columLL.name.setTextColor(Color.rgb(207, 207, 207));
                        break;
                    case 4:
                        columLL.image.setImageResource(R.drawable.menu_btn_share_fg_normal);
                        columLL.name.setText("分享");
                        break;
                    case 5:
                        columLL.image.setImageResource(R.drawable.menu_btn_quit_fg_normal);
                        columLL.name.setText("退出");
                        break;
                    default:
                        columLL.setEnabled(false);
                        break;
                }
                count++;
                columLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All eight grid buttons share one handler, which tells them apart by
                        // their label text.
                        handleOtherRowMenuBtAction((MenuItemButton) v);
                    }
                });
            }
        }
    }

    /**
     * Only attaches the animation; the panel starts 240dp below its place and slides up over 100
     * ms when it is next drawn.
     */
    public void addAnimationWillShow() {
        TranslateAnimation menuAnim = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), 240), 0);
        menuAnim.setDuration(100);
        showMenu.setAnimation(menuAnim);
    }

    /**
     * Reads the saved preference to decide the direction, saves the opposite, swaps the icon and
     * shows a toast. The activity's flag is flipped rather than assigned, so it stays right only
     * if it started equal to the preference. The menu is closed at the end whatever the tag.
     */
    public void handleFirstRowImageBtAction(ImageButton ib) {
        // Tags were set as boxed Integers in the constructor; the cast unboxes them.
        int imageTag = (int) ib.getTag();
        switch (imageTag) {
            case 0:
                if (mPrefencesHelper.getNightMode()) {
                    mPrefencesHelper.saveNightMode(false);
                    ib.setImageResource(R.drawable.menu_night_mode_normal);
                    Toast.makeText(this.getContext(), "夜间模式关闭", Toast.LENGTH_SHORT).show();
                    // 亮度恢复原来
                    SystemSetting.setScreenBrightness(receiveActivity, receiveActivity.screenBrightness);
                } else {
                    mPrefencesHelper.saveNightMode(true);
                    ib.setImageResource(R.drawable.menu_night_mode_opend);
                    Toast.makeText(this.getContext(), "夜间模式打开", Toast.LENGTH_SHORT).show();
                    // 记录原来亮度
                    receiveActivity.screenBrightness = SystemSetting.getScreenBrightness(receiveActivity);
                    // 设置夜间模式亮度
                    SystemSetting.setScreenBrightness(receiveActivity, receiveActivity.nightScreenBrightness);
                }
                receiveActivity.isNightModel = !receiveActivity.isNightModel;
                break;
            case 1:
                if (mPrefencesHelper.getNoPicMode()) {
                    mPrefencesHelper.saveNoPicMode(false);
                    ib.setImageResource(R.drawable.menu_no_pic_normal);
                    Toast.makeText(this.getContext(), "无图模式关闭", Toast.LENGTH_SHORT).show();
                } else {
                    mPrefencesHelper.saveNoPicMode(true);
                    ib.setImageResource(R.drawable.menu_no_pic_opend);
                    Toast.makeText(this.getContext(), "无图模式打开", Toast.LENGTH_SHORT).show();
                }
                receiveActivity.isNoPicModel = !receiveActivity.isNoPicModel;

                //重新加载
                if(receiveActivity.m_webView != null && receiveActivity.m_webView.getVisibility()==VISIBLE){
                    receiveActivity.m_webView.reload();
                }

                break;
            case 2:
                if (mPrefencesHelper.getNoHistoryMode()) {
                    mPrefencesHelper.saveNoHistoryMode(false);
                    ib.setImageResource(R.drawable.menu_no_history_normal);
                    Toast.makeText(this.getContext(), "无痕模式关闭", Toast.LENGTH_SHORT).show();
                } else {
                    mPrefencesHelper.saveNoHistoryMode(true);
                    ib.setImageResource(R.drawable.menu_no_history_opend);
                    Toast.makeText(this.getContext(), "无痕模式打开", Toast.LENGTH_SHORT).show();
                }
                receiveActivity.isNoHistoryModel = !receiveActivity.isNoHistoryModel;

                break;
        }
        receiveActivity.menuAction();
    }

    /**
     * Dispatches on the button's visible label, so changing a label string in the constructor
     * needs the same change here. A label that matches none of these strings does nothing.
     */
    public void handleOtherRowMenuBtAction(MenuItemButton mib) {
        String nameString = mib.name.getText().toString();

        //退出
        if (nameString.equals("退出")) {
            // Exit asks for confirmation first; Cancel passes a null listener, which only
            // dismisses the dialog. Unlike the other actions, this branch leaves the menu open.
            new AlertDialog.Builder(this.getContext()).setTitle("老司机浏览器").setMessage("退出老司机浏览器?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitApp();
                        }
                    }).setNegativeButton("取消", null).show();
        }
        if (nameString.equals("添加书签")) {
            DBUserRecordHelper dbHelper = DBUserRecordHelper.getInstance(this.getContext());
            // The title and URL come straight from the activity's web view, and the Boolean result
            // picks the success or failure toast.
            Boolean result = dbHelper.InsertBookmark(receiveActivity.m_webView.getTitle(), receiveActivity.m_webView
                    .getUrl());
            if (result) {
                Toast.makeText(this.getContext(), "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.getContext(), "添加失败", Toast.LENGTH_SHORT).show();
            }
            receiveActivity.menuAction();
        }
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
        // Analytics data is saved first, then the host activity finishes.
        MobclickAgent.onKillProcess(this.getContext()); //保存数据到友盟
        receiveActivity.finish();
    }
}
