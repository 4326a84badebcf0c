/*
 * Wires TwoFactorAuthActivity's phone text, code field and two buttons when ButterKnife binds the
 * activity. The constructor finds each required view in the source and stores either the field or
 * a click listener, and unbind undoes all of it in one pass. A non-null target marks live
 * bindings, and the two button fields exist only for teardown.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds TwoFactorAuthActivity's phone text and code field and its verify and change-number
 * clicks. Unbinding clears them and may happen only once.
 */
public class TwoFactorAuthActivity_ViewBinding implements Unbinder {
  private TwoFactorAuthActivity target;

  private View btnVerifyView;

  private View btnChangeNumberView;

  public TwoFactorAuthActivity_ViewBinding(TwoFactorAuthActivity target) {
    // Searches the window's decor view, so setContentView must already have run, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public TwoFactorAuthActivity_ViewBinding(final TwoFactorAuthActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if tvPhoneNo is missing or is not a TextView; the same
    // holds for etOtp as an EditText.
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tvPhoneNo, "field 'tvPhoneNo'", TextView.class);
    target.etOtp = Utils.findRequiredViewAsType(source, R.id.etOtp, "field 'etOtp'", EditText.class);
    // The buttons are click targets only; they are kept here so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btnVerify, "method 'OnClickVerify'");
    btnVerifyView = view;
    // Debounced, so a burst of taps sends one verify request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeNumber, "method 'OnClickChangeNumber'");
    btnChangeNumberView = view;
    // Also debounced, so a double tap does not start ChangeMobileNoActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChangeNumber();
      }
    });
  }

  @Override
  public void unbind() {
    TwoFactorAuthActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNo = null;
    target.etOtp = null;

    // Detaching the listeners stops the views from holding the activity.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    btnChangeNumberView.setOnClickListener(null);
    btnChangeNumberView = null;
  }
}
