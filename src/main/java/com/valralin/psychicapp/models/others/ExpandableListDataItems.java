/*
 * Builds the grouped side-menu content as an ordered map from each group header to its child
 * entries, each pairing a label with a drawable resource. The map's insertion order is the order
 * in which groups appear to whoever iterates it.
 */
package com.valralin.psychicapp.models.others;

import com.valralin.psychicapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataItems {

    /**
     * A new map and new item objects are built on every call, so callers can change the result
     * without touching other copies. A LinkedHashMap keeps headers in put order, where a HashMap
     * would shuffle them.
     */
    public static LinkedHashMap<MenuItems, List<MenuItems>> getData() {
        LinkedHashMap<MenuItems, List<MenuItems>> expandableListDetail = new LinkedHashMap<>();

        List<MenuItems> menuSide0 = new ArrayList<>();
        menuSide0.add(new MenuItems("My Status Dashboard", (R.drawable.ic_status_dashboard)));
        menuSide0.add(new MenuItems("Pending Messages", (R.drawable.ic_menu_msg)));
        menuSide0.add(new MenuItems("Active Chat", (R.drawable.ic_menu_live_chat)));

        List<MenuItems> menuSide1 = new ArrayList<>();
        menuSide1.add(new MenuItems("Video Bio", (R.drawable.ic_menu_video_icon)));
        menuSide1.add(new MenuItems("Manage My Profile", (R.drawable.ic_menu_profile)));

        // This one empty list is the value for four headers, so those groups show no children and
        // share a single instance; adding to it would add the item under all four.
        List<MenuItems> menuSide2 = new ArrayList<>();


        // Only this header and the Settings header get non-empty child lists, with three and two
        // entries.
        expandableListDetail.put(new MenuItems("Chats, OM & Notifications", (R.drawable.ic_menu_live_chat)), menuSide0);
        expandableListDetail.put(new MenuItems("Client Hub", (R.drawable.ic_menu_psychic_inbox)), menuSide2);
        expandableListDetail.put(new MenuItems("Manage My Schedule", (R.drawable.ic_calender_menus_icon)), menuSide2);
        expandableListDetail.put(new MenuItems("News Dashboard", (R.drawable.ic_menu_news)), menuSide2);
        expandableListDetail.put(new MenuItems("Settings", (R.drawable.ic_menu_setting)), menuSide1);
        expandableListDetail.put(new MenuItems("Report an Issue", (R.drawable.ic_menus_report_an_issue)), menuSide2);

        return expandableListDetail;
    }
}
