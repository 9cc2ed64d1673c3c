package com.valralin.psychicapp.listener;

/**
 * Callback that hands one type string to its implementer.
 */
public interface ForegroundPushDataListener {
    void PushData(String type);
}
