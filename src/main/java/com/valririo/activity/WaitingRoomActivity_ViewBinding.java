/*
 * Binds WaitingRoomActivity's close icon and error text from a root view and sends taps on the
 * icon to OnClickClose through a debounced listener. unbind undoes all of it and may run only
 * once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class WaitingRoomActivity_ViewBinding implements Unbinder {
  private WaitingRoomActivity target;

  /**
   * Held only so unbind can detach the click listener from the same view it was set on.
   */
  private View ivCloseView;

  public WaitingRoomActivity_ViewBinding(WaitingRoomActivity target) {
    // The one-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WaitingRoomActivity_ViewBinding(final WaitingRoomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'OnClickClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    WaitingRoomActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvErrorMessage = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
