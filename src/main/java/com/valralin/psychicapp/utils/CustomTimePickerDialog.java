/*
 * Time picker dialog whose minute spinner offers only 30-minute steps. The picker stores a step
 * index (0 or 1) rather than a minute. The constructor and updateTime divide minutes by 30,
 * onAttachedToWindow relabels the system minute NumberPicker as "00" and "30", and onClick
 * multiplies by 30 again before calling the listener.
 */
package com.valralin.psychicapp.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePickerDialog extends TimePickerDialog {

    private final OnTimeSetListener mTimeSetListener;
    private TimePicker mTimePicker;

    private static final int TIME_PICKER_INTERVAL = 30;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener,
                                  int hourOfDay, int minute, boolean is24HourView) {
        // The listener is passed to super as null so that the base dialog never reports the raw
        // index; this class reports the scaled minute itself. For example, minute 45 becomes index
        // 1.
        super(context, THEME_HOLO_LIGHT, null, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        mTimeSetListener = listener;
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        // Depends on mTimePicker, which is assigned only in onAttachedToWindow.
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minuteOfHour / TIME_PICKER_INTERVAL);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEGATIVE) {
            cancel();
        } else if (which == BUTTON_POSITIVE) {
            try {
                if (mTimeSetListener != null) {
                    // Index 1 is reported as 30 minutes. Exceptions thrown by the listener are
                    // swallowed.
                    mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
                }
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Looks up the platform's own timePicker and minute view ids by name. If either lookup
            // fails, the exception is printed and the spinner keeps its default settings.
            int timePickerId = Resources.getSystem().getIdentifier("timePicker", "id", "android");
            mTimePicker = this.findViewById(timePickerId);

            NumberPicker minutePicker = mTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));

            minutePicker.setMinValue(0);

            minutePicker.setMaxValue(1);

            List<String> displayedValues = new ArrayList<String>();

            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            minutePicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
