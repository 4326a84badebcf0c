// Stand-in for com.marcoscg.fingerauth.FingerAuthDialog (JitPack library, not served by a registry):
// only the members the app calls, handing on to the framework's FingerprintManager.
package com.marcoscg.fingerauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * A dialog that asks for a fingerprint while the sensor listens. The result goes to the
 * {@link FingerAuth.OnFingerAuthListener}; closing the dialog in any way stops the sensor.
 */
public class FingerAuthDialog {

    private final Activity activity;
    private final AlertDialog.Builder builder;
    private FingerAuth.OnFingerAuthListener listener;
    private int maxFailedCount;
    private int failedCount;
    private AlertDialog dialog;
    private CancellationSignal cancellationSignal;

    /**
     * Prepares the dialog for the given screen; nothing is shown before {@link #show()}.
     */
    public FingerAuthDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity).setMessage("Touch the fingerprint sensor");
    }

    /**
     * Sets the dialog's title.
     */
    public FingerAuthDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Whether Back or a tap outside may close the dialog.
     */
    public FingerAuthDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * After this many unrecognised fingers the dialog closes and the sensor stops.
     */
    public FingerAuthDialog setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
        return this;
    }

    /**
     * Adds a button that closes the dialog (which stops the sensor) and then calls the given
     * listener.
     */
    public FingerAuthDialog setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    /**
     * Sets who hears the result.
     */
    public FingerAuthDialog setOnFingerAuthListener(FingerAuth.OnFingerAuthListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens the dialog and starts listening on the sensor until a finger is recognised, the
     * sensor reports an error, or the dialog closes.
     */
    public void show() {
        cancellationSignal = new CancellationSignal();
        // However the dialog goes away (button, Back, success, too many failures), the sensor
        // must stop listening.
        builder.setOnDismissListener(d -> cancellationSignal.cancel());
        dialog = builder.show();
        failedCount = 0;

        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                listener.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFailure();
                failedCount++;
                if (failedCount >= maxFailedCount) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The sensor also reports an error when this dialog cancelled it on closing;
                // that one is not the user's problem and is not passed on.
                if (!cancellationSignal.isCanceled()) {
                    dialog.dismiss();
                    listener.onError();
                }
            }
        }, null);
    }
}
