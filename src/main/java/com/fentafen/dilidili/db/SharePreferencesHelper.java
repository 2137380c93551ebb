/*
 * Keeps a few boolean settings (night mode, picMode, historyMode, isReceived) in one private
 * SharedPreferences file through a single shared instance. getInstance stores the application
 * context before the holder class is first used, so the lazily built instance opens the file with
 * it. Every save writes synchronously with commit.
 */
package com.fentafen.dilidili.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describle 本地存储的帮助类
 */
public class SharePreferencesHelper {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Must be set before the holder class loads, because the constructor reads it; contexts passed
     * after the first call have no effect on the file.
     */
    private static Context mContext;

    private SharePreferencesHelper() {
        sp = mContext.getSharedPreferences("lsj", Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    public static SharePreferencesHelper getInstance(Context context) {
        mContext =context.getApplicationContext();
        // The JVM initializes the holder class once, on this first access, after mContext has been
        // assigned.
        return SharePrefencesHelperHolder.instance;
    }

    private static class SharePrefencesHelperHolder {
        private static final SharePreferencesHelper instance = new SharePreferencesHelper();
    }

    /**
     * @describe 存储夜间模式
     */
    public void saveNightMode(boolean isNightMode){
        editor.putBoolean("nightMode",isNightMode);
        editor.commit();
    }

    public boolean getNightMode(){
        return sp.getBoolean("nightMode", false);
    }

    public void saveNoPicMode(boolean noPic) {
        editor.putBoolean("picMode",noPic);
        editor.commit();
    }

    public boolean getNoPicMode() {
        return sp.getBoolean("picMode", false);
    }

    public void saveNoHistoryMode(boolean noHistory) {
        editor.putBoolean("historyMode", noHistory);
        editor.commit();
    }

    public boolean getNoHistoryMode() {
        return sp.getBoolean("historyMode", false);
    }

    /**
     * Removes every key, so all getters fall back to false.
     */
    public void clearSp(){
        editor.clear();
        editor.commit();
    }

    public void setIsReceived(){
        editor.putBoolean("isReceived",true);
        editor.commit();
    }
    public boolean getReceived(){
        return  sp.getBoolean("isReceived", false);
    }
}
