/*
 * Binds each view of an upcoming-visit row to the holder's fields, and later releases them. The
 * constructor stores the holder and looks up nine views by id in the row layout. unbind nulls
 * those fields and the stored holder, and it may be called only once.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpcomingVisitsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs; null marks the binding as already released.
   */
  private UpcomingVisitsAdapter.MyViewHolder target;

  public UpcomingVisitsAdapter$MyViewHolder_ViewBinding(UpcomingVisitsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivGroupVisit = Utils.findRequiredViewAsType(source, R.id.ivGroupVisit, "field 'ivGroupVisit'", ImageView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvSpeciality = Utils.findRequiredViewAsType(source, R.id.tvSpeciality, "field 'tvSpeciality'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llJoinVideoCallContainer = Utils.findRequiredViewAsType(source, R.id.llJoinVideoCallContainer, "field 'llJoinVideoCallContainer'", LinearLayout.class);
    target.tvLblJoinVideoCall = Utils.findRequiredViewAsType(source, R.id.tvLblJoinVideoCall, "field 'tvLblJoinVideoCall'", TextView.class);
    target.tvBottomNote = Utils.findRequiredViewAsType(source, R.id.tvBottomNote, "field 'tvBottomNote'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingVisitsAdapter.MyViewHolder target = this.target;
    // A second unbind finds the holder already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.ivGroupVisit = null;
    target.ivProfilePic = null;
    target.tvDoctorName = null;
    target.tvSpeciality = null;
    target.tvTime = null;
    target.llJoinVideoCallContainer = null;
    target.tvLblJoinVideoCall = null;
    target.tvBottomNote = null;
  }
}
