/*
 * Runs when ChatFragment calls ButterKnife.bind in onCreateView, so the three fields can be used
 * from initView on. unbind reverses the assignment and leaves the fragment with null views.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds ChatFragment's scroll view, list and empty text to the inflated layout.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it is kept only so unbind can clear them, and unbind nulls
   * it.
   */
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it has another type.
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
    // Must be a RecyclerView, because initView gives it a layout manager and an adapter.
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rvChatList, "field 'rvChatList'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestScrollView = null;
    target.rvChatList = null;
    target.tvEmptyView = null;
  }
}
