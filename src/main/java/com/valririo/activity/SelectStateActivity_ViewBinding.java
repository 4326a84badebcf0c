/*
 * Looks up SelectStateActivity's clear-all text and state list in the layout and sends clicks on
 * clear-all and the close icon to the activity. Each clickable view is stored so unbind can drop
 * its listener; unbind also nulls the activity's fields and throws if called again.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SelectStateActivity_ViewBinding implements Unbinder {
  private SelectStateActivity target;

  private View viewTvClearAll;

  private View viewIvClose;

  public SelectStateActivity_ViewBinding(SelectStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectStateActivity_ViewBinding(final SelectStateActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves tvClearAll as both a field and a click target, and castView checks that it
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tvClearAll, "field 'tvClearAll' and method 'OnClickClearAll'");
    target.tvClearAll = Utils.castView(view, R.id.tvClearAll, "field 'tvClearAll'", TextView.class);
    viewTvClearAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClearAll();
      }
    });
    target.lvState = Utils.findRequiredViewAsType(source, R.id.lvState, "field 'lvState'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onBackClick'");
    viewIvClose = view;
    // Close goes through onBackClick, which returns the selected states as the activity result.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectStateActivity target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClearAll = null;
    target.lvState = null;

    viewTvClearAll.setOnClickListener(null);
    viewTvClearAll = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
