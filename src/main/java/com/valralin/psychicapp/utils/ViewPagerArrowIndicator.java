package com.valralin.psychicapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** Previous and next arrows that turn the pages of a ViewPager, each hidden at its end. */
public class ViewPagerArrowIndicator extends LinearLayout {
    private final TextView previous;
    private final TextView next;
    private ViewPager viewPager;

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        previous = arrow("‹");
        next = arrow("›");
        addView(previous);
        addView(new View(context), new LayoutParams(0, 0, 1));
        addView(next);
        previous.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
    }

    private TextView arrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(32);
        arrow.setPadding(24, 0, 24, 0);
        return arrow;
    }

    public void bind(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        update();
    }

    private void update() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        previous.setVisibility(viewPager.getCurrentItem() > 0 ? VISIBLE : INVISIBLE);
        next.setVisibility(viewPager.getCurrentItem() < count - 1 ? VISIBLE : INVISIBLE);
    }
}
