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

/**
 * Binds VisitFragment's nine views from source and wires its three click handlers. unbind reverses
 * both.
 */
public class VisitFragment_ViewBinding implements Unbinder {
    private VisitFragment target;

    private View view7f09015d;
    private View view7f090158;
    private View view7f090294;

    @UiThread
    public VisitFragment_ViewBinding(final VisitFragment target, View source) {
        this.target = target;

        View view;
        target.tvProName = Utils.findRequiredViewAsType(source, R.id.tvProName, "field 'tvProName'", TextView.class);
        // Kept in view7f09015d so unbind can detach the listener later. The other two clickable
        // views follow the same pattern.
        view = Utils.findRequiredView(source, R.id.llUpContainer, "field 'llUpContainer' and method 'OnClickUpComing'");
        target.llUpContainer = Utils.castView(view, R.id.llUpContainer, "field 'llUpContainer'", LinearLayout.class);
        view7f09015d = view;
        // Debounced: further clicks are ignored until a re-enable posted to the main thread runs.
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
        view7f090158 = view;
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
        view7f090294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTestYourHardware();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitFragment target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProName = null;
        target.llUpContainer = null;
        target.tvUpcomingLbl = null;
        target.viewIndiUpComing = null;
        target.llReqContainer = null;
        target.tvRequestsLbl = null;
        target.viewIndRequest = null;
        target.tvTestHardware = null;
        target.viewPager = null;

        // Removing the listeners stops the views from keeping the old target reachable.
        view7f09015d.setOnClickListener(null);
        view7f09015d = null;
        view7f090158.setOnClickListener(null);
        view7f090158 = null;
        view7f090294.setOnClickListener(null);
        view7f090294 = null;
    }
}
