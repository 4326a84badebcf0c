/*
 * Shows modal OK and Yes/No message dialogs on the context's window. The caller supplies one click
 * listener, and that listener learns which button was pressed from its which argument. Every
 * dialog is built and shown in a single chain, so the class keeps only its context.
 */
package com.valririo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of a screen. The buttons report DialogInterface.BUTTON_POSITIVE (OK, Yes) and
 * BUTTON_NEGATIVE (No) to the caller's listener, which also dismisses the dialog. Back cannot
 * close them: the listener decides what comes next (SignInActivity moves on only from its Yes or
 * No).
 */
public class AlertMessages {

    private final Context mContext;

    public AlertMessages(Context context) {
        this.mContext = context;
    }

    /**
     * A message with an OK button.
     */
    public void showCustomMessage(String message, DialogInterface.OnClickListener listener) {
        // Passes a null title, so the dialog shows the message without a title.
        showCustomMessage(null, message, listener);
    }

    /**
     * A titled message with an OK button.
     */
    public void showCustomMessage(String title, String message, DialogInterface.OnClickListener listener) {
        // setCancelable(false) blocks both back and a touch outside the dialog, so the listener's
        // OK is the only way the caller hears the dialog ended.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .show();
    }

    /**
     * A titled question with Yes and No buttons.
     */
    public void showCustomMessageYesNo(String title, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must branch on which, BUTTON_POSITIVE
        // or BUTTON_NEGATIVE, to tell Yes from No.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
    }
}
