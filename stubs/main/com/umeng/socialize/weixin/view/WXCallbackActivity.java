/*
 * Stand-in for Umeng's social SDK (not served by any registry): WXCallbackActivity is the
 * activity that WeChat calls back after a share or sign-in. Here it is a plain Activity, so that
 * the app's wxapi.WXEntryActivity builds and starts; no WeChat call is handled.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
