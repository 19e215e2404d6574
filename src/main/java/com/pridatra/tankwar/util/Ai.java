/*
 * Enemy decision strategy sharing one Random: record candidates, pick one, and decide whether to
 * fire.
 */
package com.pridatra.tankwar.util;

import java.util.Random;

public interface Ai {
    final static Random random = new Random();

    void reset();

    void markCandidate(int facing);

    boolean shouldFire();

    int chooseTarget();
}
