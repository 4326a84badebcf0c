/*
 * Connects UpcomingFragment's annotated fields to views in the inflated layout and wires both
 * past-visit links to OnClickPastVisit. The constructor looks up each view by id, failing if one
 * is absent or of the wrong type, and keeps the two clickable views so unbind can detach their
 * listeners. unbind clears the fragment's view fields and those listeners.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class UpcomingFragment_ViewBinding implements Unbinder {
  private UpcomingFragment target;

  private View tvPastVisitView;
  private View tvFooterPastVisitView;

  public UpcomingFragment_ViewBinding(final UpcomingFragment target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rvUpComing = Utils.findRequiredViewAsType(source, R.id.rvUpComing, "field 'rvUpComing'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPastVisit, "field 'tvPastVisit' and method 'OnClickPastVisit'");
    target.tvPastVisit = Utils.castView(view, R.id.tvPastVisit, "field 'tvPastVisit'", TextView.class);
    tvPastVisitView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // opens the past visits list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPastVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFooterPastVisit, "field 'tvFooterPastVisit' and method 'OnClickPastVisit'");
    target.tvFooterPastVisit = Utils.castView(view, R.id.tvFooterPastVisit, "field 'tvFooterPastVisit'", TextView.class);
    tvFooterPastVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPastVisit();
      }
    });
  }

  @Override
  public void unbind() {
    UpcomingFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.rvUpComing = null;
    target.tvEmptyView = null;
    target.tvPastVisit = null;
    target.tvFooterPastVisit = null;

    tvPastVisitView.setOnClickListener(null);
    tvPastVisitView = null;
    tvFooterPastVisitView.setOnClickListener(null);
    tvFooterPastVisitView = null;
  }
}
