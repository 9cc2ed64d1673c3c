/*
 * Feeds a two-level navigation menu to an ExpandableListView. Groups come from an ordered list of
 * MenuItems, and each group's children are looked up in a map keyed by that same group object.
 * Group and child rows are inflated once per recycled view, then refilled with the item's title
 * and icon on every bind. The group at position 1 also carries an unread-notification badge driven
 * by the count given at construction. That group is dimmed when the static dashboard response held
 * by BaseActivity says client notifications are off.
 */
package com.valralin.psychicapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.models.others.MenuItems;

import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuItems> expandableTitleList;
    /**
     * Every group in the title list must have an entry here, even an empty list; a missing key
     * makes get return null, and the child lookups below then fail.
     */
    private LinkedHashMap<MenuItems, List<MenuItems>> expandableDetailList;
    /**
     * Shown only on the group at position 1, and only when it is above zero.
     */
    int unreadPsychicNotificationCount;
    public ExpandableMenuAdapter(Context context, List<MenuItems> expandableTitleList,
                                         LinkedHashMap<MenuItems, List<MenuItems>> expandableDetailList,
                                 int unreadPsychicNotificationCount) {
        this.context = context;
        this.expandableTitleList = expandableTitleList;
        this.expandableDetailList = expandableDetailList;
        this.unreadPsychicNotificationCount = unreadPsychicNotificationCount;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Children are found in two steps: the group's MenuItems object at listPosition is the key
        // into the detail map, then expandedListPosition indexes that group's list.
        return this.expandableDetailList.get(this.expandableTitleList.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are only positions, which matches hasStableIds reporting false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String navigationItemTitle = ((MenuItems) getChild(listPosition, expandedListPosition)).getTitle();
        final int icon_id = ((MenuItems) getChild(listPosition, expandedListPosition)).getIcon();
        // A recycled row already holds the child layout, so inflation happens only the first time;
        // text and icon are always rewritten because a reused row still shows its previous child.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.menu_list_item, null);
        }
        TextView navigationItem = convertView.findViewById(R.id.tv_nav_item);
        ImageView menuIcon = convertView.findViewById(R.id.iv_menu);
        navigationItem.setText(navigationItemTitle);
        menuIcon.setImageResource(icon_id);
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableDetailList.get(this.expandableTitleList.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableTitleList.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableTitleList.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final String navigationItemTitle = ((MenuItems) getGroup(listPosition)).getTitle();
        final int icon_id = ((MenuItems) getGroup(listPosition)).getIcon();
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.expandable_list_title, null);
        }
        TextView tv_new =  convertView.findViewById(R.id.tv_new);
        TextView tv_count =  convertView.findViewById(R.id.tv_count);

        // Badge rule: a count of 3 on group 1 shows "3" plus the new label, while group 1 with 0,
        // or any other group, hides both; INVISIBLE keeps their layout space.
        if (unreadPsychicNotificationCount > 0 && listPosition == 1) {
            tv_count.setText(""+unreadPsychicNotificationCount);
            tv_count.setVisibility(View.VISIBLE);
            tv_new.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.INVISIBLE);
            tv_new.setVisibility(View.INVISIBLE);
        }
        TextView navigationItem = convertView.findViewById(R.id.tv_nav_title);
        ImageView menuIcon = convertView.findViewById(R.id.iv_menu);
        navigationItem.setText(navigationItemTitle);
        menuIcon.setImageResource(icon_id);

        // Notifications count as enabled until the dashboard response exists, so group 1 is drawn
        // normally before then.
        boolean isEnableNotifications = true;
        if (BaseActivity.dashboardResponseModelP != null) {
            isEnableNotifications = BaseActivity.dashboardResponseModelP
                    .result.clientNotificationsEnabled;
        }

        // Both branches set alpha and color explicitly, since a recycled group view may still
        // carry the dimmed state from group 1.
        if (!isEnableNotifications && listPosition==1) {
            menuIcon.setAlpha(0.5f);
            navigationItem.setTextColor(ContextCompat.getColor(context,R.color.client_hub_disable_color));
        } else {
            menuIcon.setAlpha(1f);
            navigationItem.setTextColor(ContextCompat.getColor(context,R.color.white));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }


}
