// Stand-in for Google Play game services' base game activity (shrunk to com.google.b.a.a.a), under
// the shrunk member names this app calls. Sign-in is a service that is not rebuilt here: this
// activity is never signed in, a sign-in attempt fails through b_(), and the clients change nothing.
package com.google.b.a.a;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;

public abstract class a extends FragmentActivity {
    private final GamesClient gamesClient = new GamesClient();
    private final AppStateClient appStateClient = new AppStateClient();
    private int clients;
    private boolean debugLog;
    private String debugTag = "BaseGameActivity";

    /** The games client only. */
    protected a() {
        this(1);
    }

    /** The clients asked for, as a bit mask. */
    protected a(int clients) {
        this.clients = clients;
    }

    /** reconnectClients: there is no connection to renew. */
    public void a(int whichClients) {
        log("reconnect " + whichClients + " of " + clients + ": not signed in");
    }

    /** enableDebugLog */
    public void a(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    /** onSignInFailed */
    public abstract void b_();

    /** onSignInSucceeded */
    public abstract void c();

    /** getGamesClient */
    public GamesClient f() {
        return gamesClient;
    }

    /** getAppStateClient */
    public AppStateClient g() {
        return appStateClient;
    }

    /** isSignedIn */
    public boolean h() {
        return false;
    }

    /** beginUserInitiatedSignIn: no sign-in service, so it fails. */
    public void i() {
        log("sign-in is not available");
        b_();
    }

    /** signOut */
    public void j() {
        log("sign out: not signed in");
    }

    /** showAlert */
    public void b(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    private void log(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
