/*
 * Offers stateless static helpers that the screens call for form checks, connectivity, snackbars,
 * sizing a ListView inside a scroll view, and converting date text. Every date conversion goes
 * through convert, which parses with one pattern and formats with another. A value that does not
 * parse comes back unchanged rather than as an error. New formatters are created per call and use
 * the device's default time zone and locale.
 */
package com.valririo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by the screens: text checks, connectivity, snackbars, list heights and the
 * date texts built from server values (Constants.SERVER_DATE_FORMAT, local time).
 */
public class Utils {

    /**
     * Server format of a date of birth.
     */
    private static final String SERVER_DOB_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Display format of a visit's date and time, e.g. "Mar 05, 2024 10:30 AM".
     */
    private static final String DISPLAY_DATE_TIME_FORMAT = "MMM dd, yyyy hh:mm a";
    /**
     * Display format of a time of day, as the availability screen shows it.
     */
    private static final String DISPLAY_TIME_FORMAT = "hh:mm a";

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * True when the text has at least one character; null counts as empty.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True when the text has the shape of an email address.
     */
    public static boolean isValidEmailAddress(String email) {
        // email must not be null, because the matcher is given the text directly.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the password and its confirmation are the same text.
     */
    public static boolean isEqualPassword(String password, String confirmPassword) {
        // password must not be null; a null confirmPassword simply makes equals return false.
        return password.equals(confirmPassword);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check on the next
        // line turns that into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Builds, without showing, a long snackbar over the activity's content. The message may be
     * null (a server message that was absent); the bar is then blank.
     */
    public static Snackbar getSnackBar(Activity activity, String message) {
        // android.R.id.content is the root of the activity's own layout, so the bar anchors there
        // regardless of what the layout contains.
        return Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    }

    /**
     * Sets a ListView that sits inside a scroll view to the full height of its rows, so it shows
     * them all without scrolling itself. Call again after the rows change.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        // getCount is read on each pass; the adapter must not be null.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a fresh row, so measuring does
            // not disturb the rows the list is showing.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED gives each row its natural height with no width or height limit.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows only; max keeps an empty list at 0, since -1 and -2 would
        // read as MATCH_PARENT and WRAP_CONTENT.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * The same for a list whose adapter adds a row of its own after the items (FilesAdapter's
     * "upload more" row): getCount includes that row, so it is measured like the others.
     */
    public static void setListViewHeightBasedOnItemsDynamicItem(ListView listView) {
        // Nothing extra is needed here because getCount already counts the adapter's added row.
        setListViewHeightBasedOnItems(listView);
    }

    /**
     * Server date of birth (yyyy-MM-dd) to Constants.DISPLAY_DOB_DATE_FORMAT, the format the date
     * picker writes.
     */
    public static String getDisplayDOBFormat(String serverDob) {
        return convert(serverDob, SERVER_DOB_DATE_FORMAT, Constants.DISPLAY_DOB_DATE_FORMAT);
    }

    /**
     * Displayed date of birth back to the server format.
     */
    public static String getSendServerDOBFormat(String displayDob) {
        // For example, "07/14/1990" becomes "1990-07-14"; a value that does not parse is sent
        // unchanged.
        return convert(displayDob, Constants.DISPLAY_DOB_DATE_FORMAT, SERVER_DOB_DATE_FORMAT);
    }

    /**
     * Visit (or chat) date and time for the lists and the visit detail.
     */
    public static String getVisitUpcomingDisplayDateFormat(String serverDateTime) {
        // For example, "2024-03-05 10:30:00" becomes "Mar 05, 2024 10:30 AM".
        return convert(serverDateTime, Constants.SERVER_DATE_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * Preferred time of a visit request: "Mar 05, 2024 10:30 AM - 11:00 AM", or the start alone
     * when there is no end.
     */
    public static String getVisitRequestDisplayDateFormat(String startTime, String endTime) {
        String start = convert(startTime, Constants.SERVER_DATE_FORMAT, DISPLAY_DATE_TIME_FORMAT);
        // Only the time of the end is shown and its date is dropped; an end of null or "" returns
        // the start alone.
        return isEmpty(endTime) ? start : start + " - " + convert(endTime, Constants.SERVER_DATE_FORMAT, DISPLAY_TIME_FORMAT);
    }

    /**
     * Schedule time put in place of $schedule_time$ in the server's messages.
     */
    public static String getConflictDisplayDateFormat(String scheduleTime) {
        return convert(scheduleTime, Constants.SERVER_DATE_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * Time shown under a chat message.
     */
    public static String getChatMessageDisplayDateTimeFormat(String createdOn) {
        return convert(createdOn, Constants.SERVER_DATE_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * Current time of day for a message sent in a video call.
     */
    public static String getCurrentTimeForChat() {
        // Uses the device's clock, local time zone and default locale, so the AM/PM text follows
        // that locale.
        return new SimpleDateFormat(DISPLAY_TIME_FORMAT).format(new Date());
    }

    /**
     * Server value for a preferred time: the day picked on the calendar with the time of day of
     * time. calendar is a scratch instance, so a time that rolled over to the next day still
     * lands on the picked day.
     */
    public static String getScheduleSendServerDateFormat(Calendar calendar, Calendar selectedDate, Date time) {
        // The scratch calendar first takes the whole of time, including its hour, minute and
        // second.
        calendar.setTime(time);
        // set(year, month, day) replaces only the date fields, so the time of day stays; e.g. time
        // 2024-03-06 00:15 with a picked day of 2024-03-05 gives "2024-03-05 00:15:00".
        calendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(Constants.SERVER_DATE_FORMAT).format(calendar.getTime());
    }

    /**
     * Day of a preferred time for the review screen, e.g. "Tuesday, Mar 05, 2024".
     */
    public static String getYourAvailableDateFormat(String fromTime) {
        // EEEE writes the full weekday name, e.g. "2024-03-05 10:30:00" gives "Tuesday, Mar 05,
        // 2024".
        return convert(fromTime, Constants.SERVER_DATE_FORMAT, "EEEE, MMM dd, yyyy");
    }

    /**
     * Time range of a preferred time for the review screen, e.g. "10:30 AM - 11:00 AM".
     */
    public static String getYourAvailableFromToTime(String fromTime, String toTime) {
        // Each end is converted on its own, so one end that fails to parse still shows as raw text
        // next to the other.
        return convert(fromTime, Constants.SERVER_DATE_FORMAT, DISPLAY_TIME_FORMAT)
                + " - " + convert(toTime, Constants.SERVER_DATE_FORMAT, DISPLAY_TIME_FORMAT);
    }

    /**
     * Rewrites a date from one pattern to another. A value that does not parse is returned as it
     * came, so the user still sees the server's text.
     */
    private static String convert(String value, String fromPattern, String toPattern) {
        try {
            // A fresh SimpleDateFormat per call is needed because the class is not thread-safe;
            // parsing is lenient by default, so out-of-range fields roll over rather than fail.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            // For example, "05/03/2024" read with the server pattern fails to parse and is
            // returned as it came.
            return value;
        }
    }
}
