/*
 * Connects VisitFragment's annotated fields and click handlers to views in the inflated layout,
 * and later undoes that. The constructor finds each view by id, stores it in the matching fragment
 * field, and gives the three clickable views listeners that call the fragment's handlers. unbind
 * clears those fields and listeners and may run only once.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class VisitFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private VisitFragment target;

    private View llUpContainerView;
    private View llReqContainerView;
    private View tvTestHardwareView;

    @UiThread
    public VisitFragment_ViewBinding(final VisitFragment target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws, and the quoted text names the field in
        // the message.
        target.tvProName = Utils.findRequiredViewAsType(source, R.id.tvProName, "field 'tvProName'", TextView.class);
        // Kept in llUpContainerView so unbind can detach the listener later. The other two clickable
        // views follow the same pattern.
        view = Utils.findRequiredView(source, R.id.llUpContainer, "field 'llUpContainer' and method 'OnClickUpComing'");
        target.llUpContainer = Utils.castView(view, R.id.llUpContainer, "field 'llUpContainer'", LinearLayout.class);
        llUpContainerView = view;
        // The debouncing listener drops further clicks on any such listener until the main thread
        // re-enables them, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUpComing();
            }
        });
        target.tvUpcomingLbl = Utils.findRequiredViewAsType(source, R.id.tvUpcomingLbl, "field 'tvUpcomingLbl'", TextView.class);
        target.viewIndiUpComing = Utils.findRequiredView(source, R.id.viewIndiUpComing, "field 'viewIndiUpComing'");
        view = Utils.findRequiredView(source, R.id.llReqContainer, "field 'llReqContainer' and method 'OnClickRequest'");
        target.llReqContainer = Utils.castView(view, R.id.llReqContainer, "field 'llReqContainer'", LinearLayout.class);
        llReqContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRequest();
            }
        });
        target.tvRequestsLbl = Utils.findRequiredViewAsType(source, R.id.tvRequestsLbl, "field 'tvRequestsLbl'", TextView.class);
        target.viewIndRequest = Utils.findRequiredView(source, R.id.viewIndRequest, "field 'viewIndRequest'");
        view = Utils.findRequiredView(source, R.id.tvTestHardware, "field 'tvTestHardware' and method 'OnClickTestYourHardware'");
        target.tvTestHardware = Utils.castView(view, R.id.tvTestHardware, "field 'tvTestHardware'", TextView.class);
        tvTestHardwareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTestYourHardware();
            }
        });
        // The pager is bound as a field only; page changes reach the fragment through the listener
        // set in initView.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitFragment target = this.target;
        // A second call throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment drop its references to the old view tree.
        target.tvProName = null;
        target.llUpContainer = null;
        target.tvUpcomingLbl = null;
        target.viewIndiUpComing = null;
        target.llReqContainer = null;
        target.tvRequestsLbl = null;
        target.viewIndRequest = null;
        target.tvTestHardware = null;
        target.viewPager = null;

        // Removing the listeners stops these views from calling back into the fragment.
        llUpContainerView.setOnClickListener(null);
        llUpContainerView = null;
        llReqContainerView.setOnClickListener(null);
        llReqContainerView = null;
        tvTestHardwareView.setOnClickListener(null);
        tvTestHardwareView = null;
    }
}
