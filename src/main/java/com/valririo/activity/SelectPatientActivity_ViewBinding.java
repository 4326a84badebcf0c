/*
 * Looks up SelectPatientActivity's patient list and message field in the layout and routes clicks
 * on the continue, close and new-patient views to the activity's handlers. The constructor does
 * all lookups at once; ButterKnife throws if a required id is absent. unbind reverses the work by
 * clearing the fields and listeners, and may run only once per instance.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SelectPatientActivity_ViewBinding implements Unbinder {
  private SelectPatientActivity target;

  private View viewBtnContinue;

  private View viewIvClose;

  private View viewLlNewPatient;

  /**
   * Searches the window's decor view, so the activity must already have called setContentView, as
   * its onCreate does before ButterKnife.bind.
   */
  public SelectPatientActivity_ViewBinding(SelectPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPatientActivity_ViewBinding(final SelectPatientActivity target, View source) {
    this.target = target;

    View view;
    target.lvPatients = Utils.findRequiredViewAsType(source, R.id.lvPatients, "field 'lvPatients'", ListView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinueClick'");
    // Kept only so unbind can detach the listener later.
    viewBtnContinue = view;
    // Debouncing ignores a repeat click arriving in quick succession, so a double tap does not
    // start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNewPatient, "method 'onNewPatientClick'");
    viewLlNewPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPatientClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPatientActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPatients = null;
    target.etMessage = null;

    // Removing listeners stops the views holding a reference to the activity after unbind.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlNewPatient.setOnClickListener(null);
    viewLlNewPatient = null;
  }
}
