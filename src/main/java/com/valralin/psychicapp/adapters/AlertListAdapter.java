/*
 * Turns a list of button labels into rows of a one-line list layout. Each row reports its position
 * to the dialog's button callback when tapped. Row views are reused when the list hands one back,
 * so every bind resets both the text and the click listener.
 */
package com.valralin.psychicapp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralin.psychicapp.customs.AppDialog;

import java.util.List;

/** The buttons of an {@link AppDialog}, one a row; a tap reports the button's index. */
public class AlertListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<String> mButtons;
    private final AppDialog.OnButtonItemClick mCallBack;

    public AlertListAdapter(Activity activity, List<String> buttons, AppDialog.OnButtonItemClick callBack) {
        mActivity = activity;
        mButtons = buttons;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mButtons.size();
    }

    @Override
    public Object getItem(int position) {
        return mButtons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, or else inflates the platform's
        // simple_list_item_1. That layout's root is a TextView, which is why the cast holds.
        TextView button = (TextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        button.setText(mButtons.get(position));
        // Set on every bind because a recycled row would otherwise keep the position of the row it
        // showed before. The index follows the order of the list passed to the constructor.
        button.setOnClickListener(v -> mCallBack.onButtonClick(position));
        return button;
    }
}
