/*
 * Fetches search suggestions for a query from the Baidu suggestion service and hands them to a
 * SearchRecordView as list rows. One shared instance keeps the latest query and view in fields.
 * requestData stores them and posts a Runnable, which encodes the query, sends a GET through
 * HttpUtil and parses the JSON array reply. The callbacks read those fields when they fire, so a
 * reply is checked against the newest query and delivered to the newest view.
 */
package com.fentafen.dilidili.net;

import android.os.Handler;
import android.util.Log;

import com.fentafen.dilidili.layout.SearchRecordView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData {
    private String searchString;
    /**
     * The no-argument Handler posts to the Looper of the thread that first builds the instance, so
     * that thread must have one.
     */
    private Handler requestServicehandler = new Handler();
    private SearchRecordView searchRecordView;
    private static GetData instance = null;

    GetData() {
    }

    /**
     * Created lazily on the first call; every later call returns the same object, so all callers
     * share the query and view fields.
     */
    public static GetData getInstance() {
        if (null == instance) {
            instance = new GetData();
        }
        return instance;
    }

    public void requestData(String searchString, SearchRecordView searchRecordView) {
        this.searchRecordView = searchRecordView;
        // A null query skips the network and clears the view at once by passing it null.
        if (null == searchString) {
            searchRecordView.refreshSearchRecordListView(null);
        } else {
            this.searchString = searchString;
            requestServicehandler.post(request_service_thread);
        }
    }

    private Runnable request_service_thread = new Runnable() {
        public void run() {
            // Snapshot of the query this run sends, compared with the field again when the reply
            // arrives.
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
                        // Expected reply: element 0 is a string and each later element is an array
                        // of strings. Every string becomes one row under key sr_title, so
                        // ["ab",["abc","abd"]] yields three rows: ab, abc, abd.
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
                        Log.e("搜索联想", "搜索联想数据错误");
                        searchRecordView.refreshSearchRecordListView(null);
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
