/*
 * Keeps bookmarks, history, search records and desk bookmarks in a local SQLite database, along
 * with cached home-page content. getInstance must run first, because it builds the single helper
 * and opens the writable database into the static userdb that every other method uses. Tables are
 * created with IF NOT EXISTS each time the database opens, not in onCreate. Insert and delete
 * methods return false on empty input or a caught exception, and query methods copy each row into
 * a HashMap keyed by column name. The home-page insert methods replace a table's rows from a
 * JSONArray inside one transaction, and most of them download each image over HTTP and store it as
 * PNG bytes.
 */
package com.fentafen.dilidili.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBUserRecordHelper extends SQLiteOpenHelper{

	/**
	 * The one shared helper; stays null until the first getInstance call.
	 */
	private static DBUserRecordHelper dbUtil;
	/**
	 * The writable database opened by getInstance. Every data method reads this field directly, so
	 * getInstance has to have been called before any of them.
	 */
	public static SQLiteDatabase userdb;
	
	private static final String DATABASE_NAME = "UserRecord.db";
	/**
	 * onUpgrade is empty, so raising this number runs no migration; new tables come only from the
	 * IF NOT EXISTS statements in onOpen.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public DBUserRecordHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Builds the helper and opens the database on the first call only. Later calls return the same
	 * helper, whatever context they pass.
	 */
	public static DBUserRecordHelper getInstance(Context context) {
		if (dbUtil == null) {
			dbUtil = new DBUserRecordHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
			// getWritableDatabase runs onCreate for a new file and then onOpen, so every table
			// exists by the time userdb is set.
			userdb = dbUtil.getWritableDatabase();
		}
		return dbUtil;
	}
	
	
	/**
	 * Runs once, when the database file is new, before onOpen.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are created in onOpen
		try{
			Log.e("数据库创建表", "数据库创建");
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing on a version change: columns of existing tables stay as they are, while missing
	 * tables are still added by onOpen.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	/**
	 * Runs on every open, so each statement uses IF NOT EXISTS and leaves existing tables and rows
	 * alone. No table declares a key or unique constraint, so duplicate rows are allowed and rows
	 * are told apart only by SQLite's implicit rowid.
	 */
	@Override  
    public void onOpen(SQLiteDatabase db) {  
        super.onOpen(db);  
        
        db.execSQL("CREATE TABLE  IF NOT EXISTS bookmark_table(b_title text, b_url text);");
        db.execSQL("CREATE TABLE  IF NOT EXISTS history_table(h_title text, h_url text);");  
		db.execSQL("CREATE TABLE  IF NOT EXISTS search_record_table(sr_title text);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS desk_bookmark_table(d_title text, d_url text, d_image blob, d_bg text);");
		
		db.execSQL("CREATE TABLE  IF NOT EXISTS home_bigbanner_table(word text, link text, image blob, imageurl text);");  
		db.execSQL("CREATE TABLE  IF NOT EXISTS home_word_nav_table(word text, link text, image blob, status text);"); 
		db.execSQL("CREATE TABLE  IF NOT EXISTS home_twobanners_table(word text, link text, image blob);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS home_fouricons_table(word text, link text, image blob);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS second_gridview_table(name text, link text, pic text, status text, status2 text);");
    }
	
	/**
	 * A null title throws before the try, whereas a null url passes the "".equals test and is
	 * stored as NULL. No duplicate check is made, so the same url can be stored more than once.
	 */
	public Boolean InsertDeskBookmark(String d_title, String d_url, byte[] d_image, String d_bg) {
		
		if (d_title.length() == 0 || "".equals(d_url)) {
			return false;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("d_title", d_title);
		cv.put("d_url", d_url);
		cv.put("d_image", d_image);
		cv.put("d_bg", d_bg);
		
		try {
			userdb.insert("desk_bookmark_table", null, cv);
		} catch (Exception e) {
			return false;
		}
    	
    	return true;
	}
	
	/**
	 * Deletes every row whose d_url matches, with the value bound as a parameter. Returns true
	 * even when no row matched; a null argument throws before the try.
	 */
	public Boolean deleteDeskBookmark(String d_url) {
		if (d_url.length() == 0) {
			return false;
		}
  	  
  	  try {
  		  String where = "d_url=?";
      	  String[] whereValue = {d_url};
      	  userdb.delete("desk_bookmark_table", where, whereValue);
  	  } catch (Exception e){
  		  return false;
  	  }
  	  
    	  
  	  return true;
  }
	
	/**
	 * Rows come back in table order with no ORDER BY. The image is the raw blob, or null when none
	 * was stored.
	 */
	public ArrayList<HashMap<String,Object>> queryDeskBookmark() {
		
		// Each map uses the column names as keys: d_title, d_url, d_image and d_bg.
		ArrayList <HashMap<String, Object>> deskBookmarkArr=new ArrayList <HashMap<String, Object>>(); 
		
		Cursor c = userdb.query("desk_bookmark_table", null, null, null, null, null, null);
		while (c.moveToNext()) {
			String titleValue = c.getString(c.getColumnIndex("d_title"));
			String urlValue = c.getString(c.getColumnIndex("d_url"));
			byte[] imageValue = c.getBlob(c.getColumnIndex("d_image"));
			String bgValue = c.getString(c.getColumnIndex("d_bg"));
			
			HashMap<String, Object> bItem = new HashMap<String,Object>();  
			bItem.put("d_title", titleValue);  
			bItem.put("d_url", urlValue);
			bItem.put("d_image", imageValue);
			bItem.put("d_bg", bgValue);
			
			deskBookmarkArr.add(bItem);    
		}
		c.close();
		
		return deskBookmarkArr;
	}
	
	/**
	 * Both values must be non-empty, and null throws before the try. The same url can be
	 * bookmarked repeatedly, and deleteBookmark later removes every copy.
	 */
	public Boolean InsertBookmark(String title, String url) {
		if (title.length() == 0 || url.length() == 0) {
			return false;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("b_title", title);
		cv.put("b_url", url);
    	
		try {
			userdb.insert("bookmark_table", null, cv);
		} catch (Exception e) {
			return false;
		}
    	
    	return true;
	}
	
	/**
	 * Removes all rows with this url at once, and returns true whether or not any row matched.
	 */
	public Boolean deleteBookmark(String url) {
		if (url.length() == 0) {
			return false;
		}
    	  
    	  try {
    		  String where = "b_url=?";
        	  String[] whereValue = {url};
        	  userdb.delete("bookmark_table", where, whereValue);
    	  } catch (Exception e){
    		  return false;
    	  }
    	  
    	  
    	  return true;
    }
	
	/**
	 * Empties the table but keeps it. The SQLException thrown by execSQL on failure is turned into
	 * false.
	 */
	public Boolean clearBookmark() {
		try {
			userdb.execSQL("delete from bookmark_table");  
		} catch (Exception e) {
			return false;
		}
		 
		 return true;
	}
	
	/**
	 * Newest first: sorting by rowid descending follows insertion order, because each new row
	 * normally gets a higher rowid.
	 */
	public ArrayList<HashMap<String,String>> queryBookmark() {
		
		ArrayList <HashMap<String,String>> bookmarkArr=new ArrayList <HashMap<String,String>>(); 
		
		Cursor c = userdb.query("bookmark_table", null, null, null, null, null, "rowid desc");
		while (c.moveToNext()) {
			String titleValue = c.getString(c.getColumnIndex("b_title"));
			String urlValue = c.getString(c.getColumnIndex("b_url"));
			HashMap<String,String> bItem = new HashMap<String,String>();  
		    bItem.put("b_title", titleValue);  
		    bItem.put("b_url", urlValue);
		    bookmarkArr.add(bItem);    
		}
		c.close();
		
		return bookmarkArr;
	}
	
	
	/**
	 * Appends a row on every call, so revisiting a url adds another entry; the 100-row trim
	 * happens in queryHistory, not here.
	 */
	public Boolean InsertHistory(String title, String url) {
		if (title.length() == 0 || url.length() == 0) {
			return false;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("h_title", title);
		cv.put("h_url", url);
    	
		try {
			userdb.insert("history_table", null, cv);
		} catch (Exception e) {
			return false;
		}
    	
    	return true;
	}
	
	 /**
	  * Removes every visit to this url, not just the most recent one.
	  */
	 public Boolean deleteHistory(String url) {
    	  if (url.length() == 0) {
    		  return false;
    	  }
    	  
    	  try {
    		  String where = "h_url=?";
        	  String[] whereValue = {url};
        	  userdb.delete("history_table", where, whereValue);
    	  } catch (Exception e) {
    		  return false;
    	  }
    	  
    	  return true;
    }
     
     /**
      * Deletes all history rows with a single statement.
      */
     public Boolean clearHistory() {
   	  try {
   		 userdb.execSQL("delete from history_table");
   	  } catch (Exception e) {
   		 return false;
   	  }
	 		 
   	  return true;
     }
	 
	/**
	 * Reads and trims in the same pass. With 130 rows, the 100 newest are returned and the 30
	 * oldest are deleted by rowid as the cursor reaches them. Between calls the table can grow
	 * past 100.
	 */
	public ArrayList<HashMap<String,String>> queryHistory() {
		
		ArrayList <HashMap<String,String>> historyArr=new ArrayList <HashMap<String,String>>(); 
		// rowid is named explicitly because a null column list (SELECT *) does not return SQLite's
		// implicit rowid, and the delete branch below needs it.
		Cursor c = userdb.query("history_table", new String[] {"rowid", "h_title", "h_url"}, null, null, null, null, "rowid desc");
		
		// keep the newest 100 entries, delete the older ones
		int count = 0;
		while (c.moveToNext()) {
			String titleValue = c.getString(c.getColumnIndex("h_title"));
			String urlValue = c.getString(c.getColumnIndex("h_url"));
			// count only goes up for kept rows, so exactly the first 100 rows of the newest-first
			// cursor are returned.
			if(count < 100)
			{
				HashMap<String,String> bItem = new HashMap<String,String>();  
		    	bItem.put("h_title", titleValue);  
		    	bItem.put("h_url", urlValue);
		    	historyArr.add(bItem);
		    	count++;
			} else {
				// The delete goes by rowid, so a kept row with the same url stays.
				String where = "rowid=?";
				String[] whereValue = {c.getString(c.getColumnIndex("rowid"))};
				userdb.delete("history_table", where, whereValue);
			}
		}
		c.close();
		
		return historyArr;
	}
	
	
	
	/**
	 * Moves a term to the top. Every existing row with the same text is deleted and the term is
	 * inserted again, getting the highest rowid. Example: inserting a, b, c gives c, b, a in
	 * querySearchRecord; inserting a again yields a, c, b. An empty title is rejected and null
	 * throws.
	 */
	public Boolean InsertSearchRecord(String title) {
		if (title.length() == 0) {
			return false;
		} else {
			Cursor c = userdb.query("search_record_table", null, null, null, null, null, "rowid desc");
			while (c.moveToNext()) {
				String titleValue = c.getString(c.getColumnIndex("sr_title"));
				if (titleValue.equals(title)) {
					try {
						String where = "sr_title=?";
			      	  	String[] whereValue = {titleValue};
			      	  	// Deleting by text removes all duplicates in one statement, so the table
			      	  	// holds at most one copy of the term before the insert.
			      	  	userdb.delete("search_record_table", where, whereValue);
					} catch (Exception e){
						  // Closes the cursor on the early return, since the close after the loop
						  // is skipped.
						  c.close();
			    		  return false;
			    	}
				}
			}
			c.close();
		}
		
		ContentValues cv = new ContentValues();
		cv.put("sr_title", title);
    	
		try {
			userdb.insert("search_record_table", null, cv);
		} catch (Exception e) {
			return false;
		}
    	
    	return true;
	}
	
	/**
	 * Removes every row with this exact text.
	 */
	public Boolean deleteSearchRecord(String title) {
		if (title.length() == 0) {
			return false;
		}
  	  
  	  try {
  		  String where = "sr_title=?";
      	  String[] whereValue = {title};
      	  userdb.delete("search_record_table", where, whereValue);
  	  } catch (Exception e){
  		  return false;
  	  }
  	  
  	  
  	  return true;
  }
  
  /**
   * Deletes all search records and keeps the table.
   */
  public Boolean clearSearchRecord() {
	  try {
		 userdb.execSQL("delete from search_record_table");  
	  } catch (Exception e) {
		 return false;
	  }
		 
	  return true;
  }
  
	/**
	 * Newest first, so the term most recently passed to InsertSearchRecord comes first.
	 */
	public ArrayList<HashMap<String,String>> querySearchRecord() {
	
		ArrayList <HashMap<String,String>> searchRecordArr=new ArrayList <HashMap<String,String>>(); 
	
		Cursor c = userdb.query("search_record_table", null, null, null, null, null, "rowid desc");
	
		while (c.moveToNext()) {
			String titleValue = c.getString(c.getColumnIndex("sr_title"));
			HashMap<String,String> bItem = new HashMap<String,String>();  
	    	bItem.put("sr_title", titleValue);  
	    	searchRecordArr.add(bItem);
		}
		c.close();
		
		return searchRecordArr;
}
	
	 /**
	  * Replaces the whole table. The delete and all inserts share one transaction, so any
	  * exception in the loop skips setTransactionSuccessful and endTransaction rolls back, leaving
	  * the old rows in place. Such an exception can be a missing JSON key, a failed download or an
	  * undecodable image. Android throws NetworkOnMainThreadException for network use on the main
	  * thread, which would also be swallowed here, so this has to run on a background thread.
	  */
	 public void insertHomeBigbannerTable(JSONArray newJsonArray) {
	    	
	    	userdb.beginTransaction();  
	    	userdb.execSQL("delete from home_bigbanner_table");  
	        
	        try {  
	        	for (int i = 0; i < newJsonArray.length(); i++) {
	        		JSONObject jsonobject = newJsonArray.getJSONObject(i);
					byte[] data = null;
					// An empty browser_piclink skips the download and stores a NULL image; the
					// empty link is still saved in imageurl.
					if (jsonobject.get("browser_piclink").toString().length() != 0) {
						URL imgUrl = new URL(jsonobject.get("browser_piclink").toString());
						HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						
						InputStream is = conn.getInputStream();
						// decodeStream returns null for data it cannot decode; the compress call
						// below then throws, and the whole replacement is rolled back.
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						
						ByteArrayOutputStream bStream = new ByteArrayOutputStream();
						// Re-encodes any source format as PNG; PNG is lossless, so the quality
						// value 100 has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
						data = bStream.toByteArray();
					}
					
					ContentValues item = new ContentValues();
					item.put("word", jsonobject.get("browser_linkname").toString() );
					item.put("link", jsonobject.get("browser_link").toString());
					item.put("image", data);
					// The source link is kept next to the bytes, so callers can read the url as
					// well as the cached image.
					item.put("imageurl", jsonobject.get("browser_piclink").toString()); 
					userdb.insert("home_bigbanner_table", null, item);
	        	}
	            userdb.setTransactionSuccessful();  
	        } catch (Exception e) {  
	        	
	        } finally {  
	        	userdb.endTransaction();   
	        } 
    }
	 
	 /**
	  * Rows come back in insertion order of the last batch (no ORDER BY); image is the PNG byte
	  * array or null.
	  */
	 public ArrayList<HashMap<String,Object>> queryHomeBigBannerTable() {
		
			ArrayList <HashMap<String, Object>> bigBannerArr=new ArrayList <HashMap<String, Object>>(); 
			
			Cursor c = userdb.query("home_bigbanner_table", null, null, null, null, null, null);
			while (c.moveToNext()) {
				String word = c.getString(c.getColumnIndex("word"));
				String link = c.getString(c.getColumnIndex("link"));
				byte[] image = c.getBlob(c.getColumnIndex("image"));
				String imageurl = c.getString(c.getColumnIndex("imageurl"));
				
				HashMap<String, Object> bItem = new HashMap<String,Object>();  
				bItem.put("word", word);  
				bItem.put("link", link);
				bItem.put("image", image);
				bItem.put("imageurl", imageurl);
				
				bigBannerArr.add(bItem);    
			}
			c.close();
			
			return bigBannerArr;
		}
	 
	 /**
	  * Same replace-in-one-transaction pattern as the big-banner insert, and it also needs
	  * browser_status on every object; if any key is missing, the batch rolls back. The image link
	  * itself is not stored.
	  */
	 public void insertHomeWordNavTable(JSONArray newJsonArray) {
		 userdb.beginTransaction();  
	     userdb.execSQL("delete from home_word_nav_table");  
	     try {  
	    	 for (int i = 0; i < newJsonArray.length(); i++) {
	        	JSONObject jsonobject = newJsonArray.getJSONObject(i);
				byte[] data = null;
				if (jsonobject.get("browser_piclink").toString().length() != 0) {
					URL imgUrl = new URL(jsonobject.get("browser_piclink").toString());
					HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					
					InputStream is = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
					data = bStream.toByteArray();
				}
				
				ContentValues item = new ContentValues();
				item.put("word", jsonobject.get("browser_linkname").toString() );
				item.put("link", jsonobject.get("browser_link").toString());
				item.put("status", jsonobject.get("browser_status").toString()); 
				item.put("image", data);
				userdb.insert("home_word_nav_table", null, item);
	        }
	        userdb.setTransactionSuccessful();  
	    } catch (Exception e) {  
	    	
	    } finally {  
	    	userdb.endTransaction();   
	    } 
	 }
	 
	 /**
	  * Returns word, link, image bytes (or null) and status for each row, with no ORDER BY.
	  */
	 public ArrayList<HashMap<String,Object>> queryHomeWordNavTable() {
			
			ArrayList <HashMap<String, Object>> wordNavigateArr=new ArrayList <HashMap<String, Object>>(); 
			
			Cursor c = userdb.query("home_word_nav_table", null, null, null, null, null, null);
			while (c.moveToNext()) {
				String word = c.getString(c.getColumnIndex("word"));
				String link = c.getString(c.getColumnIndex("link"));
				byte[] image = c.getBlob(c.getColumnIndex("image"));
				String status = c.getString(c.getColumnIndex("status"));
				
				HashMap<String, Object> bItem = new HashMap<String,Object>();  
				bItem.put("word", word);  
				bItem.put("link", link);
				bItem.put("image", image);
				bItem.put("status", status);
				
				wordNavigateArr.add(bItem);    
			}
			c.close();
			
			return wordNavigateArr;
	}
	 
	 
	 /**
	  * Same transactional replace and download as the big-banner insert, but it keeps only the
	  * text, the link and the image bytes.
	  */
	 public void insertHomeTwoBannersTable(JSONArray newJsonArray) {
		 
		 userdb.beginTransaction();  
     	 userdb.execSQL("delete from home_twobanners_table");  
         
         try {  
        	 for (int i = 0; i < newJsonArray.length(); i++) {
         		JSONObject jsonobject = newJsonArray.getJSONObject(i);
         		byte[] data = null;
					if (jsonobject.get("browser_piclink").toString().length() != 0) {
						URL imgUrl = new URL(jsonobject.get("browser_piclink").toString());
						HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						
						InputStream is = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						
						ByteArrayOutputStream bStream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
						data = bStream.toByteArray();
					}
         		
					ContentValues item = new ContentValues();
					item.put("word", jsonobject.get("browser_linkname").toString() );
					item.put("link", jsonobject.get("browser_link").toString());
					item.put("image", data);
	         		
	         		userdb.insert("home_twobanners_table", null, item);
	         	}
	             userdb.setTransactionSuccessful();
	         } catch (Exception e) {  
	         	
	         } finally {  
	        	 userdb.endTransaction();   
	         } 
	 }
	 
	 /**
	  * Each map holds word, link and the image bytes, or null when no picture link was given.
	  */
	 public ArrayList<HashMap<String,Object>> queryHomeTwobannersTable() {
			
			ArrayList <HashMap<String, Object>> twoBannersArr=new ArrayList <HashMap<String, Object>>(); 
			
			Cursor c = userdb.query("home_twobanners_table", null, null, null, null, null, null);
			while (c.moveToNext()) {
				String word = c.getString(c.getColumnIndex("word"));
				String link = c.getString(c.getColumnIndex("link"));
				byte[] image = c.getBlob(c.getColumnIndex("image"));
				
				HashMap<String, Object> bItem = new HashMap<String,Object>();  
				bItem.put("word", word);  
				bItem.put("link", link);
				bItem.put("image", image);
				
				twoBannersArr.add(bItem);    
			}
			c.close();
			
			return twoBannersArr;
	 }
	 
	 
	 /**
	  * Same as the two-banner insert, writing into the four-icon table.
	  */
	 public void insertHomeFourIconsTable(JSONArray newJsonArray) {
		 
		 userdb.beginTransaction();  
     	 userdb.execSQL("delete from home_fouricons_table");  
         
         try {  
        	 for (int i = 0; i < newJsonArray.length(); i++) {
         		JSONObject jsonobject = newJsonArray.getJSONObject(i);
         		byte[] data = null;
					if (jsonobject.get("browser_piclink").toString().length() != 0) {
						URL imgUrl = new URL(jsonobject.get("browser_piclink").toString());
						HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						
						InputStream is = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						
						ByteArrayOutputStream bStream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
						data = bStream.toByteArray();
					}
         		
					ContentValues item = new ContentValues();
					item.put("word", jsonobject.get("browser_linkname").toString() );
					item.put("link", jsonobject.get("browser_link").toString());
					item.put("image", data);
	         		userdb.insert("home_fouricons_table", null, item);
	         	}
	             userdb.setTransactionSuccessful();
	         } catch (Exception e) {  
	         	
	         } finally {  
	        	 userdb.endTransaction();   
	         } 
	 }
	 
	 /**
	  * Returns rows with word, link and image bytes, in table order.
	  */
	 public ArrayList<HashMap<String,Object>> queryHomeFourIconsTable() {
			
			ArrayList <HashMap<String, Object>> fourIconsArr=new ArrayList <HashMap<String, Object>>(); 
			
			Cursor c = userdb.query("home_fouricons_table", null, null, null, null, null, null);
			while (c.moveToNext()) {
				String word = c.getString(c.getColumnIndex("word"));
				String link = c.getString(c.getColumnIndex("link"));
				byte[] image = c.getBlob(c.getColumnIndex("image"));
				
				HashMap<String, Object> bItem = new HashMap<String,Object>();  
				bItem.put("word", word);  
				bItem.put("link", link);
				bItem.put("image", image);
				
				fourIconsArr.add(bItem);    
			}
			c.close();
			
			return fourIconsArr;
		}
	 
	/**
	 * Expects the items nested one level deep: the first element of newJsonArray must itself be an
	 * array of objects, and any later elements are ignored. Example: [[{...},{...}]] inserts two
	 * rows. The picture link is stored as text and nothing is downloaded. An empty outer array
	 * makes getJSONArray(0) throw, so the transaction rolls back and the old rows stay.
	 */
	public void insertSecondGridViewTable(JSONArray newJsonArray) {
	    	
	    	userdb.beginTransaction();  
	    	userdb.execSQL("delete from second_gridview_table");  
	        
	        try {  
	        	// getJSONArray(0) is looked up again on each pass and for each element; it reads
	        	// the same nested array each time.
	        	for (int i = 0; i < newJsonArray.getJSONArray(0).length(); i++) {
	        		JSONObject jsonobject = newJsonArray.getJSONArray(0).getJSONObject(i);

					ContentValues item = new ContentValues();
					item.put("name", jsonobject.get("s_browser_linkname").toString() );
					item.put("link", jsonobject.get("s_browser_link").toString());
					item.put("pic", jsonobject.get("s_browser_piclink").toString());
					item.put("status", jsonobject.get("s_browser_status").toString());
					item.put("status2", jsonobject.get("s_browser_status2").toString()); 
					userdb.insert("second_gridview_table", null, item);
	        	}
	            userdb.setTransactionSuccessful();  
	        } catch (Exception e) {  
	        	
	        } finally {  
	        	userdb.endTransaction();   
	        } 
   }
	
	
   /**
    * All five columns are text, so the maps hold only Strings, and the picture is a link rather
    * than image bytes.
    */
   public ArrayList<HashMap<String,String>> querySecondGridViewTable() {
		
		ArrayList <HashMap<String,String>> secondGridArry=new ArrayList <HashMap<String,String>>(); 
		
		Cursor c = userdb.query("second_gridview_table", null, null, null, null, null, null);
		while (c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("name"));
			String link = c.getString(c.getColumnIndex("link"));
			String pic = c.getString(c.getColumnIndex("pic"));
			String status = c.getString(c.getColumnIndex("status"));
			String status2 = c.getString(c.getColumnIndex("status2"));
			
			HashMap<String,String> bItem = new HashMap<String,String>();  
			bItem.put("name", name);  
			bItem.put("link", link);
			bItem.put("pic", pic);
			bItem.put("status", status);
			bItem.put("status2", status2);
			
			secondGridArry.add(bItem);    
		}
		c.close();
		
		return secondGridArry;
	}
	
	
}
