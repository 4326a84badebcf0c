/*
 * Drives the app through visit links with Robolectric against a StubServer that is started again
 * before each test. Each link goes in through AppDriver.launchApp. The test follows the activities
 * the app starts and checks both the screens and the requests the server received. Invite links
 * may pass through card payment and the consent form, and room links through the consent,
 * emergency and reason forms, on their way to the waiting room, which then asks for the video
 * call. Expired, early and unknown links stay on the landing screen and show the server's message.
 */
package com.valririo;

import static com.valririo.AppDriver.TIME;
import static com.valririo.AppDriver.next;
import static com.valririo.AppDriver.pay;
import static com.valririo.AppDriver.shows;
import static com.valririo.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StubServer;

import com.valririo.activity.LandingPageActivity;
import com.valririo.activity.ReasonFormForVisitActivity;
import com.valririo.activity.ReviewPaymentActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.WaitingRoomActivity;
import com.valririo.activity.WebViewConsentFormActivity;
import com.valririo.activity.WebViewEmergencyFormActivity;
import com.valririo.resp.ReasonSubmitResp;
import com.valririo.twilio.VideoActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite and room links, opened through the splash screen, up to the waiting room; and the links refused. */
@RunWith(RobolectricTestRunner.class)
public class VisitLinkTest {

    /**
     * The application Robolectric runs the app in; shadowOf(app) grants runtime permissions on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, reached through this field for received requests and for
        // switches such as setStripeIssuesTokens.
        server = AppDriver.startServer();
    }

    /** Opens the link as Android would (a VIEW intent for the app's scheme) and returns the landing screen it reaches. */
    private Activity open(String link) {
        AppDriver.launchApp(link);
        return next(LandingPageActivity.class);
    }

