/*
 * Shows the stored search history as a list with a footer that clears it. initDataAndShowList must
 * be called once with the activity before any row or row button is tapped, since the click
 * handlers and itemInfoSelected reach the activity's web view and search box through
 * receiveActivity. Each call to initDataAndShowList reads the records from DBUserRecordHelper
 * again, shows or hides the footer, and passes them to refreshSearchRecordListView. That method
 * points the shared searchRecordListArr at the list the adapter draws from. Tapping a row loads
 * its title and saves it again as a record; tapping a row's button copies the title into the
 * search box.
 */
package com.fentafen.dilidili.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.dilidili.R;
import com.fentafen.dilidili.SecondActivity;
import com.fentafen.dilidili.db.DBUserRecordHelper;
import com.fentafen.dilidili.system.DensityUtil;
import com.fentafen.dilidili.system.RegularExpressionOfUrl;
import com.fentafen.dilidili.widget.UniversalImageButton;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondSearchRecordView extends LinearLayout{
	
	/**
	 * Null until initDataAndShowList gets a non-null activity; the row click and itemInfoSelected
	 * dereference it.
	 */
	private SecondActivity receiveActivity; 
	
	private ListView searchRecordListView;
	private LinearLayout footView;
	/**
	 * Created on the first refresh and kept; later refreshes only notify it, so it always reads
	 * the current searchRecordListArr.
	 */
	private MyAdapter adapter = null;

	/**
	 * The list every row, count and click reads: either the passed-in list or the database
	 * records.
	 */
	private ArrayList<HashMap<String, String>> searchRecordListArr;
	/**
	 * Records read from the database in the constructor and again in initDataAndShowList. Other
	 * methods call size() on it, so the query is expected to return a list, even an empty one.
	 */
	private ArrayList<HashMap<String, String>> searchRecordLocalArr;

	public SecondSearchRecordView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		searchRecordListView = new ListView(getContext());	
		// The 0.7 dp divider height is converted to pixels for the screen through DensityUtil.
		searchRecordListView.setDividerHeight(DensityUtil.dip2px(getContext(), 0.7f));
		searchRecordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		searchRecordListView.setFooterDividersEnabled(false);
		
		// Zero height with weight 1 lets the list take whatever height the layout leaves rather
		// than sizing to its rows.
		android.widget.LinearLayout.LayoutParams listviewParams=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1);
		searchRecordListView.setLayoutParams(listviewParams);
		
		addView(searchRecordListView);
		
		new Thread(new Runnable() { 
			public void run() { 	
				//查询本地记录
				searchRecordLocalArr = DBUserRecordHelper.getInstance(getContext()).querySearchRecord();
			} 
		}).run();
		
        // Inflated without a parent and attached as a list footer, so it scrolls below the last
        // row; it stays attached even when empty and is only made invisible.
        footView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.search_record_footview, null);
        searchRecordListView.addFooterView(footView);
		
		
		footView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clear must come before the reload so the query returns an empty list, which
				// hides the footer.
				DBUserRecordHelper.getInstance(getContext()).clearSearchRecord();
				
				// A null activity keeps the stored receiveActivity; the records are read again.
				initDataAndShowList(null);

			}
		});
		
		//注册监听器
		searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				
				// The position indexes searchRecordListArr, the same list the adapter draws rows
				// from, and "sr_title" holds the stored search text.
				String loadSearchlString = searchRecordListArr.get(position).get("sr_title");
				
				//界面寻址
				receiveActivity.loadWebview(loadSearchlString);
				//隐藏软件盘
				receiveActivity.mSearchBar.contentEditView.clearFocus();
				// The chosen text is saved again as a search record after it is loaded.
				DBUserRecordHelper.getInstance(getContext()).InsertSearchRecord(loadSearchlString);
			}
		});
	}
	
	public void initDataAndShowList(SecondActivity activity){
		
		if(activity!=null){
			receiveActivity = activity;
		}
		// Records are read again on each call, so a newly saved search or a cleared list shows.
		searchRecordLocalArr = DBUserRecordHelper.getInstance(getContext()).querySearchRecord();
		
		// INVISIBLE rather than GONE, so the footer keeps its space while hidden.
		if(searchRecordLocalArr.size()==0){
			footView.setVisibility(View.INVISIBLE);
		}
		else{
			footView.setVisibility(View.VISIBLE);
		}
		
		refreshSearchRecordListView(searchRecordLocalArr);
	}
	
	/**
	 * A null or empty list falls back to the last database records, so passing an empty list shows
	 * the history instead of an empty view.
	 */
	public void refreshSearchRecordListView(ArrayList<HashMap<String, String>> dataListArr){
		
		if(dataListArr == null || dataListArr.size() == 0){
			searchRecordListArr = searchRecordLocalArr;
		}
		else{
			searchRecordListArr = dataListArr;
		}
		
		// setAdapter runs on every call, after either creating the adapter or notifying the
		// existing one.
		if(adapter==null){
			adapter = new MyAdapter(getContext());
		}
		else{
			adapter.notifyDataSetChanged();
		}

		searchRecordListView.setAdapter(adapter);

	}
	
	/**
	 * Fills the search box and puts the caret at the end, e.g. length 5 for "hello" places it
	 * after the "o".
	 */
	public void itemInfoSelected(String itemTitle){
		receiveActivity.mSearchBar.contentEditView.setText(itemTitle);
		receiveActivity.mSearchBar.contentEditView.setSelection(itemTitle.length());
		
	}
	
	private void isUrl(String titlString,TextView titlleTextView,ImageView imageView){
		titlleTextView.setText(titlString);
		String tmpUrlString;
		
		if(titlString.startsWith("http://")||titlString.startsWith("https://")){
			tmpUrlString = titlString;
		}
		else{
			tmpUrlString = "http://" + titlString;
		}
		
		if(RegularExpressionOfUrl.isUrl(tmpUrlString)){
			imageView.setImageResource(R.drawable.homepage_search_icon_website);
		}
		else{
			imageView.setImageResource(R.drawable.homepage_search_icon);
		}
		
	}	
	
	public class MyAdapter extends BaseAdapter
	{
	 
	    private LayoutInflater mInflater;
	
	    public MyAdapter(Context context)
	    {
	        this.mInflater = LayoutInflater.from(context);
	    }
	

	    
	    public int getCount()
	    {
	        // Read on each call, so the count follows whichever list searchRecordListArr last
	        // pointed to.
	        return searchRecordListArr.size();
	    }
	
	
	    public Object getItem(int arg0)
	    {
	        return null;
	    }
	
	
	    public long getItemId(int arg0)
	    {
	        return 0;
	    }
	
	
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        ViewHolder holder = null;
	        // New rows cache their three child views in the tag; recycled rows take them back from
	        // it instead of searching again.
	        if (convertView == null){
	        	
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.item_search_record, null);
	            holder.iconImageView = (ImageView) convertView.findViewById(R.id.search_record_item_icon);
	            holder.titleTextView = (TextView) convertView.findViewById(R.id.search_record_item_title);
	            holder.imageBtn = (UniversalImageButton) convertView.findViewById(R.id.search_record_item_select_fill);
            
	            convertView.setTag(holder);
	        }
	        else{
	        	
	            holder = (ViewHolder) convertView.getTag();
	        }

            // Set on every bind, recycled rows included, so a reused row never keeps an earlier
            // title or icon.
            isUrl(searchRecordListArr.get(position).get("sr_title"),holder.titleTextView,holder.iconImageView);
	        
	        // The title is stored on the button itself so the listener reads it from the clicked
	        // view, not from a captured position.
	        holder.imageBtn.setLoadUrl(searchRecordListArr.get(position).get("sr_title"));
	        //激活监听器
	        holder.imageBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemInfoSelected(((UniversalImageButton)v).getLoadUrl());
					
				}
			});
	
	        return convertView;
	    }
	
	

	}
	

	
	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	public final class ViewHolder
	{
		public ImageView iconImageView;
		public TextView titleTextView;
		public UniversalImageButton imageBtn;
	
	
	}	
	
	
	
}
