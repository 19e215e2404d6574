/*
 * Supplies the owned-equipment grid, with one cell per id showing its current level from
 * EquipLevels followed by the item's sheet frame. getView reads levels on every call, so
 * notifyDataSetChanged after a purchase is enough to show the new counts.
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
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.view.CustomView;

import java.util.Vector;

public class EquipGridAdapter extends BaseAdapter {
	Context context;
	Vector equips;

	private Bitmap sheet;


	public EquipGridAdapter(Context context, Bitmap sheet) {
		this.context = context;
		equips = new Vector();
		equips.add(1);
		equips.add(2);
		equips.add(6);
		equips.add(4);
		equips.add(5);
		equips.add(3);
		this.sheet = sheet;
	}

	@Override
	public int getCount() {
		return equips.size();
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
		// The Vector is raw, so the element is cast back to Integer before unboxing.
		int equip = (Integer)equips.get(index);

		CustomView textView;
		if (convertView == null) {
			textView = new CustomView(context);
			textView.setTextFirst(true);
			textView.setFont(Fonts.font, 25, Color.WHITE);
		}else {
			textView = (CustomView) convertView;
			// A recycled view still holds the previous cell's segments, which must be removed
			// before appending or the text would repeat.
			textView.clearSegments();
		}
		// Width is a third of the grid less 10, and height is fixed at 80.
		textView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth()/3-10, 80));
		textView.appendSegment(sheet, 
				new StringBuilder()
				.append(EquipLevels.getInstance().getLevel(equip))
				.append(" x ").toString(),
				EquipSheet.frameRect(equip));
		return textView;
	}
}
