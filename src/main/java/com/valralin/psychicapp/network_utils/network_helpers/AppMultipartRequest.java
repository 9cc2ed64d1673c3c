/*
 * Collects text form fields and file Uris for a multipart upload on top of the JSON-object
 * request, whose response parsing it reuses. Fields added with addParam are exactly what getParams
 * returns. Files are grouped by form key, and each key holds a list so several files can share one
 * name.
 */
package com.valralin.psychicapp.network_utils.network_helpers;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppMultipartRequest extends AppJsonObjectRequest {
    private HashMap<String, List<Uri>> mFiles = new HashMap<>();
    private Map<String, String> mParams = new HashMap<>();

    public AppMultipartRequest(int method, String url, AppResponseListener<JSONObject> listener, AppRequest.AppErrorListener errorListener, int requestId) {
        super(method, url, listener, errorListener, requestId);
    }

    public Map<String, List<Uri>> getFiles() {
        return mFiles;
    }

    /**
     * Returns the live map, so fields added after this call are also visible through it.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public void addParam(String name, String param) {
        mParams.put(name, param);
    }

    /**
     * Appends rather than replaces. Adding two Uris under the key "photo" leaves a list holding
     * both, in the order they were added.
     */
    public void addFile(String key, Uri uri) {
        List<Uri> fileList = mFiles.get(key);
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        fileList.add(uri);
        mFiles.put(key, fileList);
    }

}
