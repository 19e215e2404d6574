// Stand-in for Google Play services' cloud-save client, under the shrunk member names this app
// calls. Nobody is ever signed in, so nothing is loaded, resolved or stored.
package com.google.android.gms.appstate;

import com.google.android.gms.b.f;

public class AppStateClient {
    /** loadState */
    public void a(f listener, int stateKey) {
    }

    /** resolveState */
    public void a(f listener, int stateKey, String resolvedVersion, byte[] resolvedData) {
    }

    /** updateState */
    public void a(int stateKey, byte[] data) {
    }
}
