/*
 * Shows account and session details: onCreateView binds six TextViews and fills four of them
 * through setDetails, with the stored user name, the last chat session ID and channel SID from
 * BaseActivity's static dashboard model, and the device's ANDROID_ID. It then records
 * "HomeFragment" as the current screen and asks AppCommonUtils, built with flag false, for the
 * dashboard.
 */
package com.valralin.psychicapp.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.utils.AppCommonUtils;
import com.valralin.psychicapp.utils.StaticVarUtils;

public class HomeFragment extends Fragment {
    TextView mExtensionIdTv;
    TextView mChatSIDTv;
    TextView mDeviceIdTv;
    TextView mChannelSidTv;
    TextView mTwilioClientTv;
    TextView mTwilioToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mExtensionIdTv = view.findViewById(R.id.extension_id_tv);
        mChatSIDTv = view.findViewById(R.id.chat_sid_tv);
        mDeviceIdTv = view.findViewById(R.id.device_id_tv);
        mChannelSidTv = view.findViewById(R.id.channel_sid_tv);
        mTwilioClientTv = view.findViewById(R.id.twilio_client_tv);
        mTwilioToken = view.findViewById(R.id.twilio_token_tv);

        // Runs before getDashboard below, so it reads the dashboard model as it stands at this
        // moment.
        setDetails();
        StaticVarUtils.screenIdentifier = "HomeFragment";
        AppCommonUtils appCommonUtils = new AppCommonUtils(getContext(), false);
        appCommonUtils.getDashboard();
        return view;

    }
    private void setDetails(){
        // If the tokens, the dashboard model or its result is null, the exception is printed and
        // every field after the failing line keeps its layout text.
        try{
            mExtensionIdTv.setText(AppPreferences.getTokens(getContext()).userName);
            mChatSIDTv.setText(String.valueOf(BaseActivity.dashboardResponseModelP.result.lastChatSessionID));
            // ANDROID_ID is the device identifier from Settings.Secure, read through the context's
            // ContentResolver.
            mDeviceIdTv.setText(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            mChannelSidTv.setText(BaseActivity.dashboardResponseModelP.result.lastChatChannelSid);

        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
