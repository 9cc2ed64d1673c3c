/*
 * Holds a list of time zones, each with an id, code, name, label, offset, current time, a
 * daylight-saving flag and flags for internal and external apps.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class GetTimeZoneResponseModel {


    public List<TimeZoneListBean> timeZoneList;

    public static class TimeZoneListBean {

        public boolean supportsDaylightSavingTime;
        public String daylight;
        public String code;
        public int id;
        public boolean enabledForInternalApps;
        public boolean enabledForExternalApps;
        /**
         * A float, so fractional offsets such as 5.5 can be stored.
         */
        public float offset;
        public String label;
        public String name;
        public String infoId;
        public String currentTime;
    }
}
