package com.fentafen.dilidili.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信的登录回调，此处是重定向，这样写，是约定
 */
public class WXEntryActivity extends WXCallbackActivity {

}
