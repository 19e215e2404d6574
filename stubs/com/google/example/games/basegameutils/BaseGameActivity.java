// Stand-in for Google Play game services' base game activity. Sign-in is a service that is not
// rebuilt here: this activity is never signed in, a sign-in attempt fails through onSignInFailed(),
// and the clients change nothing.
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends FragmentActivity {
    private final GamesClient gamesClient = new GamesClient();
    private final AppStateClient appStateClient = new AppStateClient();
    private int clients;
    private boolean debugLog;
    private String debugTag = "BaseGameActivity";

    /** The games client only. */
    protected BaseGameActivity() {
        this(1);
    }

    /** The clients asked for, as a bit mask. */
    protected BaseGameActivity(int clients) {
        this.clients = clients;
    }

    /** There is no connection to renew. */
    public void reconnectClients(int whichClients) {
        log("reconnect " + whichClients + " of " + clients + ": not signed in");
    }

    public void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public AppStateClient getAppStateClient() {
        return appStateClient;
    }

    public boolean isSignedIn() {
        return false;
    }

    /** No sign-in service, so it fails. */
    public void beginUserInitiatedSignIn() {
        log("sign-in is not available");
        onSignInFailed();
    }

    public void signOut() {
        log("sign out: not signed in");
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    private void log(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
