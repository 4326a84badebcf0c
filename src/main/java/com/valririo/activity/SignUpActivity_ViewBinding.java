/*
 * Connects SignUpActivity's fields to the views found by id under a source view, and sends back,
 * email-focus, terms and sign-up events to the activity's handlers; unbind clears all of it. The
 * one-argument form searches the window's decor view, so the layout must already be set. The five
 * views that receive listeners are also kept here, so unbind can detach those listeners after it
 * nulls the activity's fields.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Not null while bound; unbind uses null to reject a second call.
   */
  private SignUpActivity target;

  private View ivBackView;
  private View etEmailView;
  /**
   * llTermsCondition and tvLblTerms both lead to OnClickTermsCondition, so a tap on either flips
   * the agreement flag.
   */
  private View llTermsConditionView;
  private View tvLblTermsView;
  private View btnSignUpView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap calls OnClickBack
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // Passes on the focus state; the activity checks the email when this is false.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llTermsCondition, "field 'llTermsCondition' and method 'OnClickTermsCondition'");
    target.llTermsCondition = Utils.castView(view, R.id.llTermsCondition, "field 'llTermsCondition'", LinearLayout.class);
    llTermsConditionView = view;
    // The row and the label each get their own listener instance, and both call the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTermsCondition();
      }
    });
    target.ivCheckBoxTermsCondition = Utils.findRequiredViewAsType(source, R.id.ivCheckBoxTermsCondition, "field 'ivCheckBoxTermsCondition'", ImageView.class);
    // One view serves both the field and the handler, so a failed lookup names both.
    view = Utils.findRequiredView(source, R.id.tvLblTerms, "field 'tvLblTerms' and method 'OnClickTermsCondition'");
    target.tvLblTerms = Utils.castView(view, R.id.tvLblTerms, "field 'tvLblTerms'", TextView.class);
    tvLblTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTermsCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'OnClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    // Debouncing stops a rapid double tap from running OnClickSignUp twice and so queuing two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etFullName = null;
    target.etEmail = null;
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.llTermsCondition = null;
    target.ivCheckBoxTermsCondition = null;
    target.tvLblTerms = null;
    target.btnSignUp = null;

    // Listeners are detached from the stored views so the anonymous handlers, which refer to the
    // activity, are released.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    llTermsConditionView.setOnClickListener(null);
    llTermsConditionView = null;
    tvLblTermsView.setOnClickListener(null);
    tvLblTermsView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
