package com.valralin.psychicapp.listener;

/**
 * Reports an item's position, an action string and an attached object together.
 */
public interface OnItemClickListener {
    void onItemClick(int position, String action, Object object);
}
