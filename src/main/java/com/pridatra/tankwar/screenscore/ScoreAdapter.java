/*
 * Renders rows the same way as FragmentScoreAdapter but reads ScoreEntry objects from the
 * activity's scores vector; each score_item view keeps a ScoreViewHolder in its tag, so reused
 * rows skip the child lookups.
 */
package com.pridatra.tankwar.screenscore;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.view.TextViewEx;

class ScoreAdapter extends BaseAdapter {
	final ScoreActivity activity;
	
	ScoreAdapter(ScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scores.size();
	}
	
	@Override
	public Object getItem(int position) {
		// getCount and getView work from positions alone, so items and ids go unused.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreViewHolder holder = null;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.score_item, null);
			holder = new ScoreViewHolder(this);
			holder.title = (TextViewEx)convertView.findViewById(R.id.score_title);
			holder.value = (TextViewEx)convertView.findViewById(R.id.score_value);
			holder.mark = (ImageView)convertView.findViewById(R.id.score_mark);
			
			convertView.setTag(holder);
		}
		else
			holder = (ScoreViewHolder)convertView.getTag();
		
		// Positions index activity.scores directly; ScoreNotifyTask changes the vector before it
		// calls notifyDataSetChanged.
		ScoreEntry se = (ScoreEntry)activity.scores.get(position);
		
		holder.title.setText(se.title + " ");
		holder.value.setText(se.detail + " ");
		// Every branch resets both the background and the mark, since a reused view keeps the last
		// row's state: mark 1 gives green with the mark visible, 0 gives transparent and hidden,
		// and anything else gives green and hidden.
		if (se.mark == 1) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.green_224405));
			holder.mark.setVisibility(View.VISIBLE);
		} else if (se.mark == 0) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.mark.setVisibility(View.INVISIBLE);
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.green_224405));
			holder.mark.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
