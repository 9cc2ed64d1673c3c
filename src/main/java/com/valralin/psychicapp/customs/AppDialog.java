/*
 * Builds and shows modal dialogs for an Activity in two styles. The full constructor builds a
 * list-style dialog at once and keeps it in settingsDialog, so show and dismiss can act on it
 * later; tapping a row reports to the caller's OnButtonItemClick and then closes the dialog. The
 * three showAlert methods build, wire and show a new two-button dialog on every call, using only
 * the activity, so the one-argument constructor is enough for them. The timed variants run a
 * CountDownTimer that rewrites the message each second; the dialog's dismiss listener cancels the
 * timer, so closing the dialog by any route stops the countdown.
 */
package com.valralin.psychicapp.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.AlertListAdapter;
import com.valralin.psychicapp.utils.Validation;

import java.util.List;

public class AppDialog {
    private Activity activity;
    /**
     * Stays null unless createDialog ran with a live activity, which is why show and dismiss check
     * it first.
     */
    private Dialog settingsDialog;
    /**
     * Row labels handed to AlertListAdapter; only the full constructor sets them.
     */
    private List<String> buttons;
    private OnButtonItemClick callBack;
    /**
     * Created only by the full constructor; after the one-argument constructor it stays null.
     */
    public Bundle bundle;
    private String mTitle;
    private String mBody;

    /**
     * Leaves buttons, title, body, callback and bundle unset and builds no dialog, so show and
     * dismiss do nothing; this form serves the showAlert methods, which need only the activity.
     */
    public AppDialog(Activity activity) {
        this.activity = activity;
    }

    public AppDialog(Activity activity, List<String> buttons, String title, String body, OnButtonItemClick callBack) {
        bundle = new Bundle();
        this.activity = activity;
        this.buttons = buttons;
        this.mTitle = title;
        this.mBody = body;
        this.callBack = callBack;
        // Builds the dialog right away but does not show it; the caller must still call show.
        createDialog();
    }

