/*
 * Ai that fires on about one check in six and otherwise chooses targets just as FastAi does,
 * through the same shared history.
 */
package com.pridatra.tankwar.util;

class SimpleAi implements Ai {

    public void reset() {
        AiFactory.history.clear();
    }

    public void markCandidate(int facing) {
        AiFactory.history.add(Integer.valueOf(facing));
    }

    public boolean shouldFire() {
        return 0 == random.nextInt(6);
    }

    public int chooseTarget() {
        int target = 0;
        // About one call in four, if 3 is recorded, returns facings[2]; otherwise a random
        // recorded entry, or -1 when none.
        if (0 == (random.nextInt(1000) % 4) && AiFactory.history.contains(3))
            target = AiFactory.getFacing(2);
        else {
            int max = AiFactory.history.size();
            target = (0 == max ? -1 : ((Integer) AiFactory.history.get(random.nextInt(max)))
                    .intValue());
        }
        return target;
    }
}
