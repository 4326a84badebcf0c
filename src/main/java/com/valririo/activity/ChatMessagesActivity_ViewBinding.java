/*
 * Connects ChatMessagesActivity's fields and click methods to the views of its layout, and undoes
 * this in unbind. The constructor looks up each id under the root view, assigns the matching
 * field, and sets a DebouncingOnClickListener that calls the activity's method. A view missing
 * from the layout makes the lookup fail with the quoted field or method name. Views with listeners
 * are kept so unbind can detach them. target is set to null to mark the binding as cleared.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds ChatMessagesActivity's views and its back and send clicks. The one-argument constructor
 * searches the window's decor view.
 */
public class ChatMessagesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks it to refuse a second call.
   */
  private ChatMessagesActivity target;

  private View viewBack;

  private View viewSend;

  public ChatMessagesActivity_ViewBinding(ChatMessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatMessagesActivity_ViewBinding(final ChatMessagesActivity target, View source) {
    this.target = target;

    View view;
    // Back has no field; the view is kept only so its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    // These lookups check the view's type, so a view of another class fails with the quoted field
    // name.
    target.rvChatMessages = Utils.findRequiredViewAsType(source, R.id.rvChatMessages, "field 'rvChatMessages'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'OnClickSend'");
    // btnSend is both a field and a click target, so it is looked up once, cast for the field, and
    // kept for unbind.
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    viewSend = view;
    // Debouncing drops a rapid second tap, so one tap sends the message once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    ChatMessagesActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer holds these views after unbinding.
    target.rvChatMessages = null;
    target.etMessage = null;
    target.btnSend = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
