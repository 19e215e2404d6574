/*
 * Builds Ai strategies by type and holds state they share: a facing table and one candidate
 * history list.
 */
package com.pridatra.tankwar.util;

import java.util.ArrayList;

public class AiFactory {
    static int[] facings = new int[4];

    static {
        facings[1] = 5;
        facings[2] = 3;
        facings[3] = 6;
    }

    /**
     * Static and used by both Ai classes, so a reset or a mark by one instance changes it for all
     * of them.
     */
    static ArrayList /* <Integer> */history = new ArrayList(4);

    public static Ai create(int aiType) {
        Ai ai = null;
        switch (aiType) {
            case 1:
                ai = new SimpleAi();
                break;
            case 2:
                ai = new FastAi();
                break;
            // Any type other than 2 yields a SimpleAi.
            default:
                ai = new SimpleAi();
        }
        return ai;
    }

    public static int getFacing(int direction) {
        return AiFactory.facings[direction];
    }
}
