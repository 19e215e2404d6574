/*
 * Static wrappers send session start and end, user identity, and plain, one-parameter or timed
 * events to FlurryAgent. Sessions pair by context: BaseActivity opens one in onStart and closes it
 * in onStop.
 */
package com.pridatra.tankwar.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	public static void startSession(Context context) {
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
	}

	public static void logEvent(String event) {
		FlurryAgent.logEvent(event, false);
	}

	public static void setUser(String userId, String versionName) {
		FlurryAgent.setUserId(userId);
		FlurryAgent.setVersionName(versionName);
	}

	public static void logEventWithParam(String event, String paramName,
			String paramValue) {
		// A fresh one-entry map is built per call, so exactly one name and value pair travels with
		// the event.
		Map<String, String> map = new HashMap<String, String>();
		map.put(paramName, paramValue);
		FlurryAgent.logEvent(event, map, false);
	}

	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void logTimedEvent(String event) {
		// The event stays open until endTimedEvent is called with the same name.
		FlurryAgent.logEvent(event, true);
	}

	public static void endTimedEvent(String event) {
		FlurryAgent.endTimedEvent(event);
	}
}
