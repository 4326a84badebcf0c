/*
 * Shows a busy indicator: one Android Dialog with no title whose only content is an indeterminate
 * ProgressBar. create builds it hidden, and setStyle and setCancellable return the same object so
 * calls chain before show. show, isShowing and dismiss go straight to that one dialog. The dialog
 * is never replaced, so the same instance can be shown and dismissed more than once.
 */
package com.valririo.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown over a screen while a request runs: a dialog holding only a ProgressBar.
 */
public class KProgressHUD {

    /**
     * The look of the spinner; the app uses only the spinning indeterminate one.
     */
    public enum Style {
        SPIN_INDETERMINATE
    }

    /**
     * Final: every call acts on the dialog built with the Context given to create.
     */
    private final Dialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(context));
    }

    /**
     * A hidden spinner for the screen; show() puts it up.
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Nothing to set: SPIN_INDETERMINATE is the only style, and the ProgressBar already has it.
     */
    public KProgressHUD setStyle(Style style) {
        // The argument is ignored; returning this keeps the call chain going.
        return this;
    }

    /**
     * Whether Back closes the spinner. Closing it does not cancel the request.
     */
    public KProgressHUD setCancellable(boolean isCancellable) {
        mDialog.setCancelable(isCancellable);
        return this;
    }

    /**
     * Puts the spinner up over the screen.
     */
    public void show() {
        mDialog.show();
    }

    /**
     * True while the spinner is up.
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Takes the spinner down; nothing happens when it is not up.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
