/*
 * Owns the schema of the topic table, creating it on install and on upgrade from versions below
 * 637. Create and drop errors are logged and swallowed.
 */
package com.zalnera.android.data.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

public class TopicDao {

	private static TopicDao instance = null;

	public static void onCreate(SQLiteDatabase db)
	{
		createTable(db);

	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if (oldVersion < 637) {
			createTable(db);

		}

	}

	public static void dropTable(SQLiteDatabase db)
	{
		try
		{
			DatabaseHelper.execSQL(db, "DROP TABLE IF EXISTS topic");
		}
		catch (Exception e)
		{
			LogUtils.error(e.toString());
		}
	}

	private static void createTable(SQLiteDatabase db)
	{
		// IF NOT EXISTS makes repeated calls harmless; the key column here is id, not _id.
		String str = "CREATE TABLE IF NOT EXISTS topic (id INTEGER PRIMARY KEY AUTOINCREMENT,topic_id LONG, topic_type INTEGER, topic_option LONG,user_name TEXT);";
		try
		{
			DatabaseHelper.execSQL(db, str);
		}
		catch (Exception e)
		{
			LogUtils.error(e.toString());
		}
	}

}
