package com.pridatra.tankwar.screenlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.pridatra.tankwar.MenuListener;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.screengame.GameActivity;
import com.pridatra.tankwar.screengame.GameFragment;
import com.pridatra.tankwar.ui.BaseFragment;
import com.pridatra.tankwar.view.StarView;

/**
 * One page of steps. A step is locked while the step before it has no record; step 1 is always
 * open. Steps past the last level (149, where the game screens stop) stay locked.
 */
public class LevelPageFragment extends BaseFragment implements View.OnClickListener {
	public static final int STEPS_PER_PAGE = 9;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.level_page, container, false);
		GridLayout grid = (GridLayout) findView(R.id.level_grid);
		LevelProgress progress = LevelManager.getInstance().getGameState();
		// PAGE_INDEX must be in the arguments. For example, page 2 starts at step 18.
		int first = getArguments().getInt("PAGE_INDEX") * STEPS_PER_PAGE;
		for (int step = first; step < first + STEPS_PER_PAGE; step++) {
			View item = inflater.inflate(R.layout.level_item, grid, false);
			Button button = (Button) item.findViewById(R.id.level_button);
			button.setText(getString(R.string.phase) + (step + 1));
			StarView stars = (StarView) item.findViewById(R.id.level_stars);
			// && binds tighter than ||, so a step locks when the step before it has no record, or
			// when it lies past the last level. At 5 levels per step, step 29 starts at level 145
			// and stays open, while step 30 (150) is locked.
			if (step > 0 && progress.getLevel(step - 1) == null || step * 5 > 149) {
				stars.setStarCount(-1);
				button.setEnabled(false);
			} else {
				LevelRecord record = progress.getLevel(step);
				stars.setStarCount(record == null ? 0 : record.stars);
				// Only open steps get a tag and the listener, so onClick always finds a step
				// number here.
				button.setTag(Integer.valueOf(step));
				button.setOnClickListener(this);
			}
			grid.addView(item);
		}
		return rootView;
	}
	
	/**
	 * Starts the game at the chosen step: as a GameFragment in the menu host, else as a
	 * GameActivity whose result refreshes the levels.
	 */
	@Override
	public void onClick(View v) {
		int step = ((Integer) v.getTag()).intValue();
		Activity host = getActivity();
		// An activity that is a MenuListener hosts the game itself; any other host starts
		// GameActivity.
		if (host instanceof MenuListener) {
			MenuListener menu = (MenuListener) host;
			GameFragment game = new GameFragment();
			Bundle args = new Bundle();
			args.putInt("KEY_INTENT_DATA_STEP", step);
			game.setArguments(args);
			game.setListener(menu);
			menu.switchFragment(game, "FRAGMENT_TAG_GAME");
		} else {
			Intent intent = new Intent(host, GameActivity.class);
			intent.putExtra("KEY_INTENT_DATA_STEP", step);
			host.startActivityForResult(intent, LevelActivity.REQUEST_GAME);
		}
	}
}
