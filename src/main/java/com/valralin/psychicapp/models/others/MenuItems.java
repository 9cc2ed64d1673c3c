package com.valralin.psychicapp.models.others;

/**
 * An immutable pair of a title and an icon integer, both set only in the constructor.
 */
public class MenuItems {
    private final String title;
    private final int icon;

    public MenuItems(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
