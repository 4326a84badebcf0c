/*
 * Connects UploadFilesActivity's fields and click handlers to views found by id, and unbind undoes
 * that. The constructor looks up each required view and assigns the matching field. It then
 * attaches debouncing listeners that call the activity's methods. Both tvNoDocuments and
 * btnContinue route to onNoDocumentClick. The clickable views are kept so unbind can remove their
 * listeners and drop the target.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class UploadFilesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private UploadFilesActivity target;

  /**
   * The clicked views are kept only so their listeners can be cleared in unbind.
   */
  private View tvNoDocumentsView;

  private View btnUploadView;

  private View ivCloseView;

  private View btnContinueView;

  public UploadFilesActivity_ViewBinding(UploadFilesActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public UploadFilesActivity_ViewBinding(final UploadFilesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tvNoDocuments, "field 'tvNoDocuments' and method 'onNoDocumentClick'");
    target.tvNoDocuments = Utils.castView(view, R.id.tvNoDocuments, "field 'tvNoDocuments'", TextView.class);
    tvNoDocumentsView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDocumentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'selectFiles'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onNoDocumentClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // Continue shares the handler with the no-documents link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDocumentClick();
      }
    });
    target.llFileListContainer = Utils.findRequiredViewAsType(source, R.id.llFileListContainer, "field 'llFileListContainer'", LinearLayout.class);
    target.lvFiles = Utils.findRequiredViewAsType(source, R.id.lvFiles, "field 'lvFiles'", ListView.class);
    // ivClose has no field on the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    UploadFilesActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoDocuments = null;
    target.btnUpload = null;
    target.btnContinue = null;
    target.llFileListContainer = null;
    target.lvFiles = null;

    // Removing listeners drops each anonymous listener's hold on the activity.
    tvNoDocumentsView.setOnClickListener(null);
    tvNoDocumentsView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
