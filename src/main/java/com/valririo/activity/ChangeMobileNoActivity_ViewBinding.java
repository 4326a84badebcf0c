/*
 * Connects the change-number screen's phone field and change button to the activity, and sends
 * clicks on the change and back buttons to OnClickChange and OnClickBack through debouncing
 * listeners. The layout must already be set, because every lookup is required and throws if the
 * view is missing. unbind clears both fields, removes both listeners, and throws if it is called a
 * second time.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ChangeMobileNoActivity_ViewBinding implements Unbinder {
  private ChangeMobileNoActivity target;

  private View btnChangeView;

  private View ivBackView;

  public ChangeMobileNoActivity_ViewBinding(ChangeMobileNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMobileNoActivity_ViewBinding(final ChangeMobileNoActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    // btnChange is both a field and a click target, so the view is found once, cast for the field,
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'OnClickChange'");
    target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", Button.class);
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickChange();
      }
    });
    // The back view is bound only for its click and is kept here just so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMobileNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.btnChange = null;

    // Removing the listeners drops each view's reference back to the activity.
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
