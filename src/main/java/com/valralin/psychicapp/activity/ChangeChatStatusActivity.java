/*
 * Offers the chat-status counterpart of the call-status screen as a plain Activity: closing
 * finishes at once, and the break and logoff choices send a status update for the stored user. A
 * progress indicator stays up while the request runs. RESULT_OK is returned only when the update
 * succeeds; a failure closes the screen with the default cancelled result.
 */
package com.valralin.psychicapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.request_model.UpdateRequestModel;
import com.valralin.psychicapp.models.response_model.UpdateResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.UpdateStatusRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;

public class ChangeChatStatusActivity extends Activity implements View.OnClickListener
{
    /**
     * Built in init and used by both request callbacks to hide the indicator whichever way the
     * request ends.
     */
    private ProgressBarHandler progressBarHandler;

    Button mSetOnBreakBtn;
    Button mOfflineBtn;
    LinearLayout mSetOnBreakLL;
    ImageView mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_chat_status);

        init();
    }

    /**
     * Relies on setContentView having run; one click handler, this activity, is shared by the
     * close control, both break views and the logoff button.
     */
    private void init()
    {
        progressBarHandler = new ProgressBarHandler(this);
        mSetOnBreakBtn = findViewById(R.id.set_on_break_btn);
        mSetOnBreakLL = findViewById(R.id.set_on_break_ll);
        mOfflineBtn = findViewById(R.id.logoff_btn);
        mCloseBtn = findViewById(R.id.btn_close);

        mCloseBtn.setOnClickListener(this);
        mSetOnBreakBtn.setOnClickListener(this);
        mSetOnBreakLL.setOnClickListener(this);
        mOfflineBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_close:
                finish();
                break;
            // Both break views map to the same status string, so either one starts a single
            // update.
            case R.id.set_on_break_btn:
            case R.id.set_on_break_ll:
                // The "|2" suffix marks these statuses as coming from this screen; the call-status
                // screen sends "|1" with the same codes.
                updateStatus("break30|2");
                break;
            case R.id.logoff_btn:
                updateStatus("break00|2");
                break;
        }
    }

    private void updateStatus(String status)
    {
        progressBarHandler.show();
        // Reads the user name from the tokens in AppPreferences and sends it together with the
        // chosen status.
        UpdateRequestModel updateRequestModel = new UpdateRequestModel(AppPreferences.getTokens(getApplicationContext()).userName, status);
        UpdateStatusRequest.getInstance().send(this.getApplicationContext(), updateRequestModel, new Listener<UpdateResponseModel>()
        {
            @Override
            public void onSuccess(UpdateResponseModel response)
            {
                progressBarHandler.hide();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, VolleyError exception)
            {
                // The indicator is hidden before finishing, and no result is set, so the caller
                // sees the cancelled default.
                progressBarHandler.hide();
                finish();
            }
        });
    }
}