    @Test
    public void inviteLinkStoresTheLogFlagAndLeadsThroughTheCardFormToTheWaitingRoom() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        server.setStripeIssuesTokens(true);
        // INV-CARD asks for a card, so the first screen after the landing page is the payment
        // review, not the consent form.
        open("startvisit/card/INV-CARD");
        Activity card = next(ReviewPaymentActivity.class);
        // The link's enable_log, which Backend.link copies into its data, is expected to be stored
        // as PREF_SAVE_LOGS 1 by the time the landing screen is left.
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS));
        assertTrue(AppDriver.texts(card).contains("$40.00"));
        pay(card);
        Activity room = next(WaitingRoomActivity.class);
        // The body Backend.pay reads is the invite code plus the issued token; \w+ accepts any
        // token suffix.
        assertTrue(server.received("stripe").get(0).matches("\\{\"code\":\"INV-CARD\",\"token\":\"tok_\\w+\"}"));
        // Before the invite's time, Backend.visitVideo answers not ready, with $schedule_time$ in
        // msg and the formatted time in schedule_time; the room shows the message with TIME filled
        // in.
        assertTrue(shows(room, "Your visit starts at " + TIME + "\\. Please wait here\\."));

        // A second link in the same test; INV-READY shows the consent form and no card form.
        open("startvisit/INV-READY");
        next(WebViewConsentFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        // The invite path hands the waiting room isInviteLink true; it defaults to false when
        // absent, so a missing extra fails here.
        assertTrue(next(WaitingRoomActivity.class).getIntent().getBooleanExtra("isInviteLink", false));
    }

    @Test
    public void roomLinkChecksInOnTheReasonFormAndTheWaitingRoomAsksTheApiHost() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Room links take the longest path: consent, emergency disclaimer, then the reason form
        // before any check-in is sent.
        open("room/clinic-room/join");
        next(WebViewConsentFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        next(WebViewEmergencyFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        Activity form = next(ReasonFormForVisitActivity.class);
        assertTrue(AppDriver.texts(form).contains("Dr. Hart's check-in at Harbor Family Clinic"));
        ((EditText) form.findViewById(R.id.etName)).setText(" Pat Guest ");
        // The expected body at 88 shows that the name is trimmed and that reason and cc_token go
        // as empty strings when nothing was typed or paid.
        form.findViewById(R.id.btnSubmit).performClick();

        Activity room = next(WaitingRoomActivity.class);
        assertEquals("{\"name\":\"Pat Guest\",\"reason\":\"\",\"cc_token\":\"\",\"code\":\"clinic-room\"}",
                server.received("wr-patient-checkin").get(0));
        // The check-in answer's patient uuid reaches the waiting room as an extra, and the room
        // asks wr-patient-visit-video/<uuid> exactly once before the call starts.
        String patient = ((ReasonSubmitResp) room.getIntent().getSerializableExtra("reasonSubmitResp")).getData().getPatientUuid();
        // Backend.checkInVideo gives the call only once the room's wait_minutes are over, so
        // reaching VideoActivity here depends on this room's wait in the seed.
        Intent video = started();
        assertEquals(1, server.received("wr-patient-visit-video/" + patient).size());
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isFromSchemaMethod", false));
    }

    @Test
    public void reasonFormNeedsANameAndSendsThePaidCardToTheCheckIn() {
        server.setStripeIssuesTokens(true);
        open("room/card-room/join");
        // A room with show_cc_form needs a paid token, so payment comes before the reason form.
        pay(next(ReviewPaymentActivity.class));
        Activity form = next(ReasonFormForVisitActivity.class);
        ((EditText) form.findViewById(R.id.etName)).setText("   ");
        ((EditText) form.findViewById(R.id.etReason)).setText("Fever");
        // A blank name is refused in the app: the message shows and no check-in reaches the
        // server.
        form.findViewById(R.id.btnSubmit).performClick();
        // Gives the form 300 ms to show its message before the texts are read.
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(form).contains("Please enter your name."));
        assertTrue(server.received("wr-patient-checkin").isEmpty());

        ((EditText) form.findViewById(R.id.etName)).setText("Pat Guest");
        form.findViewById(R.id.btnSubmit).performClick();
        // The check-in body carries the trimmed name, the reason, the paid tok_ token and the room
        // code, in that key order.
        Activity room = next(WaitingRoomActivity.class);
        assertTrue(server.received("wr-patient-checkin").get(0)
                .matches("\\{\"name\":\"Pat Guest\",\"reason\":\"Fever\",\"cc_token\":\"tok_\\w+\",\"code\":\"card-room\"}"));
        // This room's wait is not over, so Backend.checkInVideo answers with polling and this
        // message.
        assertTrue(shows(room, "You are in the waiting room\\. The provider will admit you shortly\\."));
    }

    @Test
    public void expiredLinkShowsItsTimeAndGoesToSignIn() {
        // Backend.link refuses an invite whose time lies more than two hours in the past and sends
        // its time in schedule_time; the landing screen puts the time after the message.
        Activity landing = open("startvisit/INV-EXPIRED");
        assertTrue(shows(landing, "This appointment has expired\\. It took place on " + TIME));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tvGoToSignIn).getVisibility());
        landing.findViewById(R.id.tvGoToSignIn).performClick();
        Intent signIn = started();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // Exactly these two flags: sign-in opens in a new task and clears the old one, so Back
        // does not return to the landing screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
    }

    @Test
    public void refusedLinkShowsTheServerMessageWithTheTimeFilledIn() {
        Activity landing = open("startvisit/INV-EARLY");
        // Links more than 24 hours ahead are refused with the $schedule_time$ placeholder, which
        // the screen replaces with the formatted time.
        assertTrue(shows(landing, "This visit link opens on " + TIME + "\\."));

        // A code that no room or invite has gets the plain refusal, with no time to fill in.
        Activity unknown = open("appointment/NO-SUCH-CODE");
        assertTrue(shows(unknown, "This link is not valid\\."));
    }

    @Test
    public void groupCallOpensWithItsFlagAndTheCloseIconOfALinkGoesToSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // This appointment link goes to the waiting room directly, with no form in between.
        open("appointment/APPT-LINK");
        Activity room = next(WaitingRoomActivity.class);
        Intent video = started();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The call answer's is_group_call of 1 reaches VideoActivity as the isGroupCall extra,
        // next to isInviteLink.
        assertTrue(video.getBooleanExtra("isGroupCall", false));
        assertTrue(video.getBooleanExtra("isInviteLink", false));

        // The close icon is checked only after 15 s of idle time; nothing is asserted about it
        // before then.
        AppDriver.idle(15000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ivClose).getVisibility());
        room.findViewById(R.id.ivClose).performClick();
        // From a link, the close icon leads to sign-in.
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());
    }
}
