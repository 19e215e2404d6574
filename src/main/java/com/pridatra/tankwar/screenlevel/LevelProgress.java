/*
 * Keeps the best stars and score for each level in a map keyed "Step-" plus the step number, and
 * converts it to and from JSON text of the form
 * {"version":"1.0","levels":{key:{"step","star","score"}}}. The constructors fill it from a
 * SharedPreferences string or from bytes through loadJson, while save and toBytes write out the
 * toString text. merge combines two progress objects through updateLevel, so a stored field never
 * goes down.
 */
package com.pridatra.tankwar.screenlevel;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelProgress {
	/**
	 * Maps a key to its LevelRecord; loadJson keeps the keys it reads, while updateLevel always
	 * builds the key from the step.
	 */
	Map levels;
	
	public LevelProgress() {levels = new HashMap();}
	/**
	 * A missing preference gives "", which loadJson treats as no data.
	 */
	public LevelProgress(SharedPreferences pref, String name) {levels = new HashMap();loadJson(pref.getString(name, ""));}
	public LevelProgress(byte bytes[]) {
		levels = new HashMap();
		// Null bytes leave the progress empty; bytes are decoded with the platform default
		// charset, the same one toBytes encodes with.
		if (bytes != null)
			loadJson(new String(bytes));
	}
	
	private LevelRecord getRecord(String name) {return (LevelRecord)levels.get(name);}
		
	/**
	 * Returns a new progress that keeps the better record per level; neither this nor other is
	 * changed.
	 */
	public LevelProgress merge(LevelProgress other) {
		LevelProgress p = copy();
		for (String name:(Set<String>)other.levels.keySet()) {
			LevelRecord record = p.getRecord(name);
			// A level missing on this side counts as stars -1 and score -1, so any stored record
			// from other beats it.
			if (record == null)
				record = new LevelRecord(0, -1, -1);
			
			LevelRecord otherRecord = other.getRecord(name);
			if (otherRecord == null)
				otherRecord = new LevelRecord(0, -1, -1);

			// Other's record is passed on when either of its fields is higher, and updateLevel
			// then keeps the larger value of each field.
			if (otherRecord.stars > record.stars || otherRecord.score > record.score)
				p.updateLevel(otherRecord.step, otherRecord.stars, otherRecord.score);
		}
		
		return p;
	}
	
	public LevelRecord getLevel(int level) {return getRecord("Step-" + level);}
	
	public void updateLevel(int level, int stars, int score) {
		// Just in case...
		if (stars < 0)
			stars = 0;
		if (stars > 3)
			stars = 3;
		
		LevelRecord lp = (LevelRecord)levels.get("Step-" + level);
		if (lp != null) {
			// A stored record at least as good in both fields is left unchanged; otherwise each
			// field takes the larger value, e.g. stored 2 stars/900 with new 3 stars/500 stores 3
			// stars/900.
			if (lp.score >= score && lp.stars >= stars)
				return;	// It's not even worth merging.
			else {
				if (score <= lp.score)
					score = lp.score;
				if (stars <= lp.stars)
					stars = lp.stars;
			}
		}

		levels.put("Step-" + level, new LevelRecord(level, stars, score));
	}
	
	public void save(SharedPreferences pref, String name) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(name, toString());
		// commit writes synchronously, so the caller waits until the data is stored.
		edit.commit();
	}
	
	public void loadJson(String jsonData) {
		// clear runs first, so none of the earlier records survive blank input, an unknown version
		// or a failure.
		clear();
		if (jsonData == null || jsonData.trim().equals(""))
			return;
				
		try {
			JSONObject jobj = new JSONObject(jsonData);
			// getString throws JSONException when "version" is missing.
			String version = jobj.getString("version");
			
			// Any other version throws inside the try, where the closing catch only prints it, so
			// the progress stays empty.
			if (version.equals("1.0")) {
				JSONObject levelsJson = jobj.getJSONObject("levels");
				Iterator keys = levelsJson.keys();
				
				while (keys.hasNext()) {
					String levelName = (String)keys.next();
					
					jobj = levelsJson.getJSONObject(levelName);
					
					int step = jobj.getInt("step");
					int star = jobj.getInt("star");
					int score = jobj.getInt("score");

					levels.put(levelName, new LevelRecord(step, star, score));
				}
			}
			else
				throw new RuntimeException("Unexpected loot format " + version);
		} catch (JSONException ex) {
			ex.printStackTrace();
			// Malformed text or a missing field ends the load with an unchecked exception that
			// carries the whole text; records read before the error stay in the map.
			throw new RuntimeException("Save data has a syntax error: " + jsonData, ex);
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Uses the platform default charset, matching the byte-array constructor.
	 */
	public byte[] toBytes() {return toString().getBytes();}
	
	public LevelProgress copy() {
		LevelProgress p = new LevelProgress();
		// Each record is rebuilt through updateLevel, so keys become "Step-" plus the step and
		// stars are clamped to 0..3.
		for (String n:(Set<String>)levels.keySet()) {
			LevelRecord lp = getRecord(n);
			p.updateLevel(lp.step, lp.stars, lp.score);
		}
		return p;
	}
	
	public void clear() {levels.clear();}

	@Override
	public Object clone() {return copy();}
	
	public boolean isEmpty() {return levels.keySet().size() == 0;}
	
	public Vector getAll(){
		// The order follows the HashMap, not the step numbers.
		Vector v = new Vector();
		
    	for (String n:(Set<String>)levels.keySet())
    		v.add((LevelRecord)levels.get(n));
    	
    	return v;
	}
	
	@Override
	public String toString() {
		// The only checked failure, a JSONException from put, is rethrown unchecked.
		try {
			JSONObject levelsJson = new JSONObject();

			for (String n:(Set<String>)levels.keySet()) {
				LevelRecord lp = (LevelRecord)levels.get(n);
				
		    	JSONObject levelJson = new JSONObject();
		    	
		    	levelJson.put("step", lp.step);
		    	levelJson.put("score", lp.score);
		    	levelJson.put("star", lp.stars);
		    	
		    	levelsJson.put(n, levelJson);
			}
			
			JSONObject saveJson = new JSONObject();
			saveJson.put("version", "1.0");
			saveJson.put("levels", levelsJson);
			
			return saveJson.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", ex);
		}
	}
}