    private void createDialog() {
        try {

            // A null or finishing activity gets no dialog, leaving settingsDialog null, so later
            // show calls are skipped instead of opening a window on a closing activity.
            if (activity != null && activity.isFinishing() == false) {
                settingsDialog = new Dialog(activity);
                // Not cancelable, so the back key and outside taps do not close it; only a row tap
                // or dismiss does.
                settingsDialog.setCancelable(false);
                settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Window features must be requested before content is set, which is why this comes
                // ahead of setContentView; requesting them afterwards throws.
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                settingsDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.alert_dialog, null));

                ListView alertList = settingsDialog.findViewById(R.id.list_alert);
                TextView alertTitle = settingsDialog.findViewById(R.id.alert_title);
                TextView alertBody = settingsDialog.findViewById(R.id.alert_body);

                alertTitle.setText(mTitle);

                // An empty body hides the body view entirely, so the title sits directly above the
                // rows.
                if (!Validation.isEmptyString(mBody)){
                    alertBody.setVisibility(View.VISIBLE);
                    alertBody.setText(mBody);
                }else {
                    alertBody.setVisibility(View.GONE);
                }

                // Wraps the caller's callback so every tap both reports the value from the adapter
                // and closes the dialog; the caller's code runs first, while the dialog is still
                // open.
                AlertListAdapter adapter = new AlertListAdapter(activity, buttons, new OnButtonItemClick() {
                    @Override
                    public void onButtonClick(int action) {
                        callBack.onButtonClick(action);
                        settingsDialog.dismiss();
                    }
                });
                alertList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no dialog was built.
     */
    public void show() {
        if (settingsDialog != null) {
            settingsDialog.show();
        }
    }

    public void dismiss() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    /**
     * Shows a two-button alert whose positive button runs okClick and whose negative button only
     * closes it; with isTimerBased, a 30 second countdown closes the dialog without calling
     * okClick.
     */
    public void showAlertDialog(String dialogTitle, final String dialogMessage, String positiveLabel, String negativeLabel,
                                final OnAlertOkClick okClick, boolean isTimerBased) {


        if (activity != null && activity.isFinishing() == false) {

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_dialog);
            // Replaced by setCanceledOnTouchOutside(false) further down; the later call is the one
            // in force when the dialog shows.
            dialog.setCanceledOnTouchOutside(true);


            CustomFontTextView tv_dialogtitle = dialog.findViewById(R.id.dialog_title);
            tv_dialogtitle.setText(dialogTitle);
            final CustomFontTextView text_data = dialog.findViewById(R.id.text_data);
            text_data.setText(dialogMessage);
            Button reOpenBtn = dialog.findViewById(R.id.btnReopenId);
            reOpenBtn.setText(positiveLabel);

            Button cancelButton = dialog.findViewById(R.id.btnCancelId);
            cancelButton.setText(negativeLabel);

            // An empty label hides its button and forces the other one visible. If both labels are
            // empty, the second check runs last, so the positive button ends up shown and the
            // negative one hidden.
            if (positiveLabel.equalsIgnoreCase("")) {
                reOpenBtn.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);

            }
            if (negativeLabel.equalsIgnoreCase("")) {
                cancelButton.setVisibility(View.GONE);
                reOpenBtn.setVisibility(View.VISIBLE);
            }

            reOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // okClick runs before cancel, while the dialog is still on screen.
                    okClick.onClick();
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // Keeps the soft keyboard hidden while the dialog is open.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Full width with height fitted to content; the transparent background set next lets
            // the layout draw its own frame.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            if (isTimerBased) {
                // 30000 ms in total with a tick every 1000 ms. Each tick appends the whole seconds
                // left: with 29500 ms left, 29500 / 1000 truncates to 29.
                final CountDownTimer timer = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        text_data.setText(dialogMessage+"\n" +"You have" + " " + "" + millisUntilFinished / 1000 +" "+ "seconds to confirm");
                    }
                    public void onFinish() {
                        dialog.dismiss();
                    }
                }.start();
                // Dialog.cancel also dismisses, so both button taps land here and stop the timer,
                // and onFinish cannot later fire on a closed dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        timer.cancel();
                    }
                });
            }

            dialog.show();
        }
    }

    /**
     * Like showAlertDialog, but both buttons have callbacks, the countdown lasts 90 seconds and
     * calls timerFinish when it runs out, and cancelable decides whether the back key and outside
     * taps close the dialog.
     */
    public void showAlertDialogWithCancel(String dialogTitle, final String dialogMessage, String positiveLabel, String negativeLabel,
                                final OnAlertOkClick okClick,final OnAlertOkClick okClickCancel, boolean isTimerBased,final OnTimerFinish timerFinish, boolean cancelable) {

        if (activity != null && activity.isFinishing() == false) {

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_dialog);
            dialog.setCanceledOnTouchOutside(cancelable);
            // When cancelable is true the dialog can close by back key or outside tap without
            // either button callback running; the dismiss listener still stops the timer.
            dialog.setCancelable(cancelable);

            CustomFontTextView tv_dialogtitle = dialog.findViewById(R.id.dialog_title);
            tv_dialogtitle.setText(dialogTitle);
            final CustomFontTextView text_data = dialog.findViewById(R.id.text_data);
            text_data.setText(dialogMessage);

            Button reOpenBtn = dialog.findViewById(R.id.btnReopenId);
            reOpenBtn.setText(positiveLabel);

            Button cancelButton = dialog.findViewById(R.id.btnCancelId);
            cancelButton.setText(negativeLabel);

            if (positiveLabel.equalsIgnoreCase("")) {
                reOpenBtn.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);

            }
            if (negativeLabel.equalsIgnoreCase("")) {
                cancelButton.setVisibility(View.GONE);
                reOpenBtn.setVisibility(View.VISIBLE);
            }

            reOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    okClick.onClick();
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    okClickCancel.onClick();
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            if (isTimerBased) {
                final CountDownTimer timer = new CountDownTimer(90000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        text_data.setText(dialogMessage+"\n" +"You have" + " " + "" + millisUntilFinished / 1000 +" "+ "seconds to confirm");
                    }
                    public void onFinish() {
                        // timerFinish runs before dismiss, and dismiss then triggers the listener
                        // that cancels the already finished timer.
                        timerFinish.onFinish();
                        dialog.dismiss();
                    }
                }.start();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        timer.cancel();
                    }
                });
            }

            dialog.show();
        }
    }
    /**
     * Behaves like showAlertDialogWithCancel but inflates invalid_pass_dialog, which must hold the
     * same view ids (dialog_title, text_data, btnReopenId, btnCancelId); otherwise findViewById
     * returns null and the setText calls throw.
     */
    public void showInvalidPasswordAlertDialog(String dialogTitle, final String dialogMessage, String positiveLabel, String negativeLabel,
                                final OnAlertOkClick okClick,final OnAlertOkClick okClickCancel, boolean isTimerBased,final OnTimerFinish timerFinish, boolean cancelable) {

        if (activity != null && activity.isFinishing() == false) {

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.invalid_pass_dialog);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            CustomFontTextView tv_dialogtitle = dialog.findViewById(R.id.dialog_title);
            tv_dialogtitle.setText(dialogTitle);
            final CustomFontTextView text_data = dialog.findViewById(R.id.text_data);
            text_data.setText(dialogMessage);

            Button reOpenBtn = dialog.findViewById(R.id.btnReopenId);
            reOpenBtn.setText(positiveLabel);

            Button cancelButton = dialog.findViewById(R.id.btnCancelId);
            cancelButton.setText(negativeLabel);

            if (positiveLabel.equalsIgnoreCase("")) {
                reOpenBtn.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);

            }
            if (negativeLabel.equalsIgnoreCase("")) {
                cancelButton.setVisibility(View.GONE);
                reOpenBtn.setVisibility(View.VISIBLE);
            }

            reOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    okClick.onClick();
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    okClickCancel.onClick();
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            if (isTimerBased) {
                final CountDownTimer timer = new CountDownTimer(90000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        text_data.setText(dialogMessage+"\n" +"You have" + " " + "" + millisUntilFinished / 1000 +" "+ "seconds to confirm");
                    }
                    public void onFinish() {
                        timerFinish.onFinish();
                        dialog.dismiss();
                    }
                }.start();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        timer.cancel();
                    }
                });
            }

            dialog.show();
        }
    }
    /**
     * Receives the value AlertListAdapter reports for a tapped row.
     */
    public interface OnButtonItemClick {
        void onButtonClick(int index);
    }
    public interface OnAlertOkClick {
        void onClick();
    }

    /**
     * Called only when a 90 second countdown runs out, not when a button or cancel closes the
     * dialog.
     */
    public interface OnTimerFinish {
        void onFinish();
    }
}
