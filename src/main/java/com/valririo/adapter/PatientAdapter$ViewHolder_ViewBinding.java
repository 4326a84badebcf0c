/*
 * Looks up the six views of a patient row by layout id and stores them in a
 * PatientAdapter.ViewHolder. These include the swipe layout whose edit and delete panels
 * PatientAdapter wires up. Unbind sets each field back to null. All lookups happen in the
 * constructor, so the row layout must contain every id.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.valririo.R;

public class PatientAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PatientAdapter.ViewHolder target;

  @UiThread
  public PatientAdapter$ViewHolder_ViewBinding(PatientAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming the quoted field when the id is absent or the view has
    // another type.
    target.llEditContainer = Utils.findRequiredViewAsType(source, R.id.llEditContainer, "field 'llEditContainer'", LinearLayout.class);
    target.llDeleteContainer = Utils.findRequiredViewAsType(source, R.id.llDeleteContainer, "field 'llDeleteContainer'", LinearLayout.class);
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipeRevealLayout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.ivCheckBox, "field 'ivCheckBox'", ImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and then nulling it makes a second unbind throw "Bindings already cleared"
    // instead of touching the holder again.
    PatientAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEditContainer = null;
    target.llDeleteContainer = null;
    target.swipeRevealLayout = null;
    target.rlMainContainer = null;
    target.ivCheckBox = null;
    target.tvPatientName = null;
  }
}
