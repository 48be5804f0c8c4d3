/*
 * Turns a JSON reply into a DanmakuList, reading the fields of "data" and building one
 * DanmakuComment per element of "infos".
 */
package com.zalnera.androidphone.danmaku;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuParser {
	
	
	/** 
	 *  解析返回成功的数据 
	 */
	public static DanmakuList parse(String resultStr) throws JSONException {
	    JSONObject resultObj = new JSONObject(resultStr);
	    // A missing "data" object or "infos" array, or a missing id, content or play_point on any
	    // entry, throws JSONException and aborts the whole parse. The other fields are optional,
	    // so missing strings become "" and missing numbers become 0.
	    JSONObject dataObj = resultObj.getJSONObject("data");
	    
	    DanmakuList list = new DanmakuList();
	    list.name = dataObj.optString("name");
	    // Each time value, including play_point below, is divided by 10 with integer division.
	    // Example: 12345 becomes 1234.
	    list.start = dataObj.optLong("start") / 10;
	    list.end = dataObj.optLong("end") / 10;
	    list.timestamp = dataObj.optLong("ts") / 10;
	    
	    JSONArray infoArray = dataObj.getJSONArray("infos");
	    list.items = new ArrayList<DanmakuComment>();
	    JSONObject json;
	    DanmakuComment comment;
	    for(int index = 0; index < infoArray.length(); index++) {
	        json = infoArray.getJSONObject(index);
	        
	        comment = new DanmakuComment();
        	
	        comment.id = json.getLong("id");
	        comment.content = json.getString("content");
	        comment.playPoint = json.getLong("play_point") / 10;
	        comment.fontColor = json.optString("font_color");
	        comment.userName = json.optString("user_name");
	        comment.nickName = json.optString("nick_name");
	        comment.facePic = json.optString("facePic");
	        comment.character = json.optInt("character");
	        list.items.add(comment);
	    }
	    
		return list;
	}
}
