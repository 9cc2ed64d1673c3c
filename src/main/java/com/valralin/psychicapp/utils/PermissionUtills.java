/*
 * Wraps runtime permission requests and a two-button alert dialog around one Context, which must
 * be an Activity for the permission calls. The last dialog built by showAlertDialog is kept so
 * that onCancelPopUp can dismiss it later, for example when the screen goes away.
 */
package com.valralin.psychicapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class PermissionUtills {
    public static final int PERMISSION_REQUEST_CODE = 1;
    private Context mContext;
    /**
     * Holds only the most recently shown dialog; earlier ones can no longer be reached from here.
     */
    private AlertDialog mAlertDialog;


    public PermissionUtills(Context mContext) {
        this.mContext = mContext;
    }

    public void onCancelPopUp() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void requestPermission(String permission, String justification, final int requestCode) {
      // The grant result comes back through the Activity's onRequestPermissionsResult with the
      // same requestCode.
      ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, requestCode);
    }

    public void showAlertDialog(String dialogTitle, String dialogMessage, DialogInterface.OnClickListener okListener, String okButton, DialogInterface.OnClickListener cancelListener, String cancelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        builder.setPositiveButton(okButton, okListener);
        builder.setNegativeButton(cancelButton, cancelListener);
        mAlertDialog = builder.show();
    }

    /**
     * Requests the push notification permission on API level 33 and above
     * when it has not been granted yet.
     * @param mActivity  activity reference
     */
    public void requestPushPermission(Activity mActivity) {
        // Below API 33, posting notifications needs no runtime grant, so nothing happens.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The result is delivered to the Activity's onRequestPermissionsResult with
                // request code 1.
                ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        }

    }
}
