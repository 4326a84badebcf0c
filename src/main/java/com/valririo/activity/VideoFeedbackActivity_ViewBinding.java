/*
 * Connects VideoFeedbackActivity's rating bar, comment box and submit button to the layout by id,
 * and sends submit taps to OnClickSubmit. The constructor must run before the activity reads
 * rbRating or etComment. unbind reverses the whole binding, clearing both fields and the submit
 * listener.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Binds VideoFeedbackActivity's survey views and its submit click. The one-argument constructor
 * searches the window's decor view.
 */
public class VideoFeedbackActivity_ViewBinding implements Unbinder {
  private VideoFeedbackActivity target;

  private View viewSubmit;

  public VideoFeedbackActivity_ViewBinding(VideoFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoFeedbackActivity_ViewBinding(final VideoFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no rbRating or if that view is not a RatingBar; etComment on the
    // next line follows the same rule.
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    // Submit has no field; the view is kept only so its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'OnClickSubmit'");
    viewSubmit = view;
    // Debouncing drops a rapid second tap, so one tap posts the survey once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFeedbackActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRating = null;
    target.etComment = null;

    // Clearing the listener releases the anonymous class's reference to target, so a tap after
    // unbind no longer reaches OnClickSubmit.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
