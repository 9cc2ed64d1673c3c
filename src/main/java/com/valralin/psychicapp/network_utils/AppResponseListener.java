/*
 * Callback contract delivering a typed response tagged with its integer request id.
 */
package com.valralin.psychicapp.network_utils;

public interface AppResponseListener<T>
{
    void onResponse(T response, int responseId);
}
