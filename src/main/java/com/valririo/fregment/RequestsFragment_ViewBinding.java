/*
 * Holds a RequestsFragment while its two view fields point into an inflated layout. The
 * constructor looks up the RecyclerView and the empty-state TextView in the source view and stores
 * them in the fragment. unbind sets both fields back to null and drops the held fragment, so it is
 * only valid after construction.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds RequestsFragment's list and empty text to the inflated layout.
 */
public class RequestsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this null to tell whether the bindings are already gone.
   */
  private RequestsFragment target;

  public RequestsFragment_ViewBinding(RequestsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it has another type.
    target.rvRequests = Utils.findRequiredViewAsType(source, R.id.rvRequests, "field 'rvRequests'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    RequestsFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so a second unbind hits the null check above.
    this.target = null;

    // The fragment no longer refers to views from a layout that has gone away.
    target.rvRequests = null;
    target.tvEmptyView = null;
  }
}
