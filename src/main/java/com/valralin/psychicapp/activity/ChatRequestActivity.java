/*
 * Shows a customer's name and message from the intent extras. Accept sends a request built from
 * the ExtId and ChatSessionId extras. If the server accepts, the screen closes; a refusal or a
 * network failure shows a toast and leaves the screen open. A static flag is true from onCreate
 * until onDestroy, so other code can check it without an instance. The progress bar is shown
 * before the request and hidden in both callbacks.
 */
package com.valralin.psychicapp.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.request_model.AcceptChatRequestModel;
import com.valralin.psychicapp.models.response_model.AcceptChatResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.requests.AcceptChatRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;

/**
 * A customer's chat request: who asks and the first message, and Accept. Once it is accepted
 * the screen closes, and the dashboard, polled on return, opens the chat that is now in progress.
 */
public class ChatRequestActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it: onCreate of any instance sets it true and onDestroy of
     * any instance sets it false.
     */
    public static boolean isRequestOpen;
    private ProgressBarHandler progressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_request);
        isRequestOpen = true;
        progressBarHandler = new ProgressBarHandler(this);
        ((TextView) findViewById(R.id.tv_customer_name)).setText(getIntent().getStringExtra("CustomerName"));
        ((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("Message"));
        findViewById(R.id.btn_accept).setOnClickListener(v -> acceptChat());
    }

    private void acceptChat() {
        progressBarHandler.show();
        // The ChatSessionId extra must be a decimal integer string, because Integer.parseInt
        // throws on anything else. That throw would happen after the progress bar is already
        // showing.
        AcceptChatRequestModel model = new AcceptChatRequestModel(getIntent().getStringExtra("ExtId"),
                Integer.parseInt(getIntent().getStringExtra("ChatSessionId")));
        AcceptChatRequest.getInstance().send(this, model, new Listener<AcceptChatResponseModel>() {
            @Override
            public void onSuccess(AcceptChatResponseModel response) {
                progressBarHandler.hide();
                // The server answered but did not accept the chat. Its responseMessage is shown
                // and the screen stays, so the user can try Accept again.
                if (response.isSuccess) {
                    finish();
                } else {
                    Toast.makeText(ChatRequestActivity.this, response.result.responseMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                progressBarHandler.hide();
                // No usable answer came back, so a fixed message is shown instead of server text.
                Toast.makeText(ChatRequestActivity.this, "The chat could not be accepted", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isRequestOpen = false;
        super.onDestroy();
    }
}
