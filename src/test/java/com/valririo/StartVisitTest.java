/*
 * Exercises starting a visit from the Upcoming list, from the join click through the consent and
 * emergency forms, the card form and the waiting room. Each test signs in as the demo account
 * through join, which waits until all five rows are in place. The test then follows started
 * activities with next(Class) and inspects the requests the server received, grouped by path. The
 * server starts before each test, and its settings, such as whether stripe issues tokens and the
 * polling frequency, are changed mid-test to steer the app. Looper time moves with idle and
 * idleUntil, and several tests depend on exact periods.
 */
package com.valririo;

import static com.valririo.AppDriver.TIME;
import static com.valririo.AppDriver.next;
import static com.valririo.AppDriver.pay;
import static com.valririo.AppDriver.shows;
import static com.valririo.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;

import com.valririo.activity.MainActivity;
import com.valririo.activity.ReviewPaymentActivity;
import com.valririo.activity.WaitingRoomActivity;
import com.valririo.activity.WebViewConsentFormActivity;
import com.valririo.activity.WebViewEmergencyFormActivity;
import com.valririo.resp.JoinVideoCallInfo;
import com.valririo.twilio.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starting a visit with the join button of the Upcoming page, its forms, card form and waiting room. */
@RunWith(RobolectricTestRunner.class)
public class StartVisitTest {

    /**
     * The application is where Robolectric records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // Kept in a field so that tests can read the requests it received, change its answers or
        // stop it.
        server = AppDriver.startServer();
    }

    /**
     * Signs in as the demo account and clicks the join button of an upcoming row. The rows show the active
     * visits first, each group by time: 0 APT-1001, 1 APT-1002, 2 APT-1003, then the scheduled 3 APT-1005, 4 APT-1004.
     */
    private void join(int row) {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        RecyclerView list = main.findViewById(R.id.rvUpComing);
        // The rows arrive after the list request, and waiting for all five keeps the row indexes
        // matching the order above.
        AppDriver.idleUntil(() -> list.getChildCount() == 5);
        list.getChildAt(row).findViewById(R.id.llJoinVideoCallContainer).performClick();
    }

    @Test
    public void joinButtonStartsAStartedVisitOnlyAndSkipsFormsThatAreNotFlagged() {
        // Row 3 is a scheduled visit, so its join click starts nothing and sends no start-visit
        // request.
        join(3);
        AppDriver.idle(500);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(server.received("start-visit-process/APT-1005").isEmpty());

        // Row 0 is active and flags no forms, so it goes straight to the waiting room after
        // exactly one start-visit request.
        join(0);
        next(WaitingRoomActivity.class);
        assertEquals(1, server.received("start-visit-process/APT-1001").size());
    }

