/*
 * Spends one equipment item when its button in the game info bar is tapped: the item is applied to
 * the player tank, one is taken off the stored count, and the label is redrawn.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.view.CustomView;

class EquipClickListener implements View.OnClickListener {
    final GameActivity activity;

    EquipClickListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The tag is the Integer type set in setupEquipButtons, one of 1, 2, 4 or 6.
        int type = ((Integer) view.getTag()).intValue();
        // Nothing happens when the count is 0.
        if (EquipLevels.getInstance().getLevel(type) == 0)
            return;
        activity.gameView.playerTank.onPickup(type);
        EquipLevels.getInstance().decrement(type);
        ((CustomView) view).setText(""
                + EquipLevels.getInstance().getLevel(type) + " x ");

        view.invalidate();
    }
}
