/*
 * Connects the activity's annotated fields and back click to views in its layout when ButterKnife
 * binds it, and unbind tears the connection down. The constructor fills the fields and stores the
 * back view with its listener. unbind nulls both fields and detaches that listener, and the target
 * field doubles as the flag that the bindings are live.
 */
package com.valririo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds DocumentViewActivity's title and web view and routes clicks on ivBack to OnClickBack.
 * Unbinding clears them and may happen only once.
 */
public class DocumentViewActivity_ViewBinding implements Unbinder {
  private DocumentViewActivity target;

  private View ivBackView;

  public DocumentViewActivity_ViewBinding(DocumentViewActivity target) {
    // With no source given, the whole window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentViewActivity_ViewBinding(final DocumentViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is absent or the
    // view has the wrong type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // Method-only binding: the view is kept here only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentViewActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.webView = null;

    // Detaching the listener stops the view from holding the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
