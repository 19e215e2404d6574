/*
 * Keeps the best score for each of five difficulty levels plus six achievement flags, and persists
 * them as one JSON string in private shared preferences. MainActivity creates it, loads it in
 * onCreate, raises scores in submitScore and saves after every submission. save and load must use
 * the same preference file, key and JSON field names, or stored data stops being read back.
 */
package com.pridatra.tankwar;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

class LeaderboardData {
  final MainActivity activity;

  int easyScore;
  int normalScore;
  int hardScore;
  int veryHardScore;
  int crazyScore;

  // score achievements.
  boolean score10000Achieved;
  boolean score20000Achieved;
  boolean life7Achieved;

  // play frequency achievements.
  boolean frequent5Achieved;
  boolean frequent10Achieved;
  boolean frequent20Achieved;

  LeaderboardData(MainActivity activity) {
    this.activity = activity;

    // -1 marks a level with no recorded score; any real score above it replaces it in
    // MainActivity.submitScore, and negative values are never uploaded by submitAllScores.
    easyScore = -1;
    normalScore = -1;
    hardScore = -1;
    veryHardScore = -1;
    crazyScore = -1;

    score10000Achieved = false;
    score20000Achieved = false;
    life7Achieved = false;

    frequent5Achieved = false;
    frequent10Achieved = false;
    frequent20Achieved = false;
  }

  public void save(Context context) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("easy", easyScore);
      jsonObject.put("normal", normalScore);
      jsonObject.put("hard", hardScore);
      jsonObject.put("veryhard", veryHardScore);
      jsonObject.put("crazy", crazyScore);

      jsonObject.put("mscore10000Achievement", score10000Achieved);
      jsonObject.put("mscore20000Achievement", score20000Achieved);
      jsonObject.put("mLife7", life7Achieved);

      jsonObject.put("mFrequent5", frequent5Achieved);
      jsonObject.put("mFrequent10", frequent10Achieved);
      jsonObject.put("mFrequent20", frequent20Achieved);

      SharedPreferences preferences = context.getSharedPreferences(
          "SHARE_PERFERENCE_NAME",
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("KEY_LEADERBOARD_DATA", jsonObject.toString());
      // commit writes synchronously; any exception in this block is caught and ignored, leaving
      // the previously stored string as it was.
      editor.commit();
    } catch (Exception ex) {

    }
  }

  public void load(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(
        "SHARE_PERFERENCE_NAME",
        Context.MODE_PRIVATE);
    String jsonData = preferences.getString("KEY_LEADERBOARD_DATA",
        null);
    // With nothing stored yet, every field keeps its current value, which is the constructor
    // default on first run.
    if (jsonData == null) {
      return;
    }

    try {
      JSONObject jsonObject = new JSONObject(jsonData);
      // Fields are read one by one, so if a key is missing the getter throws, the catch ignores
      // it, and fields read before that key are already overwritten while later ones keep their
      // old values.
      easyScore = jsonObject.getInt("easy");
      normalScore = jsonObject.getInt("normal");
      hardScore = jsonObject.getInt("hard");
      veryHardScore = jsonObject.getInt("veryhard");
      crazyScore = jsonObject.getInt("crazy");

      score10000Achieved = jsonObject.getBoolean("mscore10000Achievement");
      score20000Achieved = jsonObject.getBoolean("mscore20000Achievement");
      life7Achieved = jsonObject.getBoolean("mLife7");

      frequent5Achieved = jsonObject.getBoolean("mFrequent5");
      frequent10Achieved = jsonObject.getBoolean("mFrequent10");
      frequent20Achieved = jsonObject.getBoolean("mFrequent20");
    } catch (Exception ex) {

    }
  }
}
