/*
 * Binds SignInActivity's view fields to the views found by id under a source view, and sends focus
 * and click events back into the activity's handler methods; unbind reverses all of it. The
 * one-argument constructor searches the window's decor view, so it must run after the activity has
 * set its content view. Each view that gets a listener is also kept in a private field, so unbind
 * can detach that listener after it nulls the activity's fields. A missing id or a wrong view type
 * makes the required lookups fail while the constructor runs.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private SignInActivity target;

  /**
   * These four views are kept so unbind can remove the listeners set on them here, even after the
   * activity's own fields have been nulled.
   */
  private View etEmailView;
  private View btnSignInView;
  private View btnSignUpView;
  private View tvForgotPswView;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // Searches the whole window, so it finds any view in the content view that is set by the time
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.etSetBaseURL = Utils.findRequiredViewAsType(source, R.id.etSetBaseURL, "field 'etSetBaseURL'", EditText.class);
    target.btnSetBaseURL = Utils.findRequiredViewAsType(source, R.id.btnSetBaseURL, "field 'btnSetBaseURL'", Button.class);
    target.btnClearBaseURL = Utils.findRequiredViewAsType(source, R.id.btnClearBaseURL, "field 'btnClearBaseURL'", Button.class);
    // One lookup serves both the field and the focus listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // Passes on only the focus flag: true when the field gains focus and false when it loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'OnClickSignIn'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    btnSignInView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // OnClickSignIn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'OnClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignUp();
      }
    });
    target.tvLblDoNotHaveAccount = Utils.findRequiredViewAsType(source, R.id.tvLblDoNotHaveAccount, "field 'tvLblDoNotHaveAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotPsw, "field 'tvForgotPsw' and method 'OnClickForgotPsw'");
    target.tvForgotPsw = Utils.castView(view, R.id.tvForgotPsw, "field 'tvForgotPsw'", TextView.class);
    tvForgotPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickForgotPsw();
      }
    });
    target.tvNameVersion = Utils.findRequiredViewAsType(source, R.id.tvNameVersion, "field 'tvNameVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second call to unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field resets, so a later failure still leaves the binding
    // marked as cleared.
    this.target = null;

    target.etSetBaseURL = null;
    target.btnSetBaseURL = null;
    target.btnClearBaseURL = null;
    target.etEmail = null;
    target.etPassword = null;
    target.btnSignIn = null;
    target.btnSignUp = null;
    target.tvLblDoNotHaveAccount = null;
    target.tvForgotPsw = null;
    target.tvNameVersion = null;

    // Removing the listeners from the stored views releases the anonymous handlers, which hold the
    // activity through target.
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    tvForgotPswView.setOnClickListener(null);
    tvForgotPswView = null;
  }
}
