/*
 * Serves a fixed set of static pages to a ViewPager, one per layout resource id in the array
 * passed in. Each page view is inflated into the container when the pager asks for it and returned
 * as its own key object. It is removed again when the pager destroys it, and the page count is the
 * array length.
 */
package com.valralin.psychicapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class PagerAdaptorForBioVideo extends PagerAdapter {
    private LayoutInflater layoutInflater;
    Context context;

    int[] layouts;

    public PagerAdaptorForBioVideo(Context context, int[] layouts){
        this.layouts=layouts;
        this.context=context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly on the next
        // line.
        View view=layoutInflater.inflate(layouts[position],container,false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
