/*
 * Renders a fixed 24-row hourly day schedule in a RecyclerView, one row per hour label, and
 * forwards taps to an OnItemClickListener with the hour converted to a 24-hour string. For each
 * bound row, getTime splits the label into hour and am/pm. getFindDate then scans the schedule
 * entries for that hour, leaves the matched index in the position field, and flags a second
 * same-hour entry through isOkTOCall_D. setAppt and setText then build the coloured slot label,
 * taking its text from getTimeSlot and its width from checkHalfDay and getWidth. The isUnAvailable
 * flag switches rows to a second layer and changes which match cases stay visible.
 * onBindViewHolder resets the position and isOkTOCall_D scratch fields right before each
 * getFindDate call.
 */
package com.valralin.psychicapp.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.listener.OnItemClickListener;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;

import java.util.ArrayList;
import java.util.List;

public class DayScheduleAdaptor extends RecyclerView.Adapter<DayScheduleAdaptor.MyViewHolder> {
    /**
     * Hour labels ending in am or pm, one per row, read by index in onBindViewHolder; it must hold
     * at least as many entries as getItemCount returns.
     */
    private List<String> todatList;
    /**
     * Supplies colours and drawables and, in getWidth, the window's display metrics, which is why
     * an Activity is required rather than any Context.
     */
    private Activity mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Schedule entries for the day; getFindDate matches them to rows by the first two characters
     * of getDateTime(), so each date-time must be at least two characters long or substring
     * throws.
     */
    private ArrayList<ScheduleDayResponseModel.ResultDateBean> resultDateBeans;
    /**
     * Whole-day mode: rows show layout_main2 and get tag "UN" unless a matched entry turns
     * layout_main back on.
     */
    private boolean isUnAvailable;
    /**
     * Set by getFindDate when another entry for the same hour follows the first accepted one;
     * reset to false before every lookup.
     */
    private boolean isOkTOCall_D = false;
    /**
     * Scratch index of the matched entry, written by getFindDate and read right after it, with -1
     * meaning no match. It is distinct from the position parameter of onBindViewHolder, which the
     * click listeners capture.
     */
    private int position = 0;

