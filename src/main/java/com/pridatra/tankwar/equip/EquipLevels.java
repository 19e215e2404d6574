/*
 * Keeps per-type equip levels (0 money, 1 power, 2 protect, 3 life, 4 build, 5 help, 6 bomb),
 * persisted through PreferenceStore and mirrored in fields. getLevel returns the field when it is
 * set and otherwise reads the store, giving 0 for a missing key. A value read from the store is
 * not copied into the field, so the store is read again until setLevel runs. increment and
 * decrement check that the type is 0 to 6 and then do a read, change and write through getLevel
 * and setLevel.
 */
package com.pridatra.tankwar.equip;

import android.util.Log;

import com.pridatra.tankwar.storage.PreferenceStore;

public class EquipLevels
{
	//Singleton
	private static EquipLevels instance = new EquipLevels();
	private EquipLevels(){};
	
	public static EquipLevels getInstance()
	{
		return instance;
	}
	
	/**
	 * -1 means not yet set in this process; setLevel never stores -1 because it clamps negatives
	 * to 0.
	 */
	private int money = -1,power = -1, protect = -1, life = -1, build = -1, help = -1, bomb = -1;
	
	public synchronized void increment(int type)
	{
		if(type >= 7 || type < 0)
		{
			Log.v("MyApp: ", "MyApp error: invalid equip type.");
			return;
		}
		
		// Synchronized so two increments cannot both read the same level and lose one step.
		setLevel(type, getLevel(type) + 1);
	}
	
	public void setLevel(int type, int level)
	{
		// Levels never go below zero: decrement at level 0 computes -1, which is clamped back to
		// 0.
		if(level < 0) level = 0;
		
		// A type outside 0 to 6 matches no case, so nothing is stored.
		switch (type) {
		case 1 :
			{
				power = level;
				PreferenceStore.getInstance().put("DB_EQUIP_POWER_KEY", power);
				return;
			}
			case 2 : 
			{
				protect = level;
				PreferenceStore.getInstance().put("DB_EQUIP_PROTECT_KEY", protect);
				return;
			}
			case 3 : 
			{
				life = level;
				PreferenceStore.getInstance().put("DB_EQUIP_LIFE_KEY", life);
				return;
			}
			case 4 : 
			{
				build = level;
				PreferenceStore.getInstance().put("DB_EQUIP_BUILD_KEY", build);
				return;
			}
			case 5 : 
			{
				help = level;
				PreferenceStore.getInstance().put("DB_EQUIP_HELP_KEY", help);
				return;
			}
			case 0 : 
			{
				money = level;
				PreferenceStore.getInstance().put("DB_EQUIP_MONEY_KEY", money);
				return;
			}
			case 6 : 
			{
				bomb = level;    
				PreferenceStore.getInstance().put("DB_EQUIP_BOME_KEY", bomb);
				return;
			}
		}
	}
	
	public synchronized void decrement(int type)
	{
		if(type >= 7 || type < 0)
		{
			Log.v("MyApp: ", "MyApp error: invalid equip type.");
			return;
		}
		
		setLevel(type, getLevel(type) - 1);
	}
	
	public int getLevel(int type)
	{
		Object i = null;
		
		switch (type) {
		case 1 :
		{
			if(power != -1) return power;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_POWER_KEY");
			break;
		}
		case 2 : 
		{
			if(protect != -1) return protect; 
			else i = PreferenceStore.getInstance().get("DB_EQUIP_PROTECT_KEY");
			break;
		}
		case 3 : 
		{
			if(life != -1) return life;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_LIFE_KEY");
			break;
		}
		case 4 : 
		{
			if(build != -1) return build;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_BUILD_KEY");
			break;
		}
		case 5 : 
		{
			if(help != -1) return help;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_HELP_KEY");
			break;
		}
		case 0 : 
		{
			if(money != -1) return money;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_MONEY_KEY");
			break;
		}
		case 6 : 
		{
			if(bomb != -1) return bomb;
			else i = PreferenceStore.getInstance().get("DB_EQUIP_BOME_KEY");
			break;
		}
		}
		
		// A stored value must be an Integer for this cast to succeed.
		if(i == null) return 0;
		else return (Integer)i;
	}
}
