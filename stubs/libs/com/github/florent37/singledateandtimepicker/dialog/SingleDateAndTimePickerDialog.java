// Stand-in for com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
// (JitPack library, not served by a registry): only the members the app calls, handing on to the
// framework's DatePickerDialog and TimePickerDialog.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Calendar;
import java.util.Date;

/**
 * A picker for a date, a time or both. The date parts (days, month, year) open the framework's
 * date dialog, the time parts (hours, minutes) its time dialog; with both, the time dialog follows
 * the date dialog. The chosen moment goes to the {@link Listener}.
 */
public class SingleDateAndTimePickerDialog {

    /**
     * Hears the chosen moment.
     */
    public interface Listener {
        void onDateSelected(Date date);
    }

    /**
     * Collects the picker's settings; {@link #display()} opens it.
     */
    public static class Builder {
        private final Context context;
        private int backgroundColor;
        private int mainColor;
        private int titleTextColor;
        private String title;
        private boolean displayMinutes;
        private boolean displayHours;
        private boolean displayDays;
        private boolean displayMonth;
        private boolean displayYears;
        private boolean displayDaysOfMonth;
        private boolean displayAmPm;
        private int minutesStep = 1;
        private Date maxDate;
        private Listener listener;

        /**
         * Starts a picker on the given screen.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The dialog's background colour (a colour value, not an id).
         */
        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * The colour of the dialog's buttons (a colour value, not an id).
         */
        public Builder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        /**
         * The colour of the title (a colour value, not an id).
         */
        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        /**
         * The library shows its wheels in a bottom sheet; the framework dialogs keep their own
         * place, so this changes nothing.
         */
        public Builder bottomSheet() {
            return this;
        }

        /**
         * The library curves its wheels; the framework dialogs have none, so this changes nothing.
         */
        public Builder curved() {
            return this;
        }

        /**
         * Whether the minutes are picked (a time part).
         */
        public Builder displayMinutes(boolean display) {
            this.displayMinutes = display;
            return this;
        }

        /**
         * Whether the hours are picked (a time part).
         */
        public Builder displayHours(boolean display) {
            this.displayHours = display;
            return this;
        }

        /**
         * Whether the day is picked (a date part).
         */
        public Builder displayDays(boolean display) {
            this.displayDays = display;
            return this;
        }

        /**
         * Whether the month is picked (a date part).
         */
        public Builder displayMonth(boolean display) {
            this.displayMonth = display;
            return this;
        }

        /**
         * Whether the year is picked (a date part).
         */
        public Builder displayYears(boolean display) {
            this.displayYears = display;
            return this;
        }

        /**
         * Whether the day of the month is picked (a date part).
         */
        public Builder displayDaysOfMonth(boolean display) {
            this.displayDaysOfMonth = display;
            return this;
        }

        /**
         * True shows a 12-hour clock with AM/PM, otherwise a 24-hour clock.
         */
        public Builder displayAmPm(boolean display) {
            this.displayAmPm = display;
            return this;
        }

        /**
         * The chosen minute is rounded to the nearest multiple of this step.
         */
        public Builder minutesStep(int step) {
            this.minutesStep = step;
            return this;
        }

        /**
         * The latest date that can be picked.
         */
        public Builder maxDateRange(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        /**
         * The title shown on each dialog.
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Who hears the chosen moment.
         */
        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Opens the picker, starting from now. When a date part is shown, the date dialog opens
         * first; when a time part is shown too, the time dialog follows for the same day.
         */
        public void display() {
            final Calendar calendar = Calendar.getInstance();
            final boolean pickTime = displayHours || displayMinutes;
            if (displayDays || displayMonth || displayYears || displayDaysOfMonth) {
                DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                    calendar.set(year, month, dayOfMonth);
                    if (pickTime) {
                        pickTime(calendar);
                    } else {
                        listener.onDateSelected(calendar.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                if (maxDate != null) {
                    dialog.getDatePicker().setMaxDate(maxDate.getTime());
                }
                show(dialog);
            } else if (pickTime) {
                pickTime(calendar);
            }
        }

        private void pickTime(final Calendar calendar) {
            show(new TimePickerDialog(context, (view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                // The framework clock has no step, so the step is applied to the choice; 60 rolls
                // over into the next hour.
                calendar.set(Calendar.MINUTE, Math.round(minute / (float) minutesStep) * minutesStep);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                listener.onDateSelected(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !displayAmPm));
        }

        /** Shows a dialog with the title and colours set on this builder. */
        private void show(AlertDialog dialog) {
            SpannableString coloredTitle = new SpannableString(title);
            coloredTitle.setSpan(new ForegroundColorSpan(titleTextColor), 0, coloredTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setTitle(coloredTitle);
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mainColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mainColor);
        }
    }
}
