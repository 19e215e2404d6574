/*
 * Click handler for the equipment buttons: it spends one item of the clicked type on the player
 * tank, then relabels the button with the remaining count.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.view.CustomView;
import com.pridatra.tankwar.view.GameView;

class FragmentEquipClickListener implements View.OnClickListener {
    final GameFragment fragment;

    FragmentEquipClickListener(GameFragment gamefragment) {
        super();
        fragment = gamefragment;
    }

    @Override
    public void onClick(View view) {
        // The tag is the equipment type that GameFragment.updateEquipButtons stored as an Integer
        // (1, 2, 4 or 6).
        int type = ((Integer) view.getTag()).intValue();
        // With none of this type left, the click does nothing and no count is spent.
        if (com.pridatra.tankwar.equip.EquipLevels.getInstance().getLevel(type) == 0)
            return;
        // Takes GameView.renderLock so the pickup does not interleave with other code holding the
        // same lock on the player tank.
        synchronized (GameView.renderLock) {
            fragment.gameView.playerTank.onPickup(type);
        }
        com.pridatra.tankwar.equip.EquipLevels.getInstance().decrement(type);
        ((CustomView) view).setText((new StringBuilder(String.valueOf(com.pridatra.tankwar.equip.EquipLevels.getInstance().getLevel(type)))).append(" x ").toString());
        view.invalidate();
    }
}
