/*
 * A JSON-object request that also carries one Uri. The Uri starts as null, is set after
 * construction through setUri and is read back with getUri. Response parsing is inherited
 * unchanged.
 */
package com.valralin.psychicapp.network_utils.network_helpers;

import android.net.Uri;

import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;

import org.json.JSONObject;

public class AppBinaryRequest extends AppJsonObjectRequest {

	private Uri uri;

	public AppBinaryRequest(int method, String url, AppResponseListener<JSONObject> listener, AppRequest.AppErrorListener errorListener, int requestId) {
		super(method, url, listener, errorListener, requestId);
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
