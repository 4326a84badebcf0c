/*
 * Connects PastVisitListActivity's annotated fields to views found under a root view, and sends
 * taps on the back image to OnClickBack. ButterKnife.bind(this) in the activity builds it. Every
 * lookup is required, so a missing id stops binding with a message naming the field. unbind undoes
 * both the fields and the listener, and it may run only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class PastVisitListActivity_ViewBinding implements Unbinder {
  private PastVisitListActivity target;

  /**
   * Kept so that unbind can detach the click listener from this same view.
   */
  private View ivBackView;

  @UiThread
  public PastVisitListActivity_ViewBinding(PastVisitListActivity target) {
    // With only the activity given, the window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastVisitListActivity_ViewBinding(final PastVisitListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeat taps before it calls OnClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
    target.rvPastVisit = Utils.findRequiredViewAsType(source, R.id.rvPastVisit, "field 'rvPastVisit'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PastVisitListActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEmptyView = null;
    target.nestScrollView = null;
    target.rvPastVisit = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
