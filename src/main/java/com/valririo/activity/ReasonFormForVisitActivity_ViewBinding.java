/*
 * Connects the activity's view fields and click handlers to its layout, in the form ButterKnife
 * generates. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each required view by id, assigns it to the activity's
 * package-visible fields, and attaches debouncing click listeners that call OnClickSubmit and
 * OnClickBack. unbind clears all of this and may be called only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ReasonFormForVisitActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private ReasonFormForVisitActivity target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View viewSubmit;

  private View viewBack;

  public ReasonFormForVisitActivity_ViewBinding(ReasonFormForVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReasonFormForVisitActivity_ViewBinding(final ReasonFormForVisitActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDisplayNote = Utils.findRequiredViewAsType(source, R.id.tvDisplayNote, "field 'tvDisplayNote'", TextView.class);
    target.tvRoomCaption = Utils.findRequiredViewAsType(source, R.id.tvRoomCaption, "field 'tvRoomCaption'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
    // One lookup serves as both the btnSubmit field and the submit click target.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap does not call OnClickSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
    // ivBack has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ReasonFormForVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDisplayNote = null;
    target.tvRoomCaption = null;
    target.etName = null;
    target.etReason = null;
    target.btnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
