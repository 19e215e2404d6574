/*
 * A button that applies the shared game typeface when built from XML attributes; the context-only
 * constructor keeps the platform default typeface.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pridatra.tankwar.Fonts;

public class ButtonEx extends Button {
	public ButtonEx(Context context) {
		super(context);
	}
	
	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}
	
	private void applyFont(Context context, AttributeSet attrs) {
		setTypeface(Fonts.font);
	}
}
