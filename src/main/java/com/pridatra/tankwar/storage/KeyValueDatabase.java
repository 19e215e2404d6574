package com.pridatra.tankwar.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridatra.tankwar.MyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialisable values kept by key in the trackview_rsm table of one SQLite database.
 */
public class KeyValueDatabase
{
	private final String name;
	private MyApp app;
	private TrackViewDbHelper helper;
	
	public KeyValueDatabase(String name)
	{
		this.name = name;
	}
	
	/**
	 * The helper is bound to the running application, so a new application gets a new helper.
	 */
	private synchronized SQLiteDatabase open()
	{
		if (helper == null || app != MyApp.getInstance())
		{
			app = MyApp.getInstance();
			helper = new TrackViewDbHelper(app, name);
		}
		return helper.getWritableDatabase();
	}
	
	/**
	 * A missing key, or a value that no longer reads back, gives null.
	 */
	public Object get(String key)
	{
		Cursor cursor = open().query("trackview_rsm", new String[] { "user_data" },
				"user_key = ?", new String[] { key }, null, null, null);
		try
		{
			if (!cursor.moveToFirst())
			{
				return null;
			}
			// The blob must hold one serialised Java object. One that fails to read is logged and
			// returned as null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
			return in.readObject();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			// Closed on every path, including a missing key and a failed read.
			cursor.close();
		}
	}
	
	public void put(String key, Object o)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A value that cannot be serialised throws here and is only logged, so nothing is
			// written.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			
			ContentValues values = new ContentValues();
			values.put("user_key", key);
			values.put("user_data", bytes.toByteArray());
			SQLiteDatabase db = open();
			db.beginTransaction();
			try
			{
				// Deleting first leaves at most one row per key.
				db.delete("trackview_rsm", "user_key = ?", new String[] { key });
				db.insert("trackview_rsm", null, values);
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void remove(String key)
	{
		// Removing a key that is not stored changes nothing.
		open().delete("trackview_rsm", "user_key = ?", new String[] { key });
	}
}
