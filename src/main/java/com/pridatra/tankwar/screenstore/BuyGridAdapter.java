/*
 * Supplies the shop grid with one cell per equipment id, each showing its price beside sheet frame
 * 0 and then the item's own frame. A click reaches buy through BuyClickListener. buy raises that
 * item's level by one, deducts the price from the balance kept in level slot 0, and notifies the
 * StoreUpdateListener so the owning screen redraws.
 */
package com.pridatra.tankwar.screenstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridatra.tankwar.Fonts;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.view.CustomView;

import java.util.Vector;

public class BuyGridAdapter extends BaseAdapter {
	Context context;
	Vector<Integer> equipIds;
	private Bitmap sheet;
	StoreUpdateListener listener;


	public BuyGridAdapter(Context context, Bitmap sheet, StoreUpdateListener listener) {
		this.context = context;
		// Sets the cell order; EquipGridAdapter lists the same six ids in the same order.
		equipIds = new Vector<Integer>();
		equipIds.add(1);
		equipIds.add(2);
		equipIds.add(6);
		equipIds.add(4);
		equipIds.add(5);
		equipIds.add(3);
		this.sheet = sheet;
		this.listener = listener;
	}

	/**
	 * Does nothing when the balance is short. With 50 in slot 0 and a price of 30, the level rises
	 * by one and 20 remains; with 20 in slot 0 nothing changes.
	 */
	final void buy(int eid) {
		Analytics.logEvent("ACTION_BUY");
		int currentLevel = EquipLevels.getInstance().getLevel(eid);
		int coins = EquipLevels.getInstance().getLevel(0);
		int price = EquipSheet.getPrice(eid);
		if (coins>=price) {
			currentLevel++;
			EquipLevels.getInstance().setLevel(eid, currentLevel);
			EquipLevels.getInstance().setLevel(0, coins - price);
			if (listener!=null) listener.onDataChanged();
		}
	}

	@Override
	public int getCount() {
		return equipIds.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		int equip = equipIds.get(index);
		CustomView btn;
		// Builds a fresh view on each call, so a cell never carries segments left over from
		// another position.
		btn = new CustomView(context);
		btn.setTextFirst(true);
		btn.setFont(Fonts.font, 20, Color.WHITE);
		btn.setBackgroundResource(R.drawable.btn_rect_bg);
		btn.setOnClickListener(new BuyClickListener(this, index));
		// Each cell is half the grid's width and a third of its height, less 10 on each side; a
		// 400 by 300 grid gives 190 by 90.
		btn.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth()/2-10, parent.getHeight()/3-10));
		btn.appendSegment(sheet,
				new StringBuilder().append(EquipSheet.getPrice(equip)).append(" ").toString(),
				EquipSheet.frameRect(0));
		btn.appendSegment(sheet, " = ", EquipSheet.frameRect(equip));
		return btn;
	}
}
