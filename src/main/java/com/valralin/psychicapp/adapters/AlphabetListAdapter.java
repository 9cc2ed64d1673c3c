/*
 * Shows a flat list of Section and Item rows as single text lines; sections are bold and cannot be
 * selected. setRows swaps in a new list and refreshes the list view. A tap on an item casts the
 * constructor's activity to OnRowSelect and passes it the item's text and code. That activity must
 * therefore implement OnRowSelect, or the tap throws ClassCastException.
 */
package com.valralin.psychicapp.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of items under letter sections; picking an item reports its name and code. */
public class AlphabetListAdapter extends BaseAdapter {

    public interface OnRowSelect {
        void onSelect(String name, String code);
    }

    /**
     * The text each row displays; the subclass decides whether the row is a heading or a
     * selectable entry.
     */
    public static abstract class Row {
        final String text;

        Row(String text) {
            this.text = text;
        }
    }

    public static final class Section extends Row {
        public Section(String text) {
            super(text);
        }
    }

    public static final class Item extends Row {
        /**
         * Passed to onSelect together with the visible text.
         */
        final String code;

        public Item(String text, String code) {
            super(text);
            this.code = code;
        }
    }

    private final Activity mActivity;
    private List<Row> rows = new ArrayList<>();

    /** The activity is the one that hears the selection. */
    public AlphabetListAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up at
     * the next refresh.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There are two view types, so sections and items are recycled only into views of their own
     * kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Section rows get view type 1 and Item rows get type 0.
        return rows.get(position) instanceof Section ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only items are enabled, so a section heading can never be picked.
        return rows.get(position) instanceof Item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Row row = rows.get(position);
        TextView view = (TextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(row.text);
        if (row instanceof Item) {
            // The activity is cast at tap time, not in the constructor, so a wrong activity type
            // only fails when an item is tapped.
            view.setOnClickListener(v -> ((OnRowSelect) mActivity).onSelect(row.text, ((Item) row).code));
        } else {
            // Sections and items never share recycled views. So a section view never carries an
            // item's click listener, and an item view never turns bold.
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }
}
