package com.pridatra.tankwar.tank;

import java.util.Vector;

/**
 * Finishes a pickup off the render thread. Money (0) and life (3) are fully done by onPickup; help
 * (5) stuns every visible enemy tank.
 */
public class PickupTask implements Runnable {
	final PlayerTank player;
	final int type;

	public PickupTask(PlayerTank player, int type) {
		this.player = player;
		this.type = type;
	}

	@Override
	public void run() {
		if (type != 5) {
			return;
		}
		Vector tanks = TankManager.getInstance().getTanks();
		for (int i = 0; i < tanks.size(); i++) {
			Tank t = (Tank) tanks.get(i);
			// Only other visible tanks are stunned, and a tank whose tankType is -1 is never
			// stunned.
			if (t != player && t.visible && t.tankType != -1) {
				t.stun();
			}
		}
	}
}
