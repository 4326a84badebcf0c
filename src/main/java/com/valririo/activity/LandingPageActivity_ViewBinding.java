/*
 * Connects LandingPageActivity's two TextView fields to views in its layout and routes clicks on
 * the sign-in link to OnClickGoToSignIn; unbind clears the fields and the listener again.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class LandingPageActivity_ViewBinding implements Unbinder {
  private LandingPageActivity target;

  private View tvGoToSignInView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public LandingPageActivity_ViewBinding(LandingPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandingPageActivity_ViewBinding(final LandingPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvGoToSignIn, "field 'tvGoToSignIn' and method 'OnClickGoToSignIn'");
    target.tvGoToSignIn = Utils.castView(view, R.id.tvGoToSignIn, "field 'tvGoToSignIn'", TextView.class);
    tvGoToSignInView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap does
    // not start sign-in twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoToSignIn();
      }
    });
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    LandingPageActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoToSignIn = null;
    target.tvErrorMessage = null;

    tvGoToSignInView.setOnClickListener(null);
    tvGoToSignInView = null;
  }
}
