/*
 * Renders an hourly weekly schedule grid in a RecyclerView: each of 24 rows is one hour label from
 * todatList, and each row holds seven day cells. onBindViewHolder stripes the row, hides every
 * cell view, splits the hour label into number and am/pm, then hands off to bindWeekRow.
 * bindWeekRow pairs each entry of weeksData with a ScheduleDayResponseModel by day number. It can
 * paint an unavailable overlay, and it uses getFindDate to pick the hour's slot, which fillData
 * turns into an icon. Fields such as row_pos, isUnavailable, isOkTOCall_D and position are
 * per-bind scratch state, written by one helper and read by the next, so these helpers only give
 * correct results when run inside onBindViewHolder in that order.
 */
package com.valralin.psychicapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.others.WeekModal;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;

import java.util.ArrayList;
import java.util.List;

public class WeekScheduleAdaptor extends RecyclerView.Adapter<WeekScheduleAdaptor.MyViewHolder> {

    /**
     * Per-day schedule records; a record is paired with a column when the middle segment of its
     * slash-separated date equals that column's day number.
     */
    List<ScheduleDayResponseModel> scheduleList;
    /**
     * Hour labels, one per row, such as "10am"; read by adapter position, so it must hold at least
     * getItemCount() entries.
     */
    private List<String> todatList;

    /**
     * Day columns in display order; index d maps to cell d+1 in the holder through the switches in
     * setUnAvailable and setRowData.
     */
    private List<WeekModal> weeksData;
    private Context mContext;
    /**
     * Full date string of the most recently matched schedule record, overwritten on every match in
     * bindWeekRow.
     */
    private String date;
    /**
     * Position of the row currently being bound, copied in onBindViewHolder so bindUnAvailableData
     * can round the first and last rows.
     */
    int row_pos = 0;

    /**
     * Unavailable flag of the day record matched last in bindWeekRow; fillData reads it to
     * suppress available icons in that day's cell.
     */
    private boolean isUnavailable;
    /**
     * Set by getFindDate when a second slot matches the same hour; reset to false per matched day
     * before the search.
     */
    private boolean isOkTOCall_D;
    private ArrayList<String> arrUnavailableDates = new ArrayList<>();
    /**
     * Horizontal margin in pixels applied on both sides of the overlay views.
     */
    private int leftRightMargin = 12;
    /**
     * Index of the chosen slot from getFindDate; bindWeekRow resets it to -1 before each search,
     * so -1 means no slot matched.
     */
    private int position;


    public WeekScheduleAdaptor(ArrayList<WeekModal> weeksD, List<ScheduleDayResponseModel> scheduleList, List<String> todatList, Context mContext) {
        this.weeksData = weeksD;
        this.scheduleList = scheduleList;
        this.todatList = todatList;
        this.mContext = mContext;
    }

