/*
 * Renders a seven-day strip of a week schedule and, when a day is tapped, opens a tooltip popup of
 * actions for that day. Each row shows the day number and a weekday initial, and days before today
 * are disabled and greyed. The adapter reads its WeekFragment's schedule data (Todaydata) to
 * decide which ok-to-call actions to dim, and checks the fragment's isClickEventsDisable flag. It
 * also toggles the fragment's overlay and copy buttons around the popup. The single open tooltip
 * is kept in a field, so a second tap closes it instead of opening another. Each chosen action is
 * reported through the OnItemClickListener with the day's date string.
 */
package com.valralin.psychicapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.customs.ToolTip.Tooltip;
import com.valralin.psychicapp.customs.ToolTip.TooltipAnimation;
import com.valralin.psychicapp.fragment.WeekFragment;
import com.valralin.psychicapp.listener.OnItemClickListener;
import com.valralin.psychicapp.models.others.WeekModal;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;
import com.valralin.psychicapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekDaysAdaptor extends RecyclerView.Adapter<WeekDaysAdaptor.MyViewHolder> {
    /**
     * Must hold at least seven entries, as getItemCount is fixed at 7; each entry's date is parsed
     * with the MM/dd/yyyy pattern.
     */
    private List<WeekModal> todatList;
    WeekFragment weekFragment;
    private Context mContext;
    /**
     * The popup currently shown, or null when none is open; the row click and the onDismissed
     * listener keep it in step.
     */
    Tooltip tooltip;
    RelativeLayout rel_root;
    OnItemClickListener itemClickListener;
    /**
     * Passed as the position argument of onItemClick so the listener can tell adding from
     * clearing, since both actions send the same action string.
     */
    public static final int ADD_OK_TO_CALL = 100;
    public static final int CLEAR_OK_TO_CALL = 200;

    /**
     * sdf formats today and parses row dates; sdf2 gives the short month name for the tooltip, and
     * sdf3 the two-digit month number for the shared calendar.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM", Locale.getDefault());
    SimpleDateFormat sdf3 = new SimpleDateFormat("MM", Locale.getDefault());

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_day;
        LinearLayout layout_root;

        public MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_day = view.findViewById(R.id.tv_day);
            layout_root = view.findViewById(R.id.layout_root);

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored entirely while the fragment disables them.
                    if(weekFragment.isClickEventsDisable==true)
                        return;

                    // A tap toggles: with no popup open it opens one for this row; with one open,
                    // it only closes it and restores the fragment's background.
                    if(tooltip==null){
                        goTODetails(getAdapterPosition(),tv_day);
                    }else {
                        tooltip.dismiss();
                        tooltip=null;
                        removeTrasperent();
                    }
                }
            });
        }
    }


    public WeekDaysAdaptor(List<WeekModal> todatList, Context mContext, RelativeLayout rel_root, WeekFragment weekFragment, OnItemClickListener itemClickListener) {
        this.todatList = todatList;
        this.mContext = mContext;
        this.rel_root = rel_root;
        this.weekFragment = weekFragment;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_week_days, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        WeekModal someday = todatList.get(position);
        holder.tv_date.setText(someday.getDay());
        setDayName(holder.tv_day, position);
        // A negative difference between today and the row's date marks a past day: the row is
        // disabled, so taps on it do not fire, and it is drawn with the past background and
        // colors.
        long diff = TimeUtils.getDaysDiffrence(sdf.format(new Date()), someday.getDate());

        if (diff<0){
            holder.layout_root.setEnabled(false);
            holder.layout_root.setBackgroundResource(R.drawable.rounded_bg_past_weeks);
            holder.tv_day.setTextColor(mContext.getResources().getColor(R.color.color_schedule_time));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.color_schedule_time));
        }else {
            holder.layout_root.setEnabled(true);
            holder.layout_root.setBackgroundResource(R.drawable.rounded_bg_weeks);
            holder.tv_day.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return 7;
    }

    /**
     * Positions 0 to 6 get one-letter initials starting at M; the letter follows the position
     * only, not the row's date.
     */
    private void setDayName(TextView tv_day, int position) {
        switch (position) {
            case 0:
                tv_day.setText("M");
                break;
            case 1:
                tv_day.setText("T");
                break;
            case 2:
                tv_day.setText("W");
                break;
            case 3:
                tv_day.setText("T");
                break;
            case 4:
                tv_day.setText("F");
                break;
            case 5:
                tv_day.setText("S");
                break;
            case 6:
                tv_day.setText("S");
                break;

        }
    }

    /**
     * Opens the action popup for the day at pos. It first scans the fragment's schedule data for
     * that day to learn whether any slot is ok-to-call and whether any is not. It then builds the
     * ordinal tooltip text, dims the actions that cannot apply, shows the popup below the tapped
     * initial and wires each action to the listener.
     */
    private void goTODetails(final int pos, TextView tv_day) {
        if(tooltip!=null)
            tooltip.dismiss();
        boolean at_least_one_avl=false;
        boolean at_least_one_notAvl=false;
        int count=0;

        // Each schedule date is matched against the row's date after leading zeros are stripped
        // from month and day, so it compares equal to an unpadded schedule date.
        for (int i=0;i<weekFragment.Todaydata.size();i++){
            String scheduleDate= weekFragment.Todaydata.get(i).getDate();
            String date = todatList.get(pos).getDate();
            // Strip a leading zero from the month: "03/05/2024" becomes "3/05/2024".
            if(date.indexOf("0")==0){
                date=date.replaceFirst("0","");
            }

            // Then drop a zero right after the first slash: in "3/05/2024" that character is "0",
            // giving "3/5/2024"; a day such as "10" keeps its zero because only its first digit is
            // checked.
            int j= date.indexOf("/")+1;
            int j2= date.indexOf("/")+2;
            String ch= date.substring(j,j2);
            if(ch.equalsIgnoreCase("0")){
                date=   date.substring(0,j)+ date.substring(j2);
            }

            if(scheduleDate.equalsIgnoreCase(date)){
                ArrayList<ScheduleDayResponseModel.ResultDateBean> rd= weekFragment.Todaydata.get(i).getData();
                // count tallies ok-to-call slots over all matching entries; the two flags record
                // whether any slot is ok-to-call and whether any is not.
                for (int j1 = 0; j1 <rd.size() ; j1++) {
                    if(rd.get(j1).isOktoCall()){
                        count++;
                        if(!at_least_one_avl){
                            at_least_one_avl=true;
                        }
                    }else {
                        if(!at_least_one_notAvl){
                            at_least_one_notAvl=true;
                        }
                    }
                }

                // The not-available flag is then set by the count alone: fewer than 24 ok-to-call
                // slots sets it, 24 or more clears it, whatever the individual slots said.
                if(count<24){
                    at_least_one_notAvl=true;
                }else {
                    at_least_one_notAvl=false;
                }
            }
        }

        String day = todatList.get(pos).getDay();
        String monthName = "";
        String monthNumber = "";
        // If the date fails to parse, both month strings stay empty.
        try {
            Date date = sdf.parse(todatList.get(pos).getDate());
            monthName = sdf2.format(date);
            monthNumber = sdf3.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String tooltipText="";
        // Ordinal suffix from the day string: "1", "01", "21" and "31" get st; "2", "02" and "22"
        // get nd; "3", "03" and "23" get rd; all others get th. For example, day "22" in March
        // reads "Go to Mar 22nd" in an English locale.
        if(day.equalsIgnoreCase("1")||day.equalsIgnoreCase("01")||day.equalsIgnoreCase("21")||day.equalsIgnoreCase("31"))
            tooltipText= "Go to "+ monthName+" "+day+"st\n"+ "Schedule Detail";
        else  if(day.equalsIgnoreCase("2")||day.equalsIgnoreCase("02")||day.equalsIgnoreCase("22"))
            tooltipText= "Go to "+ monthName+" "+day+"nd\n"+ "Schedule Detail";
        else  if(day.equalsIgnoreCase("3")||day.equalsIgnoreCase("03")||day.equalsIgnoreCase("23"))
            tooltipText= "Go to "+ monthName+" "+day+"rd\n"+ "Schedule Detail";
        else
            tooltipText= "Go to "+ monthName+" "+day+"th\n"+ "Schedule Detail";





        View tooltipView = LayoutInflater.from(mContext).inflate(R.layout.popup_schedule_week, null);
        TextView tv_go_to_view_details = tooltipView.findViewById(R.id.tv_go_to_view_details);
        TextView tv_clear_ok_to_call = tooltipView.findViewById(R.id.tv_clear_ok_to_call);
        TextView tv_ok_to_call = tooltipView.findViewById(R.id.tv_ok_to_call);
        // Tag 0 means the action is enabled; tag 1, set together with half alpha, makes its click
        // handler return right after closing the popup.
        tv_clear_ok_to_call.setTag(0);
        tv_ok_to_call.setTag(0);
        // Moves the month of TimeUtils' shared calendar to this day's month; MM is 1-based while
        // Calendar.MONTH is 0-based, hence the minus one.
        TimeUtils.presentCalendar.set(Calendar.MONTH, Integer.parseInt(monthNumber)-1);
            // With no ok-to-call slot, including when no schedule entry matched, clearing is
            // dimmed; otherwise adding is dimmed only when nothing is marked not available, so the
            // two are never dimmed together.
            if(!at_least_one_avl){
                tv_clear_ok_to_call.setAlpha(.5f);
                tv_clear_ok_to_call.setTag(1);
            }else {
            if(!at_least_one_notAvl){
                tv_ok_to_call.setAlpha(.5f);
                tv_ok_to_call.setTag(1);
            }
            }

        TextView tv_clear_schedule = tooltipView.findViewById(R.id.tv_clear_schedule);
        TextView tv_unavailable = tooltipView.findViewById(R.id.tv_unavailable);
        SpannableString content = new SpannableString(tooltipText);
        // The whole link text is underlined.
        content.setSpan(new UnderlineSpan(), 0, tooltipText.length(), 0);
        tv_go_to_view_details.setText(content);

        // The popup is drawn into rel_root below the tapped day initial; its onDismissed callback
        // clears the field and restores the fragment's background.
        tooltip = new Tooltip.Builder(mContext)
               .anchor(tv_day, Tooltip.BOTTOM)
                .content(tooltipView)
                .into(rel_root)
                .animate(new TooltipAnimation(3, 300, false))
                .cancelable(true)
                .withTip(new Tooltip.Tip(45, 35, Color.WHITE))
                .withListener(new Tooltip.Listener() {
                    @Override
                    public void onDismissed() {
                        tooltip.dismiss();
                        tooltip = null;
                       removeTrasperent();

                    }
                }).show();
       
        // While the popup is open, the fragment shows its overlay view and turns its root
        // transparent; removeTrasperent undoes both.
        weekFragment.view_rc_bg.setVisibility(View.VISIBLE);
        weekFragment.rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));

        tv_go_to_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                itemClickListener.onItemClick(pos, "move_details",todatList.get(pos).getDate() );
                removeTrasperent();
            }
        });
        // The tag is checked after dismiss, so tapping a dimmed action still closes the popup but
        // sends nothing.
        tv_clear_ok_to_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                if((int)tv_clear_ok_to_call.getTag()==1)
                    return;

                itemClickListener.onItemClick(CLEAR_OK_TO_CALL,"clear_ok_to_call" , todatList.get(pos).getDate());
                removeTrasperent();
            }
        });
        tv_ok_to_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                if((int)tv_ok_to_call.getTag()==1)
                    return;

                itemClickListener.onItemClick(ADD_OK_TO_CALL,"clear_ok_to_call" , todatList.get(pos).getDate());
                removeTrasperent();
            }
        });
        // Here the background is restored before the listener runs, unlike the other actions.
        tv_clear_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                removeTrasperent();
                itemClickListener.onItemClick(pos, "clear_schedule",todatList.get(pos).getDate());
            }
        });

        // This action calls no removeTrasperent itself.
        tv_unavailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                itemClickListener.onItemClick(pos, "unavailable", todatList.get(pos).getDate() );
            }
        });

    }
    /**
     * Restores the fragment after the popup: white backgrounds for the copy buttons and root, the
     * copy panel hidden and the overlay removed.
     */
    void removeTrasperent(){
        weekFragment.tv_copy_3_weeks.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
        weekFragment.tv_copy_week_to_next.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
        weekFragment.rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        weekFragment.layout_copy_data.setVisibility(View.INVISIBLE);
        weekFragment.view_rc_bg.setVisibility(View.GONE);
    }
    /**
     * Closes any open popup; unlike the row click, it does not set the field to null here.
     */
    public void setVisible() {
        if (tooltip != null) {
            tooltip.dismiss();
        }

    }
}
