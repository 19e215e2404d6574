/*
 * Shows the store as a fragment, inflating the same layout and wiring the same grids and balance
 * line as StoreActivity, with a smaller balance font. Its back button pops the host's fragment
 * back stack through FragmentCloseListener. That listener reads the activity field, so the field
 * is filled in both onCreate and onCreateView.
 */
package com.pridatra.tankwar.screenstore;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.pridatra.tankwar.Fonts;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseFragment;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.view.CustomView;

public class StoreFragment extends BaseFragment implements StoreUpdateListener {
	FragmentActivity activity;
	EquipGridAdapter equipAdapter;
	CustomView yourEquipView;
	Handler handler;

	private void refreshEquipView() {
		// onCreateView inflates rootView before the first call here.
		yourEquipView = (CustomView) findView(R.id.your_equip);
		yourEquipView.setFont(Fonts.font, 20, getResources().getColor(R.color.white));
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
		// Called by BuyGridAdapter after a successful purchase; equipAdapter is set in
		// onCreateView.
		equipAdapter.notifyDataSetChanged(); // "self" update the whole GridView
		refreshEquipView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new Handler();
		activity = getActivity();
		rootView =  inflater.inflate(R.layout.store, container, false);
		// Loaded before any getSheet call below, including the one inside refreshEquipView.
		EquipSheet.load();
		refreshEquipView();

		GridView equipGrid = (GridView) findView(R.id.equip_grid);
		equipGrid.setAdapter(equipAdapter = new EquipGridAdapter(activity,
				EquipSheet.getSheet()));
		
		GridView shopGrid = (GridView) findView(R.id.price_grid);
		// Passing this makes purchases in the shop grid call back into onDataChanged.
		shopGrid.setAdapter(new BuyGridAdapter(activity, EquipSheet.getSheet(), this));

		((Button) findView(R.id.back_btn)).setOnClickListener(new FragmentCloseListener(this));

		Analytics.logEvent("VIEW_STORE");
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
}
