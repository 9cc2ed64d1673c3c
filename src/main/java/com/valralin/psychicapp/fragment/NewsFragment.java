/*
 * Fetches a news page's HTML from the server when the view is created and renders it in a WebView.
 * A progress bar shows while the single request is in flight, and a toast appears if the request
 * fails.
 */
package com.valralin.psychicapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.request_model.NewsRequestModel;
import com.valralin.psychicapp.models.response_model.GetNewsResponse;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.requests.GetNewsRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;

public class NewsFragment extends Fragment {
    private WebView mWebView;
    /**
     * The content type id sent in the request model for every load. It is the only parameter this
     * fragment passes.
     */
    int ContentTypeID = 13;
    private ProgressBarHandler progressBarHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        mWebView = rootView.findViewById(R.id.myWebView);

        // Runs on every onCreateView, so a view recreated from the back stack fetches the news
        // again.
        getNewsData();

        return rootView;
    }

    private void getNewsData() {
        progressBarHandler.show();
        NewsRequestModel requestModel = new NewsRequestModel(ContentTypeID);

        GetNewsRequest.getInstance().send(getActivity(), requestModel, new Listener<GetNewsResponse>() {
            @Override
            public void onSuccess(GetNewsResponse response) {
                progressBarHandler.hide();
                String content = response.content;
                // The HTML string is rendered directly with a null base URL, so relative links
                // inside it have no page to resolve against, while absolute URLs still load.
                mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

            }

            @Override
            public void onFailure(int status, VolleyError error) {
                progressBarHandler.hide();
                // The toast needs a context. If the fragment is detached before the failure
                // arrives, the message is skipped and only the progress bar is hidden.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "The news could not be loaded", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
