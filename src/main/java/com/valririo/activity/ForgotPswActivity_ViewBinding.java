/*
 * Binds etEmail and btnSubmit to ForgotPswActivity and sends focus changes on the email field and
 * clicks on submit and back to the activity's handlers, undoing all of it in unbind.
 * ButterKnife.bind(activity) builds this object from the window's decor view. A required view
 * missing from the layout, or of the wrong type, throws an exception naming the field or method.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ForgotPswActivity_ViewBinding implements Unbinder {
  private ForgotPswActivity target;

  private View etEmailView;

  private View btnSubmitView;

  private View ivBackView;

  public ForgotPswActivity_ViewBinding(ForgotPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPswActivity_ViewBinding(final ForgotPswActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and its focus listener. castView throws if the view is not
    // an EditText.
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // A plain focus listener with no debouncing. It passes p1, the new focus state, so
    // onFocusChanged runs on every focus loss.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener lets only one of several rapid taps through, so a double tap does
    // not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPswActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.etEmail = null;
    target.btnSubmit = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
