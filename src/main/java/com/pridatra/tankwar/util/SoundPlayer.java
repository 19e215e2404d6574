/*
 * Plays sounds by resource id, each on its own new thread running a SoundPlayTask, so play returns
 * while the sound still plays.
 */
package com.pridatra.tankwar.util;

import java.util.Vector;

public class SoundPlayer {

    Vector activeSounds = new Vector();
    static final Object lock = new Object();

    static SoundPlayer instance = new SoundPlayer();

    public static SoundPlayer getInstance() {
        return instance;
    }

    SoundPlayer() {}

    public synchronized void play(int soundResId) {
        startPlayback(soundResId);
    }

    void startPlayback(int soundResId) {
        Thread t = new Thread(new SoundPlayTask(this, soundResId));
        t.start();
    }
}
