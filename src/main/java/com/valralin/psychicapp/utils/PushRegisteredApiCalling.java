/*
 * Registers this device for push notifications with the backend and then reports the installed app
 * version. addPushNotification needs both the FCM token and the OneSignal player id held on
 * TwilioApplication. When either is empty, it logs which one is missing, asks both sources to
 * fetch again, and calls itself, with a static counter limiting the retries. Once registration
 * succeeds, the server's player id is saved to preferences and updateVerion sends version, device
 * and token details. Both steps catch all exceptions and log them instead of propagating them.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.OneSignal.OneSignalHelper;
import com.valralin.psychicapp.models.request_model.RegisterPushRequestModel;
import com.valralin.psychicapp.models.request_model.UpdateAppSupportModel;
import com.valralin.psychicapp.models.response_model.GetAppSupportResponse;
import com.valralin.psychicapp.models.response_model.RegisterPushResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.RegisterPushNotificationRequest;
import com.valralin.psychicapp.requests.UpdateAppSupportRequest;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

public class PushRegisteredApiCalling {

    /**
     * Counts attempts since the last time both tokens were present. It is shared by all calls and
     * reset to 0 only when registration is actually sent.
     */
    private static int counter = 0;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushRegisteredApiCalling mSingleInstance;

    /**
     * Public, but refuses a second construction once the singleton exists; before that, direct
     * construction still succeeds.
     */
    public PushRegisteredApiCalling() {
        if (mSingleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static PushRegisteredApiCalling getInstance() {
        if (mSingleInstance == null) {
            synchronized (PushRegisteredApiCalling.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new PushRegisteredApiCalling();
                }
            }
        }
        return mSingleInstance;
    }

    public void addPushNotification( Context mContext) {
       try {
           counter++;
           // The stored user name is sent as extId and the ANDROID_ID as the device id.
           String extId = AppPreferences.getTokens(mContext).userName;
           String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
           if(!Validation.isEmptyString(TwilioApplication.FcmToken) && !Validation.isEmptyString(TwilioApplication.mPlayerId)) {
               // Resetting here gives a later call a fresh set of retries.
               counter = 0;
               String mPlayerId = TwilioApplication.mPlayerId;
               RegisterPushRequestModel model = new RegisterPushRequestModel(extId, deviceId, TwilioApplication.FcmToken, mPlayerId);
               RegisterPushNotificationRequest.getInstance().send(mContext, model, new Listener<RegisterPushResponseModel>() {
                   @Override
                   public void onSuccess(RegisterPushResponseModel registerPushResponseModel) {
                       try {
                           if (registerPushResponseModel.isSuccess) {
                               // Only a non-empty player id from the server overwrites the saved
                               // one.
                               if (mContext != null && registerPushResponseModel.result != null &&
                                       !Validation.isEmptyString(registerPushResponseModel.result.objectData.playerID)) {
                                   AppPreferences.setPlayerId(registerPushResponseModel.result.objectData.playerID, mContext);
                               }
                               // The version report runs only after a successful registration.
                               updateVerion( mContext);
                           } else {
                               // On an unsuccessful reply, the server's error text is shown as a
                               // toast and no version report is sent.
                               Toast.makeText(mContext,registerPushResponseModel.result.errorMessage,Toast.LENGTH_SHORT).show();
                           }
                       }catch (Exception e) {
                           e.printStackTrace();
                       }
                   }

                   @Override
                   public void onFailure(int code, VolleyError error) {

                   }
               });
           }else {
               try {
                   if(LogManager.logger!=null){
                       if (Validation.isEmptyString(TwilioApplication.FcmToken)){
                           LogManager.logger.i("OneSignalLog: Get FcmToken null from "+ StaticVarUtils.OSscreenIdentifier);
                       }
                       if (Validation.isEmptyString(TwilioApplication.mPlayerId)){
                           LogManager.logger.i("OneSignalLog: Get OneSignal PlayerID null from "+ StaticVarUtils.OSscreenIdentifier);
                       }
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
               // Both fetches are started even if only one value is missing.
               TwilioApplication.get().getFcmTokan();
               OneSignalHelper.getInstance().getOSPlayerId();
               // retry a limited number of times while the tokens are missing
               if (counter < 4){
                   // Trace from counter 0: calls one to three see counts 1, 2 and 3 and retry, and
                   // the fourth sees 4 and stops, so there are up to four attempts. Because
                   // counter is not reset on giving up, a later call starting at 4 or more makes a
                   // single attempt. Whether a retry succeeds depends on TwilioApplication's
                   // fields being filled by then.
                   addPushNotification(mContext);
               }
           }
     }catch (Exception e){
         e.printStackTrace();
         try {
             if(LogManager.logger!=null){
                 LogManager.logger.e("OneSignalLog: addPushNotification() psychic/registerdevice API from "
                         + StaticVarUtils.OSscreenIdentifier+" ,getting issue: "+e.toString());
             }
         }catch (Exception ex){
             ex.printStackTrace();
         }
     }
    }

    /**
     * This method is used for update device verion API calling
     */
    private void updateVerion(Context mContext) {
     try {
         String xDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
         String extId = AppPreferences.getTokens(mContext).userName;
         // If the package lookup fails, pInfo stays null and reading versionName throws. The outer
         // catch logs this, so no version report is sent.
         PackageInfo pInfo = null;
         PackageManager packageManager = mContext.getPackageManager();
         try {
             pInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
         String version = pInfo.versionName;
         UpdateAppSupportModel updateAppSupportModel = new UpdateAppSupportModel();
         updateAppSupportModel.AppVersion = version;
         updateAppSupportModel.DeviceId = xDeviceId;
         updateAppSupportModel.DeviceTypeId = 46;
         updateAppSupportModel.PsychicExtID = extId;
         updateAppSupportModel.RegistrationToken = TwilioApplication.FcmToken;

         // With no player id yet, a fetch is started and the report goes out without PlayerID
         // rather than waiting.
         if (!Validation.isEmptyString(TwilioApplication.mPlayerId)) {
             updateAppSupportModel.PlayerID = TwilioApplication.mPlayerId;
         } else {
           OneSignalHelper.getInstance().getOSPlayerId();
         }
         // The reply is ignored in both callbacks, and nothing is retried.
         UpdateAppSupportRequest.getInstance().send(mContext, updateAppSupportModel, new Listener<GetAppSupportResponse>() {
             @Override
             public void onSuccess(GetAppSupportResponse getAppSupportResponse) {
             }

             @Override
             public void onFailure(int code, VolleyError error) {

             }
         });
     }catch (Exception e){
         e.printStackTrace();
         try {
             if(LogManager.logger!=null){
                 LogManager.logger.e("OneSignalLog: updateVerion() psychic/addappsupport API from "
                         + StaticVarUtils.OSscreenIdentifier+" ,getting issue: "+e.toString());
             }
         }catch (Exception ex){
             ex.printStackTrace();
         }
     }
    }
}