    /**
     * Replaces the day columns; the adapter is not notified here, so callers must refresh the list
     * themselves for rows to rebind.
     */
    public void setWeeksDate(List<WeekModal> weeksData) {
        this.weeksData = weeksData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_week_sechedule, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int pos) {
        if (pos % 2 == 0) {
            /*
             * Conditionally sets the color for alternative
             * rows of recycler view to have zebra striping
             */
            holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_schedule_row));
        } else {
            holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Must be set before bindWeekRow, because bindUnAvailableData and fillData read row_pos
        // rather than receiving the position.
        row_pos = pos;
        // Views are recycled, so every icon and overlay is hidden first; otherwise cells would
        // keep state from a previously bound hour.
        hideAllComp(holder);
        String val = todatList.get(pos);
        holder.tv_time.setText(getTime(val, true));
        holder.tv_time_ampm.setText(getTime(val, false));
        Log.e("PPPPPPPP22", "pos - " + pos);

        bindWeekRow(getTime(val, true), getTime(val, false), holder);

    }

    /**
     * Splits an hour label: with isTime true, "10am" gives "10"; with isTime false, it gives "am".
     * A label without "am" is treated as pm, so "3pm" gives "3" and "pm".
     */
    String getTime(String value, boolean isTime) {
        String valSt = value.toLowerCase();
        return valSt.contains("am") ? (isTime ? value.replace("am", "") : "am") : (isTime ? value.replace("pm", "") : "pm");
    }

    /**
     * Walks the day columns with index d, finds the schedule record for that day, and then marks
     * it unavailable or fills the cell for this row's hour.
     */
    private void bindWeekRow(String timeSt, String amSt, MyViewHolder holder) {
        // Reset per row so an unavailable flag from the previous bind does not leak into a day
        // with no matching record.
        isUnavailable = false;

        // The loop bound is weeksData.size() - 1, so d runs from 0 up to size minus two.
        for (int d = 0; d < weeksData.size() - 1; d++) {
            String dateSt = weeksData.get(d).getDay();
            Log.e("datttttttt", dateSt);
            boolean isFoundDate = false;
            int schedulePos = 0;
            for (int pos = 0; pos < scheduleList.size(); pos++) {
                String dateSt1 = scheduleList.get(pos).getDate();
                // Takes the text between the first and last '/', so "A/07/B" yields "07".
                String date2 = dateSt1.substring(dateSt1.indexOf("/") + 1, dateSt1.lastIndexOf("/"));
                // Strips a leading zero from the column day, turning "07" into "7". Because this
                // test is inside the inner loop it can repeat, but once the zero is gone it no
                // longer matches.
                if (dateSt.indexOf("0") == 0) {
                    dateSt = dateSt.replace("0", "");
                }
                // The first record whose day matches wins; later duplicates for the same day are
                // ignored because of the break.
                if (dateSt.equalsIgnoreCase(date2)) {
                    isFoundDate = true;
                    schedulePos = pos;
                    date = dateSt1;
                    isUnavailable = scheduleList.get(pos).isUnavailable();
                    break;
                }
            }
            if (isFoundDate) {
                // Both are reset before getFindDate, which only ever sets them, so a stale slot
                // index or duplicate flag from another day cannot carry over.
                isOkTOCall_D = false;
                position = -1;

                if (isUnavailable) {
                    setUnAvailable(d, holder);
                }

                // Looks up this row's hour, for example timeSt "9" and amSt "am", among the
                // matched day's time slots.
                int row = getFindDate(timeSt, amSt, scheduleList.get(schedulePos).getData());
                if (row != -1) {
                    setRowData(d, holder, scheduleList.get(schedulePos).getData().get(row));
                    Log.e("showDataaaa", dateSt + " " + timeSt + " " + amSt);
                }
            }
        }
    }

    /**
     * Maps day index 0..6 to that column's icon and overlay views; any other index does nothing.
     */
    private void setUnAvailable(int d, MyViewHolder holder) {
        switch (d) {
            case 0:
                bindUnAvailableData(holder.image_schedule_day1, holder.view_day_una1);
                break;
            case 1:
                bindUnAvailableData(holder.image_schedule_day2, holder.view_day_una2);
                break;
            case 2:
                bindUnAvailableData(holder.image_schedule_day3, holder.view_day_una3);
                break;
            case 3:
                bindUnAvailableData(holder.image_schedule_day4, holder.view_day_una4);
                break;
            case 4:
                bindUnAvailableData(holder.image_schedule_day5, holder.view_day_una5);
                break;
            case 5:
                bindUnAvailableData(holder.image_schedule_day6, holder.view_day_una6);
                break;
            case 6:
                bindUnAvailableData(holder.image_schedule_day7, holder.view_day_una7);
                break;
        }
    }

    /**
     * Hides the cell icon and shows the overlay view. The view is tagged with Boolean true and its
     * layout params are replaced so the margins match the other cells.
     */
    private void bindUnAvailableData(ImageView img1, View view) {
        img1.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Sets a Boolean tag on the overlay view; nothing shown here resets the tag when a
        // recycled holder is hidden again.
        view.setTag(true);
        RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _params.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        view.setLayoutParams(_params);


        // Row 0 gets a top margin of 10 and a top-rounded shape, and the last row
        // (todatList.size() - 1) gets a bottom margin of 10 and a bottom-rounded shape. Together
        // these make an unavailable day look like one rounded column across all rows.
        if (row_pos == 0) {
            RelativeLayout.LayoutParams _params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            _params2.setMargins(leftRightMargin, 10, leftRightMargin, 0);
            view.setLayoutParams(_params2);
            view.setBackground(mContext.getDrawable(R.drawable.rounded_top_corner_unavailable));
        } else if (row_pos == todatList.size() - 1) {
            RelativeLayout.LayoutParams _params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            _params2.setMargins(leftRightMargin, 0, leftRightMargin, 10);
            view.setLayoutParams(_params2);
            view.setBackground(mContext.getDrawable(R.drawable.rounded_bottom_corner_unavailabel));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_unavailable));
        }
    }

    /**
     * Routes a chosen slot to the cell views of day index 0..6, in the same mapping as
     * setUnAvailable.
     */
    private void setRowData(int day, MyViewHolder holder, ScheduleDayResponseModel.ResultDateBean value) {
        switch (day) {
            case 0:
                fillData(holder.rel_day1, holder.image_schedule_day1, holder.view_day1, value);
                break;
            case 1:
                fillData(holder.rel_day2, holder.image_schedule_day2, holder.view_day2, value);
                break;
            case 2:
                fillData(holder.rel_day3, holder.image_schedule_day3, holder.view_day3, value);
                break;
            case 3:
                fillData(holder.rel_day4, holder.image_schedule_day4, holder.view_day4, value);
                break;
            case 4:
                fillData(holder.rel_day5, holder.image_schedule_day5, holder.view_day5, value);
                break;
            case 5:
                fillData(holder.rel_day6, holder.image_schedule_day6, holder.view_day6, value);
                break;
            case 6:
                fillData(holder.rel_day7, holder.image_schedule_day7, holder.view_day7, value);
                break;
        }
    }

    private void hideAllComp(MyViewHolder h) {
        h.image_schedule_day1.setVisibility(View.GONE);
        h.image_schedule_day2.setVisibility(View.GONE);
        h.image_schedule_day3.setVisibility(View.GONE);
        h.image_schedule_day4.setVisibility(View.GONE);
        h.image_schedule_day5.setVisibility(View.GONE);
        h.image_schedule_day6.setVisibility(View.GONE);
        h.image_schedule_day7.setVisibility(View.GONE);

        h.view_day1.setVisibility(View.GONE);
        h.view_day2.setVisibility(View.GONE);
        h.view_day3.setVisibility(View.GONE);
        h.view_day4.setVisibility(View.GONE);
        h.view_day5.setVisibility(View.GONE);
        h.view_day6.setVisibility(View.GONE);
        h.view_day7.setVisibility(View.GONE);

        h.view_day_una1.setVisibility(View.GONE);
        h.view_day_una2.setVisibility(View.GONE);
        h.view_day_una3.setVisibility(View.GONE);
        h.view_day_una4.setVisibility(View.GONE);
        h.view_day_una5.setVisibility(View.GONE);
        h.view_day_una6.setVisibility(View.GONE);
        h.view_day_una7.setVisibility(View.GONE);
    }

    /**
     * Scans the day's slots for one whose hour and am/pm match the row. The first match carrying
     * one of the checked flags sets position; a later match sets isOkTOCall_D and stops the scan.
     * It returns the field position, so with no match it returns the -1 set by bindWeekRow.
     */
    int getFindDate(String timeSt, String amSt, ArrayList<ScheduleDayResponseModel.ResultDateBean> dateList) {
        boolean isDateFound = false;
        for (int pose = 0; pose < dateList.size(); pose++) {
            String _time = dateList.get(pose).getDateTime();
            // Assumes getDateTime() starts with a two-digit hour, as in "09:30 AM", which gives
            // "09"; shorter strings would make substring throw.
            String _timeT = _time.substring(0, 2);

            /*Remove leading 0 from the hour*/
            String zeroText = _timeT.substring(0, 1);
            // Turns "09" into "9" so it compares equal to the row label "9" from getTime; "10"
            // starts with '1' and is left as is.
            if (zeroText.trim().equalsIgnoreCase("0"))
                _timeT = _timeT.replace("0", "");


            // The am/pm test is a case-insensitive substring check on the whole slot string, so
            // "09:30 AM" matches amSt "am".
            if (_timeT.trim().equalsIgnoreCase(timeSt.trim()) && _time.toLowerCase().contains(amSt.toLowerCase())) {
                if (isDateFound) {
                    // A second entry for the same hour
                    isOkTOCall_D = true;
                    break;
                }

                // The flag order sets the priority when a slot carries several flags: reachable
                // first, then appointment, not-unavailable, VIP, special and booked.
                if (dateList.get(pose).isReachable()) {
                    position = pose;
                } else if (dateList.get(pose).isAppointment()) {
                    Log.e("Timeeeeee", _timeT + " APT " + amSt + " " + dateList.get(pose).getDateTime());
                    position = pose;
                } else if (!dateList.get(pose).isUnavailable()) {
                    Log.e("Timeeeeee", _timeT + " AVL " + amSt + " " + dateList.get(pose).getDateTime());
                    position = pose;
                } else if (dateList.get(pose).isVIP()) {
                    position = pose;
                } else if (dateList.get(pose).isSpecial()) {
                    position = pose;
                } else if (dateList.get(pose).isBooked()) {
                    position = pose;
                } else {
                    // A slot with none of these flags is skipped without marking the hour as
                    // found, so a later slot for the same hour can still be chosen.
                    continue;
                }
                isDateFound = true;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 24, one per hour, regardless of how many labels todatList
        // holds.
        return 24;
    }

    /**
     * Sets the cell icon from the slot's flags, checked in this order: reachable, appointment
     * (special, VIP or plain, each with a booked variant chosen by the scheduled-status text),
     * available, booked, unavailable, VIP.
     */
    private void fillData(RelativeLayout rel_day1, ImageView img1, View view, ScheduleDayResponseModel.ResultDateBean value) {
        Log.e("PPPPPPPP22", "pos - " + row_pos);
        RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _params.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        // The overlay gets the same margins as in bindUnAvailableData so cells line up whichever
        // path ran.
        view.setLayoutParams(_params);


        if (isOkTOCall_D) {
            view.setVisibility(View.GONE);
        } else {
            if (value.isUnavailable2()) {
                img1.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                img1.setVisibility(View.GONE);
                view.setVisibility(View.GONE);

            }
        }

        if (value.isReachable()) {    //..... OK TO CALL
            view.setVisibility(View.GONE);
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.ic_ok_to_call);
        } else if (value.isAppointment()) {
            //..... APPOINTMENT

            if (value.isSpecial()) {   //..... SPECIAL
                img1.setVisibility(View.VISIBLE);

                // The comparison ignores case, so "bookedspcl" also selects the booked-special
                // icon; any other status shows the appointment-only icon.
                if (value.getScheduledStatus().equalsIgnoreCase("BookedSpcl")) {
                    //..... APPOINTMENT BOOKED
                    img1.setImageResource(R.drawable.ic_booked_special);
                } else {  //..... APPOINTMENT AVAILABLE
                    img1.setImageResource(R.drawable.ic_appt_only);
                }

            } else if (value.isVIP()) {    //..... VIP
                img1.setVisibility(View.VISIBLE);

                if (value.getScheduledStatus().equalsIgnoreCase("BookedVIP")) {    //..... VIP BOOKED
                    img1.setImageResource(R.drawable.ic_vip_booked);
                } else {  //..... VIP AVAILABLE
                    img1.setImageResource(R.drawable.ic_vip_appt);
                }

            } else {
                // The exact status "Booked" (any case) selects the booked icon; every other status
                // shows the open appointment icon.
                if (value.getScheduledStatus().equalsIgnoreCase("Booked")) {    //..... APPOINTMENT BOOKED
                    img1.setVisibility(View.VISIBLE);
                    img1.setImageResource(R.drawable.ic_booked);
                } else {  //..... APPOINTMENT AVAILABLE
                    img1.setVisibility(View.VISIBLE);
                    img1.setImageResource(R.drawable.ic_appt);
                }
            }
        } else if (!value.isUnavailable()) {  //..... AVAILABLE
            // If the matched day is marked unavailable, available slots keep their icon hidden so
            // the unavailable overlay from setUnAvailable stays alone in the cell.
            if (isUnavailable) {
                return;
            }
            img1.setVisibility(View.VISIBLE);
            // Both halves set shows the full icon; the first half alone uses the half2 icon and
            // the second half alone uses half1. With neither set, the icon is made visible but
            // keeps whatever image the recycled view last held.
            if (value.isFirstHalf() && value.isSecondHalf()) {    //.... COMPLETE AVAILABLE
                img1.setImageResource(R.drawable.ic_available);
            } else if (value.isFirstHalf()) {
                img1.setImageResource(R.drawable.ic_available_half2);
            } else if (value.isSecondHalf()) {
                img1.setImageResource(R.drawable.ic_available_half1);
            }
        } else if (value.isBooked()) {
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.ic_booked);
        } else if (value.isUnavailable()) {
            img1.setVisibility(View.GONE);
        } else if (value.isVIP()) {
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.ic_vip_appt);
        } else {
            img1.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views once per inflated item so binding avoids repeated lookups; every id
     * below must exist in row_item_week_sechedule.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time, tv_time_ampm;
        ImageView image_schedule_day1, image_schedule_day2, image_schedule_day3, image_schedule_day4,
                image_schedule_day5, image_schedule_day6, image_schedule_day7;
        View view_day1, view_day2, view_day3, view_day4,
                view_day5, view_day6, view_day7;

        /**
         * Overlay views used only by bindUnAvailableData, separate from view_day1..7, which
         * fillData sizes and hides.
         */
        View view_day_una1, view_day_una2, view_day_una3, view_day_una4,
                view_day_una5, view_day_una6, view_day_una7;

        /**
         * Day containers passed to fillData but not changed there.
         */
        RelativeLayout rel_day1, rel_day2, rel_day3, rel_day4, rel_day5, rel_day6, rel_day7;
        LinearLayout layout_main;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_time_ampm = itemView.findViewById(R.id.tv_time_ampm);
            tv_time = itemView.findViewById(R.id.tv_time);
            layout_main = itemView.findViewById(R.id.layout_main);

            image_schedule_day1 = itemView.findViewById(R.id.image_schedule_day1);
            image_schedule_day2 = itemView.findViewById(R.id.image_schedule_day2);
            image_schedule_day3 = itemView.findViewById(R.id.image_schedule_day3);
            image_schedule_day4 = itemView.findViewById(R.id.image_schedule_day4);
            image_schedule_day5 = itemView.findViewById(R.id.image_schedule_day5);
            image_schedule_day6 = itemView.findViewById(R.id.image_schedule_day6);
            image_schedule_day7 = itemView.findViewById(R.id.image_schedule_day7);

            rel_day1 = itemView.findViewById(R.id.rel_day1);
            rel_day2 = itemView.findViewById(R.id.rel_day2);
            rel_day3 = itemView.findViewById(R.id.rel_day3);
            rel_day4 = itemView.findViewById(R.id.rel_day4);
            rel_day5 = itemView.findViewById(R.id.rel_day5);
            rel_day6 = itemView.findViewById(R.id.rel_day6);
            rel_day7 = itemView.findViewById(R.id.rel_day7);

            view_day1 = itemView.findViewById(R.id.view_day1);
            view_day2 = itemView.findViewById(R.id.view_day2);
            view_day3 = itemView.findViewById(R.id.view_day3);
            view_day4 = itemView.findViewById(R.id.view_day4);
            view_day5 = itemView.findViewById(R.id.view_day5);
            view_day6 = itemView.findViewById(R.id.view_day6);
            view_day7 = itemView.findViewById(R.id.view_day7);

            view_day_una1 = itemView.findViewById(R.id.view_day_una1);
            view_day_una2 = itemView.findViewById(R.id.view_day_una2);
            view_day_una3 = itemView.findViewById(R.id.view_day_una3);
            view_day_una4 = itemView.findViewById(R.id.view_day_una4);
            view_day_una5 = itemView.findViewById(R.id.view_day_una5);
            view_day_una6 = itemView.findViewById(R.id.view_day_una6);
            view_day_una7 = itemView.findViewById(R.id.view_day_una7);
        }
    }

}
