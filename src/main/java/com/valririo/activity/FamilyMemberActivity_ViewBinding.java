/*
 * Connects FamilyMemberActivity's lvPatients field and its back and new-patient click handlers to
 * views in the layout, and unbind undoes all of it. ButterKnife.bind(activity) builds this object
 * with the window's decor view as the root for lookups. A required view missing from the layout
 * throws an exception with the quoted description.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class FamilyMemberActivity_ViewBinding implements Unbinder {
  private FamilyMemberActivity target;

  private View ivBackView;

  private View llNewPatientView;

  public FamilyMemberActivity_ViewBinding(FamilyMemberActivity target) {
    // Views are looked up under the activity window's decor view, which holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyMemberActivity_ViewBinding(final FamilyMemberActivity target, View source) {
    this.target = target;

    target.lvPatients = Utils.findRequiredViewAsType(source, R.id.lvPatients, "field 'lvPatients'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    ivBackView = view;
    // The debouncing listener lets only one of several rapid taps through, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNewPatient, "method 'onNewPatientClick'");
    llNewPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPatientClick();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyMemberActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPatients = null;

    // Clearing the listeners stops the views from keeping references to the activity after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llNewPatientView.setOnClickListener(null);
    llNewPatientView = null;
  }
}
