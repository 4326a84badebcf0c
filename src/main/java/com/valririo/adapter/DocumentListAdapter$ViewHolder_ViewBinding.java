/*
 * Connects DocumentListAdapter's row holder to adapter_document_list: the clickable row container
 * and the document name text. getView runs it once for each newly inflated row through
 * ButterKnife.bind, and the holder is then reused through the row's tag.
 */
package com.valririo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Assigns llMainContainer and tvDocumentName by id. A missing id or a view of another type
 * throws.
 */
public class DocumentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only until unbind; a null here means the fields were already cleared.
   */
  private DocumentListAdapter.ViewHolder target;

  public DocumentListAdapter$ViewHolder_ViewBinding(DocumentListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.tvDocumentName = Utils.findRequiredViewAsType(source, R.id.tvDocumentName, "field 'tvDocumentName'", TextView.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second unbind throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    DocumentListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.tvDocumentName = null;
  }
}
