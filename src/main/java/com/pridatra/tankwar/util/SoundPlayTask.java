package com.pridatra.tankwar.util;

import android.media.MediaPlayer;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.screensetting.SettingManager;

/**
 * Runs one sound and holds its thread until the player reports completion.
 */
class SoundPlayTask implements Runnable {

    final SoundPlayer owner;
    int soundResId;

    public SoundPlayTask(SoundPlayer owner, int soundResId) {
        this.owner = owner;
        this.soundResId = soundResId;
    }

    public void run() {
        // Each task has its own monitor, so a completion notify wakes only this thread.
        Object waitObj = new Object();
        MediaPlayer player;
        try {
            player = MediaPlayer.create(MyApp.getInstance(), soundResId);
            // The sound setting: 0 silent, 1 low (half volume), 2 normal.
            float volume = SettingManager.getInstance().getVoice() / 2f;
            player.setVolume(volume, volume);
            // The listener is attached before start so the completion callback is not missed.
            player.setOnCompletionListener(new PlaybackCompletionListener(this, waitObj));
            // Keep this thread alive until playback has completed
            synchronized (waitObj) {
                // Started while holding the monitor, so completion can only notify once this
                // thread waits.
                player.start();
                waitObj.wait();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // On failure this thread notifies its own monitor, which nobody else waits on.
            synchronized (waitObj) {
                waitObj.notify();
            }
        }
    }
}
