// Stand-in for the calendar tool library (not served): shows a calendar (a date picker) on today.
package com.tool.app.util.more.calendar;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

public final class CalendarLauncher {
    private CalendarLauncher() {
    }

    public static void launch(Activity activity) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, null, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
