// Stand-in for Google Play services' cloud-save state listener (shrunk to com.google.android.gms.b.f).
package com.google.android.gms.b;

public interface f {
    /** onStateLoaded */
    void a(int statusCode, int stateKey, byte[] localData);

    /** onStateConflict */
    void a(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData);
}
