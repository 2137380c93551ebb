/*
 * Builds a browser search and address bar in code. It has a cancel label on the right and a
 * rounded box holding a magnifier, a single-line edit field, and a right-hand button whose role
 * switches between QR code, clear input and refresh. Focus on the field drives the bar's state.
 * Gaining focus shows cancel, fills in and selects the page URL, turns the button into clear and
 * shows the search record list. Losing focus hides the keyboard and shows the page title with a
 * refresh button, or an empty field with the QR button. The search key loads the text and stores
 * it as a search record. sendActicityToClass must be called before use, since these listeners read
 * the activity.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.dilidili.R;
import com.fentafen.dilidili.SecondActivity;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.net.GetSecondData;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.utils.Utils;

public class SecondSearchBar extends RelativeLayout {
    public TextView cancelView;
    private SecondActivity receiveActivity;
    private ImageView leftImageView;
    //TYPE_QRCODR=0，TYPE_CLEAR_INPUT=1，TYPE_REFRESH_WEBVIEW=2
    final int TYPE_QRCODR = 0;
    final int TYPE_CLEAR_INPUT = 1;
    final int TYPE_REFRESH_WEBVIEW = 2;
    public EditText contentEditView;

    private RightImageButton rightImageButton;

    /**
     * True only while the field has focus; the text watcher uses it to decide whether to request
     * suggestions.
     */
    private Boolean isEditing = false;

    public SecondSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    /**
     * Must run before the user touches the bar. The focus-loss path, the search action and the
     * refresh button all use the activity without a null check.
     */
    public void sendActicityToClass(SecondActivity newActicity) {
        this.receiveActivity = newActicity;
    }

    private void initview() {
        //取消按钮
        cancelView = new TextView(getContext());
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(14);
        cancelView.setText(R.string.searchbar_cancel);
        cancelView.setVisibility(View.GONE);
        // IDs are needed because the search box and the edit field place themselves relative to
        // these views with LEFT_OF and RIGHT_OF rules.
        if (Build.VERSION.SDK_INT < 17){
            cancelView.setId(Utils.generateViewId());
        }else{
            cancelView.setId(generateViewId());
        }

        ColorStateList colors = getResources().getColorStateList(R.color.white_color);
        cancelView.setTextColor(colors);

        // Fixed at 50dp wide and pinned to the right; the label starts GONE and is shown only
        // while the field has focus.
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(DensityUtil
                .dip2px(getContext(), 50), LayoutParams.MATCH_PARENT);
        cancelParams.setMargins(0, DensityUtil.dip2px(getContext(), 7.5f), DensityUtil
                .dip2px(getContext(), 7.5f), DensityUtil.dip2px(getContext(), 7.5f));
        cancelParams.addRule(ALIGN_PARENT_RIGHT);
        cancelView.setLayoutParams(cancelParams);
        addView(cancelView);
        //按钮OnClick
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelView.setVisibility(View.GONE);
                // Clearing focus runs the focus-loss branch below, which also hides the keyboard
                // and restores the title or QR state.
                contentEditView.clearFocus();
            }
        });

        //搜索界面，包括放大镜，内容编辑，二维码，清空按钮等
        RelativeLayout searchRelativeLayout = new RelativeLayout(this.getContext());
        searchRelativeLayout.setBackgroundResource(R.drawable.searchbar_bg);
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        searchParams.setMargins(DensityUtil.dip2px(getContext(), 7.5f), DensityUtil.dip2px(getContext(), 7.5f),
                DensityUtil.dip2px(this.getContext(), 7.5f), DensityUtil.dip2px(getContext(), 7.5f));
        // The box takes the space left of the cancel label; this rule needs cancelView's id, which
        // is why the id is set first.
        searchParams.addRule(LEFT_OF,cancelView.getId());
        searchRelativeLayout.setLayoutParams(searchParams);
        addView(searchRelativeLayout);

        // 放大镜
        leftImageView = new ImageView(getContext());
        if (Build.VERSION.SDK_INT < 17){
            leftImageView.setId(Utils.generateViewId());
        }else{
            leftImageView.setId(generateViewId());
        }
        leftImageView.setBackgroundResource(R.color.clear_color);
        leftImageView.setImageResource(R.drawable.home_pink_glass);
        // 居左对齐
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        leftParams.setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftImageView.setLayoutParams(leftParams);
        searchRelativeLayout.addView(leftImageView);

        // 二维码
        rightImageButton = new RightImageButton(this.getContext());
        if (Build.VERSION.SDK_INT < 17){
            rightImageButton.setId(Utils.generateViewId());
        }else{
            rightImageButton.setId(generateViewId());
        }
        rightImageButton.setBackgroundResource(R.color.clear_color);
        rightImageButton.setImageResource(R.drawable.homepage_search_qrcode);
        rightImageButton.type = TYPE_QRCODR;
        // INVISIBLE rather than GONE still reserves the button's width, so the edit field does not
        // shift when the button appears.
        rightImageButton.setVisibility(INVISIBLE);
        // 居右对齐
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageButton.setLayoutParams(rightParams);
        searchRelativeLayout.addView(rightImageButton);
        // 二维码OnClick
        rightImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The handler checks the button's current type, so one listener serves all three
                // roles that rightImageChanged assigns.
                if (((RightImageButton)arg0).type == TYPE_QRCODR) {
                    Toast.makeText(getContext(), "二维码", Toast.LENGTH_SHORT).show();
                }else if(((RightImageButton)arg0).type == TYPE_CLEAR_INPUT){
                    contentEditView.setText(null);
                }else if(((RightImageButton)arg0).type == TYPE_REFRESH_WEBVIEW){
                    receiveActivity.m_webView.reload();
                }
            }
        });

        // 内容编辑
        contentEditView = new EditText(this.getContext());
        contentEditView.setTextSize(14);
        contentEditView.setGravity(Gravity.CENTER);
        contentEditView.setPadding(DensityUtil.dip2px(getContext(), 2), 0, 0, DensityUtil.dip2px(getContext(), 1));
        contentEditView.setHint(R.string.searchtext_hint);
        contentEditView.setBackgroundResource(R.color.clear_color);
        contentEditView.setSingleLine(true);
        contentEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        contentEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //编辑之前，点击全选
        contentEditView.setSelectAllOnFocus(true);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The field fills the space between the magnifier and the right button; both ids must
        // already be set for these rules.
        contentParams.addRule(LEFT_OF, rightImageButton.getId());
        contentParams.addRule(RIGHT_OF, leftImageView.getId());
        contentEditView.setLayoutParams(contentParams);
        searchRelativeLayout.addView(contentEditView);
        // 内容编辑OnEditorActionListener，点击回车之后
        contentEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the event is always consumed; only the search
                // action loads, records or warns.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (contentEditView.getText().toString().length() != 0) {
                        // 加载网页
                        String searchString = contentEditView.getText().toString();
                        receiveActivity.loadWebview(searchString);
                        // Clearing focus triggers the focus-loss branch, which replaces the typed
                        // text with the page title, keeps it if the title is empty, or clears it
                        // when no page is shown.
                        contentEditView.clearFocus();
                        //存入搜索记录
                        DBUserRecordHelper dbHelper = DBUserRecordHelper.getInstance(getContext());
                        dbHelper.InsertSearchRecord(searchString);
                    } else {
                        Toast.makeText(getContext(), "输入内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        //内容编辑文本改变时，仅在编辑状态下请求搜索建议
        contentEditView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isEditing) {
                    // An empty field sends null instead of its text.
                    if (s.toString().length() == 0) {
                        GetSecondData.getInstance().requestData(null, receiveActivity.searchRecordView);
                    } else {
                        GetSecondData.getInstance().requestData(s.toString(), receiveActivity.searchRecordView);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // 内容编辑OnFocusChangeListener
        contentEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    //显示取消按钮
                    cancelView.setVisibility(View.VISIBLE);

                    if (receiveActivity != null) {
                        //标题栏右二
                        receiveActivity.toolBar.showOtherBtOutsideMenuBt();

                        // Set before the URL is written below, so that setText already triggers a
                        // suggestion request for the URL.
                        isEditing = true;

                        // 点击编辑框时，编辑框的内容改为网页地址并全选，右侧按钮改为清空
                        if(receiveActivity.m_webView != null && receiveActivity.m_webView.getVisibility()==View.VISIBLE){
                            contentEditView.setText(receiveActivity.m_webView.getUrl().toString());
                            // setText replaces the selection made on focus, so the whole URL is
                            // selected again.
                            contentEditView.selectAll();
                            rightImageChanged(TYPE_CLEAR_INPUT);
                        }else{
                            // Both branches switch to the clear button; only filling in the URL
                            // depends on a visible page.
                            rightImageChanged(TYPE_CLEAR_INPUT);
                        }

                        //显示搜索记录列表
                        receiveActivity.searchRecordView.setVisibility(VISIBLE);
                        receiveActivity.searchRecordView.initDataAndShowList(receiveActivity);
                    }
                }else{
                    cancelView.setVisibility(View.GONE);

                    // Cleared before the text is replaced below, so writing the title or blank
                    // here does not request suggestions.
                    isEditing = false;
                    //把键盘隐藏
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        // Hides the soft keyboard using this bar's window token.
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }

                    //编辑完后改为网页标题，右侧按钮改为刷新
                    if(receiveActivity.m_webView != null && receiveActivity.m_webView.getVisibility()==View.VISIBLE){
                        //标题为空时保留原内容
                        if (!TextUtils.isEmpty(receiveActivity.m_webView.getTitle())) {
                            contentEditView.setText(receiveActivity.m_webView.getTitle().toString());
                        }
                        rightImageChanged(TYPE_REFRESH_WEBVIEW);
                    }else{
                        // With no visible page, the field is emptied and the button returns to the
                        // hidden QR state.
                        contentEditView.setText(null);
                        rightImageChanged(TYPE_QRCODR);
                    }

                    //去掉搜索记录列表
                    receiveActivity.searchRecordView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Three separate checks; a type other than the three constants changes nothing. Visibility,
     * icon and type are set together, so the click handler's type matches the icon shown.
     */
    public void rightImageChanged(int type){
        if(type == TYPE_QRCODR){
            rightImageButton.setVisibility(INVISIBLE);
            rightImageButton.setImageResource(R.drawable.homepage_search_qrcode);
            rightImageButton.type = TYPE_QRCODR;
        }
        if(type == TYPE_CLEAR_INPUT){
            rightImageButton.setVisibility(VISIBLE);
            rightImageButton.setImageResource(R.drawable.homepage_search_clear_input);
            rightImageButton.type = TYPE_CLEAR_INPUT;
        }
        if(type == TYPE_REFRESH_WEBVIEW){
            rightImageButton.setVisibility(VISIBLE);
            rightImageButton.setImageResource(R.drawable.homepage_searchbar_refresh);
            rightImageButton.type = TYPE_REFRESH_WEBVIEW;
        }
    }

    /**
     * An inner, non-static class, so its default can read the outer instance's TYPE_QRCODR. That
     * default matches the QR icon set at creation.
     */
    private class RightImageButton extends ImageButton{
        //TYPE_QRCODR=0，TYPE_CLEAR_INPUT=1，TYPE_REFRESH_WEBVIEW=2
        private int type = TYPE_QRCODR;//0:二维码，1:清除输入，2：刷新网页
        public RightImageButton(Context context){
            super(context);
        }

    }

}
