/*
 * Covers the video call screen reached through the waiting room, either from the Upcoming list as
 * the signed-in demo patient or from an appointment link as a group call. The helpers build these
 * paths. tapJoin signs in and clicks the first row. throughWaitingRoom steps past the room to the
 * call. joinOffline drops the network between the room starting the call and the call's launch.
 * The tests drive the controls with click and read state from drawable resource ids, visibility,
 * texts and the requests the server received. Each ends by checking the screen that a hang-up, the
 * time limit or the survey starts.
 */
package com.valririo;

import static com.valririo.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.StubServer;

import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.VideoFeedbackActivity;
import com.valririo.twilio.VideoActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video visit as the waiting room opens it: its controls, chat, documents, logs and every end of the call. */
@RunWith(RobolectricTestRunner.class)
public class VideoVisitTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    /** Signs in as the demo patient and joins the visit open now (APT-1001) from the Upcoming list, through the waiting room. */
    private Activity joinSignedIn() {
        tapJoin();
        return throughWaitingRoom();
    }

    /** As {@link #joinSignedIn}, with the network gone as the call screen opens. */
    private Activity joinOffline(ConnectivityManager network) {
        tapJoin();
        AppDriver.next();
        Intent call = AppDriver.started();
        shadowOf(network).setActiveNetworkInfo(null);
        return AppDriver.launch(call);
    }

    private void tapJoin() {
        // Permissions are granted up front, so the waiting room starts the call instead of asking
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        RecyclerView upcoming = main.findViewById(R.id.rvUpComing);
        AppDriver.idleUntil(() -> upcoming.getChildCount() > 0);
        // Row 0 is the visit open now, the first of the active group.
        upcoming.getChildAt(0).findViewById(R.id.llJoinVideoCallContainer).performClick();
    }

    /** Opens the group-call invite link APPT-LINK from the start, as Android opens a link, and joins it. */
    private Activity joinFromLink() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.launchApp("appointment/APPT-LINK");
        AppDriver.follow();
        return throughWaitingRoom();
    }

    private Activity throughWaitingRoom() {
        // The first started screen is the waiting room, which in turn starts the call screen taken
        // next.
        AppDriver.next();
        Activity call = AppDriver.next();
        assertTrue(call instanceof VideoActivity);
        return call;
    }

    private Intent next() {
        // Peeking leaves the intent on the queue, unlike getNextStartedActivity; null means
        // nothing was started.
        return shadowOf(app).peekNextStartedActivity();
    }

    private static int icon(Activity activity, int id) {
        // Reads which drawable resource the icon was created from, which is how the tests tell on
        // from off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean shows(Activity activity, int stringId) {
        return AppDriver.texts(activity).contains(activity.getString(stringId));
    }

    @Test
    public void callConnectsTurnsTracksOffAndOnAndHangUpLeadsThroughTheSurveyToMain() {
        Activity call = joinSignedIn();
        assertEquals("APT-1001", call.getTitle().toString());
        assertEquals(R.drawable.ic_audio_on, icon(call, R.id.ivMicroPhoneOnOff));
        assertEquals(R.drawable.ic_video_on, icon(call, R.id.ivCameraOnOff));

        click(call, R.id.ivCameraOnOff);
        assertEquals(R.drawable.ic_video_off, icon(call, R.id.ivCameraOnOff));
        // Turning the camera off makes the switch-camera button INVISIBLE, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, call.findViewById(R.id.ivSwitchCamera).getVisibility());
        click(call, R.id.ivCameraOnOff);
        assertEquals(R.drawable.ic_video_on, icon(call, R.id.ivCameraOnOff));
        assertEquals(View.VISIBLE, call.findViewById(R.id.ivSwitchCamera).getVisibility());
        click(call, R.id.ivMicroPhoneOnOff);
        assertEquals(R.drawable.ic_audio_off, icon(call, R.id.ivMicroPhoneOnOff));
        click(call, R.id.ivMicroPhoneOnOff);
        assertEquals(R.drawable.ic_audio_on, icon(call, R.id.ivMicroPhoneOnOff));

        // The preview shows the camera as seen: switching from the back to the front camera mirrors it.
        View preview = call.findViewById(R.id.thumbnail_video_view);
        float before = preview.getScaleX();
        click(call, R.id.ivSwitchCamera);
        // A switch negates the preview's horizontal scale, and comparing with -before holds
        // whatever the starting scale was.
        assertEquals(-before, preview.getScaleX(), 0);

        click(call, R.id.ivCallDisconnect);
        assertTrue(call.isFinishing());
        Activity survey = AppDriver.follow();
        assertTrue(survey instanceof VideoFeedbackActivity);
        ((RatingBar) survey.findViewById(R.id.rbRating)).setRating(4);
        ((EditText) survey.findViewById(R.id.etComment)).setText("Clear picture");
        survey.findViewById(R.id.btnSubmit).performClick();
        // After the survey a visit from the list returns to main, while a visit from a link goes
        // to sign-in.
        assertEquals(MainActivity.class.getName(), AppDriver.started().getComponent().getClassName());
        String sent = server.received("privte/dashboard/survey").get(0);
        // The survey body is checked by substring, so key order and any other fields do not
        // matter.
        assertTrue(sent, sent.contains("\"resource_id\":\"APT-1001\"") && sent.contains("\"rating\":4"));
    }

    @Test
    public void aCallThatCannotConnectSaysSoAndConnectsOnReturn() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        Activity call = joinOffline(network);
        // Instead of connecting, the call shows the disconnected message.
        assertTrue(shows(call, R.string.video_activity_error_network_problem_you_are_disconnected));
        // The network is back; the person leaves the app and returns to the call.
        shadowOf(network).setActiveNetworkInfo(online);
        // A pause followed by a resume makes the screen connect again now that the network is
        // back; the visit code as title shows that it did.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(call);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(call);
        AppDriver.idle(100);
        assertEquals("APT-1001", call.getTitle().toString());
    }

    @Test
    public void hangingUpACallThatCouldNotConnectLeadsToTheSurvey() {
        Activity call = joinOffline((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        click(call, R.id.ivCallDisconnect);
        assertTrue(call.isFinishing());
        // Even a call that never connected leads to the survey when hung up.
        assertEquals(VideoFeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void callEndsByItselfAfterItsTimeLimit() {
        joinSignedIn();
        // 3599 s is one second short of the 3600-second limit, so nothing has started yet; two
        // more seconds pass the limit and the survey opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3599));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(VideoFeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void chatMessageGoesToTheClinicAndShowsInTheList() throws Exception {
        Activity call = joinSignedIn();
        click(call, R.id.relVideoMenuIconContainer);
        EditText field = call.findViewById(R.id.etChatSendTxt);
        field.setText("Can you hear me?");
        call.findViewById(R.id.tvChatSendTxt).performClick();
        // The field empties once the clinic took the message and it went out on the data track.
        AppDriver.idleUntil(() -> field.getText().length() == 0);
        assertEquals("", field.getText().toString());
        // The chat body is form-encoded, so it is decoded before matching; the message follows the
        // sender's display name and " : ".
        String sent = URLDecoder.decode(server.received("visit/APT-1001/chat").get(0), "UTF-8");
        assertTrue(sent, sent.matches("source=patient_app&msg=Alex Morgan__\\w+ : Can you hear me\\?"));
        List<String> texts = AppDriver.texts(call);
        // In the list, the patient's own message is shown under "You".
        assertTrue(texts.toString(), texts.contains("You") && texts.contains("Can you hear me?"));
    }

    @Test
    public void documentsLoadRefreshOpenAndUpload() {
        Activity call = joinSignedIn();
        click(call, R.id.relVideoMenuIconContainer);
        call.findViewById(R.id.rbtnDocument).performClick();
        // Document rows are numbered "1) ", "2) " in list order, so the uploaded file later shows
        // as the second.
        AppDriver.idleUntil(() -> AppDriver.texts(call).contains("1) Blood pressure log.pdf"));
        assertTrue(AppDriver.texts(call).contains("1) Blood pressure log.pdf"));
        click(call, R.id.tvRefreshDocument);
        // Refresh sends the records request again, which makes two.
        AppDriver.idleUntil(() -> server.received("patient/get-visit-records-patient/APT-1001").size() == 2);
        assertEquals(2, server.received("patient/get-visit-records-patient/APT-1001").size());

        ((RecyclerView) call.findViewById(R.id.rvDocument)).getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Blood pressure log.pdf", open.getStringExtra("docTitle"));
        // The document's address is the server's base URL joined with the file path the server
        // returned.
        assertEquals(server.getUrl() + "files/bp-log.pdf", open.getStringExtra("docUrl"));
        Activity document = AppDriver.launch(open);
        assertTrue(AppDriver.texts(document).contains("Blood pressure log.pdf"));

        // 1000 bytes is well under the upload limit, so the file goes up and joins the list.
        AppDriver.pick(call, call.findViewById(R.id.tvUploadDocument), "notes.pdf", new byte[1000]);
        AppDriver.idleUntil(() -> AppDriver.texts(call).contains("2) notes.pdf"));
        assertTrue(AppDriver.texts(call).contains("2) notes.pdf"));
    }

    @Test
    public void logLinesArePostedEvery15SecondsAndAtTheEnd() {
        Activity call = joinFromLink();
        int before = server.received("save-logs").size();
        // No log post comes within 14 s; the next second crosses the 15-second period.
        AppDriver.idle(14000);
        assertEquals(before, server.received("save-logs").size());
        AppDriver.idle(1000);
        AppDriver.idleUntil(() -> server.received("save-logs").size() > before);
        assertTrue(server.received("save-logs").get(before).contains("APPT-LINK"));
        AppDriver.idle(15000);
        AppDriver.idleUntil(() -> server.received("save-logs").size() > before + 1);
        // Hanging up posts one last batch, whose lines include the room disconnection.
        click(call, R.id.ivCallDisconnect);
        AppDriver.idleUntil(() -> server.received("save-logs").size() > before + 2);
        List<String> posts = server.received("save-logs");
        // Exactly three posts arrive: two periodic ones and the one at hang-up.
        assertEquals(before + 3, posts.size());
        assertTrue(posts.get(before + 2), posts.get(before + 2).contains("Room Disconnected"));
    }

    @Test
    public void groupCallFromALinkStartsMutedHasNoDocumentsAndEndsAtSignIn() {
        Activity call = joinFromLink();
        // A call from a link starts with the microphone off.
        assertEquals(R.drawable.ic_audio_off, icon(call, R.id.ivMicroPhoneOnOff));
        click(call, R.id.relVideoMenuIconContainer);
        call.findViewById(R.id.rbtnDocument).performClick();
        AppDriver.idle(100);
        // In a group call the documents tab shows a refusal message, keeps its container hidden
        // and never asks the server for records.
        assertTrue(shows(call, R.string.video_error_file_upload_feature));
        assertEquals(View.GONE, call.findViewById(R.id.llDocumentContainer).getVisibility());
        assertTrue(server.received("patient/get-visit-records-patient/APPT-LINK").isEmpty());

        click(call, R.id.ivCallDisconnect);
        Activity survey = AppDriver.follow();
        ((RatingBar) survey.findViewById(R.id.rbRating)).setRating(5);
        survey.findViewById(R.id.btnSubmit).performClick();
        // After a link call's survey the app goes to sign-in, not to main.
        assertEquals(SignInActivity.class.getName(), AppDriver.started().getComponent().getClassName());
    }

    @Test
    public void refusalsEmptyMessageTooLargeFileAndSurveyWithoutRating() {
        Activity call = joinSignedIn();
        click(call, R.id.relVideoMenuIconContainer);
        // An empty message is refused locally, and nothing reaches the chat path.
        click(call, R.id.tvChatSendTxt);
        assertTrue(shows(call, R.string.video_activity_error_enter_text));
        assertTrue(server.received("visit/APT-1001/chat").isEmpty());

        call.findViewById(R.id.rbtnDocument).performClick();
        AppDriver.idle(300);
        // 10 × 1024 × 1024 + 1 bytes is one byte over 10 MiB, and the app refuses it before any
        // upload request.
        AppDriver.pick(call, call.findViewById(R.id.tvUploadDocument), "scan.pdf", new byte[10 * 1024 * 1024 + 1]);
        assertTrue(shows(call, R.string.error_photo_upload_limit));
        AppDriver.idle(300);
        assertTrue(server.received("patient/process-upload-in-visit-patient").isEmpty());

        click(call, R.id.ivCallDisconnect);
        Activity survey = AppDriver.follow();
        // Submitting without a rating keeps the survey open with a prompt and starts nothing.
        survey.findViewById(R.id.btnSubmit).performClick();
        AppDriver.idleUntil(() -> AppDriver.texts(survey).contains("Please rate your visit."));
        assertTrue(AppDriver.texts(survey).contains("Please rate your visit."));
        assertNull(next());
    }
}
