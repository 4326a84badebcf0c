/*
 * Connects ReviewPaymentActivity's thirteen annotated fields to views in its layout. It also sends
 * taps on the back arrow and the submit button to OnClickBack and OnClickSubmitVisitRequest. Each
 * view is found by id under a root, checked against the field's class and stored on the activity,
 * and the two clickable views are also kept here. unbind reverses this: it nulls every field, then
 * detaches and drops the two listeners.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; while it is null the binding counts as
     * released.
     */
    private ReviewPaymentActivity target;

    private View ivBackView;
    private View btnSubmitVisitRequestView;

    /**
     * Searches from the window's decor view, so it works only after setContentView has run. That
     * is why the activity binds right after setting its layout.
     */
    public ReviewPaymentActivity_ViewBinding(ReviewPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReviewPaymentActivity_ViewBinding(final ReviewPaymentActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the description names both in
        // the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debounced listener passes the tap to the activity captured from the final
        // constructor parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        // Views without click handlers need no stored reference, so they are found and cast in a
        // single call.
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
        target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tvStreet, "field 'tvStreet'", TextView.class);
        target.tvCityStateZip = Utils.findRequiredViewAsType(source, R.id.tvCityStateZip, "field 'tvCityStateZip'", TextView.class);
        target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tvPhoneNo, "field 'tvPhoneNo'", TextView.class);
        target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tvWebsite, "field 'tvWebsite'", TextView.class);
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
        target.etCCardNumber = Utils.findRequiredViewAsType(source, R.id.etCCardNumber, "field 'etCCardNumber'", EditText.class);
        target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.etExpiryDate, "field 'etExpiryDate'", EditText.class);
        target.etCvv = Utils.findRequiredViewAsType(source, R.id.etCvv, "field 'etCvv'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubmitVisitRequest, "field 'btnSubmitVisitRequest' and method 'OnClickSubmitVisitRequest'");
        target.btnSubmitVisitRequest = Utils.castView(view, R.id.btnSubmitVisitRequest, "field 'btnSubmitVisitRequest'", Button.class);
        btnSubmitVisitRequestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSubmitVisitRequest();
            }
        });
        target.llOrgContainer = Utils.findRequiredViewAsType(source, R.id.llOrgContainer, "field 'llOrgContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReviewPaymentActivity target = this.target;
        // target is cleared first, so a repeated call throws instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivProfilePic = null;
        target.tvDoctorName = null;
        target.tvStreet = null;
        target.tvCityStateZip = null;
        target.tvPhoneNo = null;
        target.tvWebsite = null;
        target.tvPayment = null;
        target.etCCardNumber = null;
        target.etExpiryDate = null;
        target.etCvv = null;
        target.btnSubmitVisitRequest = null;
        target.llOrgContainer = null;

        // Detaching the listeners releases the reference to the activity that they captured; the
        // stored views are then dropped as well.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSubmitVisitRequestView.setOnClickListener(null);
        btnSubmitVisitRequestView = null;
    }
}
