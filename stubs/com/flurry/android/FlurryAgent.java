// Stand-in for the Flurry analytics agent: it sends nothing anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void setUserId(String userId) {
    }

    public static void setVersionName(String versionName) {
    }

    /**
     * Unlike Flurry, a timed event is never timed, so endTimedEvent has nothing to close.
     */
    public static void logEvent(String event, boolean timed) {
    }

    public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
    }

    public static void endTimedEvent(String event) {
    }
}
