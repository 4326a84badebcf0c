/*
 * Connects VisitDetailActivity's annotated fields and click handlers to its views. The constructor
 * looks up each id under a root view, checks its type and assigns it to the activity field. For
 * the back, chat, call and close views it also attaches a debouncing listener that forwards to the
 * matching handler. unbind reverses all of this, nulling the fields and detaching those listeners,
 * and can succeed only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class VisitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VisitDetailActivity target;

  /**
   * These click-target references are held so unbind can detach their listeners after the activity
   * fields have been cleared.
   */
  private View ivBackView;

  private View ivChatView;

  private View ivCallView;

  private View tvCloseVisitView;

  public VisitDetailActivity_ViewBinding(VisitDetailActivity target) {
    // Uses the window's decor view as the root, so it needs the content view to be set first, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public VisitDetailActivity_ViewBinding(final VisitDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with a message naming both the field and the
    // handler; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap runs OnClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that have no click
    // handler.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tvOrgName, "field 'tvOrgName'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvOrgPhone = Utils.findRequiredViewAsType(source, R.id.tvOrgPhone, "field 'tvOrgPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivChat, "field 'ivChat' and method 'OnClickChat'");
    target.ivChat = Utils.castView(view, R.id.ivChat, "field 'ivChat'", ImageView.class);
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'OnClickCall'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCall();
      }
    });
    target.tvLblVisitTime = Utils.findRequiredViewAsType(source, R.id.tvLblVisitTime, "field 'tvLblVisitTime'", TextView.class);
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tvVisitTime, "field 'tvVisitTime'", TextView.class);
    target.tvPatientNotes = Utils.findRequiredViewAsType(source, R.id.tvPatientNotes, "field 'tvPatientNotes'", TextView.class);
    target.llDoctorNotesContainer = Utils.findRequiredViewAsType(source, R.id.llDoctorNotesContainer, "field 'llDoctorNotesContainer'", LinearLayout.class);
    target.tvProviderNotes = Utils.findRequiredViewAsType(source, R.id.tvProviderNotes, "field 'tvProviderNotes'", TextView.class);
    target.lvDocuments = Utils.findRequiredViewAsType(source, R.id.lvDocuments, "field 'lvDocuments'", ListView.class);
    target.tvNoDocumentError = Utils.findRequiredViewAsType(source, R.id.tvNoDocumentError, "field 'tvNoDocumentError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCloseVisit, "field 'tvCloseVisit' and method 'OnClickCloseVisit'");
    target.tvCloseVisit = Utils.castView(view, R.id.tvCloseVisit, "field 'tvCloseVisit'", TextView.class);
    tvCloseVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCloseVisit();
      }
    });
  }

  @Override
  public void unbind() {
    VisitDetailActivity target = this.target;
    // A second call throws IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivProfilePic = null;
    target.tvOrgName = null;
    target.tvPatientName = null;
    target.tvOrgPhone = null;
    target.ivChat = null;
    target.ivCall = null;
    target.tvLblVisitTime = null;
    target.tvVisitTime = null;
    target.tvPatientNotes = null;
    target.llDoctorNotesContainer = null;
    target.tvProviderNotes = null;
    target.lvDocuments = null;
    target.tvNoDocumentError = null;
    target.tvCloseVisit = null;

    // Removing the listeners releases the anonymous classes that hold the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    tvCloseVisitView.setOnClickListener(null);
    tvCloseVisitView = null;
  }
}
