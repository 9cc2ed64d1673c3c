/*
 * Shows the active-chat screen: each time its view is created it records "ActiveChatFragment" in
 * the shared static screen identifier, asks AppCommonUtils (built with flag true) for the
 * dashboard, then inflates fragment_active_chat.
 */
package com.valralin.psychicapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.utils.AppCommonUtils;
import com.valralin.psychicapp.utils.StaticVarUtils;

public class ActiveChatFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StaticVarUtils.screenIdentifier = "ActiveChatFragment";
        AppCommonUtils appCommonUtils = new AppCommonUtils(getContext(), true);
        appCommonUtils.getDashboard();
        return inflater.inflate(R.layout.fragment_active_chat, container, false);
    }
}
