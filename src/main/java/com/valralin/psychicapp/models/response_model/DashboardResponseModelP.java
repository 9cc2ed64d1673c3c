/*
 * Dashboard snapshot that can travel between Android components in a Parcel. The outer object
 * writes its success flag as one byte, then its result through Parcel.writeValue, which records
 * the result's class and hands off to the nested ResultBean's own writeToParcel; the protected
 * constructor reads the same two items back in the same order. ResultBean writes every field
 * explicitly in one fixed sequence, and its Parcel constructor must read exactly that sequence,
 * because a Parcel stores no field names.
 */
package com.valralin.psychicapp.models.response_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DashboardResponseModelP implements Parcelable {

    public boolean isSuccess;
    public ResultBean result;

    protected DashboardResponseModelP(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever emits 1 or 0.
        isSuccess = in.readByte() != 0;
        // readValue uses the class name stored by writeValue to find ResultBean.CREATOR, and the
        // class loader is given so that lookup succeeds; a result written as null comes back as
        // null.
        result = (ResultBean) in.readValue(ResultBean.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field, which is used to rebuild instances;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<DashboardResponseModelP> CREATOR = new Creator<DashboardResponseModelP>() {
        @Override
        public DashboardResponseModelP createFromParcel(Parcel in) {
            return new DashboardResponseModelP(in);
        }

        @Override
        public DashboardResponseModelP[] newArray(int size) {
            return new DashboardResponseModelP[size];
        }
    };

    /**
     * Dashboard result that parcels each field by hand in a fixed order shared by its constructor
     * and writeToParcel.
     */
    public static class ResultBean implements Parcelable {

        public int extId;
        public String psychicName;
        public boolean isChatEnabled;
        public boolean isMessagesEnabled;
        public boolean isDirectMessageEnabled;
        public boolean clientNotificationsEnabled;
        public int phoneStatusId;
        public String phoneStatus;
        public int messageStatusId;
        public String messageStatus;
        public int chatStatusId;
        public String chatStatus;
        public int numOfCallbacks;
        public int numOfPendingMessages;
        public int numOfAppt;
        public String currentBreakTime;
        public String phoneBreakEndTime;
        public String chatBreakEndTime;
        public int chatBreakInMinutes;
        public int phoneBreakInMinutes;
        public int lastChatCustId;
        public int lastChatSessionID;
        public int lastChatRequestID;
        public String lastChatAccountSid;
        public String lastChatServiceSid;
        public String lastChatChannelSid;
        public String lastChatStart;
        public String lastChatEnd;
        public String lastChatInitialMessage;
        public int lastChatStatus;
        public String lastChatStatusDesc;
        public int currentChatLapsedMins;

        public int chatPlatformID;

        public int unreadPsychicNotificationCount;

        public List<String> psychicImageURL;
        public int priorityActionsCount;

        /**
         * Must mirror writeToParcel exactly: ints, strings and one-byte booleans are interleaved,
         * so adding, removing or reordering a field on one side only shifts every later read, e.g.
         * an int is read from where a string was written.
         */
        protected ResultBean(Parcel in) {
            extId = in.readInt();
            psychicName = in.readString();
            // The wire order differs from the declaration order (status ids come before the
            // enabled flags), so follow writeToParcel, not the field list.
            phoneStatusId = in.readInt();
            phoneStatus = in.readString();
            chatStatusId = in.readInt();
            chatStatus = in.readString();
            messageStatusId = in.readInt();
            messageStatus = in.readString();
            // Each boolean occupies one byte; any nonzero value means true.
            isChatEnabled = in.readByte() != 0;
            isMessagesEnabled = in.readByte() != 0;
            isDirectMessageEnabled = in.readByte() != 0;
            clientNotificationsEnabled = in.readByte() != 0;
            numOfAppt = in.readInt();
            numOfCallbacks = in.readInt();
            numOfPendingMessages = in.readInt();
            currentBreakTime = in.readString();
            phoneBreakEndTime = in.readString();
            phoneBreakInMinutes = in.readInt();
            chatBreakEndTime = in.readString();
            chatBreakInMinutes = in.readInt();
            lastChatCustId = in.readInt();
            lastChatSessionID = in.readInt();
            lastChatRequestID = in.readInt();
            lastChatAccountSid = in.readString();
            lastChatServiceSid = in.readString();
            lastChatChannelSid = in.readString();
            lastChatStart = in.readString();
            lastChatEnd = in.readString();
            lastChatInitialMessage = in.readString();
            lastChatStatus = in.readInt();
            lastChatStatusDesc = in.readString();
            currentChatLapsedMins = in.readInt();
            chatPlatformID = in.readInt();
            unreadPsychicNotificationCount = in.readInt();
            priorityActionsCount = in.readInt();
            // A marker byte tells whether a list follows: 1 means a list, and any other value
            // leaves the field null, so a null list stays null after the round trip instead of
            // becoming empty.
            if (in.readByte() == 0x01) {
                psychicImageURL = new ArrayList<String>();
                // readList appends the parceled elements to the freshly created list.
                in.readList(psychicImageURL, String.class.getClassLoader());
            } else {
                psychicImageURL = null;
            }
        }

        /**
         * Found through the class name written by the outer writeValue, and also usable when a
         * ResultBean is parceled on its own.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the exact sequence the Parcel constructor reads; the flags argument is not
            // used.
            dest.writeInt(extId);
            dest.writeString(psychicName);
            dest.writeInt(phoneStatusId);
            dest.writeString(phoneStatus);
            dest.writeInt(chatStatusId);
            dest.writeString(chatStatus);
            dest.writeInt(messageStatusId);
            dest.writeString(messageStatus);
            dest.writeByte((byte) (isChatEnabled ? 1 : 0));
            dest.writeByte((byte) (isMessagesEnabled ? 1 : 0));
            dest.writeByte((byte) (isDirectMessageEnabled ? 1 : 0));
            dest.writeByte((byte) (clientNotificationsEnabled ? 1 : 0));
            dest.writeInt(numOfAppt);
            dest.writeInt(numOfCallbacks);
            dest.writeInt(numOfPendingMessages);
            dest.writeString(currentBreakTime);
            dest.writeString(phoneBreakEndTime);
            dest.writeInt(phoneBreakInMinutes);
            dest.writeString(chatBreakEndTime);
            dest.writeInt(chatBreakInMinutes);
            dest.writeInt(lastChatCustId);
            dest.writeInt(lastChatSessionID);
            dest.writeInt(lastChatRequestID);
            dest.writeString(lastChatAccountSid);
            dest.writeString(lastChatServiceSid);
            dest.writeString(lastChatChannelSid);
            dest.writeString(lastChatStart);
            dest.writeString(lastChatEnd);
            dest.writeString(lastChatInitialMessage);
            dest.writeInt(lastChatStatus);
            dest.writeString(lastChatStatusDesc);
            dest.writeInt(currentChatLapsedMins);
            dest.writeInt(chatPlatformID);
            dest.writeInt(unreadPsychicNotificationCount);
            dest.writeInt(priorityActionsCount);
            // The marker comes first so the reader knows whether list data follows; a null list
            // writes only the 0 marker.
            if (psychicImageURL == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                // writeList stores the element count followed by each element with its type tag.
                dest.writeList(psychicImageURL);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte for the flag, matching the readByte check in the constructor.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        // writeValue stores the result's class before its contents so the reader can choose the
        // right CREATOR; a null result is written as a null marker.
        dest.writeValue(result);
    }
}
