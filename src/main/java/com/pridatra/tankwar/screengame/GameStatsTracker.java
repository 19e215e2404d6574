package com.pridatra.tankwar.screengame;

import com.pridatra.tankwar.storage.PreferenceStore;

import java.util.Calendar;

/**
 * Star ratings of a finished step, and how many games were started this calendar month.
 */
public class GameStatsTracker {

    /**
     * Each kill is worth a point and each life left ten; 40, 80 and 120 points give one, two and
     * three stars.
     */
    public static int getStarRating(int kills, int lives) {
        // For example, 25 kills with 3 lives left give 55 points, which is one star. 120 kills
        // with no lives give three stars.
        int points = kills + 10 * lives;
        if (points >= 120) {
            return 3;
        } else if (points >= 80) {
            return 2;
        } else if (points >= 40) {
            return 1;
        }
        return 0;
    }

    private static String currentMonth() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The year keeps the same month of different
        // years apart.
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1);
    }

    /**
     * Games counted in an earlier month do not count.
     */
    public static int getMonthPlayCount() {
        if (!currentMonth().equals(PreferenceStore.getInstance().get("DB_PLAY_MONTH_KEY"))) {
            return 0;
        }
        Object count = PreferenceStore.getInstance().get("DB_PLAY_COUNT_KEY");
        return count == null ? 0 : (Integer) count;
    }

    /**
     * Called when a game screen starts its first level.
     */
    public static void countGame() {
        // A new month counts from 0, so the first game in it stores 1 under that month.
        int count = getMonthPlayCount() + 1;
        PreferenceStore.getInstance().put("DB_PLAY_MONTH_KEY", currentMonth());
        PreferenceStore.getInstance().put("DB_PLAY_COUNT_KEY", Integer.valueOf(count));
    }
}
