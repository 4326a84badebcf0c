/*
 * Wires a RequestNewVisitAdapter.ViewHolder to its row and later releases it. The constructor
 * finds five views by id in the inflated source and stores each in the holder field of the same
 * name, and unbind sets those fields back to null. Utils.findRequiredViewAsType fails if an id is
 * absent or the view has another type, and its message names the quoted field.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RequestNewVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second call is detected.
   */
  private RequestNewVisitAdapter.ViewHolder target;

  public RequestNewVisitAdapter$ViewHolder_ViewBinding(RequestNewVisitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.tvProviderName = Utils.findRequiredViewAsType(source, R.id.tvProviderName, "field 'tvProviderName'", TextView.class);
    target.tvProviderDescription = Utils.findRequiredViewAsType(source, R.id.tvProviderDescription, "field 'tvProviderDescription'", TextView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    RequestNewVisitAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of quietly doing nothing, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainContainer = null;
    target.ivFavorite = null;
    target.tvProviderName = null;
    target.tvProviderDescription = null;
    target.ivProfilePic = null;
  }
}
