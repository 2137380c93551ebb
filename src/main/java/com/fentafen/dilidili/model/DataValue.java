package com.fentafen.dilidili.model;

import java.util.ArrayList;
import java.util.HashMap;

//数据保存
public class DataValue {
	DataValue() {
		 
	}
	/**
	 * Lazy singleton without synchronization; two threads calling getInstance at once can each
	 * create an instance.
	 */
	private static DataValue instance = null;
	public static DataValue getInstance() 
	{
		if (instance == null) {
			instance = new DataValue();
		}
		return instance;
	}
	/**
	 * Shared mutable fields stay null until some caller fills them.
	 */
	public	String pushUrl = null;
	public  ArrayList<HashMap<String, Object>> deskBookmarkData=null;
	public  ArrayList<HashMap<String, String>> bookmarkData=null;
}
