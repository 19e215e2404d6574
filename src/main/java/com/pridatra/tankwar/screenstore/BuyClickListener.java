/*
 * Maps a click on a shop cell to a purchase by looking up the equipment id at the cell's position
 * and passing it to the adapter's buy.
 */
package com.pridatra.tankwar.screenstore;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final BuyGridAdapter adapter;

	private final int position;

	BuyClickListener(BuyGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final int eid = adapter.equipIds.get(position);
		adapter.buy(eid);
	}
}
