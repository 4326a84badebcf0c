/*
 * Drives the sign-up and forgot-password screens through the app's own activities, with the
 * backend replacement started at the top of each test. Each test reaches its screen from the
 * sign-in activity that start(null) opens. It types with fill, clicks with click, and reads the
 * outcome from the snackbar text, the next started activity, the dialogs shown or the stored
 * preferences. The helpers signUp, form and tick are shared by the tests. Server state carries
 * across a test's steps, so the duplicate-email check and the stopped-server check come after
 * every local check has passed.
 */
package com.valririo;

import static com.valririo.AppDriver.click;
import static com.valririo.AppDriver.fill;
import static com.valririo.AppDriver.next;
import static com.valririo.AppDriver.press;
import static com.valririo.AppDriver.signIn;
import static com.valririo.AppDriver.snackbar;
import static com.valririo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.ForgotPswActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SignUpActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up and password recovery, reached from the sign-in screen of the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignUpForgotPswTest {

    /** The sign-up screen, opened from the sign-in screen; the sign-in screen is returned in signIn[0]. */
    private static Activity signUp(Activity[] signIn) {
        // The array slot hands the sign-in activity back to the caller, which needs it later to
        // receive the sign-up screen's result.
        signIn[0] = start(null);
        click(signIn[0], R.id.btnSignUp);
        Activity signUp = next();
        assertTrue(signUp instanceof SignUpActivity);
        return signUp;
    }

    /**
     * Fills all four fields in form order and then submits, so each call is one complete attempt
     * whose outcome the caller reads from the snackbar.
     */
    private static void form(Activity signUp, String name, String email, String password, String confirm) {
        fill(signUp, R.id.etFullName, name);
        fill(signUp, R.id.etEmail, email);
        fill(signUp, R.id.etPassword, password);
        fill(signUp, R.id.etConfirmPassword, confirm);
        click(signUp, R.id.btnSignUp);
    }

    /**
     * Returns the drawable resource id the terms checkbox image was created from, which lets a
     * test tell ic_checked from ic_unchecked without comparing bitmaps.
     */
    private static int tick(Activity signUp) {
        return shadowOf(((ImageView) signUp.findViewById(R.id.ivCheckBoxTermsCondition)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signUpMakesAnAccountThatOpensTheMainScreenAndCanSignInLater() {
        AppDriver.startServer();
        Activity[] signIn = new Activity[1];
        Activity signUp = signUp(signIn);
        // Terms are ticked first, or the attempt would stop at the terms error, as the validation
        // test shows.
        click(signUp, R.id.llTermsCondition);
        form(signUp, "Jordan Lee", "jordan@valririo.test", "secret12", "secret12");
        // The sign-up screen finishing is what marks a successful sign-up here, so the looper runs
        // until then before anything else is checked.
        AppDriver.idleUntil(signUp::isFinishing);
        // Hands the finished sign-up's result to the sign-in screen that launched it; the main
        // screen asserted next starts only after this delivery.
        AppDriver.deliverResult(signIn[0], signUp);
        assertTrue(next() instanceof MainActivity);
        assertTrue(PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN).startsWith("tok-"));
        assertEquals("Jordan Lee", PreferenceManager.getValue(Constants.PREF_PRO_NAME));

        // Blanking the stored token keeps the later sign-in from reusing the sign-up session, so
        // it shows that the new account's credentials work against the server.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
        assertTrue(signIn(start(null), "jordan@valririo.test", "secret12") instanceof MainActivity);
        assertEquals("Jordan Lee", PreferenceManager.getValue(Constants.PREF_PRO_NAME));
    }

    @Test
    public void signUpChecksItsFieldsInOrderAndRefusesARegisteredEmail() {
        AppDriver.startServer();
        Activity signUp = signUp(new Activity[1]);
        // Each attempt fixes only the field the previous error named, which pins the order of
        // checks: name, email format, password length, confirmation present, match, then terms.
        form(signUp, "", "", "", "");
        assertEquals(signUp.getString(R.string.signup_error_name), snackbar(signUp));
        form(signUp, "Jordan Lee", "jordan@", "", "");
        assertEquals(signUp.getString(R.string.signup_error_invaild_email), snackbar(signUp));
        // This five-character password fails the length rule, while the six-character one in the
        // next attempt passes it.
        form(signUp, "Jordan Lee", "demo@valririo.test", "12345", "");
        assertEquals(signUp.getString(R.string.signup_error_psw), snackbar(signUp));
        form(signUp, "Jordan Lee", "demo@valririo.test", "123456", "12345");
        assertEquals(signUp.getString(R.string.signup_error_confirm_psw), snackbar(signUp));
        form(signUp, "Jordan Lee", "demo@valririo.test", "123456", "654321");
        assertEquals(signUp.getString(R.string.signup_error_psw_mismatch), snackbar(signUp));
        form(signUp, "Jordan Lee", "demo@valririo.test", "123456", "123456");
        assertEquals(signUp.getString(R.string.signup_error_terms_condition), snackbar(signUp));
        click(signUp, R.id.llTermsCondition);
        click(signUp, R.id.btnSignUp);
        // The demo address already has an account on the server, so this attempt passes every
        // local check and is refused by the server's message; the screen stays open.
        assertEquals("This email is already registered.", snackbar(signUp));
        assertFalse(signUp.isFinishing());
        // With the server stopped, the next submit fails at the network and must show the generic
        // request error.
        AppDriver.server.stop();
        click(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.error_request_failed), snackbar(signUp));
        // No progress dialog may still be showing after the refused and failed requests.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void theTermsRowTogglesTheTickAndTheLinkOpensTheTerms() {
        AppDriver.startServer();
        Activity signUp = signUp(new Activity[1]);
        // The tick starts unchecked, and each click on the whole row flips it, so two clicks bring
        // it back to unchecked.
        assertEquals(R.drawable.ic_unchecked, tick(signUp));
        click(signUp, R.id.llTermsCondition);
        assertEquals(R.drawable.ic_checked, tick(signUp));
        click(signUp, R.id.llTermsCondition);
        assertEquals(R.drawable.ic_unchecked, tick(signUp));

        TextView label = signUp.findViewById(R.id.tvLblTerms);
        // The label must carry exactly one clickable span; calling its onClick runs the same
        // handler a tap on the linked words would.
        ClickableSpan[] links = ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(label);
        Activity terms = next();
        assertTrue(terms instanceof DocumentViewActivity);
        assertTrue(AppDriver.texts(terms).contains("Terms and Condition"));
        // The terms screen receives the document's address in the docUrl extra, and that address
        // ends in the privacy PDF path with its version query.
        assertTrue(terms.getIntent().getStringExtra("docUrl").endsWith("/assets/documents/privacy.pdf?version=1.1"));
    }

    @Test
    public void forgotPasswordSendsTheCodeAndItsOkClosesTheScreen() {
        AppDriver.startServer();
        Activity signIn = start(null);
        click(signIn, R.id.tvForgotPsw);
        Activity forgot = next();
        assertTrue(forgot instanceof ForgotPswActivity);
        fill(forgot, R.id.etEmail, "demo@valririo.test");
        click(forgot, R.id.btnSubmit);
        // The confirmation appears only after the server answers, so the looper runs until its
        // text shows.
        AppDriver.idleUntil(() -> AppDriver.texts(forgot).contains("A code to reset your password was sent to demo@valririo.test."));
        assertTrue(AppDriver.texts(forgot).contains("A code to reset your password was sent to demo@valririo.test."));
        // The dialog's positive button closes the forgot-password screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesAMalformedOrUnknownEmail() {
        AppDriver.startServer();
        Activity signIn = start(null);
        click(signIn, R.id.tvForgotPsw);
        Activity forgot = next();
        // This address has no domain suffix and is refused locally with the resource message,
        // while the unknown address below is well formed and is refused with the server's own
        // text.
        fill(forgot, R.id.etEmail, "demo@valririo");
        click(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.forgot_psw_error_email), snackbar(forgot));
        fill(forgot, R.id.etEmail, "nobody@valririo.test");
        click(forgot, R.id.btnSubmit);
        assertEquals("No account uses this email.", snackbar(forgot));
        // Neither refusal closes the screen.
        assertFalse(forgot.isFinishing());
    }
}
