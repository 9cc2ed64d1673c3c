package com.valralin.psychicapp.listener;

/**
 * Callback that hands one boolean flag to its implementer.
 */
public interface ActivityCommunicator {
    void passDataToActivity(boolean flag);
}
