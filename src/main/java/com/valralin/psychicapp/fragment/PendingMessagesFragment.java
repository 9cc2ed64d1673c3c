/*
 * Lists pending direct messages with a PastListAdapter whose data list and loading flag are static
 * fields of the adapter class. Each onResume reloads a batch of up to MAX_RECORDS for the user
 * name stored in preferences, with the progress bar shown while it waits. On success the static
 * list is replaced, the flag is set and the adapter refreshes. A failure only hides the progress
 * bar and keeps the previous list.
 */
package com.valralin.psychicapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.PastListAdapter;
import com.valralin.psychicapp.models.request_model.DirectMessagesHistoryRequestModel;
import com.valralin.psychicapp.models.response_model.DirectMessageResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.DirectMessagesHistoryRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;

/** The offline messages from customers, newest first; a tap opens the conversation. */
public class PendingMessagesFragment extends Fragment {
    /**
     * The batch size sent with every history request.
     */
    private static final int MAX_RECORDS = 20;
    private PastListAdapter mAdapter;
    private ProgressBarHandler progressBarHandler;
    private String mExtId;

    public static Fragment newInstance(Bundle bundle) {
        PendingMessagesFragment fragment = new PendingMessagesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_messages, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // The ext id sent to the server is the stored token's userName.
        mExtId = AppPreferences.getTokens(getContext()).userName;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the recycler view and the ext id as well as the context.
        mAdapter = new PastListAdapter(recyclerView, getContext(), mExtId);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen shows current messages.
        getMessages();
    }

    private void getMessages() {
        progressBarHandler.show();
        // Cleared before the request is sent. Only success sets it back, so after a failure it
        // stays false.
        PastListAdapter.isLoadingFinish = false;
        DirectMessagesHistoryRequest.getInstance().send(getContext(), new DirectMessagesHistoryRequestModel(mExtId, 0, MAX_RECORDS),
                new Listener<DirectMessageResponseModel>() {
                    @Override
                    public void onSuccess(DirectMessageResponseModel response) {
                        progressBarHandler.hide();
                        // Static, so any other user of PastListAdapter sees this same list.
                        PastListAdapter.pastList = response.result;
                        PastListAdapter.isLoadingFinish = true;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, VolleyError error) {
                        progressBarHandler.hide();
                    }
                });
    }
}
