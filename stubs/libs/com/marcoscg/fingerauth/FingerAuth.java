// Stand-in for com.marcoscg.fingerauth.FingerAuth (JitPack library, not served by a registry):
// only the members the app calls, handing on to the framework's fingerprint API.
package com.marcoscg.fingerauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Tells whether the device can sign in with a fingerprint, and names the listener the
 * fingerprint dialog reports to.
 */
public class FingerAuth {

    /**
     * True when the device has a fingerprint sensor and at least one fingerprint enrolled. The
     * framework's fingerprint API exists from Android 6, and devices without the feature have no
     * such service.
     */
    public static boolean hasFingerprintSupport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * What the fingerprint dialog reports: a recognised finger, a finger that was not recognised,
     * or the sensor giving up (an error or lock-out).
     */
    public interface OnFingerAuthListener {
        void onSuccess();

        void onFailure();

        void onError();
    }
}
