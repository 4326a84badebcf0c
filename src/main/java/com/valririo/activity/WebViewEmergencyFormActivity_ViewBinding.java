/*
 * Connects a WebViewEmergencyFormActivity to its layout. The constructor looks up four required
 * views by id, stores them in the activity's fields, and wires the back image and the agree button
 * to the activity's click methods through debouncing listeners. unbind clears those fields and
 * listeners, and it can run only once because target is set to null on the first call.
 */
package com.valririo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class WebViewEmergencyFormActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what makes a second unbind throw.
   */
  private WebViewEmergencyFormActivity target;

  private View ivBackView;

  private View btnAgreeContinueView;

  /**
   * Uses the window's decor view as the lookup root, so every view in the activity's content is
   * reachable.
   */
  public WebViewEmergencyFormActivity_ViewBinding(WebViewEmergencyFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewEmergencyFormActivity_ViewBinding(final WebViewEmergencyFormActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The view is kept as a plain View so unbind can remove its click listener after the typed
    // field on the activity has been cleared.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // renaming a layout id must be matched here.
    view = Utils.findRequiredView(source, R.id.btnAgreeContinue, "field 'btnAgreeContinue' and method 'OnClickAgreeContinue'");
    target.btnAgreeContinue = Utils.castView(view, R.id.btnAgreeContinue, "field 'btnAgreeContinue'", Button.class);
    btnAgreeContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAgreeContinue();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewEmergencyFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.webView = null;
    target.btnAgreeContinue = null;

    // Detaching the listeners drops the anonymous classes' references to the old activity, so they
    // can no longer call into it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnAgreeContinueView.setOnClickListener(null);
    btnAgreeContinueView = null;
  }
}
