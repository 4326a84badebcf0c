/*
 * Connects a RequestVisitsAdapter.MyViewHolder to its row. The constructor finds four views by id
 * in the inflated source and stores each in the matching holder field, and unbind sets the same
 * fields back to null. Utils.findRequiredViewAsType fails if an id is absent or the view has
 * another type.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RequestVisitsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released, so a second unbind
   * throws.
   */
  private RequestVisitsAdapter.MyViewHolder target;

  public RequestVisitsAdapter$MyViewHolder_ViewBinding(RequestVisitsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RequestVisitsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.ivProfilePic = null;
    target.tvPatientName = null;
    target.tvTime = null;
  }
}
