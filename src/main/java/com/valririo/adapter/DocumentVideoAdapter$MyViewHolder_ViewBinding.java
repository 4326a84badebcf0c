/*
 * Binds DocumentVideoAdapter's row holder to its document name text and its row container. The
 * constructor looks both up in the row view, name first. unbind clears them, so the holder stops
 * referring to the row's views.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Assigns tvDocumentName and llMainContainer by id. A missing id or a view of another type
 * throws.
 */
public class DocumentVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind checks it before clearing anything.
   */
  private DocumentVideoAdapter.MyViewHolder target;

  public DocumentVideoAdapter$MyViewHolder_ViewBinding(DocumentVideoAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order, so if tvDocumentName is missing, llMainContainer is never
    // assigned.
    target.tvDocumentName = Utils.findRequiredViewAsType(source, R.id.tvDocumentName, "field 'tvDocumentName'", TextView.class);
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second unbind throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    DocumentVideoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocumentName = null;
    target.llMainContainer = null;
  }
}
