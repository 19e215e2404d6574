/*
 * Ai that fires on about half its checks and picks a recorded candidate at random from the history
 * shared through AiFactory.
 */
package com.pridatra.tankwar.util;

class FastAi implements Ai {
    public void reset() {
        AiFactory.history.clear();
    }

    public void markCandidate(int facing) {
        AiFactory.history.add(Integer.valueOf(facing));
    }

    public boolean shouldFire() {
        return 0 == random.nextInt(2);
    }

    public int chooseTarget() {
        int target = 0;
        // With probability about 1/4, when type 3 was recorded, returns facings[2], which is
        // 3.
        if (0 == (random.nextInt(1000) % 4) && AiFactory.history.contains(3))
            target = AiFactory.getFacing(2);
        else {
            // With no candidates recorded, -1 is returned; otherwise each recorded entry,
            // duplicates included, is equally likely.
            int max = AiFactory.history.size();
            target = (0 == max ? -1 : ((Integer) AiFactory.history.get(random.nextInt(max)))
                    .intValue());
        }
        return target;
    }
}
