// Stand-in for the support library's ViewPager: it shows the adapter's current page fragment under
// its title, moves one page on a horizontal swipe, and builds the page again when the adapter
// reports a change.
package android.support.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.w;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPager extends LinearLayout {
    private final TextView title;
    private final FrameLayout container;
    private final GestureDetector swipes;
    private w adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(current + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(w pagerAdapter) {
        adapter = pagerAdapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(current);
            }
        });
        setCurrentItem(0);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item < 0 || item >= adapter.b()) {
            return;
        }
        current = item;
        title.setText(adapter.c(item));
        adapter.showPage(container, item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        swipes.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
