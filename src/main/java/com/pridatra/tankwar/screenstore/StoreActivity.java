/*
 * Shows the store as a full activity: the balance from level slot 0, a grid of owned levels and a
 * shop grid. It registers itself as the shop's StoreUpdateListener. After each purchase,
 * onDataChanged refreshes both the owned grid and the balance line.
 */
package com.pridatra.tankwar.screenstore;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.pridatra.tankwar.Fonts;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseActivity;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.view.CustomView;

public class StoreActivity extends BaseActivity implements StoreUpdateListener {
	EquipGridAdapter equipAdapter;
	CustomView yourEquipView;

	/**
	 * Clears segments before appending, so repeated refreshes show one balance instead of a
	 * growing list.
	 */
	private void refreshEquipView() {
		yourEquipView = (CustomView) findViewById(R.id.your_equip);
		yourEquipView.setFont(Fonts.font, 30, getResources().getColor(R.color.white));
		yourEquipView.setTextFirst(true);

		StringBuffer sb = new StringBuffer();
		sb.append(" ").append(EquipLevels.getInstance().getLevel(0)).append(" ");
		yourEquipView.clearSegments();
		yourEquipView.appendSegment(EquipSheet.getSheet(), sb.toString(),
				EquipSheet.frameRect(0));
		yourEquipView.invalidate();
	}

	@Override
	public void onDataChanged() {
		// Relies on equipAdapter having been set in onCreate before any purchase can fire.
		equipAdapter.notifyDataSetChanged(); // "self" update the whole GridView
		refreshEquipView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first because every findViewById below depends on it.
		setContentView(R.layout.store);

		// The sheet must be loaded before refreshEquipView and the adapters call getSheet.
		EquipSheet.load();
		refreshEquipView();

		GridView equipGrid = (GridView) findViewById(R.id.equip_grid);
		equipGrid.setAdapter(equipAdapter = new EquipGridAdapter(this,
				EquipSheet.getSheet()));

		GridView shopGrid = (GridView) findViewById(R.id.price_grid);
		shopGrid.setAdapter(new BuyGridAdapter(this, EquipSheet.getSheet(), this));

		((Button) findViewById(R.id.back_btn)).setOnClickListener(new BackClickListener(this));

		Analytics.logEvent("VIEW_STORE");
	}
}
