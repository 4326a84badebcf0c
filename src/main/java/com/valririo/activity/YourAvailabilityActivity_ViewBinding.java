/*
 * Connects YourAvailabilityActivity to its layout. The constructor finds the calendar and the two
 * time text views by id and stores them in the activity. It then attaches debouncing click
 * listeners to the confirm button, the two time containers and the close icon, and each listener
 * calls the matching activity method. Views that have only a click method are kept in fields here
 * so unbind can remove their listeners. unbind clears everything once and throws if called again.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.valririo.R;

public class YourAvailabilityActivity_ViewBinding implements Unbinder {
  private YourAvailabilityActivity target;

  private View btnConfirmView;

  private View llFromContainerView;

  private View llToContainerView;

  private View ivCloseView;

  public YourAvailabilityActivity_ViewBinding(YourAvailabilityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YourAvailabilityActivity_ViewBinding(final YourAvailabilityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when a view is missing or has
    // another type, so layout changes must be mirrored here.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tvFromTime = Utils.findRequiredViewAsType(source, R.id.tvFromTime, "field 'tvFromTime'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tvToTime, "field 'tvToTime'", TextView.class);
    // The activity has no field for this view, only the click method, so the reference is held
    // only in this class.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirmClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFromContainer, "method 'OnFromTimePicker'");
    llFromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFromTimePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.llToContainer, "method 'OnToTimePicker'");
    llToContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnToTimePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    YourAvailabilityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.tvFromTime = null;
    target.tvToTime = null;

    // Removing the listeners ends the references that the anonymous listeners hold to the old
    // activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    llFromContainerView.setOnClickListener(null);
    llFromContainerView = null;
    llToContainerView.setOnClickListener(null);
    llToContainerView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
