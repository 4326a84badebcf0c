/*
 * Connects SettingsFragment to its inflated layout. The constructor finds each required view in
 * source, casts it and stores it in the fragment's field. For the four clickable views it attaches
 * a debounced listener that calls the matching handler and keeps the view so unbind can detach it.
 * unbind nulls the fragment fields and removes those listeners, and it works only once.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and its null state marks the bindings as already cleared.
   */
  private SettingsFragment target;

  /**
   * These references exist only so unbind can remove the click listeners later.
   */
  private View llUserSettingsView;
  private View llFamilyMembersView;
  private View llSupportView;
  private View tvLogOutView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the failure message if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.llUserSettings, "field 'llUserSettings' and method 'OnClickUserSettings'");
    target.llUserSettings = Utils.castView(view, R.id.llUserSettings, "field 'llUserSettings'", LinearLayout.class);
    llUserSettingsView = view;
    // DebouncingOnClickListener ignores a second click arriving immediately after the first, so a
    // double tap does not start two Support requests or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUserSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFamilyMembers, "field 'llFamilyMembers' and method 'OnClickFamilyMembers'");
    target.llFamilyMembers = Utils.castView(view, R.id.llFamilyMembers, "field 'llFamilyMembers'", LinearLayout.class);
    llFamilyMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFamilyMembers();
      }
    });
    // Views with no click handler are found and cast in one call and need no stored reference.
    target.llFingerPrintIDContainer = Utils.findRequiredViewAsType(source, R.id.llFingerPrintIDContainer, "field 'llFingerPrintIDContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llSupport, "field 'llSupport' and method 'OnClickSupport'");
    target.llSupport = Utils.castView(view, R.id.llSupport, "field 'llSupport'", LinearLayout.class);
    llSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSupport();
      }
    });
    target.switchFingerPrint = Utils.findRequiredViewAsType(source, R.id.switchFingerPrint, "field 'switchFingerPrint'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tvLogOut, "field 'tvLogOut' and method 'OnClickLogOut'");
    target.tvLogOut = Utils.castView(view, R.id.tvLogOut, "field 'tvLogOut'", TextView.class);
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLogOut();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUserSettings = null;
    target.llFamilyMembers = null;
    target.llFingerPrintIDContainer = null;
    target.llSupport = null;
    target.switchFingerPrint = null;
    target.tvLogOut = null;

    // Removing each listener drops the view's reference back to the fragment through the anonymous
    // listener.
    llUserSettingsView.setOnClickListener(null);
    llUserSettingsView = null;
    llFamilyMembersView.setOnClickListener(null);
    llFamilyMembersView = null;
    llSupportView.setOnClickListener(null);
    llSupportView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
  }
}
