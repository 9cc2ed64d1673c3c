/*
 * Shows past direct-message conversations in a RecyclerView, each row with the customer's name,
 * initial, last message text and an unread dot. Rows read from a static list shared by all
 * instances, so whatever code fills pastList decides what every adapter shows. The static
 * isLoadingFinish flag decides whether taps do anything. Once loading is finished, a tap opens
 * ChatActivity with the conversation's channel and session ids, then asks the server to mark that
 * session as read.
 */
package com.valralin.psychicapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.ChatActivity;
import com.valralin.psychicapp.models.request_model.ReadMessageRequestModel;
import com.valralin.psychicapp.models.response_model.DirectMessageResponseModel;
import com.valralin.psychicapp.models.response_model.ReadMessageResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.requests.ReadMessageRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and shared: every instance reads and displays this same list, and getItemCount treats
     * null as empty.
     */
    public static List<DirectMessageResponseModel.ResultBean> pastList = new ArrayList<>();
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context mContext;
    RecyclerView recyclerView;
    /**
     * Row taps are ignored while this is false.
     */
    public static boolean isLoadingFinish;
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5;
    private boolean _hasLoadedOnce = false;
    String mExtId;

    public PastListAdapter(RecyclerView recyclerView, Context context, String extId) {
        mExtId = extId;
        mContext = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's, and markMessageAsRead later uses it for
        // its request.
        mContext = parent.getContext();
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
            vh = new UserViewHolder(v);
        }
        else {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            vh = new LoadingViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PastListAdapter.UserViewHolder) {
            final UserViewHolder userHolder = (UserViewHolder) holder;
            userHolder.psychicNameTv.setText(pastList.get(position).customerName);
            userHolder.messageTv.setText(pastList.get(position).messageBody);

            // The circular badge shows the first character of the name, so customerName must be
            // non-null and non-empty; for example "Anna" shows "A".
            String name = String.valueOf(pastList.get(position).customerName.charAt(0));

            userHolder.mPsychicCircularTv.setText(name);
            //if unread message display dot
            if (pastList.get(position).isRead) {
                userHolder.mDotView.setVisibility(View.INVISIBLE);
            } else {
                userHolder.mDotView.setVisibility(View.VISIBLE);
            }

            // userHolder.itemView here is the holder's own RelativeLayout field found by
            // R.id.list_item, which hides the ViewHolder root of the same name, so the listener
            // sits on that inner layout.
            userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("isLoaderDone", "isLoading: " + isLoadingFinish);

                    // Chat is opened before the read request is sent; the adapter does not change
                    // the local isRead flag, so the dot stays as it was bound.
                    if (isLoadingFinish) {
                        moveChat(userHolder.itemView.getContext(), position);
                        markMessageAsRead(pastList.get(position).chatSessionId);
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as a message row.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return pastList == null ? 0 : pastList.size();
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView psychicNameTv, messageTv, mPsychicCircularTv;
        RelativeLayout itemView;
        ImageView mDotView;
        TextView tv_call_rate;
        TextView tvDateTime;
        TextView btn_seeReading;
        CircleImageView psychicImage;

        public UserViewHolder(View itemView) {
            super(itemView);
            psychicNameTv = itemView.findViewById(R.id.tv_name);
            mPsychicCircularTv = itemView.findViewById(R.id.circular_iv_psychi);
            mDotView = itemView.findViewById(R.id.iv_dot);
            messageTv = itemView.findViewById(R.id.tv_chat_text);
            // Assigns the subclass field, not the inherited ViewHolder.itemView.
            this.itemView = itemView.findViewById(R.id.list_item);
        }
    }

    /**
     * Sends the read mark for one chat session through the shared ReadMessageRequest instance;
     * both outcomes are only logged, and nothing in the adapter changes either way.
     */
    private void markMessageAsRead(String chatSessionId) {
        ReadMessageRequest requestMessage = ReadMessageRequest.getInstance();
        ReadMessageRequestModel requestModelMessage = new ReadMessageRequestModel(chatSessionId);
        requestMessage.send(mContext, requestModelMessage, new Listener<ReadMessageResponseModel>() {
            @Override
            public void onSuccess(ReadMessageResponseModel responseBody) {
                Log.v("read message", "success");
            }

            @Override
            public void onFailure(int code, VolleyError errorObj) {
                Log.v("read message", "failed");
            }
        });
    }

    /**
     * Builds the ChatActivity intent from the row's entry plus the extId given at construction;
     * any exception, such as the position no longer existing in pastList, is caught and printed,
     * so the tap does nothing.
     */
    private void moveChat(Context context, int position) {

        try {
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("ChannelSid", pastList.get(position).channelSID);
            chatIntent.putExtra("ChatSessionId", pastList.get(position).chatSessionId);
            chatIntent.putExtra("CustomerName", pastList.get(position).customerName);
            chatIntent.putExtra("DMResponseCount", pastList.get(position).totalCount);
            chatIntent.putExtra("extId", mExtId);
            context.startActivity(chatIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the spinner of the loading row, which onBindViewHolder sets to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
