package com.pridatra.tankwar.screenlevel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The level select screen of the start screen's flow; a game started from it refreshes the
 * levels when it returns.
 */
public class LevelActivity extends FragmentActivity {
	static final int REQUEST_GAME = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the tagged fragment, so adding it again
		// would stack a second level screen.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LevelFragment(), "FRAGMENT_TAG_LEVELS").commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes for any request and result code, so the levels show records made in the game
		// just closed.
		super.onActivityResult(requestCode, resultCode, data);
		((LevelFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_LEVELS")).refreshLevels();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super so the back slide replaces the default exit animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
