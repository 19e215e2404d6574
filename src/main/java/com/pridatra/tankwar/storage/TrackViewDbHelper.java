/*
 * Creates and upgrades the SQLite schema, version 1, holding a single table trackview_rsm of
 * auto-numbered rows with a text key and a blob value.
 */
package com.pridatra.tankwar.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TrackViewDbHelper extends SQLiteOpenHelper
{
	TrackViewDbHelper(Context context, String dbname)
	{
		// A null cursor factory makes queries use the default cursor.
		super(context, dbname, null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + 
				"trackview_rsm" + "(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"user_key TEXT, " +
				"user_data BLOB" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table and builds it anew, so every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + "trackview_rsm");
		onCreate(db);
	}

}
