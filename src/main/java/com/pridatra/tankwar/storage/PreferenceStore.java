/*
 * Singleton front over a key-value database named "root_db". Storing null removes the key, and a
 * null key reads as null without touching the database.
 */
package com.pridatra.tankwar.storage;

public class PreferenceStore
{
	static PreferenceStore instance = new PreferenceStore();
	KeyValueDatabase database;
	
	PreferenceStore()
	{
		database = new KeyValueDatabase("root_db");
	}
	
	public static PreferenceStore getInstance()
	{
		return instance;
	}
	public Object get(String key)
	{
		return key != null ? database.get(key) : null;
	}
	
	public void put(String key, Object o)
	{
		if (o == null)
		{
			remove(key);
		}
		else
		{
			database.put(key, o);
		}
	}
	
	public void remove(String key)
	{
		database.remove(key);
	}
}
