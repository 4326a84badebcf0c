/*
 * Connects RequestNewVisitActivity's views to its fields and click handlers, and later undoes that
 * wiring. The constructor finds each view by id under a root view, casts it to the field's type
 * and assigns it. It also attaches debounced click listeners that call OnClickClose and
 * onStateFilterClick. The two clickable views are also stored here, so unbind can detach their
 * listeners after it nulls the activity's fields.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class RequestNewVisitActivity_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and unbind clears it; a null value means the binding has already
     * been released.
     */
    private RequestNewVisitActivity target;

    private View ivCloseView;
    private View tvStateFilterView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * before this runs.
     */
    public RequestNewVisitActivity_ViewBinding(RequestNewVisitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RequestNewVisitActivity_ViewBinding(final RequestNewVisitActivity target, View source) {
        this.target = target;

        View view;
        // If the id is not in the layout, this throws an exception that uses this description,
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'OnClickClose'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickClose();
            }
        });
        target.lvProvider = Utils.findRequiredViewAsType(source, R.id.lvProvider, "field 'lvProvider'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tvStateFilter, "field 'tvStateFilter' and method 'onStateFilterClick'");
        target.tvStateFilter = Utils.castView(view, R.id.tvStateFilter, "field 'tvStateFilter'", TextView.class);
        tvStateFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateFilterClick();
            }
        });
        target.tvEmptyViewProvider = Utils.findRequiredViewAsType(source, R.id.tvEmptyViewProvider, "field 'tvEmptyViewProvider'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, so unbind may run at most once for each
        // binding.
        RequestNewVisitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.lvProvider = null;
        target.tvStateFilter = null;
        target.tvEmptyViewProvider = null;
        target.etSearch = null;

        // Removing the listeners drops the reference to the activity that the anonymous classes
        // captured.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvStateFilterView.setOnClickListener(null);
        tvStateFilterView = null;
    }
}
