/*
 * Completion callback for one sound: logs its resource id, releases the player, and wakes the
 * SoundPlayTask thread waiting on the shared lock object.
 */
package com.pridatra.tankwar.util;

import android.media.MediaPlayer;
import android.util.Log;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayTask task;
    private final Object completionLock;

    PlaybackCompletionListener(SoundPlayTask task, Object completionLock) {
        this.task = task;
        this.completionLock = completionLock;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.v("tag", "audiotest onCompletion" + task.soundResId);
        mediaPlayer.release();
        // notify needs the monitor held, hence the synchronized block.
        synchronized (completionLock) {
            completionLock.notify();
        }
    }
}
