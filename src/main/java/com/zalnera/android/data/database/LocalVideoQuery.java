/*
 * Builds the content-provider query that lists local videos, choosing between the MediaMetadata
 * provider and the platform MediaStore by a flag read once from ConfigUtil. queryVideos asks for
 * rows whose duration is at least 5000 and orders them by id, newest first. It excludes every path
 * returned by ContentQueryHelper and any path containing one of two ad directories.
 * getExcludedPaths turns the helper's paths into a quoted SQL list, and the two column-index
 * helpers let callers read the returned cursor in either mode.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.ppmedia.provider.MediaMetadata;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulate database query about local video.
 * <p>Query is performed on different table depending on whether local player is 
 * full featured.
 * 
 */
public class LocalVideoQuery {
	/**
	 * There is one instance per process, bound to the application context; later calls use their
	 * context argument only for the null check.
	 */
	private static LocalVideoQuery instance = null;
	public static synchronized LocalVideoQuery getInstance(Context context){
		if(context == null)
			throw new IllegalArgumentException("Context can not be Null.");
		
		if(instance == null){
			instance = new LocalVideoQuery(context.getApplicationContext());
		}
		
		return instance;
	}
	
	private Context context = null;
	private boolean localFullPlayer = true;
	
	private LocalVideoQuery(Context context){
		this.context = context;
		// The flag is fixed at construction, so a later configuration change does not switch
		// providers for this instance.
		localFullPlayer = ConfigUtil.getLocalFullPlayer(this.context) == 1;
	}
	
	/**
	 * Whether local player is full featured.
	 * 
	 * @return bool
	 */
	private boolean isLocalFullPlayer(){
		return localFullPlayer;
	}

	private String getExcludedPaths() {
        Cursor cursor = null;
        List<String> paths = null;
        try {
        	cursor = ContentQueryHelper.getInstance(context).query(null, null, null, null);
        	if(cursor != null){
        		paths = new ArrayList<String>(cursor.getCount());
        		final int column = cursor.getColumnIndex("_data");
	        	// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop
	        	// body never runs and an empty string is returned.
	        	cursor.moveToFirst();
	        	while(!cursor.isAfterLast()){
	        		String string = cursor.getString(column);
	        		if(!TextUtils.isEmpty(string)){
	        			File file = new File(string);
	        			// Both the absolute and the canonical path are added so that a row still
	        			// matches when its stored path differs from the file's resolved form. A
	        			// failed canonical lookup keeps only the absolute one.
	        			paths.add(file.getAbsolutePath());
	        			try{
	        				paths.add(file.getCanonicalPath());
	        			}catch(IOException ex){
	        				LogUtils.warn(ex.toString());
	        			}catch(SecurityException e){
	        				LogUtils.warn(e.toString());
	        			}
	        		}
	        		cursor.moveToNext();
	        	}
        	}
        } catch (SQLiteException e) {
        	LogUtils.warn(e.toString());
        } finally {
        	if(cursor != null){
        		cursor.close();
        	}
        }
        
        if(paths != null){
        	StringBuilder builder = new StringBuilder();
        	for(String s : paths){
        		if(!TextUtils.isEmpty(s)){
        			// Single quotes are doubled for SQL string literals, so /a/it's.mp4 becomes
        			// '/a/it''s.mp4', and entries are joined with ", ".
        			s = s.replaceAll("'", "''");
        			builder.append(String.format(builder.length()>0 ? ", '%s'":"'%s'", s));
        		}
        	}
        	return builder.toString();
        }
        
        // null means no cursor came back, or the query threw before the list was made, and
        // queryVideos then adds no NOT IN clause.
        return null;
	}
	
	/**
	 * Get the columnIndex for location in cursor.
	 * 
	 * @param cursor
	 * @return column index
	 */
	public int getDataColumnIndex(Cursor cursor) {
    	// Both branches name _data, since MediaStore.Video.Media.DATA is that column;
    	// getColumnIndex returns -1 when the cursor lacks it.
    	return cursor.getColumnIndex(
    			isLocalFullPlayer() ? "_data"
    					:MediaStore.Video.Media.DATA);
    }
	
	/**
	 * Get the columnIndex for _id in cursor.
	 * 
	 * @param cursor
	 * @return column index
	 */
	public int getIdColumnIndex(Cursor cursor) {
    	return cursor.getColumnIndex( 
    			isLocalFullPlayer() ? "_id"
    					:MediaStore.Video.Media._ID);
	}
	
	/**
	 * Query local video
	 */
	public Cursor queryVideos(){
		Uri uri = isLocalFullPlayer() ? MediaMetadata.Video.CONTENT_URI     // 设置多媒体提供器全部资源SDcard uri
								: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		final String orderBy = isLocalFullPlayer() ? "_id"
				                :MediaStore.Video.Media._ID;

		// Each exclusion is appended with AND, giving for example duration >= 5000  AND _data NOT
		// IN ('/x/a.mp4') AND _data NOT LIKE '%p%'.
		String where = (isLocalFullPlayer() ? "duration"
				                :MediaStore.Video.Media.DURATION)+" >= 5000 ";
		
		{// add some excluded paths
			
			// !_data in ('a'[, 'b'...])
			String s = getExcludedPaths();
			if(!TextUtils.isEmpty(s)){
				where += " AND _data NOT IN (" + s + ")";
			}
			
			// !_data LIKE '%%xxx%%'
			final String[] excludedPatterns = {
					DirectoryManager.VAST_AD_DIR,	// EXCLUDE vast-ad video
					DirectoryManager.OLD_VAST_AD_DIR 	// EXCLUDE old vast-ad video
			};
			for(String p : excludedPatterns){
				where += " AND _data NOT LIKE '%" + p + "%'";
			}
			
		}
		
		// The cursor belongs to the caller, who must close it.
		return context.getContentResolver().query(uri, null, where, null, orderBy + " desc");
	}
}
