/*
 * Runs the login screen: two text fields whose trimmed contents must both pass Validation before
 * the login button is enabled, plus clear icons, a contact dialog and a required-version check. A
 * login tap sends the credentials through AuthenticationRequest. On success, a notification dialog
 * chooses between going straight to BaseActivity and a chain that registers the device for push
 * and then reports the app version. Most outcomes of that chain end in toHomeFragment, which
 * replaces the task with BaseActivity. Each onResume reuses a version response cached in the
 * static DashboardFragment.response, or fetches one, and may show an install dialog that onPause
 * dismisses.
 */
package com.valralin.psychicapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.OneSignal.OneSignalHelper;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.models.request_model.RegisterPushRequestModel;
import com.valralin.psychicapp.models.request_model.UpdateAppSupportModel;
import com.valralin.psychicapp.models.response_model.AuthResponseModel;
import com.valralin.psychicapp.models.response_model.GetAppSupportResponse;
import com.valralin.psychicapp.models.response_model.RegisterPushResponseModel;
import com.valralin.psychicapp.models.response_model.VersionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.AuthenticationRequest;
import com.valralin.psychicapp.requests.GetVersionRequest;
import com.valralin.psychicapp.requests.RegisterPushNotificationRequest;
import com.valralin.psychicapp.requests.UpdateAppSupportRequest;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;
import com.valralin.psychicapp.utils.AppCommonUtils;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.Validation;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener, TextWatcher {
    EditText mEmailET, mPasswordET;
    TextView mEmailTitleTv, mPasswordTitleTv, mForgotPasswordTv;
    TextView mEmailErrorTv, mPasswordErrorTv;
    Button mLoginBtn;
    private ImageView imgCancelEmail, imgCancelPwd;
    /**
     * Secure ANDROID_ID, read in init each time the view is created and sent as the device id when
     * registering for push.
     */
    private String mDeviceId;
    /**
     * Filled from the stored tokens' userName just before push registration, not at login time.
     */
    private String mUserId;
    private ProgressBarHandler progressBarHandler;
    /**
     * Holds only the version-update dialog so onPause can dismiss it; every other dialog here is a
     * local.
     */
    public AppDialog appDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Created before init wires the listeners, so it already exists when onLogin first calls
        // show().
        progressBarHandler = new ProgressBarHandler(getActivity());
        init(view);
        return view;
    }

    private void init(View view) {
        mDeviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        mEmailET = view.findViewById(R.id.et_email);
        mPasswordET = view.findViewById(R.id.et_password);

        mEmailErrorTv = view.findViewById(R.id.tv_email_error);
        mPasswordErrorTv = view.findViewById(R.id.tv_password_error);

        mEmailTitleTv = view.findViewById(R.id.tv_email_title);
        mPasswordTitleTv = view.findViewById(R.id.tv_password_title_tv);

        mLoginBtn = view.findViewById(R.id.btn_login);
        // The fragment handles clicks for the button, the forgot-password text and both clear
        // icons, and onClick routes them by view id.
        mLoginBtn.setOnClickListener(this);

        // Both fields share this one watcher, so onTextChanged cannot tell from its arguments
        // which field changed and uses focus to decide.
        mEmailET.addTextChangedListener(this);
        mPasswordET.addTextChangedListener(this);

        mForgotPasswordTv = view.findViewById(R.id.forgot_password_tv);
        mForgotPasswordTv.setOnClickListener(this);

        imgCancelEmail = view.findViewById(R.id.img_cancle_email);
        imgCancelEmail.setOnClickListener(this);
        imgCancelPwd = view.findViewById(R.id.img_cancle_pwd);
        imgCancelPwd.setOnClickListener(this);
        // On gaining focus, each field hides the other field's clear icon and shows its own only
        // when it has text. Losing focus does nothing, so an icon stays visible until the other
        // field takes focus.
        mEmailET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                imgCancelPwd.setVisibility(View.GONE);
                if (!mEmailET.getText().toString().isEmpty()) {
                    imgCancelEmail.setVisibility(View.VISIBLE);
                } else {
                    imgCancelEmail.setVisibility(View.GONE);
                }
            }
        });
        mPasswordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                imgCancelEmail.setVisibility(View.GONE);
                if (!mPasswordET.getText().toString().isEmpty()) {
                    imgCancelPwd.setVisibility(View.VISIBLE);
                } else {
                    imgCancelPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets the external id through OneSignalHelper, then starts BaseActivity and finishes the host
     * activity. Any exception, for example when getActivity() returns null after detach, is
     * printed and the user stays on this screen.
     */
    private void toHomeFragment() {
        try {
            OneSignalHelper.getInstance().SetExternalID(getActivity());
            Context context = getActivity().getApplicationContext();
            if (context != null) {
                Intent intent = new Intent(getActivity().getApplicationContext(), BaseActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from
                // BaseActivity cannot return to the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Views whose ids are not listed fall through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.btn_login:
                // Trimmed the same way checkFieldsForValidation trims them, so the values sent are
                // the ones that enabled the button; "  abc " is sent as "abc".
                String id = mEmailET.getText().toString().trim();
                String pwd = mPasswordET.getText().toString().trim();
                onLogin(id, pwd);
                break;
            case R.id.forgot_password_tv:
                onForgotPassword();
                break;
            case R.id.img_cancle_email:
                // Clearing the text fires onTextChanged with length 0, which hides the icon of the
                // focused field and re-runs validation, greying out the button.
                mEmailET.setText("");
                break;
            case R.id.img_cancle_pwd:
                mPasswordET.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The focused field is taken as the one that changed, and charSequence is its new text; an
        // empty result hides that field's clear icon.
        if (mEmailET.hasFocus()) {
            imgCancelEmail.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (mPasswordET.hasFocus()) {
            imgCancelPwd.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
        }
        // Runs after every change in either field, so the button state always reflects both
        // current values.
        checkFieldsForValidation();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Orange and enabled only when both the trimmed id and the trimmed password pass their checks;
     * otherwise grey and disabled. Until the first edit, the button keeps whatever state the
     * layout gives it.
     */
    public void checkFieldsForValidation() {
        String id = mEmailET.getText().toString().trim();
        String pwd = mPasswordET.getText().toString().trim();
        if (Validation.isExtensionIdValid(id) && Validation.isPasswordValid(pwd)) {
            mLoginBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorOrange));
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
            mLoginBtn.setEnabled(false);
        }
    }

    /**
     * Shows the progress bar, then authenticates. A response with an empty errorCode counts as
     * success and leaves the bar showing, because more requests or navigation follow. A non-empty
     * code and most network failures end in a toast. An HTTP 401 opens a dialog with a call
     * option.
     */
    public void onLogin(String id, String pwd) {
        progressBarHandler.show();
        AuthenticationRequest.getAuthenticationResponse(getContext(), id, pwd, new Listener<AuthResponseModel>() {
            @Override
            public void onSuccess(AuthResponseModel response) {
                // Any non-empty errorCode is treated as a failed login, even when the request
                // itself succeeded.
                if (Validation.isEmptyString(response.responseStatus.errorCode)) {
                    AppDialog alertDialog = new AppDialog(getActivity());
                    // Allow stores false in the don't-allow preference and starts push
                    // registration. Don't Allow stores true and goes home without registering. The
                    // progress bar stays shown in both cases.
                    alertDialog.showAlertDialogWithCancel("\"PsychicApp\" Would Like to \nSend You Notifications", "Notifications may include alerts,\nsounds, and icon badges. These can be configured in Settings.", "Allow", "Don't Allow", new AppDialog.OnAlertOkClick() {
                        @Override
                        public void onClick() {
                            AppPreferences.setDontAllowCLick(false, getActivity());
                            addPushNotification();
                        }

                    }, new AppDialog.OnAlertOkClick() {
                        @Override
                        public void onClick() {
                            AppPreferences.setDontAllowCLick(true, getActivity());
                            toHomeFragment();
                        }
                    }, false, null, false);
                } else {
                    progressBarHandler.hide();
                    Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                progressBarHandler.hide();
                // Only 401 is treated as wrong credentials; every other failure status gets the
                // generic toast.
                if (statusCode == 401) {
                    AppDialog aDialog = new AppDialog(getActivity());
                    aDialog.showInvalidPasswordAlertDialog("Sorry we do not recognize the user name/password entered. Please try again or contact our Advisor Services Admin Department @ \n800.555.0100", "", "Call 800-555-0100", "Try Again", new AppDialog.OnAlertOkClick() {
                        @Override
                        public void onClick() {
                            // ACTION_DIAL only opens the dialer with the number filled in. It does
                            // not place the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "800-555-0100", null));
                            startActivity(intent);
                        }
                    }, new AppDialog.OnAlertOkClick() {
                        // The Try Again handler does nothing, so both fields keep their text for
                        // the user to edit and resubmit.
                        @Override
                        public void onClick() {

                        }
                    }, false, null, false);
                } else {
                    Toast.makeText(getActivity(), "Authentication Failed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Registration needs a non-null FCM token and a non-empty player id. If registration succeeds,
     * it saves any returned playerID and chains to updateVerion. If the request fails, it goes
     * home. If either identifier is missing, it logs which one, asks for fresh ones and goes home
     * without waiting for them.
     */
    private void addPushNotification() {

        try {
            progressBarHandler.show();
            mUserId = AppPreferences.getTokens(getContext()).userName;
            // Prefixed to the OneSignal log lines so each line records which screen wrote it.
            StaticVarUtils.OSscreenIdentifier = "Login Screen: ";


            if (TwilioApplication.FcmToken != null && !Validation.isEmptyString(TwilioApplication.mPlayerId)) {
                RegisterPushRequestModel registerpush = new RegisterPushRequestModel(mUserId, mDeviceId, TwilioApplication.FcmToken, TwilioApplication.mPlayerId);
                RegisterPushNotificationRequest.getInstance().send(getContext(), registerpush, new Listener<RegisterPushResponseModel>() {
                    @Override
                    public void onSuccess(RegisterPushResponseModel response) {
                        // When isSuccess is false, the user stays on this screen with the progress
                        // bar hidden; the server's errorMessage is shown only if result is
                        // present.
                        if (response.isSuccess) {
                            // Guards against the callback arriving after the fragment has been
                            // detached.
                            if (getActivity() != null) {
                                if (response.result != null) {
                                    if (!Validation.isEmptyString(response.result.objectData.playerID)) {
                                        AppPreferences.setPlayerId(response.result.objectData.playerID, getActivity());
                                    }
                                }
                            }
                            // The version report is sent only after a successful registration, so
                            // the two requests run in order.
                            updateVerion();
                        } else {
                            progressBarHandler.hide();
                            if (response.result != null) {
                                Toast.makeText(getContext(), response.result.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, VolleyError error) {
                        progressBarHandler.hide();
                        // A network failure during registration does not block login; the user
                        // still goes home.
                        toHomeFragment();
                    }
                });
            } else {
                try {
                    if (LogManager.logger != null) {
                        if (Validation.isEmptyString(TwilioApplication.FcmToken)) {
                            LogManager.logger.i("OneSignalLog: Get FcmToken null from " + StaticVarUtils.OSscreenIdentifier);

                        }
                        if (Validation.isEmptyString(TwilioApplication.mPlayerId)) {
                            LogManager.logger.i("OneSignalLog: Get OneSignal PlayerID null from " + StaticVarUtils.OSscreenIdentifier);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both refresh calls only start fetching new identifiers; toHomeFragment runs at
                // once, so this login does not use them.
                TwilioApplication.get().getFcmTokan();
                OneSignalHelper.getInstance().getOSPlayerId();
                toHomeFragment();
            }
        } catch (Exception e) {
            // An exception anywhere above, including a missing stored token, is printed and
            // logged, and this path neither navigates nor hides the progress bar.
            e.printStackTrace();
            try {
                if (LogManager.logger != null) {
                    LogManager.logger.e("OneSignalLog: addPushNotification() psychic/registerdevice API from " + StaticVarUtils.OSscreenIdentifier + " ,getting issue: " + e.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Builds a three-button dialog whose click positions follow the order of mList: 0 opens email,
     * 1 opens the dialer and 2 cancels.
     */
    public void onForgotPassword() {
        List<String> mList = new ArrayList<>();
        mList.add("Email admin@advisor-services.example");
        mList.add("Call 800-555-0100");
        mList.add("Cancel");

        AppDialog mAppDialog = new AppDialog(getActivity(), mList, "If you experience issue logging in please contact our Advisor Services Admin Department by phone or email.", "", new AppDialog.OnButtonItemClick() {
            @Override
            public void onButtonClick(int position) {
                switch (position) {
                    case 0:
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the chooser to apps that handle email.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"admin@advisor-services.example"}); /* Recipients*/
                        try {
                            // If no app can take the intent, ActivityNotFoundException is caught
                            // and a toast explains why nothing opened.
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "800-555-0100", null));
                        startActivity(intent);
                        break;
                    case 2:

                        break;
                }
            }
        });
        mAppDialog.show();
    }

    /**
     * Reports the installed versionName, ANDROID_ID, the fixed DeviceTypeId 46, the stored user
     * name, the FCM token and the player id. Success and failure both hide the progress bar and go
     * home. An exception is only printed and logged.
     */
    private void updateVerion() {
        try {
            StaticVarUtils.OSscreenIdentifier = "Login Screen: ";

            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            String psychicextid = AppPreferences.getTokens(getContext()).userName;
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = packageInfo.versionName;

            UpdateAppSupportModel updateAppSupportModel = new UpdateAppSupportModel();
            updateAppSupportModel.AppVersion = versionName;
            updateAppSupportModel.DeviceId = android_id;
            updateAppSupportModel.DeviceTypeId = 46;
            updateAppSupportModel.PsychicExtID = psychicextid;
            updateAppSupportModel.RegistrationToken = TwilioApplication.FcmToken;
            // With no player id, PlayerID is left unset on this request, and a fresh id is
            // requested for later use.
            if (!Validation.isEmptyString(TwilioApplication.mPlayerId)) {
                updateAppSupportModel.PlayerID = TwilioApplication.mPlayerId;

            } else {
                OneSignalHelper.getInstance().getOSPlayerId();
            }

            UpdateAppSupportRequest.getInstance().send(getContext(), updateAppSupportModel, new Listener<GetAppSupportResponse>() {
                @Override
                public void onSuccess(GetAppSupportResponse response) {
                    progressBarHandler.hide();
                    toHomeFragment();
                }

                @Override
                public void onFailure(int statusCode, VolleyError error) {
                    progressBarHandler.hide();
                    toHomeFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (LogManager.logger != null) {
                    LogManager.logger.e("OneSignalLog: updateVerion() psychic/addappsupport API from " + StaticVarUtils.OSscreenIdentifier + " ,getting issue: " + e.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs the version check every time the screen returns to the foreground, including after the
     * user comes back from the install link.
     */
    @Override
    public void onResume() {
        super.onResume();
        version();
    }

    private void version() {
        // The static cache is shared with DashboardFragment, so a response fetched once is reused
        // in later checks. A failed fetch leaves it null, and the next onResume tries again.
        if (DashboardFragment.response != null) {
            checkVersionUpdate();
        } else {
            GetVersionRequest.getInstance().send(getContext(), new Listener<VersionResponseModel>() {
                @Override
                public void onSuccess(VersionResponseModel response) {
                    DashboardFragment.response = response;
                    checkVersionUpdate();
                }

                @Override
                public void onFailure(int statusCode, VolleyError error) {

                }
            });
        }
    }
    /**
     * Reads the installed versionName and returns early when compareVersionNames(installed,
     * androidVersion) is false. Otherwise it shows a dialog whose Install button opens
     * androidInstallURL with ACTION_VIEW, and it keeps that dialog in appDialog for onPause. Any
     * exception, including a null cached field, is caught and printed.
     */
    private void checkVersionUpdate() {
        try {
            // The fetch callback can arrive after detach, and then no check is made.
            if (getActivity() != null) {
                PackageManager packageManager = getActivity().getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String versionName = packageInfo.versionName;
                if (!AppCommonUtils.compareVersionNames(versionName, DashboardFragment.response.androidVersion)) {
                    return;
                }
                appDialog = new AppDialog(getActivity());
                // An empty cancel label is passed and its handler is empty, so Install is the only
                // action the dialog offers.
                appDialog.showAlertDialogWithCancel("Outdated App Version", "We've made some important updates to this app. You must install the new version to continue.", "Install", "", new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(DashboardFragment.response.androidInstallURL));
                        startActivity(i);
                    }

                }, new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                }, false, null, false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Dismisses the version dialog so it is not left showing while the screen is paused. The next
     * onResume runs the check again and shows a new dialog if it is still needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (appDialog != null) {
            appDialog.dismiss();
        }
    }
}