    public DayScheduleAdaptor(List<String> todatList, Activity mContext, ArrayList<ScheduleDayResponseModel.ResultDateBean> resultDateBeans, OnItemClickListener onItemClickListener, boolean isUnAvailable) {
        this.todatList = todatList;
        this.mContext = mContext;
        this.resultDateBeans = resultDateBeans;
        this.itemClickListener = onItemClickListener;
        this.isUnAvailable = isUnAvailable;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row root's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_day_sechedule, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Visibility, tag and enabled state are overwritten first for every row, so a recycled
        // holder carries nothing over from its previous binding.
        if (isUnAvailable) {
            holder.layout_main.setTag("UN");

            holder.layout_main2.setVisibility(View.VISIBLE);
            holder.layout_main.setVisibility(View.GONE);
        } else {
            holder.layout_main2.setVisibility(View.GONE);
            holder.tv_oktocall.setVisibility(View.GONE);
            holder.layout_main.setTag("");

        }
        // Needed because a matched row that is neither ok-to-call nor a duplicate hour gets
        // disabled further down; without this reset a recycled holder would stay disabled.
        holder.layout_main.setEnabled(true);
        holder.layout_main2.setEnabled(true);


        // Alternate shading by adapter position: even rows use one colour and odd rows the other,
        // on whichever layer is showing.
        if (position % 2 == 0) {
            if (isUnAvailable) {
                holder.layout_main2.setBackgroundColor(mContext.getResources().getColor(R.color.color_unavailable));
            } else {
                holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_schedule_day_row));
            }
        } else {
            if (isUnAvailable) {
                holder.layout_main2.setBackgroundColor(mContext.getResources().getColor(R.color.color_unavailable2));
            } else {
                holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_schedule_day));
            }
        }
        // Hidden by default; only setAppt or the duplicate-hour branch makes it visible again.
        holder.tv_appointment.setVisibility(View.GONE);

        // A tap on the label reports the slot kind stored as its tag by setText (1 full hour, 2
        // first half, 3 second half, or 0 if never set) instead of the row position, along with
        // the label text.
        holder.tv_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the row's hour tag into a 24-hour string: "12am" becomes "00", "3am" stays
                // "3", "12pm" stays "12" and "3pm" becomes "15". Any tag without "am" is parsed as
                // pm, so what remains must be an hour number or parseInt throws.
                String strTime = (String) holder.tv_time.getTag();
                int position2 = 0;
                if (strTime.toLowerCase().contains("am")) {
                    strTime = strTime.replace("am", "");

                    if (strTime.trim().equalsIgnoreCase("12")) {
                        strTime = "00";
                    }

                } else {
                    strTime = strTime.replace("pm", "");
                    if (strTime.trim().equalsIgnoreCase("12")) {
                        strTime = "" + (Integer.parseInt(strTime.trim()));
                    } else {
                        strTime = "" + (Integer.parseInt(strTime.trim()) + 12);
                    }
                }
                if (holder.tv_appointment.getTag() != null) {
                    position2 = (int) holder.tv_appointment.getTag();
                }

                if (holder.layout_main.getTag().equals("OK")) {
                    itemClickListener.onItemClick(position2, strTime.trim(), holder.tv_appointment.getText().toString());
                } else {
                    itemClickListener.onItemClick(position2, strTime.trim(), holder.tv_appointment.getText().toString());
                }
            }
        });
        // Row taps: tag "UN" ignores the tap, tag "OK" reports index 1 with "OK_TO_CALL", and any
        // other tag reports the bound adapter position with the untrimmed hour and a null label.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 24-hour conversion as the label listener; it runs before the "UN" check, so
                // ignored taps still parse the hour.
                String strTime = (String) holder.tv_time.getTag();
                if (strTime.toLowerCase().contains("am")) {
                    strTime = strTime.replace("am", "");

                    if (strTime.trim().equalsIgnoreCase("12")) {
                        strTime = "00";
                    }

                } else {
                    strTime = strTime.replace("pm", "");
                    if (strTime.trim().equalsIgnoreCase("12")) {
                        strTime = "" + (Integer.parseInt(strTime.trim()));
                    } else {
                        strTime = "" + (Integer.parseInt(strTime.trim()) + 12);
                    }

                }
                if (view.getTag().equals("UN"))
                    return;

                if (view.getTag().equals("OK")) {
                    itemClickListener.onItemClick(1, strTime.trim(), "OK_TO_CALL");
                } else {
                    // position here is the onBindViewHolder parameter captured at bind time, not
                    // the field of the same name.
                    itemClickListener.onItemClick(position, strTime, null);
                }


            }
        });
        // The empty listener makes the unavailable layer clickable, so a tap on it is taken and
        // does nothing.
        holder.layout_main2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The tag keeps hour and suffix together, e.g. "3" + "pm" = "3pm", for the click
        // listeners, while the two text views show them apart.
        String dateObject = todatList.get(position);

        String strTime = getTime(dateObject, true);
        String strTime_AMPM = getTime(dateObject, false);

        holder.tv_time.setTag(strTime + strTime_AMPM);
        holder.tv_time.setText(strTime);
        holder.tv_time_ampm.setText(strTime_AMPM);
        isOkTOCall_D = false;
        // getFindDate writes this field only when it accepts an entry, and it returns the field as
        // is. Without this reset, a row with no match would reuse the previous row's index and
        // duplicate flag.
        this.position = -1;
        // On a match layout_main is shown even in unavailable mode, where it was hidden above; the
        // branches below decide whether it stays shown.
        if (getFindDate(strTime, strTime_AMPM) != -1) {
            holder.layout_main.setVisibility(View.VISIBLE);
            ScheduleDayResponseModel.ResultDateBean resultDateBean = resultDateBeans.get(this.position);
            // setAppt fills the label from the entry; the branches below then set the row tag that
            // the row click listener reads.
            setAppt(resultDateBean, holder.tv_appointment, holder.tv_oktocall);


            // An entry flagged ok-to-call gets tag "OK", so a row tap reports "OK_TO_CALL". In
            // unavailable mode the rounded ok-to-call drawable replaces the plain colour, with
            // rounded_day_oktocall2 on even rows.
            if (resultDateBean.isOktoCall()) {
                holder.layout_main.setTag("OK");
                holder.tv_oktocall.setVisibility(View.GONE);
                if (isUnAvailable) {

                    if (position % 2 == 0) {
                        holder.layout_main.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_day_oktocall2));

                    } else {
                        holder.layout_main.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_day_oktocall));

                    }

                } else {
                    holder.layout_main.setTag("OK");

                }

            } else if (isOkTOCall_D) {
                // Reached when two entries share this hour: the row is also tagged "OK", and
                // outside unavailable mode the label is shown. The drawable parity is the reverse
                // of the branch above: even rows get rounded_day_oktocall here.
                holder.layout_main.setTag("OK");
                holder.tv_oktocall.setVisibility(View.GONE);
                // This test matches any date-time containing both "12" and "am" anywhere in the
                // string, not only a leading 12.
                if (resultDateBean.getDateTime().trim().toLowerCase().contains("12") && resultDateBean.getDateTime().trim().toLowerCase().contains("am")) {
                    holder.tv_oktocall.setText("Ok to Call");
                    holder.tv_oktocall.setTextColor(mContext.getResources().getColor(R.color.white));
                }

                if (isUnAvailable) {

                    if (position % 2 == 0) {
                        holder.layout_main.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_day_oktocall));
                    } else {
                        holder.layout_main.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_day_oktocall2));
                    }


                } else {
                    holder.tv_oktocall.setText("");
                    holder.layout_main.setTag("OK");
                    holder.tv_appointment.setVisibility(View.VISIBLE);
                }


            } else if (isUnAvailable) {
                // Unavailable mode with an ordinary single entry: layout_main is hidden again,
                // leaving only the unavailable layer. Its colours are swapped relative to the
                // layer shading at the top of the method.
                holder.tv_oktocall.setVisibility(View.GONE);
                holder.layout_main.setVisibility(View.GONE);

                if (position % 2 == 0) {
                    holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_unavailable2));
                } else {
                    holder.layout_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_unavailable));
                }


                // Only an entry containing both "12" and "am" shows the "Unavailable" text. Other
                // entries containing "12" keep whatever text tv_oktocall already had, and all
                // other entries get empty text.
                if (resultDateBean.getDateTime().trim().toLowerCase().contains("12")) {
                    if (resultDateBean.getDateTime().trim().toLowerCase().contains("am")) {
                        holder.tv_oktocall.setText("Unavailable");
                        holder.tv_oktocall.setVisibility(View.VISIBLE);
                        holder.tv_oktocall.setTextColor(mContext.getResources().getColor(R.color.color_unavailable));
                    }
                } else {
                    holder.tv_oktocall.setText("");
                }

            } else {
                // Normal mode with an ordinary single entry: both layouts are disabled, so a
                // disabled layout_main no longer fires its row listener, while the label keeps its
                // own listener.
                holder.tv_oktocall.setVisibility(View.GONE);
                holder.layout_main.setEnabled(false);
                holder.layout_main2.setEnabled(false);
            }
        } else {
            // No entry for this hour: the layer chosen at the top of the method stays as it is,
            // and a row tap reports the adapter position unless the tag is "UN".
            holder.tv_oktocall.setVisibility(View.GONE);
        }


    }

    // Returns the hour part when isTime is set, otherwise "am" or "pm"
    String getTime(String strTime, boolean isTime) {
        // Any string without "am" counts as pm; e.g. "3pm" gives "3" or "pm", and "12am" gives
        // "12" or "am".
        String result = "am";
        if (strTime.toLowerCase().contains("am")) {
            if (isTime) {
                result = strTime.replace("am", "");
            }

        } else {
            result = "pm";
            if (isTime) {
                result = strTime.replace("pm", "");

            }

        }

        return result;
    }

    // Stores the index of the matching schedule entry in the position field and returns it
    int getFindDate(String strTime_Sub, String strTime_AMPM_Sub) {
        // The first entry at this hour that passes the status chain below is recorded. Any later
        // entry at the same hour sets isOkTOCall_D and stops the scan, while entries at the hour
        // that fail the chain are skipped without ending it.
        boolean isFirstCome = false;
        for (int i = 0; i < resultDateBeans.size(); i++) {
            ScheduleDayResponseModel.ResultDateBean resultDateBean = resultDateBeans.get(i);
            String strTime = resultDateBean.getDateTime();
            String strAM = "";
            // The hour comes from the first two characters, and a leading zero is removed, so "03"
            // compares as "3" while "10" and "11" stay whole.
            strAM = strTime.substring(0, 2);
            String strTAm = strAM.substring(0, 1).trim();
            if (strTAm.equalsIgnoreCase("0")) {
                strAM = strAM.replace("0", "");
            }
            // The am/pm check is a substring search over the whole date-time, not just its suffix.
            if (strAM.trim().equalsIgnoreCase(strTime_Sub.trim().toLowerCase())
                    && strTime.toLowerCase().contains(strTime_AMPM_Sub.toLowerCase())) {
                if (isFirstCome) {
                    isOkTOCall_D = true;
                    break;
                } else {
                    // Together these branches accept an entry that is reachable, an appointment,
                    // not unavailable, VIP, special or booked. Only an unavailable entry with none
                    // of the other flags is passed over.
                    if (resultDateBeans.get(i).isReachable()) {
                        position = i;
                        isFirstCome = true;
                    } else if (resultDateBeans.get(i).isAppointment()) {
                        position = i;
                        isFirstCome = true;
                    } else if (!resultDateBeans.get(i).isUnavailable()) {
                        position = i;
                        isFirstCome = true;
                    } else if (resultDateBeans.get(i).isVIP()) {
                        position = i;
                        isFirstCome = true;
                    } else if (resultDateBeans.get(i).isSpecial()) {
                        position = i;
                        isFirstCome = true;
                    } else if (resultDateBeans.get(i).isBooked()) {
                        position = i;
                        isFirstCome = true;
                    }
                }

            }
        }

        // When nothing matched, this returns the field as it stood on entry, which is why the
        // caller sets it to -1 first.
        return position;
    }

    /**
     * Picks the label's drawable and text by testing the entry's flags in a fixed order:
     * reachable, whole-day unavailable mode, appointment (special, VIP or plain, refined by
     * getScheduledStatus), not unavailable, special, then unavailable. Text is white unless a
     * reachable branch turns it black. getScheduledStatus is consulted only for appointments and
     * must be non-null there.
     */
    void setAppt(final ScheduleDayResponseModel.ResultDateBean item, final TextView tv_appointment, final TextView tv_oktocall) {
        tv_appointment.setTextColor(mContext.getResources().getColor(R.color.white));
        if (item.isReachable()) {
            // In unavailable mode a reachable entry only puts ok-to-call text on tv_oktocall; the
            // label stays hidden as onBindViewHolder left it.
            if (isUnAvailable) {
                tv_oktocall.setText("Ok to Call");
                tv_oktocall.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                // Each of the three paths below yields the same reachable label. A full hour
                // (checkHalfDay 1) puts two spaces after "Reachable" and a half hour one, e.g.
                // "Reachable  3 pm - 4 pm ".
                if (item.getDateTime().trim().toLowerCase().contains("12")) {
                    if (item.getDateTime().trim().toLowerCase().contains("am")) {
                        tv_oktocall.setText("");

                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_reachable));
                        tv_appointment.setTextColor(mContext.getResources().getColor(R.color.black));

                        setText(tv_appointment, (checkHalfDay(item) == 1 ? "Reachable  "
                                + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                                "Reachable " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " "), checkHalfDay(item));


                    } else {
                        tv_oktocall.setText("");
                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_reachable));
                        tv_appointment.setTextColor(mContext.getResources().getColor(R.color.black));

                        setText(tv_appointment, (checkHalfDay(item) == 1 ? "Reachable  "
                                + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                                "Reachable " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " "), checkHalfDay(item));
                    }
                } else {
                    tv_oktocall.setText("");

                    tv_appointment.setVisibility(View.VISIBLE);
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_reachable));
                    tv_appointment.setTextColor(mContext.getResources().getColor(R.color.black));

                    setText(tv_appointment, (checkHalfDay(item) == 1 ? "Reachable  "
                            + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                            "Reachable " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " "), checkHalfDay(item));

                }

            }

        } else if (isUnAvailable) {

            // Entries that are not reachable show no label in unavailable mode.
            tv_appointment.setVisibility(View.GONE);
            item.isOktoCall();


        } else if (item.isAppointment()) {
            if (item.isSpecial()) {
                tv_appointment.setVisibility(View.VISIBLE);
                String schedulepreTxt = "";
                // Status "BookedSpcl" gets the special drawable; any other status on a special
                // appointment shows the appointment-only label.
                if (item.getScheduledStatus().equalsIgnoreCase("BookedSpcl")) {

                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_special));
                    schedulepreTxt = "Booked Spcl.  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ";
                } else {
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_apintment_only));
                    schedulepreTxt = "Appt. Only  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ";
                }
                setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
            } else if (item.isVIP()) {
                // VIP appointments: "BookedVIP" gets the booked VIP drawable and other statuses
                // the plain VIP one. Only the spacing after the prefix depends on the slot kind.
                if (item.getScheduledStatus().equalsIgnoreCase("BookedVIP")) {
                    tv_appointment.setVisibility(View.VISIBLE);
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_vip_booked));
                    String schedulepreTxt = "";
                    schedulepreTxt = (checkHalfDay(item) == 1 ? "VIP Booked  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                            "VIP Booked " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
                    setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
                } else {
                    tv_appointment.setVisibility(View.VISIBLE);
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_vip));
                    String schedulepreTxt = "";
                    schedulepreTxt = (checkHalfDay(item) == 1 ? "VIP Appt.  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                            "VIP Appt. " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");

                    setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
                }
            } else {
                // Plain appointments: "Booked" status reads "Booked Appt" for every slot kind.
                // Otherwise full hours read "Appointment" and half hours "Appt".
                if (item.getScheduledStatus().equalsIgnoreCase("Booked")) {
                    tv_appointment.setVisibility(View.VISIBLE);
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_booked));
                    String schedulepreTxt = "";
                    schedulepreTxt = (checkHalfDay(item) == 1 ? "Booked Appt  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                            "Booked Appt  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
                    setText(tv_appointment, schedulepreTxt, checkHalfDay(item));

                } else {

                    tv_appointment.setVisibility(View.VISIBLE);
                    tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_apointment));
                    String schedulepreTxt = "";
                    schedulepreTxt = (checkHalfDay(item) == 1 ? "Appointment  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                            "Appt  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
                    setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
                }
            }

        } else if (!item.isUnavailable()) {


            // Entry not flagged unavailable: an "Available" label with the slot range.
            tv_appointment.setVisibility(View.VISIBLE);
            tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_available));
            String schedulepreTxt = "";
            schedulepreTxt = "Available  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ";
            setText(tv_appointment, schedulepreTxt, checkHalfDay(item));

        } else if (item.isSpecial()) {
            // From here on the entry is flagged unavailable; a special one reads "Booked Spcl."
            // for a full hour and "Spcl." for a half hour.
            tv_appointment.setVisibility(View.VISIBLE);

            tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_special));
            String schedulepreTxt = "";
            schedulepreTxt = (checkHalfDay(item) == 1 ? "Booked Spcl.  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                    "Spcl.  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
            setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
        } else if (item.isUnavailable()) {
            // The label is prepared but kept hidden, so setText still writes its tag and layout
            // params.
            tv_appointment.setVisibility(View.GONE);
            tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_unavailable));
            String schedulepreTxt = "";
            schedulepreTxt = "Unavailable  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ";
            setText(tv_appointment, schedulepreTxt, checkHalfDay(item));

        } else if (item.isVIP()) {
            tv_appointment.setVisibility(View.VISIBLE);
            tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_vip));
            String schedulepreTxt = "";
            schedulepreTxt = (checkHalfDay(item) == 1 ? "VIP Appointment  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                    "VIP Appt  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
            setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
        } else if (item.isReachable()) {

            tv_appointment.setVisibility(View.VISIBLE);
            tv_appointment.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_reachable));
            tv_appointment.setTextColor(mContext.getResources().getColor(R.color.black));
            String schedulepreTxt = "";
            schedulepreTxt = (checkHalfDay(item) == 1 ? "Reachable  " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " " :
                    "Reachable " + getTimeSlot(item.getDateTime(), item.isFirstHalf(), item.isSecondHalf()) + " ");
            setText(tv_appointment, schedulepreTxt, checkHalfDay(item));
        }


    }

    /**
     * Applies the text and a layout chosen by slot kind. Kind 1 spans the row, kind 2 takes
     * getWidth() pixels on the left, and kind 3 the same width on the right, so two half-hour
     * labels can sit side by side. The kind is stored as the view's tag for the label click
     * listener. Any other size, including 0, changes nothing, so a recycled view keeps its
     * previous text, tag and layout.
     */
    void setText(TextView tv_appointment, String schedulepreTxt, int size) {
        if (size == 1) {
            tv_appointment.setText(schedulepreTxt);
            tv_appointment.setTag(1);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // LayoutParams margins are raw pixels, not dp.
            params1.leftMargin = 5;
            params1.rightMargin = 5;
            tv_appointment.setLayoutParams(params1);
        } else if (size == 2) {
            int width = tv_appointment.getMeasuredWidth();
            tv_appointment.setTag(2);

            int margin = 5;
            tv_appointment.setText(schedulepreTxt);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    getWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params1.gravity = Gravity.LEFT;
            params1.leftMargin = margin;
            tv_appointment.setLayoutParams(params1);
        } else if (size == 3) {

            tv_appointment.setTag(3);

            int width = tv_appointment.getMeasuredWidth();
            int margin = 5;
            tv_appointment.setText(schedulepreTxt);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    getWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params2.gravity = Gravity.RIGHT;
            params2.rightMargin = margin;
            tv_appointment.setLayoutParams(params2);
        }
    }

    /**
     * Maps the half flags to a slot kind: both halves 1, first only 2, second only 3, neither 0.
     */
    int checkHalfDay(ScheduleDayResponseModel.ResultDateBean resultDateBean) {
        int whichWidth = 0;
        if (resultDateBean.isFirstHalf() && resultDateBean.isSecondHalf()) {
            whichWidth = 1;
        } else if (resultDateBean.isFirstHalf()) {
            whichWidth = 2;
        } else if (resultDateBean.isSecondHalf()) {
            whichWidth = 3;
        }

        return whichWidth;
    }

    /**
     * Just under half the screen width in pixels, using integer division; a 1080-pixel-wide
     * display gives 540 - 90 = 450.
     */
    int getWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        return (width / 2) - (width / 12);
    }

    /**
     * Builds a readable range from an entry's date-time. The am/pm suffix is taken from the string
     * and removed along with any "00", and the rest must parse as an integer hour. Any parse
     * failure yields "0 am - 0 pm".
     */
    String getTimeSlot(String strTime, boolean isFirstHalf, boolean isSecondHalf) {
        String slot = "";
        try {

            String strTime_AMPM = "";
            String strTime_AMPM_Two = "";
            String strTime_AMPM_Three = "";
            strTime = strTime.trim();
            strTime_AMPM = strTime.trim().toLowerCase();
            if (strTime
                    .toLowerCase().contains("am")) {
                strTime_AMPM_Two = strTime_AMPM_Three = "am";
                strTime_AMPM = strTime_AMPM.replace("am", "").trim();
                // Example: "03 pm" becomes "03" and then hour 3. A bare "00" leaves an empty
                // string, which fails to parse and takes the fallback.
                strTime_AMPM = strTime_AMPM.replace("00", "");

            } else {

                strTime_AMPM_Two = strTime_AMPM_Three = "pm";
                strTime_AMPM = strTime_AMPM.replace("pm", "").trim();
                strTime_AMPM = strTime_AMPM.replace("00", "");

            }

            strTime_AMPM = (Integer.parseInt(strTime_AMPM.trim())) + "";

            // Full hour: 3 pm gives "3 pm - 4 pm" and 12 gives "12 pm - 1 pm". Hour 11 flips the
            // suffix, so 11 am gives "11 am - 12 pm" and 11 pm gives "11 pm - 12 am".
            if ((isFirstHalf && isSecondHalf)) {
                if (strTime_AMPM.trim().equalsIgnoreCase("12")) {
                    slot = strTime_AMPM + " " + strTime_AMPM_Two + " - 1 " + strTime_AMPM_Two;
                } else {
                    if (strTime_AMPM.trim().equalsIgnoreCase("11") && strTime_AMPM_Two.equalsIgnoreCase("am")) {
                        strTime_AMPM_Three = "pm";
                    } else if (strTime_AMPM.trim().equalsIgnoreCase("11") && strTime_AMPM_Two.equalsIgnoreCase("pm")) {
                        strTime_AMPM_Three = "am";
                    }
                    slot = strTime_AMPM + " " + strTime_AMPM_Two + " - " + ((Integer.parseInt(strTime_AMPM.trim())) + 1) + " " + strTime_AMPM_Three;
                }


            } else if (isFirstHalf) {
                // The first half ends at the half hour of the same hour, e.g. "3 pm - 3:30 pm".
                slot = strTime_AMPM + " " + strTime_AMPM_Two + " - " + (Integer.parseInt(strTime_AMPM.trim())) + ":30 " + strTime_AMPM_Two;

            } else if (isSecondHalf) {
                // The second half runs to the next hour, e.g. "3:30 pm - 4 pm". 12 wraps to 1 with
                // the same suffix, and 11 flips the suffix as for the full hour.
                if (strTime_AMPM.toLowerCase().contains("12")) {
                    slot = strTime_AMPM + ":30" + " " + strTime_AMPM_Two + " - 1 " + strTime_AMPM_Two;
                } else {
                    if (strTime_AMPM.equalsIgnoreCase("11")) {
                        if (strTime_AMPM_Two.equalsIgnoreCase("am")) {
                            strTime_AMPM_Three = "pm";
                            slot = strTime_AMPM + ":30" + " " + strTime_AMPM_Two + " - " + (Integer.parseInt(strTime_AMPM.trim()) + 1) + " " + strTime_AMPM_Three;

                        } else {
                            strTime_AMPM_Three = "am";
                            slot = strTime_AMPM + ":30" + " " + strTime_AMPM_Two + " - " + (Integer.parseInt(strTime_AMPM.trim()) + 1) + " " + strTime_AMPM_Three;

                        }
                    } else {
                        slot = strTime_AMPM + ":30" + " " + strTime_AMPM_Two + " - " + (Integer.parseInt(strTime_AMPM.trim()) + 1) + " " + strTime_AMPM_Three;

                    }

                }

            } else {
                // Neither half set gives an empty range, so the label shows only its prefix.
                slot = "";
            }


        } catch (NumberFormatException ex) {
            slot = "0 am - 0 pm";
        }
        return slot;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 24, one row per hour, whatever the list sizes are.
        return 24;
    }

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * tv_time and tv_time_ampm show the hour, layout_main is the schedule layer and
         * layout_main2 the unavailable layer.
         */
        TextView tv_time_ampm;
        TextView tv_time;
        LinearLayout layout_main2;
        LinearLayout layout_main;
        TextView tv_appointment;
        TextView tv_oktocall;

        public MyViewHolder(View view) {
            super(view);

            tv_time_ampm = view.findViewById(R.id.tv_time_ampm);
            tv_time = view.findViewById(R.id.tv_time);
            layout_main2 = view.findViewById(R.id.layout_main2);
            layout_main = view.findViewById(R.id.layout_main);
            tv_appointment = view.findViewById(R.id.tv_appointment);
            tv_oktocall = view.findViewById(R.id.tv_oktocall);

        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position with no time or label;
            // getAdapterPosition returns NO_POSITION (-1) once the holder is no longer bound.
            itemClickListener.onItemClick(getAdapterPosition(), null, null);
        }

    }
}
