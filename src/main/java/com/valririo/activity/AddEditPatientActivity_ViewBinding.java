/*
 * Connects the add/edit patient screen's layout to the activity and sends its clicks to the
 * activity's handlers, then undoes both on unbind. The constructor looks up each required view in
 * the source hierarchy, stores the ones the activity keeps as fields, and attaches debouncing
 * click listeners. The private View fields hold the clicked views only so that unbind can detach
 * their listeners. unbind is meant to run once after binding: it clears the activity's fields and
 * listeners, and a second call throws.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddEditPatientActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private AddEditPatientActivity target;

  private View etDobView;

  private View btnDeleteView;

  private View llDateContainerView;

  private View ivBackView;

  private View btnSaveChangesView;

  private View btnChoosePhotoView;

  /**
   * Searches the window's decor view, which covers the whole activity layout, so the layout must
   * already be set or the required lookups throw.
   */
  public AddEditPatientActivity_ViewBinding(AddEditPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEditPatientActivity_ViewBinding(final AddEditPatientActivity target, View source) {
    this.target = target;

    View view;
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    // etDob is both a field and a click target, so the view is found once, cast for the field, and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.etDob, "field 'etDob' and method 'onDateClick'");
    target.etDob = Utils.castView(view, R.id.etDob, "field 'etDob'", EditText.class);
    etDobView = view;
    // The debouncing listener drops a click that comes before the previous one has reset, so a
    // quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    // The date container and the date field both call onDateClick, so tapping either one runs the
    // same handler.
    view = Utils.findRequiredView(source, R.id.llDateContainer, "method 'onDateClick'");
    llDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    // Views bound only for clicks are not stored on the activity; they are kept here only so
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "method 'OnClickSaveChanges'");
    btnSaveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSaveChanges();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChoosePhoto, "method 'OnClickChoosePhoto'");
    btnChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickChoosePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    AddEditPatientActivity target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFullName = null;
    target.etDob = null;
    target.etEmailAddress = null;
    target.etPhoneNumber = null;
    target.ivProfilePic = null;
    target.btnDelete = null;

    // Removing each listener drops the view's reference back to the activity through the anonymous
    // listener.
    etDobView.setOnClickListener(null);
    etDobView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    llDateContainerView.setOnClickListener(null);
    llDateContainerView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSaveChangesView.setOnClickListener(null);
    btnSaveChangesView = null;
    btnChoosePhotoView.setOnClickListener(null);
    btnChoosePhotoView = null;
  }
}
