/*
 * Hosts the client inbox page in a WebView, sending the same chat URL plus the pg=psychicInbox
 * parameter. onCreateView sets up a client that shows the loader from page start until page finish
 * and enables scripts, script-opened windows and DOM storage. onActivityCreated restores saved
 * WebView state or loads the URL from the tokens in AppPreferences. A 401 on the chat token
 * endpoint calls refreshChatTokens, which reloads the same URL with the stored tokens after a
 * successful refresh or shows a toast on failure.
 */
package com.valralin.psychicapp.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.response_model.AuthResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.RefreshTokenRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;

public class ChatSPAPsychicInboxFragment extends Fragment{
    private WebView mWebView;
    private ProgressBarHandler progressBarHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no try/catch here, so an inflation or lookup error is thrown to the caller, and
        // the later lifecycle methods assume mWebView is set.
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        mWebView =  view.findViewById(R.id.myWebView);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only from API 23 (M) up is the status read; older devices never refresh from
                // here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int status = errorResponse.getStatusCode();
                    // Only a 401 whose request URL contains the chat token endpoint starts a
                    // refresh; any other error is left to the page.
                    if (status ==401) {
                        if (request.getUrl().toString().contains("communication.chatservice.example/chat/twilio/token")){
                            progressBarHandler.show();
                            refreshChatTokens();
                        }
                    }
                }
            }
            //Show loader on url load
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBarHandler.show();
            }
            // Hides the loader shown in onPageStarted, including after the reload made by
            // refreshChatTokens.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBarHandler.hide();
            }

        });


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        Log.e("ChatSPAFragment", "ChatSPAFragment");

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle restores the WebView history in place of a fresh load, so the tokens
        // are not read again.
        if(savedInstanceState != null)
            mWebView.restoreState(savedInstanceState);
        else {
            // pg=psychicInbox comes before the shared v, platform and bt parameters; bt drops only
            // a lowercase "bearer " prefix and trims, so "bearer xyz " gives "xyz".
            String url = UrlUtils.CHAT_URI.toString()+"/?t="+ AppPreferences.getTokens(getContext()).chatToken+"&pid="+AppPreferences.getTokens(getContext()).userName+"&pg=psychicInbox"+"&v=psychic&platform=android&bt="+AppPreferences.getTokens(getContext()).bearerToken.replace("bearer ", "").trim();
            mWebView.loadUrl(url);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Called even without a null check, so it needs onCreateView to have completed.
        mWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
    private void refreshChatTokens(){
        progressBarHandler.show();
        // onSuccess ignores its AuthResponseModel and builds the URL from AppPreferences, so the
        // reload sends whatever tokens are stored there.
        RefreshTokenRequest.get(getContext(), new Listener<AuthResponseModel>() {
            @Override
            public void onSuccess(AuthResponseModel authResponseModelRefresh) {

                String url = UrlUtils.CHAT_URI.toString()+"/?t="+ AppPreferences.getTokens(getContext()).chatToken+"&pid="+AppPreferences.getTokens(getContext()).userName+"&pg=psychicInbox"+"&v=psychic&platform=android&bt="+AppPreferences.getTokens(getContext()).bearerToken.replace("bearer ", "").trim();
                progressBarHandler.show();
                mWebView.loadUrl(url);
            }
            @Override
            public void onFailure(int errorCode, VolleyError volleyError) {
                // Hides the loader and warns only while the fragment is still attached, since
                // getActivity is null otherwise.
                progressBarHandler.hide();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "The Client Hub could not be reloaded", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
