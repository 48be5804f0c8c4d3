/*
 * Owns the schema of the push table, whose rows hold item_id, body, time and read. The table is
 * created on install and on upgrade from versions below 607. Unlike the schema helpers in
 * LiveReserveDao and TopicDao, this class logs create and drop failures and then rethrows them to
 * the caller.
 */
package com.zalnera.android.data.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

public class PushDao {
	
	public PushDao(){}
	
	public static void onCreate(SQLiteDatabase db)
	{
		createTable(db);
	}
	
	public static void onUpgrade(SQLiteDatabase db, int from, int to)
	{
		// IF NOT EXISTS in createTable leaves an existing table untouched.
		if(from < 607)
		{
			createTable(db);
		}
	}
	
	public static void dropTable(SQLiteDatabase db)
	{
		try {
			DatabaseHelper.execSQL(db, "DROP TABLE IF EXISTS " + "push");
		} catch (SQLException e) {
			LogUtils.error("couldn't drop table in downloads database");
			throw e;
		}
	}
	
	private static void createTable(SQLiteDatabase db)
	{
		final String CREATE_DOWNLOADS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "push" + "("
	            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	    		"item_id TEXT, body TEXT, " + "time INTEGER, " +
	    		"read INTEGER);";
       
		try 
		{
			DatabaseHelper.execSQL(db, CREATE_DOWNLOADS_TABLE_SQL);
		} 
		catch (SQLException ex) 
		{
			LogUtils.error("couldn't create table in downloads database");
			throw ex;
		}
	}

}
