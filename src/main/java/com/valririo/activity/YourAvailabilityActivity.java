/*
 * Lets the user pick a day and a from/to time window, then passes the choice on to
 * UploadFilesActivity. onCreate binds the views with ButterKnife and calls initView, which limits
 * the calendar, selects today, and pre-fills times rounded to the half hour with a 30-minute span.
 * The calendar listener and the two picker dialogs update the shared fields calCurSelectedDate,
 * timeFrom and timeTo. onConfirmClick formats these fields and forwards them together with extras
 * received from the caller. When the logging preference equals 1, several steps append a line to
 * the shared Constants.LIST_VIDEO_LOGS list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YourAvailabilityActivity extends BaseActivity {
    /**
     * Filled by the generated binding class, so these fields are null until ButterKnife.bind runs
     * in onCreate and again after unbind.
     */
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tvFromTime)
    TextView tvFromTime;
    @BindView(R.id.tvToTime)
    TextView tvToTime;

    /**
     * Written only through setTimeFrom and setTimeTo, which keeps the two text views in step. On
     * confirm each is combined with calCurSelectedDate by Utils.getScheduleSendServerDateFormat.
     */
    Date timeFrom, timeTo;
    /**
     * Starts as today at midnight from setCurrentDate and is replaced by calendar clicks, so it is
     * set before confirm, provided initView gets that far.
     */
    Calendar calCurSelectedDate;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_availability);
        // Any failure in binding or setup is only printed, so the screen can still appear with
        // some state unset.
        try {
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "YourAvailabilityActivity open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        try {
            Calendar min = Calendar.getInstance();
            // The minimum becomes this moment one day earlier, which keeps today on the selectable
            // side of the limit.
            min.add(Calendar.DAY_OF_MONTH, -1);
            calendarView.setMinimumDate(min);

            calendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {
                        // Overrides the default day set by setCurrentDate. A failure here is only
                        // printed, and the previous day is kept.
                        calCurSelectedDate = eventDay.getCalendar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Must run before confirm is possible, because onConfirmClick reads
            // calCurSelectedDate.
            setCurrentDate();

            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            //Round the current time to the nearest full or half hour
            int minutes = currentDate.getMinutes() % 30;
            // The remainder modulo 30 decides the direction. For example, 10:07 gives 7 and an
            // increment of -7, which makes 10:00. 10:20 gives 20 and +10, which makes 10:30. 10:52
            // gives 22 and +8, which makes 11:00. Seconds and milliseconds are left as they are.
            int increment = 0;
            if (minutes < 15) {
                //Subtract a value in minutes to go back to 0 and 30 minutes
                increment = 0 - minutes;
            } else {
                //Add a value in minutes to go ahead to 0 and 30 minutes
                increment = 30 - minutes;
            }
            calendar.add(Calendar.MINUTE, increment);
            setTimeFrom(calendar.getTime());
            // Adds to the same calendar, so the end follows the rounded start, for example 10:30
            // to 11:00.
            calendar.add(Calendar.MINUTE, 30);
            setTimeTo(calendar.getTime());

            Tracker mTracker;
            mTracker = PreferenceManager.getDefaultTracker();
            // Automatic screen tracking is switched off, so this screen view is sent by hand with
            // the page and title set here.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_your_availability));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTimeFrom(Date time) {
        try {
            timeFrom = time;
            // Uses a 12-hour clock with an AM/PM marker in the default locale, for example 02:30
            // PM. Only the display text is formatted, and timeFrom keeps the full Date.
            String date = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time);
            tvFromTime.setText("" + date);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "YourAvailabilityActivity setTimeFrom :" + date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setTimeFrom for the end time. Nothing here compares it with timeFrom.
     */
    private void setTimeTo(Date time) {
        try {
            timeTo = time;
            String date = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time);

            tvToTime.setText("" + date);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "YourAvailabilityActivity setTimeTo :" + date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentDate() {
        try {
            Calendar curcalender = Calendar.getInstance();
            calendarView.setDate(new Date());

            calCurSelectedDate = Calendar.getInstance();
            // clear() resets every field, so after year, month and day are set the value is
            // midnight of today in the default time zone.
            calCurSelectedDate.clear();
            calCurSelectedDate.set(curcalender.get(Calendar.YEAR), curcalender.get(Calendar.MONTH), curcalender.get(Calendar.DAY_OF_MONTH));

            Debug.e("call", "" + calCurSelectedDate.getTime());
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "YourAvailabilityActivity setCurrentDate :" + calCurSelectedDate.getTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnConfirm)
    public void onConfirmClick() {
        try {
            // provider, providerInfo, patient and message are copied straight from the intent that
            // opened this screen. Any extra that is absent is passed on as null.
            Intent intent = new Intent(this, UploadFilesActivity.class);
            intent.putExtra("provider", getIntent().getSerializableExtra("provider"));
            intent.putExtra("providerInfo", getIntent().getSerializableExtra("providerInfo"));

            // Both times use the same selected day and a fresh current Calendar. The output format
            // is defined by the Utils helper.
            intent.putExtra("fromTime",
                    Utils.getScheduleSendServerDateFormat(Calendar.getInstance(), calCurSelectedDate, timeFrom));
            intent.putExtra("toTime",
                    Utils.getScheduleSendServerDateFormat(Calendar.getInstance(), calCurSelectedDate, timeTo));

            intent.putExtra("patient", getIntent().getSerializableExtra("patient"));
            intent.putExtra("message", getIntent().getStringExtra("message"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llFromContainer)
    public void OnFromTimePicker() {
        try {
            // Opens a bottom-sheet picker that shows only hours, minutes and AM/PM in 30-minute
            // steps. The chosen Date goes to setTimeFrom, and its date part comes from the dialog,
            // not from calCurSelectedDate.
            new SingleDateAndTimePickerDialog.Builder(this)
                    .backgroundColor(ContextCompat.getColor(this, R.color.bg_time_picker))
                    .mainColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .bottomSheet()
                    .curved()
                    .displayMinutes(true)
                    .displayHours(true)
                    .displayDays(false)
                    .displayMonth(false)
                    .displayYears(false)
                    .displayDaysOfMonth(false)
                    .title(getString(R.string.your_availability_select_time))
                    .displayAmPm(true)
                    .minutesStep(30)
                    .titleTextColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            setTimeFrom(date);
                        }
                    }).display();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llToContainer)
    public void OnToTimePicker() {
        try {
            // Opens the same picker as the from time, but the result goes to setTimeTo.
            new SingleDateAndTimePickerDialog.Builder(this)
                    .backgroundColor(ContextCompat.getColor(this, R.color.bg_time_picker))
                    .mainColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .bottomSheet()
                    .curved()
                    .displayMinutes(true)
                    .displayHours(true)
                    .displayDays(false)
                    .displayMonth(false)
                    .displayYears(false)
                    .displayDaysOfMonth(false)
                    .title(getString(R.string.your_availability_select_time))
                    .displayAmPm(true)
                    .minutesStep(30)
                    .titleTextColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            setTimeTo(date);
                        }
                    }).display();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        // Closing behaves like the system back action.
        onBackPressed();
    }
}
