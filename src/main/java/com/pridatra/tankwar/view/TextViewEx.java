/*
 * TextView that applies the app's shared Fonts.font typeface when built from XML attributes; the
 * context-only constructor keeps the default typeface.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridatra.tankwar.Fonts;

public class TextViewEx extends TextView
{
    public TextViewEx(Context context)
    {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs)
    {
        // attrs is not read, so every instance built this way gets the same font.
        setTypeface(Fonts.font);
    }
}
