/*
 * Attaches a StateAdapter.ViewHolder to its row. The constructor looks up three views by id in the
 * source and assigns them to the holder, and unbind releases them by nulling the same fields.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

public class StateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so a repeated unbind is detected and throws instead of running twice.
   */
  private StateAdapter.ViewHolder target;

  public StateAdapter$ViewHolder_ViewBinding(StateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.ivCheckBox, "field 'ivCheckBox'", ImageView.class);
    target.tvStateName = Utils.findRequiredViewAsType(source, R.id.tvStateName, "field 'tvStateName'", TextView.class);
  }

  @Override
  public void unbind() {
    StateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.ivCheckBox = null;
    target.tvStateName = null;
  }
}
