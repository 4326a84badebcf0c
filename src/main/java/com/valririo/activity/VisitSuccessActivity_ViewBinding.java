/*
 * Binds VisitSuccessActivity's dismiss button to its OnDismissClick method through Butter Knife's
 * debouncing click listener, looking the view up in the window's decor view unless another source
 * view is given; unbind detaches the listener and drops both references.
 */
package com.valririo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class VisitSuccessActivity_ViewBinding implements Unbinder {
  private VisitSuccessActivity target;

  private View btnDismissView;

  public VisitSuccessActivity_ViewBinding(VisitSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitSuccessActivity_ViewBinding(final VisitSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnDismiss, "method 'OnDismissClick'");
    btnDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDismissClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnDismissView.setOnClickListener(null);
    btnDismissView = null;
  }
}
