/*
 * Builds a search bar in code. It has a cancel label on the right and a box holding a magnifier
 * icon, a single-line text field and a right-hand action button. Focus on the field drives two
 * states. Gaining focus shows cancel, hides the host activity's top navigation, fills in the
 * current page URL and shows the record list. Losing focus hides the keyboard and the list, then
 * restores the page title or empties the field. While editing, each text change asks GetData for
 * entries for the activity's search record view, and sendActicityToClass must run first because
 * the listeners read the activity's fields.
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

import com.fentafen.dilidili.HomeActivity;
import com.fentafen.dilidili.R;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.net.GetData;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.utils.Utils;

public class SearchBar extends RelativeLayout {

    private ImageView leftImageView;
    public TextView cancelView;
    private HomeActivity receiveActivity;
    private RightImageButton rightImageButton;
    public EditText contentEditView;
	/**
	 * Modes of the right-hand button, stored in RightImageButton.type; rightImageChanged switches
	 * them and its click listener branches on them.
	 */
	final int TYPE_QRCODR = 0;
	final int TYPE_CLEAR_INPUT = 1;
	final int TYPE_REFRESH_WEBVIEW = 2;
	/**
	 * True only while the text field has focus; the text watcher sends a request to GetData only
	 * when it is set.
	 */
	private Boolean isEditing = false;

	/**
	 * Used when inflated from XML; all children are built in initview, and receiveActivity is
	 * still null until sendActicityToClass is called.
	 */
	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	// 接收传递过来的activity
	public void sendActicityToClass(HomeActivity newActicity) {
		receiveActivity = newActicity;
	}

	private void initview() {
		// 顶部搜索栏右边的"取消"
		cancelView = new TextView(getContext());
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextSize(14);
		cancelView.setText(R.string.searchbar_cancel);
		cancelView.setVisibility(View.GONE); // 默认是隐藏的
		// View.generateViewId needs API 17, so older devices use Utils.generateViewId; the id is
		// needed so the search box can be placed LEFT_OF this label.
		if (Build.VERSION.SDK_INT < 17) {
			cancelView.setId(Utils.generateViewId());
		} else {
			cancelView.setId(View.generateViewId());
		}
		ColorStateList colors = getResources()
				.getColorStateList(R.color.white_color);
		cancelView.setTextColor(colors);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 50), RelativeLayout.LayoutParams.FILL_PARENT);
		cancelParams.setMargins(0, DensityUtil.dip2px(getContext(), 7.5f), DensityUtil.dip2px(
				getContext(), 7.5f), DensityUtil.dip2px(getContext(), 7.5f));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelView.setLayoutParams(cancelParams);
		addView(cancelView);

		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelView.setVisibility(View.GONE);
				contentEditView.clearFocus();
			}
		});

		// 存放搜索栏的layout
		RelativeLayout searchRelativeLayout = new RelativeLayout(getContext());
		searchRelativeLayout.setBackgroundResource(R.drawable.searchbar_bg);
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		searchParams.setMargins(DensityUtil.dip2px(getContext(), 7.5f),
				DensityUtil.dip2px(getContext(), 7.5f), DensityUtil.dip2px(getContext(), 7.5f),
				DensityUtil.dip2px(getContext(), 7.5f));
		searchParams.addRule(RelativeLayout.LEFT_OF, cancelView.getId());
		searchRelativeLayout.setLayoutParams(searchParams);
		addView(searchRelativeLayout);

		// 搜索栏中左边的放大镜图片
		leftImageView = new ImageView(getContext());
		// This id anchors the text field's RIGHT_OF rule below.
		if (Build.VERSION.SDK_INT < 17) {
			leftImageView.setId(Utils.generateViewId());
		} else {
			leftImageView.setId(View.generateViewId());
		}
		leftImageView.setBackgroundResource(R.color.clear_color);
		leftImageView.setImageResource(R.drawable.home_pink_glass);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		leftParams.setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImageView.setLayoutParams(leftParams);
		searchRelativeLayout.addView(leftImageView);

		// 点击之前，显示二维码,点击之后，显示刷新重载等button
		rightImageButton = new RightImageButton(getContext());
		// This id anchors the text field's LEFT_OF rule below.
		if (Build.VERSION.SDK_INT < 17) {
			rightImageButton.setId(Utils.generateViewId());
		} else {
			rightImageButton.setId(View.generateViewId());
		}
		rightImageButton.setBackgroundResource(R.color.clear_color);
		rightImageButton.setImageResource(R.drawable.homepage_search_qrcode);
		// Starts hidden as the QR code, matching what rightImageChanged(TYPE_QRCODR) sets when
		// editing ends.
		rightImageButton.type = TYPE_QRCODR;
		rightImageButton.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImageButton.setLayoutParams(rightParams);
		searchRelativeLayout.addView(rightImageButton);

		rightImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// QR mode only shows a toast; clear mode empties the field, which, while editing,
				// makes the text watcher request with null; refresh mode reloads the activity's
				// web view.
				if (((RightImageButton) view).type == TYPE_QRCODR) {
					Toast.makeText(getContext(), "二维码", Toast.LENGTH_SHORT).show();
				} else if (((RightImageButton) view).type == TYPE_CLEAR_INPUT) {
					contentEditView.setText(null);
				} else if (((RightImageButton) view).type == TYPE_REFRESH_WEBVIEW) {
					receiveActivity.m_webView.reload();
				}
			}
		});

		// 输入框
		contentEditView = new EditText(getContext());
		contentEditView.setTextSize(14);
		contentEditView.setGravity(Gravity.CENTER);
		contentEditView.setPadding(DensityUtil.dip2px(getContext(), 2), 0, 0,
				DensityUtil.dip2px(getContext(), 1)); // 下边增加1个dp,和光标能对齐
		contentEditView.setHint(R.string.searchtext_hint);
		contentEditView.setBackgroundResource(R.color.clear_color);
		contentEditView.setSingleLine(true);
		contentEditView.setInputType(InputType.TYPE_CLASS_TEXT);
		contentEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		contentEditView.setSelectAllOnFocus(true); // 自动全选

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentParams.addRule(RelativeLayout.LEFT_OF, rightImageButton.getId());
		contentParams.addRule(RelativeLayout.RIGHT_OF, leftImageView.getId());
		contentEditView.setLayoutParams(contentParams);
		searchRelativeLayout.addView(contentEditView);

		contentEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search, but every editor action is
				// consumed because the method always returns true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Non-empty text is loaded in the web view, focus is dropped so the focus-loss
					// branch below hides the keyboard and list, and then the query is saved as a
					// search record.
					if (contentEditView.getText().toString().length() != 0) {
						String searchString = contentEditView.getText().toString();
						receiveActivity.loadWebview(searchString);
						contentEditView.clearFocus(); // 当调用webview的时候，就失去焦点
						DBUserRecordHelper.getInstance(getContext())
								.InsertSearchRecord(searchString);
					} else {
						// 提示输入内容为空
						Toast.makeText(getContext(), "输入内容为空", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});

		contentEditView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 只在编辑状态下联网获取数据
				if (isEditing) {
					// An empty field sends null as the query rather than an empty string, for
					// example after the clear button is pressed.
					if (s.toString().length() == 0) {
						GetData.getInstance().requestData(null, receiveActivity.searchRecordView);
					} else {
						GetData.getInstance().requestData(s.toString(),
								receiveActivity.searchRecordView);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		contentEditView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cancelView.setVisibility(View.VISIBLE);
					// Everything past showing cancel needs the host activity, so it is skipped
					// until sendActicityToClass has run.
					if (receiveActivity != null) {
						receiveActivity.home_top_nav_layout.setVisibility(View.GONE);
						isEditing = true;

						// An open menu is closed first through menuAction, and the toolbar's other
						// buttons are shown again.
						if (receiveActivity.bMenu != null && receiveActivity.bMenu.isShow) {
							receiveActivity.menuAction();
							receiveActivity.toolBar.showOtherBtOutsideMenuBt();
						}

						// 当在webview页面点击搜索栏的时候，获取webview的url
						if (receiveActivity.m_webView != null
								&& receiveActivity.m_webView.getVisibility() == View.VISIBLE) {
							// Selecting the whole URL lets typing replace it; since isEditing is
							// already true, this setText also triggers a request to GetData with
							// the URL.
							contentEditView.setText(receiveActivity.m_webView.getUrl().toString());
							contentEditView.selectAll();
						}
						rightImageChanged(TYPE_CLEAR_INPUT);
						// The list is shown first and then filled with the local history by
						// initDataAndShowList, which also stores the activity in that view.
						receiveActivity.searchRecordView.setVisibility(View.VISIBLE);
						// 显示数据
						receiveActivity.searchRecordView.initDataAndShowList(receiveActivity);
					}
				} else {
					cancelView.setVisibility(View.GONE);
					// Cleared before any setText below, so restoring the title or emptying the
					// field sends no request to GetData.
					isEditing = false;
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive())
						imm.hideSoftInputFromWindow(getWindowToken(), 0);

					// With a page on screen, the field shows its title (unchanged if the title is
					// empty) and the button becomes refresh; otherwise the field is emptied, QR
					// mode comes back and the top navigation is shown again.
					if (receiveActivity.m_webView != null
							&& receiveActivity.m_webView.getVisibility() == View.VISIBLE) {
						if (!TextUtils.isEmpty(receiveActivity.m_webView.getTitle())) {
							contentEditView
									.setText(receiveActivity.m_webView.getTitle().toString());
						}
						rightImageChanged(TYPE_REFRESH_WEBVIEW);
					} else {
						contentEditView.setText(null);
						rightImageChanged(TYPE_QRCODR);
						receiveActivity.home_top_nav_layout.setVisibility(View.VISIBLE);
					}

					// 隐藏listview
					receiveActivity.searchRecordView.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * Sets icon, visibility and mode together so the click branch always matches the image. QR
	 * mode uses INVISIBLE rather than GONE, so the button keeps its width and the text field, laid
	 * out LEFT_OF it, does not move. Any other value changes nothing.
	 */
	public void rightImageChanged(int type) {

		if (type == TYPE_QRCODR) {
			rightImageButton.setVisibility(View.INVISIBLE);
			rightImageButton.setImageResource(R.drawable.homepage_search_qrcode);
			rightImageButton.type = TYPE_QRCODR;
		}
		if (type == TYPE_CLEAR_INPUT) {
			rightImageButton.setVisibility(View.VISIBLE);
			rightImageButton.setImageResource(R.drawable.homepage_search_clear_input);
			rightImageButton.type = TYPE_CLEAR_INPUT;
		}
		if (type == TYPE_REFRESH_WEBVIEW) {
			rightImageButton.setVisibility(View.VISIBLE);
			rightImageButton.setImageResource(R.drawable.homepage_searchbar_refresh);
			rightImageButton.type = TYPE_REFRESH_WEBVIEW;
		}
	}

	/**
	 * ImageButton that carries the current mode; initview and rightImageChanged write type
	 * directly, and the click listener reads it by casting the clicked view.
	 */
	private class RightImageButton extends ImageButton {
		private int type = TYPE_QRCODR;

		public RightImageButton(Context context) {
			super(context);
		}
	}

}
