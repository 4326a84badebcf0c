/*
 * Wires the eight view fields of a chat-list row holder to the views inside an inflated row, and
 * clears them again. The constructor looks up each id in the source view and casts the result to
 * the field's type. unbind nulls every field and forgets the holder, so a second unbind finds no
 * target and throws.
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

public class ChatListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null to mark the bindings as cleared.
   */
  private ChatListAdapter.MyViewHolder target;

  public ChatListAdapter$MyViewHolder_ViewBinding(ChatListAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Butter Knife's required-view lookup fails with an exception that carries the quoted field
    // description when the id is absent or the view has another type.
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    target.ivRedCircle = Utils.findRequiredViewAsType(source, R.id.ivRedCircle, "field 'ivRedCircle'", ImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvMessageBold = Utils.findRequiredViewAsType(source, R.id.tvMessageBold, "field 'tvMessageBold'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvLblVisitRequest = Utils.findRequiredViewAsType(source, R.id.tvLblVisitRequest, "field 'tvLblVisitRequest'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.MyViewHolder target = this.target;
    // Only the first unbind succeeds; later calls stop here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.ivProfilePic = null;
    target.ivRedCircle = null;
    target.tvPatientName = null;
    target.tvMessageBold = null;
    target.tvMessage = null;
    target.tvTime = null;
    target.tvLblVisitRequest = null;
  }
}
