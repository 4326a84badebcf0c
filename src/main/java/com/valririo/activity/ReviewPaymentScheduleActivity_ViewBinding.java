/*
 * Wires ReviewPaymentScheduleActivity to its layout: the constructor finds each annotated view in
 * the given root, assigns it to the activity's field, then attaches click listeners that call the
 * submit and back handlers. unbind reverses this by nulling those fields and removing the
 * listeners, clearing its own target reference first so a second unbind fails fast.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ReviewPaymentScheduleActivity_ViewBinding implements Unbinder {
  private ReviewPaymentScheduleActivity target;

  private View btnSubmitVisitRequestView;
  private View ivBackView;

  public ReviewPaymentScheduleActivity_ViewBinding(ReviewPaymentScheduleActivity target) {
    // With only the activity given, its window's decor view is the root searched, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewPaymentScheduleActivity_ViewBinding(final ReviewPaymentScheduleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a layout that drops one of these ids fails at bind
    // time.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    target.tvProviderName = Utils.findRequiredViewAsType(source, R.id.tvProviderName, "field 'tvProviderName'", TextView.class);
    target.tvProviderDesc = Utils.findRequiredViewAsType(source, R.id.tvProviderDesc, "field 'tvProviderDesc'", TextView.class);
    target.tvYourSelectedDate = Utils.findRequiredViewAsType(source, R.id.tvYourSelectedDate, "field 'tvYourSelectedDate'", TextView.class);
    target.tvYourSelectedTime = Utils.findRequiredViewAsType(source, R.id.tvYourSelectedTime, "field 'tvYourSelectedTime'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.etCCardNumber = Utils.findRequiredViewAsType(source, R.id.etCCardNumber, "field 'etCCardNumber'", EditText.class);
    target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.etExpiryDate, "field 'etExpiryDate'", EditText.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.etCvv, "field 'etCvv'", EditText.class);
    target.llPaymentContainer = Utils.findRequiredViewAsType(source, R.id.llPaymentContainer, "field 'llPaymentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitVisitRequest, "method 'OnClickSubmitVisitRequest'");
    btnSubmitVisitRequestView = view;
    // The debouncing listener drops further clicks until the main thread runs again, so a quick
    // double tap calls OnClickSubmitVisitRequest once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmitVisitRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewPaymentScheduleActivity target = this.target;
    // The target is nulled before the views, so any second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvProviderName = null;
    target.tvProviderDesc = null;
    target.tvYourSelectedDate = null;
    target.tvYourSelectedTime = null;
    target.tvPayment = null;
    target.etCCardNumber = null;
    target.etExpiryDate = null;
    target.etCvv = null;
    target.llPaymentContainer = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the activity.
    btnSubmitVisitRequestView.setOnClickListener(null);
    btnSubmitVisitRequestView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
