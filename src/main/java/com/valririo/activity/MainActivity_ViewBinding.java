/*
 * Attaches MainActivity's bottom navigation view to its field when ButterKnife binds the activity,
 * and clears it on unbind. The stored target marks whether the bindings are still live. No click
 * listeners are registered, so unbind has only the field to reset.
 */
package com.valririo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valririo.R;

/**
 * Binds MainActivity's bottom navigation view. Unbinding clears the field and may happen only
 * once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws, using this description, if the layout lacks the view.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's reference to the view once the bindings are cleared.
    target.bottomNavigationView = null;
  }
}
