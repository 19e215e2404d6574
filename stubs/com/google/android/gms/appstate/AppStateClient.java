// Stand-in for Google Play services' cloud-save client. Nobody is ever signed in, so nothing is
// loaded, resolved or stored.
package com.google.android.gms.appstate;

public class AppStateClient {
    /**
     * The listener is never called back here, unlike the real client.
     */
    public void loadState(OnStateLoadedListener listener, int stateKey) {
    }

    public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion,
            byte[] resolvedData) {
    }

    public void updateState(int stateKey, byte[] data) {
    }
}
