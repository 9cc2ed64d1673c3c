package com.valralin.psychicapp.models.others;

import android.graphics.drawable.Drawable;

/**
 * Holds an icon drawable, a title and a type string in public fields that callers may change after
 * construction.
 */
public class NavigationMenuItemModel {
    public Drawable icon;
    public String title;
    public String type;

    public NavigationMenuItemModel(Drawable icon, String title, String type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }
}
