/*
 * Callback fired after a purchase so a store screen can redraw.
 */
package com.pridatra.tankwar.screenstore;

public interface StoreUpdateListener {
	public void onDataChanged();
}
