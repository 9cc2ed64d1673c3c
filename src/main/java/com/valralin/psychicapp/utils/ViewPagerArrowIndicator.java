/*
 * A horizontal LinearLayout that places two arrow TextViews it builds itself around the pager
 * declared inside it in XML. bind must then be called to connect the arrows to a pager. Each click
 * moves one page, and update sets arrow visibility from the current page and the adapter's count.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Wraps a ViewPager with previous and next arrows that turn its pages, each hidden at its end.
 */
public class ViewPagerArrowIndicator extends LinearLayout {
    private final TextView previous;
    private final TextView next;
    private ViewPager viewPager;

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        previous = arrow("‹");
        next = arrow("›");
        // Both handlers read the viewPager field, which stays null until bind runs.
        previous.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
    }

    /** The wrapped pager takes the room between the arrows. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Every XML child gets these params, replacing its own width and height, so width 0
            // with weight 1 gives it all the room the arrows leave.
            getChildAt(i).setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Index 0 puts the previous arrow before the inflated children, while next is appended
        // after them.
        addView(previous, 0);
        addView(next);
    }

    private TextView arrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        // setTextSize takes scaled pixels here, and the padding is in raw pixels.
        arrow.setTextSize(32);
        arrow.setPadding(24, 0, 24, 0);
        return arrow;
    }

    public void bind(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each page change refreshes the arrows. The call after this listener makes them right for
        // the page already showing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        update();
    }

    private void update() {
        // With no adapter the count is 0. At page 0 both arrows hide, since 0 > 0 and 0 < -1 are
        // false. With 3 pages on page 2, previous shows and next hides.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // INVISIBLE rather than GONE keeps the arrow's space, so the pager does not shift when an
        // end is reached.
        previous.setVisibility(viewPager.getCurrentItem() > 0 ? VISIBLE : INVISIBLE);
        next.setVisibility(viewPager.getCurrentItem() < count - 1 ? VISIBLE : INVISIBLE);
    }
}
