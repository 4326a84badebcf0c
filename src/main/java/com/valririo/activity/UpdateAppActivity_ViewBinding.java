/*
 * Binds UpdateAppActivity's message view and update button for ButterKnife. The constructor looks
 * both up in the source view and hooks a debounced listener that calls OnClickUpdate. unbind nulls
 * the message field and detaches the listener, and a non-null target marks the bindings as live.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds UpdateAppActivity's message text and routes clicks on btnUpdate to OnClickUpdate.
 * Unbinding clears them and may happen only once.
 */
public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  private View btnUpdateView;

  public UpdateAppActivity_ViewBinding(UpdateAppActivity target) {
    // Rooting the search at the decor view means the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    View view;
    // A missing tvMessage, or one that is not a TextView, throws with the field named.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // Method-only binding: the view is kept here only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'OnClickUpdate'");
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAppActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;

    // Detaching the listener stops the view from holding the activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
