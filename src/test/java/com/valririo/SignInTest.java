/*
 * Starts the app through AppDriver.start, with an optional deep link, and signs in by each route:
 * password, one-click link, two-factor code and fingerprint. Each test then checks the screen that
 * follows and the login values kept through PreferenceManager. Every test starts its own server;
 * the StubServer it returns records requests and gives the last one-time code sent. Preferences
 * hold across starts within a test, which the fingerprint tests rely on for the second start.
 */
package com.valririo;

import static com.valririo.AppDriver.click;
import static com.valririo.AppDriver.enrolledFinger;
import static com.valririo.AppDriver.fill;
import static com.valririo.AppDriver.next;
import static com.valririo.AppDriver.press;
import static com.valririo.AppDriver.signIn;
import static com.valririo.AppDriver.snackbar;
import static com.valririo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valririo.activity.ChangeMobileNoActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.TwoFactorAuthActivity;
import com.valririo.activity.UpdateAppActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.StubServer;

/** Every way in through the sign-in screen, from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Values that were never stored or were cleared read as an empty string in these tests.
     */
    private static String pref(String key) {
        return PreferenceManager.getValue(key);
    }

    @Test
    public void passwordSignInStoresTheLoginAndOpensTheMainScreen() {
        AppDriver.startServer();
        // start(null) opens the app without a link, and signIn fills and submits the form.
        Activity main = signIn(start(null), "demo@valririo.test", "demo1234");
        assertTrue(main instanceof MainActivity);
        assertEquals("demo-token", pref(Constants.PREF_LOGIN_TOKEN));
        assertEquals("Alex Morgan", pref(Constants.PREF_PRO_NAME));
        assertEquals("pt-demo", pref(Constants.PREF_LOGIN_UUID));
        // The password is never kept after a password sign-in.
        assertEquals("", pref(Constants.PREF_LOGIN_PSW));
    }

    @Test
    public void signInRefusesAMissingOrMalformedEmailAnEmptyPasswordAndAWrongOne() {
        AppDriver.startServer();
        Activity signIn = start(null);
        String email = signIn.getString(R.string.signin_error_email);
        fill(signIn, R.id.etPassword, "demo1234");
        click(signIn, R.id.btnSignIn);
        assertEquals(email, snackbar(signIn));
        // An address with no dot after the @ is refused with the same message as a missing one.
        fill(signIn, R.id.etEmail, "demo@valririo");
        click(signIn, R.id.btnSignIn);
        assertEquals(email, snackbar(signIn));
        fill(signIn, R.id.etEmail, "demo@valririo.test");
        fill(signIn, R.id.etPassword, "");
        click(signIn, R.id.btnSignIn);
        assertEquals(signIn.getString(R.string.signin_error_psw), snackbar(signIn));
        fill(signIn, R.id.etPassword, "wrong-password");
        click(signIn, R.id.btnSignIn);
        // The wrong password gets past the device checks and shows the server's message. No screen
        // opens and no token is stored.
        assertEquals("The email or password is incorrect.", snackbar(signIn));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", pref(Constants.PREF_LOGIN_TOKEN));
    }

    @Test
    public void oneClickLinkSignsInWithTheCodeAfterTheVersionCheck() {
        StubServer server = AppDriver.startServer();
        Activity signIn = start("login?oneclick_code=NO-SUCH-CODE");
        // An unknown code shows the server's message and opens nothing.
        assertEquals("This sign-in link is not valid.", snackbar(signIn));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        start("login?oneclick_code=ONECLICK-42");
        assertTrue(next() instanceof MainActivity);
        // The update check ran for each of the two starts before the code was used.
        assertTrue(server.received("get-update-info/1.0/android").size() > 1);
        assertEquals("quick-token", pref(Constants.PREF_LOGIN_TOKEN));
        assertEquals("Taylor Brooks", pref(Constants.PREF_PRO_NAME));
        assertEquals("pt-quick", pref(Constants.PREF_LOGIN_UUID));
    }

    @Test
    public void anUpdateOnTheServerOpensTheUpdateScreenAndSignInStops() {
        StubServer server = AppDriver.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The installed version is set below the server's 1.0, which triggers the update screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Activity signIn = start("login?oneclick_code=ONECLICK-42");
        Activity update = next();
        assertTrue(update instanceof UpdateAppActivity);
        assertTrue(AppDriver.texts(update).contains("Version 1.0 is available. Please update the app to go on."));
        assertTrue(signIn.isFinishing());
        // The wait gives any pending login time to be sent; none reaches the server.
        AppDriver.idle(500);
        assertTrue(server.received("login/patient").isEmpty());
    }

    @Test
    public void twoFactorSignInSendsTheCodeChecksItAndTakesANewNumber() {
        StubServer server = AppDriver.startServer();
        Activity twoFactor = signIn(start(null), "secure@valririo.test", "secure1234");
        assertTrue(twoFactor instanceof TwoFactorAuthActivity);
        assertEquals("5550111", ((TextView) twoFactor.findViewById(R.id.tvPhoneNo)).getText().toString());
        assertEquals("A code was sent to 5550111.", snackbar(twoFactor));
        String code = server.lastOtp();
        // Appending a digit makes the code wrong.
        fill(twoFactor, R.id.etOtp, code + "1");
        click(twoFactor, R.id.btnVerify);
        assertEquals("The code is not correct.", snackbar(twoFactor));

        click(twoFactor, R.id.btnChangeNumber);
        Activity change = next();
        assertTrue(change instanceof ChangeMobileNoActivity);
        click(change, R.id.btnChange);
        // An empty number is refused before any confirmation dialog.
        assertEquals(change.getString(R.string.change_mobile_error_phoneno_not_valid), snackbar(change));
        fill(change, R.id.etPhoneNumber, "5550999");
        click(change, R.id.btnChange);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());
        // The new number comes back as the change screen's result and replaces the one shown.
        AppDriver.deliverResult(twoFactor, change);
        assertEquals("5550999", ((TextView) twoFactor.findViewById(R.id.tvPhoneNo)).getText().toString());

        // The code sent first is still accepted after the number changed.
        fill(twoFactor, R.id.etOtp, code);
        click(twoFactor, R.id.btnVerify);
        assertTrue(next() instanceof MainActivity);
        assertEquals("secure-token", pref(Constants.PREF_LOGIN_TOKEN));
        assertEquals("pt-secure", pref(Constants.PREF_LOGIN_UUID));
    }

    @Test
    public void fingerprintSignInIsOfferedStoredAndUsedAtTheNextStart() {
        AppDriver.startServer();
        // Enrolling a finger makes the app offer fingerprint sign-in after the password sign-in.
        ShadowFingerprintManager sensor = enrolledFinger();
        Activity signIn = start(null);
        fill(signIn, R.id.etEmail, "demo@valririo.test");
        fill(signIn, R.id.etPassword, "demo1234");
        click(signIn, R.id.btnSignIn);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(next() instanceof MainActivity);
        // Accepting the offer stores 1.
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));

        // Clearing the token makes the next start show the sign-in screen, where the fingerprint
        // prompt appears.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
        signIn = start(null);
        assertTrue(AppDriver.texts(signIn).contains("Touch the fingerprint sensor"));
        // A successful touch signs in without a password and stores the token again.
        sensor.authenticationSucceeds();
        assertTrue(next() instanceof MainActivity);
        assertEquals("demo-token", pref(Constants.PREF_LOGIN_TOKEN));
    }

    @Test
    public void aRefusedFingerprintIsNotAskedAgain() {
        AppDriver.startServer();
        ShadowFingerprintManager sensor = enrolledFinger();
        Activity signIn = start(null);
        fill(signIn, R.id.etEmail, "demo@valririo.test");
        fill(signIn, R.id.etPassword, "demo1234");
        click(signIn, R.id.btnSignIn);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(next() instanceof MainActivity);
        // Refusing the offer stores -1.
        assertEquals(-1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));

        signIn = start(null);
        // No fingerprint offer interrupts this sign-in, so the plain signIn helper reaches the
        // main screen, and the password is still not kept.
        assertTrue(signIn(signIn, "demo@valririo.test", "demo1234") instanceof MainActivity);
        assertEquals("", pref(Constants.PREF_LOGIN_PSW));
    }
}
