/*
 * Drives the visit-request flow screen by screen under Robolectric through the static AppDriver
 * helpers, which start a server, hand over the next started activity and wait on the app. The
 * private steps providers, details, patients, availability, upload and review each take the
 * activity the step before returned and return the one it starts, so a test reaches any screen by
 * nesting these calls from the innermost out. providers starts a fresh server, so the request
 * counts a test reads from AppDriver.server are that test's own. The only instance state is day:
 * upload sets it, and later assertions format it into expected dates, so upload must run before
 * them.
 */
package com.valririo;

import static com.valririo.AppDriver.click;
import static com.valririo.AppDriver.elsewhere;
import static com.valririo.AppDriver.fill;
import static com.valririo.AppDriver.lastBody;
import static com.valririo.AppDriver.next;
import static com.valririo.AppDriver.pick;
import static com.valririo.AppDriver.press;
import static com.valririo.AppDriver.snackbar;
import static com.valririo.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.JsonObject;
import com.valririo.activity.AddEditPatientActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.ReviewPaymentScheduleActivity;
import com.valririo.activity.SelectPatientActivity;
import com.valririo.activity.VisitSuccessActivity;
import com.valririo.resp.FileInfo;
import com.valririo.resp.GetPreVisitDetailsInfo;
import com.valririo.utils.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Requesting a new visit from the schedule tab, provider to success, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RequestVisitTest {

    /**
     * The exact row texts the tests look for. HARBOR, SUMMIT and LAKESIDE are in the provider
     * list's order, so assertProviders compares them in that order.
     */
    static final String HARBOR = "Harbor Family Clinic";
    static final String SUMMIT = "Summit Pediatrics";
    static final String LAKESIDE = "Lakeside Health";
    /**
     * The account holder's row in the patient list: the one preselected and the one that cannot be
     * deleted.
     */
    static final String ALEX = "Alex Morgan (you)";
    /**
     * The last row of the file list once a file is uploaded; picking on it adds one more file.
     */
    static final String MORE = "Upload more documents / photos";

    /** The day picked on the calendar by {@link #upload}: the last one its month page shows, always after today. */
    private Calendar day;

    // ---------- the way through the flow ----------

    /** Signs the demo account in on a fresh server and opens the schedule tab: the provider list. */
    private static Activity providers() {
        // The server must be up before signIn, because signing in talks to it.
        AppDriver.startServer();
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.idle(300);
        click(main, R.id.nav_schedule);
        Activity list = next();
        // Exactly three rows is the full demo list, so callers get a loaded list and never one
        // still waiting on the server.
        AppDriver.idleUntil(() -> rows(list, R.id.lvProvider, R.id.tvProviderName).size() == 3);
        return list;
    }

    /** Taps the provider's row and waits for its details from the server. */
    private static Activity details(Activity list, String provider) {
        row(list, R.id.lvProvider, R.id.tvProviderName, provider).performClick();
        Activity details = next();
        // The message container shows once the details have arrived, so callers never read fields
        // that are still empty.
        AppDriver.idleUntil(() -> details.findViewById(R.id.llMessageContainer).isShown());
        return details;
    }

    /** Selects the provider and waits for the family list of the patient screen. */
    private static Activity patients(String provider) {
        Activity details = details(providers(), provider);
        click(details, R.id.btnSelect);
        Activity patients = next();
        // Four rows is the holder plus three family members.
        AppDriver.idleUntil(() -> rows(patients, R.id.lvPatients, R.id.tvPatientName).size() == 4);
        return patients;
    }

    /** Chooses the patient, writes the message and continues. */
    private static Activity availability(Activity patients, String patient, String message) {
        choose(patients, patient);
        fill(patients, R.id.etMessage, message);
        click(patients, R.id.btnContinue);
        return next();
    }

    /** Picks a day after today, 09:20 (kept as 09:30) to 10:44 (kept as 10:30), and confirms. */
    private Activity upload(Activity availability) {
        // Finds the grid among the calendar's pages whose dates fall in the current month; its
        // items are Date objects.
        GridView month = month(availability.findViewById(R.id.calendarView));
        // The last cell of the page, which may already be in the next month;
        // availabilityTakesADayAndHalfHourTimesInTheServerFormat asserts that it is after now.
        int last = month.getCount() - 1;
        day = Calendar.getInstance();
        day.setTime((Date) month.getItemAtPosition(last));
        // getChildAt takes a child index, not an adapter position. It matches the last position
        // only while the whole page is laid out from position 0.
        month.performItemClick(month.getChildAt(last), last, last);
        // Both times fit rounding to the nearest half hour: 9:20 is 10 minutes from 9:30 and 20
        // from 9:00, and 10:44 is 14 from 10:30 and 16 from 11:00. The tests assert 09:30 and
        // 10:30.
        pickTime(availability, R.id.llFromContainer, 9, 20);
        pickTime(availability, R.id.llToContainer, 10, 44);
        click(availability, R.id.btnConfirm);
        return next();
    }

    /** Goes on without documents. */
    private static Activity review(Activity upload) {
        // With no documents, the review screen gets an empty files list, as
        // uploadedFilesAreListedAndRemovableAndNoDocumentsSkips asserts.
        click(upload, R.id.tvNoDocuments);
        return next();
    }

    // ---------- the jobs ----------

    @Test
    public void providerListSearchesFiltersByStateAndTogglesAFavourite() {
        Activity list = providers();
        assertProviders(list, HARBOR, SUMMIT, LAKESIDE);
        // icon gives the resource a row's image was made from: HARBOR starts as a favourite and
        // SUMMIT does not.
        assertEquals(R.drawable.ic_favorite_on, icon(row(list, R.id.lvProvider, R.id.tvProviderName, HARBOR), R.id.ivFavorite));
        assertEquals(R.drawable.ic_favorite_off, icon(row(list, R.id.lvProvider, R.id.tvProviderName, SUMMIT), R.id.ivFavorite));

        fill(list, R.id.etSearch, "sum");
        assertProviders(list, SUMMIT);
        // Two letters leave all three providers listed, so here only the three-letter query
        // narrows the list.
        fill(list, R.id.etSearch, "su");
        assertProviders(list, HARBOR, SUMMIT, LAKESIDE);

        // The label shows the state's abbreviation, and only SUMMIT is in that state.
        filter(list, openFilter(list), "New York");
        assertEquals("State : NY", text(list, R.id.tvStateFilter));
        assertProviders(list, SUMMIT);
        // The picker starts from the states chosen before.
        Activity picker = openFilter(list);
        assertEquals(R.drawable.ic_checked, icon(row(picker, R.id.lvState, R.id.tvStateName, "New York"), R.id.ivCheckBox));
        assertEquals(R.drawable.ic_unchecked, icon(row(picker, R.id.lvState, R.id.tvStateName, "Texas"), R.id.ivCheckBox));
        // California is added to the ticked New York, and the label lists both in the order they
        // were ticked.
        filter(list, picker, "California");
        assertEquals("State : NY,CA", text(list, R.id.tvStateFilter));
        assertProviders(list, HARBOR, SUMMIT);
        // Picking All resets both the label and the list.
        filter(list, openFilter(list), "All");
        assertEquals("State : All", text(list, R.id.tvStateFilter));
        assertProviders(list, HARBOR, SUMMIT, LAKESIDE);

        // The favourites are reloaded after a toggle, so the test waits for one more reload than
        // before the tap. Only then is the list redrawn for the icon check.
        int loads = AppDriver.server.received("patient/retrieve-favourite-orgs").size();
        row(list, R.id.lvProvider, R.id.tvProviderName, SUMMIT).findViewById(R.id.ivFavorite).performClick();
        AppDriver.idleUntil(() -> AppDriver.server.received("patient/retrieve-favourite-orgs").size() > loads);
        // The body is compared as a raw string, so key order and spacing must match. SUMMIT's
        // org_id is 2.
        assertEquals(Collections.singletonList("{\"org_id\":2}"), AppDriver.server.received("patient/set-favourite-org"));
        assertEquals(R.drawable.ic_favorite_on, icon(row(list, R.id.lvProvider, R.id.tvProviderName, SUMMIT), R.id.ivFavorite));
    }

    @Test
    public void providerDetailsShowLogoAddressFeeAndMessageAndSelectGoesOn() {
        Activity list = providers();
        Activity harbor = details(list, HARBOR);
        assertEquals("Requests are answered within one business day.", text(harbor, R.id.tvMessage));
        // HARBOR charges no fee, so its fee block stays hidden.
        assertFalse(harbor.findViewById(R.id.llFeeContainer).isShown());
        click(harbor, R.id.ivClose);

        Activity summit = details(list, SUMMIT);
        assertEquals(SUMMIT, text(summit, R.id.tvProviderName));
        // Each part of the address ends with a newline, including the last.
        assertEquals("45 Summit Avenue\nAlbany, NY, 12207\n5185550177\nhttps://summit-pediatrics.example\n",
                text(summit, R.id.tvProviderDesc));
        assertTrue(summit.findViewById(R.id.llFeeContainer).isShown());
        assertEquals("$25.00", text(summit, R.id.tvFee));
        assertEquals("A fee of $25.00 is charged when you send the request.", text(summit, R.id.tvMessage));
        ImageView logo = summit.findViewById(R.id.ivProfilePic);
        // The logo loads after the rest of the details; a BitmapDrawable means it has arrived.
        AppDriver.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);

        click(summit, R.id.btnSelect);
        Activity patients = next();
        assertTrue(patients instanceof SelectPatientActivity);
        // The provider info reaches the patient screen as a Serializable extra. SUMMIT takes
        // cards, and that later turns on the payment section of the review.
        assertTrue(((GetPreVisitDetailsInfo) patients.getIntent().getSerializableExtra("providerInfo")).isAcceptCardPayment());
    }

    @Test
    public void patientListPreselectsTheHolderAndItsRowsEditDeleteAndAdd() {
        Activity patients = patients(HARBOR);
        assertPatients(patients, ALEX, "Jamie Morgan", "Sam Morgan", "Noah Morgan");
        assertEquals(R.drawable.ic_radio_button_checked, icon(patient(patients, ALEX), R.id.ivCheckBox));

        // The edit and delete actions are reachable only once the row is swiped open.
        swipeOpen(patient(patients, "Jamie Morgan")).findViewById(R.id.llEditContainer).performClick();
        Activity edit = next();
        assertTrue(edit instanceof AddEditPatientActivity);
        assertEquals("Jamie Morgan", text(edit, R.id.etFullName));

        swipeOpen(patient(patients, ALEX)).findViewById(R.id.llDeleteContainer).performClick();
        // The holder's delete is refused with a snackbar and no dialog.
        assertEquals("Cannot delete head user", snackbar(patients));
        swipeOpen(patient(patients, "Sam Morgan")).findViewById(R.id.llDeleteContainer).performClick();
        assertTrue(AppDriver.texts(patients).contains(patients.getString(R.string.alert_error_delete_patient)));
        // Cancelling the confirmation sends nothing to the server.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppDriver.server.received("patient/delete-patient").isEmpty());
        // The row is swiped open again before the second delete.
        swipeOpen(patient(patients, "Sam Morgan")).findViewById(R.id.llDeleteContainer).performClick();
        // Confirming removes the row once the server has answered, so assertPatients waits for it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertPatients(patients, ALEX, "Jamie Morgan", "Noah Morgan");

        click(patients, R.id.llNewPatient);
        Activity add = next();
        fill(add, R.id.etFullName, "Robin Morgan");
        fill(add, R.id.etDob, "03/04/2015");
        fill(add, R.id.etEmailAddress, "robin@valririo.test");
        fill(add, R.id.etPhoneNumber, "5550103");
        click(add, R.id.btnSaveChanges);
        // Saving sends the new patient and then closes the add screen. Waiting for that keeps the
        // resume below from running before the server holds the new row.
        AppDriver.idleUntil(add::isFinishing);
        // Back on the patient screen, as the system resumes it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(patients);
        assertPatients(patients, ALEX, "Jamie Morgan", "Noah Morgan", "Robin Morgan");
    }

    @Test
    public void availabilityTakesADayAndHalfHourTimesInTheServerFormat() {
        Activity availability = availability(patients(HARBOR), ALEX, "Cough");
        Activity upload = upload(availability);
        // The labels show the rounded times, not the 9:20 and 10:44 that were set.
        assertEquals("09:30 AM", text(availability, R.id.tvFromTime));
        assertEquals("10:30 AM", text(availability, R.id.tvToTime));
        // Calendar.getInstance() is read after day was set, so day must be later than this moment.
        assertTrue(day.after(Calendar.getInstance()));
        // The server format is the picked date plus "HH:mm:ss" built from the rounded times, in
        // the default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(date + " 09:30:00", upload.getIntent().getStringExtra("fromTime"));
        assertEquals(date + " 10:30:00", upload.getIntent().getStringExtra("toTime"));
        assertEquals("Cough", upload.getIntent().getStringExtra("message"));
    }

    @Test
    public void uploadedFilesAreListedAndRemovableAndNoDocumentsSkips() {
        Activity upload = upload(availability(patients(HARBOR), ALEX, "Rash"));
        // The skip path is checked first. The upload screen stays usable after the review opens,
        // so the test goes on picking files on it.
        assertTrue(((List<?>) review(upload).getIntent().getSerializableExtra("files")).isEmpty());

        pick(upload, upload.findViewById(R.id.btnUpload), "report.pdf", new byte[2048]);
        // After the first file, the upload button and the no-documents link hide, and Continue and
        // the MORE row appear.
        assertFiles(upload, "1) report.pdf", MORE);
        assertTrue(upload.findViewById(R.id.btnContinue).isShown());
        assertFalse(upload.findViewById(R.id.btnUpload).isShown());
        assertFalse(upload.findViewById(R.id.tvNoDocuments).isShown());
        // Further files are added from the MORE row, not from btnUpload.
        pick(upload, row(upload, R.id.lvFiles, R.id.tvFileName, MORE), "photo.png", new byte[512]);
        assertFiles(upload, "1) report.pdf", "2) photo.png", MORE);
        // Each pick uploads at once, so two picks mean two upload requests.
        assertEquals(2, AppDriver.server.received("visit-request/file-upload").size());

        row(upload, R.id.lvFiles, R.id.tvFileName, "1) report.pdf").findViewById(R.id.ivDelete).performClick();
        // The numbers are rebuilt after a delete: photo.png moves from 2) to 1).
        assertFiles(upload, "1) photo.png", MORE);
        click(upload, R.id.btnContinue);
        // The remaining files reach the review as a Serializable list of FileInfo.
        List<?> files = (List<?>) next().getIntent().getSerializableExtra("files");
        assertEquals(1, files.size());
        assertEquals("photo.png", ((FileInfo) files.get(0)).getFilename());
    }

    @Test
    public void aFileOverTheSizeLimitIsRefusedAndOneAtTheLimitUploaded() {
        Activity upload = upload(availability(patients(HARBOR), ALEX, "Rash"));
        // One byte over UPLOAD_FILE_LIMIT is refused on the device. Nothing is uploaded and the
        // file list stays hidden.
        pick(upload, upload.findViewById(R.id.btnUpload), "scan.pdf", new byte[(int) Constants.UPLOAD_FILE_LIMIT + 1]);
        assertEquals(upload.getString(R.string.error_photo_upload_limit), snackbar(upload));
        assertTrue(AppDriver.server.received("visit-request/file-upload").isEmpty());
        assertFalse(upload.findViewById(R.id.llFileListContainer).isShown());

        // Exactly UPLOAD_FILE_LIMIT bytes are accepted, so the limit includes its own value: with
        // a limit L, L+1 is refused and L is uploaded.
        pick(upload, upload.findViewById(R.id.btnUpload), "scan.pdf", new byte[(int) Constants.UPLOAD_FILE_LIMIT]);
        assertFiles(upload, "1) scan.pdf", MORE);
    }

    @Test
    public void requestWithoutCardIsSentAndTheRequestsPageListsIt() {
        Activity upload = upload(availability(patients(HARBOR), "Jamie Morgan", "Sore throat"));
        pick(upload, upload.findViewById(R.id.btnUpload), "report.pdf", new byte[2048]);
        click(upload, R.id.btnContinue);
        Activity review = next();
        assertEquals(new SimpleDateFormat("EEEE, MMM dd, yyyy").format(day.getTime()), text(review, R.id.tvYourSelectedDate));
        assertEquals("09:30 AM - 10:30 AM", text(review, R.id.tvYourSelectedTime));
        // HARBOR charges nothing: the payment shows as "$0" and the card section stays hidden.
        assertEquals("$0", text(review, R.id.tvPayment));
        assertFalse(review.findViewById(R.id.llPaymentContainer).isShown());

        click(review, R.id.btnSubmitVisitRequest);
        Activity success = next();
        assertTrue(success instanceof VisitSuccessActivity);
        // The path ends in the provider's id: 1 for HARBOR here, and 2 for SUMMIT in the card
        // tests, matching the org_id 2 sent for SUMMIT's favourite.
        JsonObject sent = lastBody("patient/visit-request/create-v2/1");
        JsonObject patientData = sent.getAsJsonObject("patientData");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The uuid is that of the chosen family member, not the signed-in holder.
        assertEquals("pt-demo-jamie", patientData.get("patient_uuid").getAsString());
        assertEquals("Sore throat", patientData.get("reason").getAsString());
        assertEquals(date + " 09:30:00", patientData.get("preStartTime1").getAsString());
        assertEquals(date + " 10:30:00", patientData.get("preEndTime1").getAsString());
        // The device's default time zone id is sent next to the local times.
        assertEquals(TimeZone.getDefault().getID(), sent.get("time_zone_name").getAsString());
        assertEquals("report.pdf", sent.getAsJsonArray("pre_uploads").get(0).getAsJsonObject().get("filename").getAsString());

        click(success, R.id.btnDismiss);
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        // Only these two bits are compared, through the mask. Dismissing starts the main screen as
        // the root of a new task.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, main.getIntent().getFlags() & flags);
        AppDriver.idle(300);
        click(main, R.id.llReqContainer);
        RecyclerView requests = main.findViewById(R.id.rvRequests);
        // The request list shows three rows once loaded, and the one just sent is the last, at
        // index 2.
        AppDriver.idleUntil(() -> requests.getChildCount() == 3);
        View added = requests.getChildAt(2);
        // In this row, the view tvPatientName holds the provider's name.
        assertEquals(HARBOR, ((TextView) added.findViewById(R.id.tvPatientName)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(day.getTime()) + " 09:30 AM - 10:30 AM",
                ((TextView) added.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void checksComeInOrderAndTheCardDeclineIsShown() {
        Activity patients = patients(SUMMIT);
        // The patient's details are checked before the message.
        choose(patients, "Noah Morgan");
        click(patients, R.id.btnContinue);
        assertEquals(patients.getString(R.string.select_patient_error_fill_details), snackbar(patients));
        fill(patients, R.id.etMessage, "Ear ache");
        click(patients, R.id.btnContinue);
        assertEquals(patients.getString(R.string.select_patient_error_fill_details), snackbar(patients));
        choose(patients, ALEX);
        // A message of spaces only counts as no reason.
        fill(patients, R.id.etMessage, "   ");
        click(patients, R.id.btnContinue);
        assertEquals(patients.getString(R.string.select_patient_error_reason), snackbar(patients));
        fill(patients, R.id.etMessage, "Ear ache");
        click(patients, R.id.btnContinue);

        // next() is the availability screen that the last Continue opened.
        Activity review = review(upload(next()));
        assertEquals("$25.00", text(review, R.id.tvPayment));
        assertTrue(review.findViewById(R.id.llPaymentContainer).isShown());
        click(review, R.id.btnSubmitVisitRequest);
        // The card checks run in order: number, then expiry, then CVV.
        assertEquals(review.getString(R.string.review_payment_error_cardno), snackbar(review));
        type(review, R.id.etCCardNumber, "4242424242424242");
        click(review, R.id.btnSubmitVisitRequest);
        assertEquals(review.getString(R.string.review_payment_error_carddate), snackbar(review));
        // Typing key by key lets the field add the slash, "1230" becoming "12/30". The two-digit
        // year is still refused.
        type(review, R.id.etExpiryDate, "1230");
        assertEquals("12/30", text(review, R.id.etExpiryDate));
        click(review, R.id.btnSubmitVisitRequest);
        assertEquals(review.getString(R.string.review_payment_error_carddate), snackbar(review));
        // type appends, so the field is emptied before the six-digit entry.
        fill(review, R.id.etExpiryDate, "");
        // "122030" becomes "12/2030", which passes the expiry check.
        type(review, R.id.etExpiryDate, "122030");
        assertEquals("12/2030", text(review, R.id.etExpiryDate));
        click(review, R.id.btnSubmitVisitRequest);
        assertEquals(review.getString(R.string.review_payment_error_cvvno), snackbar(review));
        // Two digits fail the CVV check. The next type appends a third to make "123".
        type(review, R.id.etCvv, "12");
        click(review, R.id.btnSubmitVisitRequest);
        assertEquals(review.getString(R.string.review_payment_error_cvvno), snackbar(review));

        type(review, R.id.etCvv, "3");
        click(review, R.id.btnSubmitVisitRequest);
        // The refusals before this made no token request, so the decline comes from the single
        // v1/tokens call. No create request is sent and no screen opens.
        assertEquals("Your card was declined.", snackbar(review));
        assertEquals(1, AppDriver.server.received("v1/tokens").size());
        assertTrue(AppDriver.server.received("patient/visit-request/create-v2/2").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCardTokenTheStandInIssuesIsSentWithTheRequest() {
        Activity review = review(upload(availability(patients(SUMMIT), ALEX, "Ear ache")));
        // The server is switched to issuing card tokens once the review is on screen and before
        // the submit.
        AppDriver.server.setStripeIssuesTokens(true);
        type(review, R.id.etCCardNumber, "4242424242424242");
        type(review, R.id.etExpiryDate, "122030");
        type(review, R.id.etCvv, "123");
        click(review, R.id.btnSubmitVisitRequest);
        assertTrue(next() instanceof VisitSuccessActivity);
        // The token the server issued is sent as cc_token with the create request.
        assertTrue(lastBody("patient/visit-request/create-v2/2").get("cc_token").getAsString().startsWith("tok_"));
    }

    @Test
    public void aRequestTheServerRefusesShowsItsMessage() throws IOException {
        Activity review = review(upload(availability(patients(HARBOR), "Jamie Morgan", "Sore throat")));
        assertTrue(review instanceof ReviewPaymentScheduleActivity);
        // Deletes the chosen family member through AppDriver.elsewhere, outside the app's screens,
        // after the review was reached. The create request then names a patient the server no
        // longer holds.
        elsewhere("patient/delete-patient", "{\"uuid\":\"pt-demo-jamie\"}");
        click(review, R.id.btnSubmitVisitRequest);
        // The server's own refusal text is shown, and no screen opens.
        assertEquals("Choose a patient.", snackbar(review));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------- helpers ----------

    /** The text of the view textId in each row the list shows. */
    private static List<String> rows(Activity activity, int listId, int textId) {
        // Only the rows the list has laid out as children are read.
        return AppDriver.column(activity.findViewById(listId), textId);
    }

    /** Waits until the list shows these rows (the server's answer may still be on its way) and checks them. */
    private static void assertRows(Activity activity, int listId, int textId, String... expected) {
        // The wait absorbs a server answer that is still on its way. The assertion after it makes
        // a timeout end in a readable mismatch between the two lists.
        AppDriver.idleUntil(() -> rows(activity, listId, textId).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), rows(activity, listId, textId));
    }

    private static void assertProviders(Activity list, String... names) {
        assertRows(list, R.id.lvProvider, R.id.tvProviderName, names);
    }

    private static void assertPatients(Activity patients, String... names) {
        assertRows(patients, R.id.lvPatients, R.id.tvPatientName, names);
    }

    private static void assertFiles(Activity upload, String... names) {
        assertRows(upload, R.id.lvFiles, R.id.tvFileName, names);
    }

    /** The row of the list whose view textId shows the text. */
    private static View row(Activity activity, int listId, int textId, String text) {
        ListView list = activity.findViewById(listId);
        // Only laid-out children are searched, so a row scrolled out of view is not found. The
        // text must match exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test naming the missing text, instead of returning null.
        throw new AssertionError(text + " is not listed");
    }

    private static View patient(Activity patients, String name) {
        return row(patients, R.id.lvPatients, R.id.tvPatientName, name);
    }

    private static void choose(Activity patients, String name) {
        // The click goes to the row's main container, not to the row itself.
        patient(patients, name).findViewById(R.id.rlMainContainer).performClick();
    }

    private static int icon(View row, int id) {
        // Gives the resource id the drawable was created from, which only a drawable loaded from a
        // resource carries.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Drags the row to the right as a finger would, uncovering its actions. */
    private static View swipeOpen(View row) {
        // With a width of 400, the finger goes down at x 5, moves at 25, 45 … 385 (19 moves), and
        // lifts at 395.
        float y = row.getHeight() / 2f;
        // The x value doubles as the event time in milliseconds, so the drag has a speed as well
        // as a distance.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x < row.getWidth(); x += 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(0, row.getWidth(), MotionEvent.ACTION_UP, row.getWidth() - 5, y, 0));
        // The row must be a SwipeRevealLayout. The assertion fails if the drag left it closed.
        assertTrue(((SwipeRevealLayout) row).isOpened());
        return row;
    }

    /** Opens the state filter and waits for the states. */
    private static Activity openFilter(Activity list) {
        click(list, R.id.tvStateFilter);
        Activity picker = next();
        // Six rows is the full state list, All included.
        AppDriver.idleUntil(() -> rows(picker, R.id.lvState, R.id.tvStateName).size() == 6);
        return picker;
    }

    /** Taps these states, closes the picker and hands its choice back to the list, which reloads. */
    private static void filter(Activity list, Activity picker, String... states) {
        for (String state : states) {
            row(picker, R.id.lvState, R.id.tvStateName, state).performClick();
        }
        // Closing the picker finishes it with its choice as the result.
        click(picker, R.id.ivClose);
        // The result is handed back to the list by hand; the list then reloads with the new
        // states.
        AppDriver.deliverResult(list, picker);
    }

    /** The calendar's page of the current month. */
    private static GridView month(View view) {
        if (view instanceof GridView) {
            // Item 20 is read rather than item 0, because the first cells of a page can belong to
            // the previous month.
            String shown = new SimpleDateFormat("yyyy-MM").format((Date) ((GridView) view).getItemAtPosition(20));
            return shown.equals(new SimpleDateFormat("yyyy-MM").format(new Date())) ? (GridView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first: the first page in the tree that shows the current month wins. The
                // method returns null if no page does.
                GridView month = month(((ViewGroup) view).getChildAt(i));
                if (month != null) {
                    return month;
                }
            }
        }
        return null;
    }

    /** Opens a time picker, sets the time on it and presses OK. */
    private static void pickTime(Activity availability, int id, int hour, int minute) {
        click(availability, id);
        // The dialog that the click just opened is the latest one.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's listener sees the time only once OK is pressed.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the text key by key, so the field's watchers see each key. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            // Each append changes the Editable in place, so watchers such as the expiry formatter
            // run once per character.
            field.getText().append(c);
        }
    }
}
