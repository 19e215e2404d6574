/*
 * Static helpers that read device and app facts through the MyApp application context: screen
 * size, strings, music volume, Wi-Fi state, package name and version name.
 */
package com.pridatra.tankwar.util;

import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.pridatra.tankwar.MyApp;

public class DeviceUtil {
    public static String currentDir = ".";

    /**
     * Read again from the default display on each call; getScreenHeight works the same way.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) MyApp.getInstance().getSystemService("window");
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Never throws: any failure, such as an unknown resource id, yields a text ending with that
     * id.
     */
    public static String getStringSafe(int resId) {
        String msg;
        try {
            msg = MyApp.getInstance().getString(resId);
        } catch (Throwable t) {
            msg = "Error get str:" + resId;
        }
        return msg;
    }

    /**
     * volumeRatio scales the music stream's maximum and is truncated: with a maximum of 15, a
     * ratio of 0.5 sets 7.
     */
    public static void setVolumeRatio(float volumeRatio) {
        AudioManager audio = (AudioManager) MyApp.getInstance().getSystemService("audio");
        if (audio != null) {
            // Flag 0 shows no volume UI.
            int maxV = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volumeRatio * maxV), 0);
        }
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MyApp.getInstance().getSystemService("window");
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * True only when a Wi-Fi network exists and is connected; a missing service or network gives
     * false.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getSystemService(
                "connectivity");
        if (manager != null) {
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static String getPackageName() {
        return MyApp.getInstance().getPackageName();
    }

    /**
     * Falls back to Unknown when the package lookup throws.
     */
    public static String getVersionName() {
        String versionName = "Unknown";
        try {
            PackageInfo pi = MyApp.getInstance().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception ex) {
            // keep the default value
        }
        return versionName;
    }
}
