/*
 * Copies the seven views of a past-visit row into the matching fields of a
 * PastVisitListAdapter.MyViewHolder, looking each one up by its layout id, and later sets those
 * fields back to null. The constructor does every lookup at once, so the inflated row must contain
 * every id. Unbind reverses the lookups and may run only once per instance.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PastVisitListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PastVisitListAdapter.MyViewHolder target;

  @UiThread
  public PastVisitListAdapter$MyViewHolder_ViewBinding(PastVisitListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field name is what
    // that error message reports.
    target.ivGroupVisit = Utils.findRequiredViewAsType(source, R.id.ivGroupVisit, "field 'ivGroupVisit'", ImageView.class);
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tvOrgName, "field 'tvOrgName'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastVisitListAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGroupVisit = null;
    target.llMainContainer = null;
    target.ivProfilePic = null;
    target.tvOrgName = null;
    target.tvDoctorName = null;
    target.tvPatientName = null;
    target.tvTime = null;
  }
}
