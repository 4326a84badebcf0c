/*
 * Connects ProviderDetailsActivity's seven annotated fields to views found under a root view, and
 * routes taps on ivClose and btnSelect to onCloseClick and onSelectClick. Those two views have no
 * matching field, so they are kept here only so unbind can detach their listeners. Every lookup is
 * required, and a missing id fails with a message naming the field or method. unbind clears the
 * fields, removes both listeners and refuses a second call.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProviderDetailsActivity_ViewBinding implements Unbinder {
  private ProviderDetailsActivity target;

  private View ivCloseView;

  private View btnSelectView;

  @UiThread
  public ProviderDetailsActivity_ViewBinding(ProviderDetailsActivity target) {
    // With only the activity given, the window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProviderDetailsActivity_ViewBinding(final ProviderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.llMessageContainer = Utils.findRequiredViewAsType(source, R.id.llMessageContainer, "field 'llMessageContainer'", LinearLayout.class);
    target.llFeeContainer = Utils.findRequiredViewAsType(source, R.id.llFeeContainer, "field 'llFeeContainer'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvProviderName = Utils.findRequiredViewAsType(source, R.id.tvProviderName, "field 'tvProviderName'", TextView.class);
    target.tvProviderDesc = Utils.findRequiredViewAsType(source, R.id.tvProviderDesc, "field 'tvProviderDesc'", TextView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    // The local view variable is reused for each of the two clickable views, and each is saved to
    // its own field first.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSelect, "method 'onSelectClick'");
    btnSelectView = view;
    // Each listener debounces rapid repeat taps before it calls into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProviderDetailsActivity target = this.target;
    // Guards against unbinding twice, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMessageContainer = null;
    target.llFeeContainer = null;
    target.tvMessage = null;
    target.tvFee = null;
    target.tvProviderName = null;
    target.tvProviderDesc = null;
    target.ivProfilePic = null;

    // Listeners are removed from the saved views so they no longer call into the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
  }
}