    @Test
    public void flaggedFormsFollowInOrderAndADeclinedCardStopsAtTheCardForm() {
        // Row 1 flags both forms, and they open in this order: consent, then emergency, then the
        // card form.
        join(1);
        Activity consent = next(WebViewConsentFormActivity.class);
        assertTrue(AppDriver.texts(consent).contains("Consent form"));
        consent.findViewById(R.id.btnAgreeContinue).performClick();
        next(WebViewEmergencyFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        Activity card = next(ReviewPaymentActivity.class);
        assertTrue(AppDriver.texts(card).contains("$30.00"));
        assertTrue(AppDriver.texts(card).contains("Summit Pediatrics"));

        // Submitting without card details stays on the card form and shows a local message.
        card.findViewById(R.id.btnSubmitVisitRequest).performClick();
        AppDriver.idle(200);
        assertTrue(AppDriver.texts(card).contains("Please enter your card number."));

        // Unless the server is told to issue tokens, the card is declined; nothing is posted to
        // the stripe path and no screen starts.
        pay(card);
        assertTrue(shows(card, "Your card was declined\\."));
        assertTrue(server.received("stripe").isEmpty());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void paidCardIsPostedToStripeBeforeTheWaitingRoomOpens() {
        // With tokens issued, the same path ends in the waiting room.
        server.setStripeIssuesTokens(true);
        join(1);
        next(WebViewConsentFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        next(WebViewEmergencyFormActivity.class).findViewById(R.id.btnAgreeContinue).performClick();
        pay(next(ReviewPaymentActivity.class));
        Activity room = next(WaitingRoomActivity.class);
        assertEquals(1, server.received("stripe").size());
        // The posted body pairs the visit code with the token, and the pattern requires code
        // before token.
        assertTrue(server.received("stripe").get(0).matches("\\{\"code\":\"APT-1002\",\"token\":\"tok_\\w+\"}"));
        assertTrue(room.getIntent().hasExtra("startVisitProcessResp"));
    }

    @Test
    public void waitingRoomShowsTheMessageAsksAgainEachPeriodAndClosesToTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        join(2);
        Activity room = next(WaitingRoomActivity.class);
        // The message embeds TIME, and its dots are escaped because shows matches a regular
        // expression.
        assertTrue(shows(room, "Your visit starts at " + TIME + "\\. Please wait here\\."));
        // After 4.5 s only the first ask has gone out; the second follows once the polling period
        // has passed.
        AppDriver.idle(4500);
        assertEquals(1, server.received("visit-video/APT-1003").size());
        AppDriver.idleUntil(() -> server.received("visit-video/APT-1003").size() == 2);
        assertEquals(2, server.received("visit-video/APT-1003").size());

        assertEquals(View.GONE, room.findViewById(R.id.ivClose).getVisibility());
        // The close button stays hidden through the early wait and is visible after a further 10.5
        // s of looper time.
        AppDriver.idle(10500);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ivClose).getVisibility());
        room.findViewById(R.id.ivClose).performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK makes main the root of a fresh task, so back cannot return to
        // the waiting room.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void aFailedAskOfTheWaitingRoomTakesItsSpinnerDown() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        join(2);
        Activity room = next(WaitingRoomActivity.class);
        assertTrue(shows(room, "Your visit starts at " + TIME + "\\. Please wait here\\."));
        // With the server stopped, the next ask fails; its progress dialog must close and the
        // generic error must show.
        server.stop();
        assertEquals(app.getString(R.string.error_request_failed), AppDriver.snackbar(room));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyPollingPeriodEndsTheAskingOfTheWaitingRoom() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        join(2);
        next(WaitingRoomActivity.class);
        AppDriver.idleUntil(() -> server.received("visit-video/APT-1003").size() == 2);
        AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty polling frequency in the answer is what ends the asking.
        server.setPollingFrequency("");
        AppDriver.idleUntil(() -> server.received("visit-video/APT-1003").size() == 3);
        AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The tick posted before that answer asks once more, then none follows. The looper's tasks run one at
        // a time here, as a tick reposted without delay would run forever.
        for (int i = 0; i < 100; i++) {
            // A fixed 100 single tasks bound the loop, where running the looper until idle would
            // never end.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The fourth ask arrives in real time rather than looper time, so the test waits up to 200
        // × 50 ms = 10 s for it.
        for (int t = 0; t < 200 && server.received("visit-video/APT-1003").size() < 4; t++) {
            Thread.sleep(50);
        }
        // The extra half second gives any further ask time to arrive, so a count of exactly four
        // shows that none followed.
        Thread.sleep(500);
        assertEquals(4, server.received("visit-video/APT-1003").size());
    }

    @Test
    public void readyVisitOpensTheCallOnceCameraAndMicrophoneAreGranted() {
        join(0);
        Activity room = next(WaitingRoomActivity.class);
        // The answer with the call info has come once the progress shown for the request is gone.
        AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Without camera and microphone granted, the room first starts the system permission
        // request and nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).peekNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Replays the system's answer with both permissions granted, after which the room starts
        // the call screen.
        room.onRequestPermissionsResult(22222, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent video = started();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        JoinVideoCallInfo call = (JoinVideoCallInfo) video.getSerializableExtra("joinVideoCallInfo");
        assertEquals("APT-1001", call.getResourceId());
        // The display name is the patient's name followed by "__" and a suffix.
        assertTrue(call.getDisplayName().startsWith("Alex Morgan__"));
        assertTrue(call.getToken().length() > 0);
        // The call is limited to 3600 seconds, one hour, and a visit from the list is not a group
        // call.
        assertEquals(3600L, video.getLongExtra("videoEndSeconds", 0));
        assertEquals(false, video.getBooleanExtra("isGroupCall", true));
    }
}
