/*
 * Binds the views of the settings screen's layout into fields of SettingsUserActivity and routes
 * taps on six views to its handler methods through debounced click listeners. The constructor does
 * all lookups at once and fails fast if a required id is missing or has the wrong widget type. It
 * keeps its own references to every clickable view so that unbind() can detach the listeners.
 * unbind() may be called only once per binding: it clears the activity's fields and the listeners,
 * and a second call throws.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsUserActivity_ViewBinding implements Unbinder {
  /**
   * Also acts as the bound flag: unbind() sets it to null first, so a second unbind() can detect
   * that the bindings are already cleared.
   */
  private SettingsUserActivity target;

  /**
   * Raw references to each view that got a listener, including btnChoosePhoto and llDateContainer,
   * which have no field on the activity; unbind() needs them to remove the listeners.
   */
  private View etDobView;
  private View ll2FactAuthContainerView;
  private View btnSaveChangesView;
  private View ivBackView;
  private View btnChoosePhotoView;
  private View llDateContainerView;

  public SettingsUserActivity_ViewBinding(SettingsUserActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity has
    // called setContentView, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsUserActivity_ViewBinding(final SettingsUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText; the quoted
    // description is only used to build that error message.
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    // Views that are both a field and a click target are looked up once, then cast for the field
    // and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.etDob, "field 'etDob' and method 'onDateClick'");
    target.etDob = Utils.castView(view, R.id.etDob, "field 'etDob'", EditText.class);
    etDobView = view;
    // The debouncing listener suppresses a repeated click that arrives in quick succession, so a
    // double tap calls onDateClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDateClick();
      }
    });
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll2FactAuthContainer, "field 'll2FactAuthContainer' and method 'OnClick2FactAuthContainer'");
    target.ll2FactAuthContainer = Utils.castView(view, R.id.ll2FactAuthContainer, "field 'll2FactAuthContainer'", LinearLayout.class);
    ll2FactAuthContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick2FactAuthContainer();
      }
    });
    target.iv2FactAuthCheckBox = Utils.findRequiredViewAsType(source, R.id.iv2FactAuthCheckBox, "field 'iv2FactAuthCheckBox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'OnClickSaveChanges'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    btnSaveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickSaveChanges();
      }
    });
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickBack();
      }
    });
    // btnChoosePhoto has only a handler and no field, so btnChoosePhotoView is the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.btnChoosePhoto, "method 'OnClickChoosePhoto'");
    btnChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickChoosePhoto();
      }
    });
    // Tapping either llDateContainer or etDob reaches the same onDateClick handler.
    view = Utils.findRequiredView(source, R.id.llDateContainer, "method 'onDateClick'");
    llDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDateClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsUserActivity target = this.target;
    // Reading the target into a local and nulling the field before clearing anything is what makes
    // a repeat call fail here, rather than partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFullName = null;
    target.etDob = null;
    target.etEmailAddress = null;
    target.etPhoneNumber = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.ll2FactAuthContainer = null;
    target.iv2FactAuthCheckBox = null;
    target.btnSaveChanges = null;
    target.ivProfilePic = null;
    target.ivBack = null;

    // Removing the listeners drops the anonymous listeners, each of which captures the activity as
    // target.
    etDobView.setOnClickListener(null);
    etDobView = null;
    ll2FactAuthContainerView.setOnClickListener(null);
    ll2FactAuthContainerView = null;
    btnSaveChangesView.setOnClickListener(null);
    btnSaveChangesView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnChoosePhotoView.setOnClickListener(null);
    btnChoosePhotoView = null;
    llDateContainerView.setOnClickListener(null);
    llDateContainerView = null;
  }
}
