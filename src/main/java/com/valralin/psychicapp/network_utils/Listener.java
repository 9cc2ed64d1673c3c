/*
 * Callback pair: a typed result on success, or the request id and Volley error on failure.
 */
package com.valralin.psychicapp.network_utils;

import com.android.volley.VolleyError;

public interface Listener<T>
{
    void onSuccess(T response);

    void onFailure(int responseId, VolleyError error);
}
