/*
 * Binds WebViewConsentFormActivity's back icon, toolbar title, WebView and agree button from a
 * root view. Taps on the icon go to OnClickBack and taps on the button to OnClickAgreeContinue,
 * each through a debounced listener. The one-argument constructor uses the activity window's decor
 * view as the root. unbind clears every field it set, detaches both listeners, and may run only
 * once.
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

public class WebViewConsentFormActivity_ViewBinding implements Unbinder {
  private WebViewConsentFormActivity target;

  /**
   * Clicked views are kept so unbind can remove the listeners from the same views.
   */
  private View ivBackView;

  private View btnAgreeContinueView;

  public WebViewConsentFormActivity_ViewBinding(WebViewConsentFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout, so a
   * layout that drops any of these ids breaks binding at once.
   */
  public WebViewConsentFormActivity_ViewBinding(final WebViewConsentFormActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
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
    WebViewConsentFormActivity target = this.target;
    // target is cleared first, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.webView = null;
    target.btnAgreeContinue = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnAgreeContinueView.setOnClickListener(null);
    btnAgreeContinueView = null;
  }
}
