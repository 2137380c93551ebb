/*
 * Looks up Baidu search suggestions for a query and shows them in a SecondSearchRecordView. A
 * single shared instance holds the latest query and target view. requestData saves both and posts
 * a Runnable that URL-encodes the query, issues a GET through HttpUtil and turns the JSON array
 * reply into rows. Because the response handlers read the fields only when they run, stale replies
 * can be detected and results always go to the most recently passed view.
 */
package com.fentafen.dilidili.net;

import android.os.Handler;
import android.util.Log;

import com.fentafen.dilidili.layout.SecondSearchRecordView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSecondData {
    private String searchString;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the instance; that thread needs a Looper.
     */
    private Handler requestServicehandler = new Handler();
    private SecondSearchRecordView searchRecordView;
    private static GetSecondData instance = null;

    GetSecondData() {
    }

    /**
     * The first call creates the instance and later calls reuse it, so every caller shares one
     * query and one view.
     */
    public static GetSecondData getInstance() {
        if (null == instance) {
            instance = new GetSecondData();
        }
        return instance;
    }

    public void requestData(String searchString, SecondSearchRecordView searchRecordView) {
        this.searchRecordView = searchRecordView;
        // For a null query no request is made; the view is told to refresh with null right away.
        if (null == searchString) {
            searchRecordView.refreshSearchRecordListView(null);
        } else {
            this.searchString = searchString;
            requestServicehandler.post(request_service_thread);
        }
    }

    private Runnable request_service_thread = new Runnable() {
        public void run() {
            // Remembers which query this run asked for, so the reply can be compared with the
            // newest query.
            final String requestString = searchString;
            String url_param;
            try {
                url_param = URLEncoder.encode(searchString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                url_param = searchString;
                e.printStackTrace();
            }
            String url = "http://suggestion.baidu.com/su?wd=" + url_param + "&action=opensearch&ie=utf-8";
            HttpUtil.get(url, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    searchRecordView.refreshSearchRecordListView(null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // An answer for an earlier search string is dropped, so it can't replace newer rows.
                    if (!requestString.equals(searchString)) {
                        return;
                    }
                    try{
                        // Element 0 of the reply is read as a string and every later element as an
                        // array of strings; each string becomes a row keyed sr_title. For example,
                        // ["ab",["abc","abd"]] gives the rows ab, abc and abd.
                        ArrayList<HashMap<String, String>> resultArrayList = new ArrayList<> ();
                        for (int i = 0; i < responseBody.length(); i++) {
                            if(i == 0){
                                HashMap<String, String> headMap = new HashMap<>();
                                headMap.put("sr_title", responseBody.getString(i));
                                resultArrayList.add(headMap);
                            } else {
                                JSONArray footArray = responseBody.getJSONArray(i);
                                if(footArray.length() > 0) {
                                    for(int m = 0; m < footArray.length(); m++) {
                                        HashMap<String, String> footMap = new HashMap<>();
                                        footMap.put("sr_title", footArray.getString(m));
                                        resultArrayList.add(footMap);
                                    }
                                }
                            }
                        }
                        searchRecordView.refreshSearchRecordListView(resultArrayList);
                    }catch (JSONException e){
                        // A malformed element aborts the whole parse, and the view receives null
                        // rather than a partial list.
                        Log.e("搜索联想", "搜索联想数据错误");
                        searchRecordView.refreshSearchRecordListView(null);
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
