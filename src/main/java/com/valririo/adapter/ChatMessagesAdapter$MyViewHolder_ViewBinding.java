/*
 * Fills the eight view fields of a chat message row holder from the inflated row: a left container
 * with its message, sender name and time, and the same set on the right. The constructor runs the
 * eight lookups in order, so the first missing or mistyped id throws and the later fields stay
 * unset. unbind nulls all eight, so the holder no longer refers to the row's views.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Assigns each chat message row view to the holder by id. findRequiredViewAsType throws when an id
 * is absent or the view has another type.
 */
public class ChatMessagesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to tell that it has already
   * run.
   */
  private ChatMessagesAdapter.MyViewHolder target;

  public ChatMessagesAdapter$MyViewHolder_ViewBinding(ChatMessagesAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.llChatLeftContainer = Utils.findRequiredViewAsType(source, R.id.llChatLeftContainer, "field 'llChatLeftContainer'", LinearLayout.class);
    target.tvLeftMsg = Utils.findRequiredViewAsType(source, R.id.tvLeftMsg, "field 'tvLeftMsg'", TextView.class);
    target.tvLeftSName = Utils.findRequiredViewAsType(source, R.id.tvLeftSName, "field 'tvLeftSName'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tvLeftTime, "field 'tvLeftTime'", TextView.class);
    // The right-side group has its own ids, so both groups live in one row layout and are bound
    // together.
    target.llChatRightContainer = Utils.findRequiredViewAsType(source, R.id.llChatRightContainer, "field 'llChatRightContainer'", LinearLayout.class);
    target.tvRightMsg = Utils.findRequiredViewAsType(source, R.id.tvRightMsg, "field 'tvRightMsg'", TextView.class);
    target.tvRightSName = Utils.findRequiredViewAsType(source, R.id.tvRightSName, "field 'tvRightSName'", TextView.class);
    target.tvRightTime = Utils.findRequiredViewAsType(source, R.id.tvRightTime, "field 'tvRightTime'", TextView.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second unbind finds it null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ChatMessagesAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChatLeftContainer = null;
    target.tvLeftMsg = null;
    target.tvLeftSName = null;
    target.tvLeftTime = null;
    target.llChatRightContainer = null;
    target.tvRightMsg = null;
    target.tvRightSName = null;
    target.tvRightTime = null;
  }
}
