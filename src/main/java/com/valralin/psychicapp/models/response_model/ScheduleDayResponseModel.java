/*
 * Models one schedule day as a date string, a total-minutes string, an unavailable flag and a list
 * of time-slot entries whose flags mark booking and availability. The day object is a plain
 * getter/setter holder and is not Parcelable; only the slot class is, so single slots can be
 * passed between Android components in a Parcel while a whole day cannot be written as is. Fields
 * are package-private, so code outside this package must go through the accessors.
 */
package com.valralin.psychicapp.models.response_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScheduleDayResponseModel {

    /**
     * The total is kept as a string, and no numeric parsing happens in this class.
     */
    String totalTimeInMinute;
    String date;
    /**
     * getData returns this same list object rather than a copy, so a caller's edits change the
     * day's slots; it stays null until setData is called.
     */
    ArrayList<ResultDateBean> data;
    /**
     * This day-level flag is separate from each slot's isUnavailable and isUnavailable2; nothing
     * here derives one from the others.
     */
    boolean isUnavailable = false;

    public boolean isUnavailable() {
        return isUnavailable;
    }

    public void setUnavailable(boolean unavailable) {
        isUnavailable = unavailable;
    }

    public String getTotalTimeInMinute() {
        return totalTimeInMinute;
    }

    public void setTotalTimeInMinute(String totalTimeInMinute) {
        this.totalTimeInMinute = totalTimeInMinute;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<ResultDateBean> getData() {
        return data;
    }

    public void setData(ArrayList<ResultDateBean> data) {
        this.data = data;
    }

    public static class ResultDateBean implements Parcelable {
        /**
         * Not written by writeToParcel and not read by the Parcel constructor, so a slot rebuilt
         * from a Parcel always has it false; the other ten fields survive the round trip.
         */
        boolean isUnavailable2 = false;
        boolean isReachable;
        String dateTime;
        boolean firstHalf;
        boolean secondHalf;
        boolean isAppointment;
        boolean isBooked;
        boolean isUnavailable;
        boolean isSpecial;
        boolean isVIP;
        String scheduledStatus;
        boolean isOktoCall;

        /**
         * Reads in the exact order writeToParcel writes: dateTime, seven flag bytes,
         * scheduledStatus, isOktoCall, then isReachable. isReachable comes last on the wire
         * although it is declared second, so any new field must go at the same position on both
         * sides, or every later read is shifted.
         */
        protected ResultDateBean(Parcel in) {
            dateTime = in.readString();
            firstHalf = in.readByte() != 0;
            secondHalf = in.readByte() != 0;
            isAppointment = in.readByte() != 0;
            isBooked = in.readByte() != 0;
            isUnavailable = in.readByte() != 0;
            isSpecial = in.readByte() != 0;
            isVIP = in.readByte() != 0;
            scheduledStatus = in.readString();
            isOktoCall = in.readByte() != 0;
            isReachable = in.readByte() != 0;
        }

        /**
         * The Parcelable contract requires this static field, which is used to rebuild slots;
         * newArray only allocates an array of nulls.
         */
        public static final Creator<ResultDateBean> CREATOR = new Creator<ResultDateBean>() {
            @Override
            public ResultDateBean createFromParcel(Parcel in) {
                return new ResultDateBean(in);
            }

            @Override
            public ResultDateBean[] newArray(int size) {
                return new ResultDateBean[size];
            }
        };

        public boolean isReachable() {
            return isReachable;
        }

        public void setReachable(boolean reachable) {
            isReachable = reachable;
        }

        /**
         * Sets every field except isUnavailable2, which keeps its false default. Nine boolean
         * parameters sit side by side, so arguments swapped by mistake still compile; check
         * positions against this list, e.g. isReachable is the last argument.
         */
        public ResultDateBean(String dateTime, boolean firstHalf, boolean secondHalf,
                              boolean isAppointment, boolean isBooked, boolean isUnavailable,
                              boolean isSpecial, boolean isVIP, String scheduledStatus,
                              boolean isOktoCall, boolean isReachable) {
            this.dateTime = dateTime;
            this.firstHalf = firstHalf;
            this.secondHalf = secondHalf;
            this.isAppointment = isAppointment;
            this.isBooked = isBooked;
            this.isUnavailable = isUnavailable;
            this.isSpecial = isSpecial;
            this.isVIP = isVIP;
            this.scheduledStatus = scheduledStatus;
            this.isOktoCall = isOktoCall;
            this.isReachable = isReachable;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public boolean isFirstHalf() {
            return firstHalf;
        }

        public void setFirstHalf(boolean firstHalf) {
            this.firstHalf = firstHalf;
        }

        public boolean isSecondHalf() {
            return secondHalf;
        }

        public void setSecondHalf(boolean secondHalf) {
            this.secondHalf = secondHalf;
        }

        public boolean isAppointment() {
            return isAppointment;
        }

        public void setAppointment(boolean appointment) {
            isAppointment = appointment;
        }

        public boolean isBooked() {
            return isBooked;
        }

        public void setBooked(boolean booked) {
            isBooked = booked;
        }

        /**
         * Reports this slot's own flag, not the day-level isUnavailable of the outer class.
         */
        public boolean isUnavailable() {
            return isUnavailable;
        }

        public void setUnavailable(boolean unavailable) {
            isUnavailable = unavailable;
        }

        public boolean isSpecial() {
            return isSpecial;
        }

        public void setSpecial(boolean special) {
            isSpecial = special;
        }

        public boolean isVIP() {
            return isVIP;
        }

        public void setVIP(boolean VIP) {
            isVIP = VIP;
        }

        public String getScheduledStatus() {
            return scheduledStatus;
        }

        public void setScheduledStatus(String scheduledStatus) {
            this.scheduledStatus = scheduledStatus;
        }

        public boolean isOktoCall() {
            return isOktoCall;
        }

        public void setOktoCall(boolean oktoCall) {
            isOktoCall = oktoCall;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dateTime);
            dest.writeByte((byte) (firstHalf ? 1 : 0));
            dest.writeByte((byte) (secondHalf ? 1 : 0));
            dest.writeByte((byte) (isAppointment ? 1 : 0));
            dest.writeByte((byte) (isBooked ? 1 : 0));
            dest.writeByte((byte) (isUnavailable ? 1 : 0));
            dest.writeByte((byte) (isSpecial ? 1 : 0));
            dest.writeByte((byte) (isVIP ? 1 : 0));
            dest.writeString(scheduledStatus);
            dest.writeByte((byte) (isOktoCall ? 1 : 0));
            dest.writeByte((byte) (isReachable ? 1 : 0));
        }

        /**
         * Held only in memory on this object; a copy rebuilt from a Parcel reports false.
         */
        public boolean isUnavailable2() {
            return isUnavailable2;
        }

        public void setUnavailable2(boolean unavailable2) {
            isUnavailable2 = unavailable2;
        }
    }
}
