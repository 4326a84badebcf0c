/*
 * Signs in as the seeded demo account and checks the Visit tab against the stub server: how the
 * Upcoming list is ordered, that it reloads every 30 s, its empty state, the Requests page, the
 * paging of past visits, the detail screen in visit and in request mode, and how refusals and a
 * stopped server are shown. Rows are read from the views the RecyclerViews lay out (column,
 * rowText). Counts of the requests the server received show how many loads took place. So each
 * count asserted here is tied both to the seed data and to PAGE_SIZE 5 in Backend. The helpers
 * pastVisits, requestsPage and closeVisit end with settle, so that loads finish before anything is
 * asserted.
 */
package com.valririo;

import static com.valririo.AppDriver.column;
import static com.valririo.AppDriver.elsewhere;
import static com.valririo.AppDriver.openRow;
import static com.valririo.AppDriver.scrollToEnd;
import static com.valririo.AppDriver.settle;
import static com.valririo.AppDriver.signInDemo;
import static com.valririo.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.adapter.PastVisitListAdapter;
import com.valririo.adapter.RequestVisitsAdapter;
import com.valririo.adapter.UpcomingVisitsAdapter;
import com.valririo.resp.RequestVisitInfo;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Visit tab's Upcoming and Requests pages, the past visits list and the visit detail screen. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    @Test
    public void upcomingListsActiveVisitsFirstThenScheduledOnesEachInTimeOrder() throws Exception {
        Activity main = signInDemo();
        assertEquals("Welcome, Alex Morgan", text(main, R.id.tvProName));
        RecyclerView list = main.findViewById(R.id.rvUpComing);
        // Backend.upcoming lists every appointment of the account that is not completed; the demo
        // account has five.
        assertEquals(5, list.getChildCount());
        // The seed's scheduled APT-1005 (+30 min) is earlier than the active APT-1003 (+60 min), yet comes after it.
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        List<String> times = column(list, R.id.tvTime);
        long[] t = new long[5];
        for (int i = 0; i < 5; i++) {
            t[i] = shown.parse(times.get(i)).getTime();
            // Only scheduled rows show the bottom note, so rows 0 to 2 must be active and rows 3
            // and 4 scheduled.
            boolean scheduled = list.getChildAt(i).findViewById(R.id.tvBottomNote).getVisibility() == View.VISIBLE;
            assertEquals(i >= 3, scheduled);
        }
        // Each group is in time order on its own; 224 then proves the two groups are not merged by
        // time.
        assertTrue(t[0] < t[1] && t[1] < t[2] && t[3] < t[4]);
        assertTrue(t[3] < t[2]);
        assertEquals(Arrays.asList("Dr. Emma Hart", "Dr. Omar Reyes", "Dr. Emma Hart", "Dr. Emma Hart", "Dr. Lena Fox"),
                column(list, R.id.tvDoctorName));
    }

    @Test
    public void upcomingReloadsEveryRefreshPeriod() {
        signInDemo();
        // Counts the loads that sign-in already made, whatever their number.
        int calls = AppDriver.server.received("patient/retrieve-current-upcoming").size();
        // 29 s is below the refresh_period of 30 that Backend.upcoming sends, so no reload may
        // happen yet.
        AppDriver.idle(29000);
        assertEquals(calls, AppDriver.server.received("patient/retrieve-current-upcoming").size());
        // Past the 30 s mark; idleUntil waits for the reload to arrive, and 237 allows exactly
        // one.
        AppDriver.idle(1500);
        AppDriver.idleUntil(() -> AppDriver.server.received("patient/retrieve-current-upcoming").size() > calls);
        assertEquals(calls + 1, AppDriver.server.received("patient/retrieve-current-upcoming").size());
    }

    @Test
    public void upcomingShowsTheEmptyMessageWhenThereAreNoVisits() {
        // A fresh server for an account whose upcoming answer is empty, so Backend's message
        // shows, the list's scroll view is gone and the past visits footer stays.
        AppDriver.startServer();
        Activity main = AppDriver.signIn("quick@valririo.test", "quick1234");
        settle();
        assertTrue(AppDriver.texts(main).contains("You have no upcoming visits."));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvFooterPastVisit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nestedScrollView).getVisibility());
    }

    /** Opens the past visits from the Upcoming page's link. */
    private static Activity pastVisits(Activity main) {
        // The link opens the past visits screen; settle lets its first page arrive before the
        // caller looks at it.
        main.findViewById(R.id.tvPastVisit).performClick();
        Activity past = AppDriver.follow();
        settle();
        return past;
    }

    @Test
    public void pastVisitsLoadTheNextPageAtTheEndOnlyWhileShowNext() {
        Activity past = pastVisits(signInDemo());
        assertTrue(past instanceof PastVisitListActivity);
        RecyclerView list = past.findViewById(R.id.rvPastVisit);
        // Page 0 holds PAGE_SIZE, 5, of the account's completed visits, newest first.
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling on at the end while the next page is on its way asks for that page once.
        NestedScrollView view = past.findViewById(R.id.nestScrollView);
        // The largest scroll offset: content height minus the visible height.
        int end = view.getChildAt(0).getHeight() - view.getHeight();
        // Reaching the end asks for page 1; stepping back 10 px and returning to the end while it
        // loads must not ask again, which the count of 2 at 275 proves.
        view.scrollTo(0, end);
        view.scrollTo(0, end - 10);
        scrollToEnd(view, list, 7);
        // Seven completed visits: page 1 holds the last 2, and show_next is false because (1 + 1)
        // * 5 = 10 is not below 7.
        assertEquals(7, list.getAdapter().getItemCount());
        // Newest first, so the first row is the latest visit and index 6 the oldest.
        assertEquals("Harbor Family Clinic", column(list, R.id.tvOrgName).get(0));
        assertEquals("Lakeside Health", column(list, R.id.tvOrgName).get(6));
        // The second page said show_next false: the end asks for no third page.
        scrollToEnd(past.findViewById(R.id.nestScrollView), list, 7);
        assertEquals(2, AppDriver.server.received("patient/retrieve-past-visits").size());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedNextPageIsShownAndScrollingOnAtTheEndAsksNoMore() {
        Activity past = pastVisits(signInDemo());
        RecyclerView list = past.findViewById(R.id.rvPastVisit);
        // The first page loaded with a good token; with this one, Backend.route answers the next
        // page with Please sign in again.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "expired-token");
        // The count stays 5, since the refused page adds nothing.
        scrollToEnd(past.findViewById(R.id.nestScrollView), list, 5);
        assertEquals("Please sign in again.", AppDriver.snackbar(past));
        past.findViewById(R.id.nestScrollView).scrollTo(0, 0);
        // Back to the top and to the end again; still only two requests, the first page and the
        // refused one, so a refusal stops further paging.
        scrollToEnd(past.findViewById(R.id.nestScrollView), list, 5);
        assertEquals(2, AppDriver.server.received("patient/retrieve-past-visits").size());
    }

    @Test
    public void upcomingVisitDetailShowsTheVisitAndCallsTheOrganisation() {
        // Opens the first upcoming visit, which the detail loads through
        // get-appt-details/<code>/appt.
        Activity detail = openRow(signInDemo().findViewById(R.id.rvUpComing), 0);
        assertTrue(detail instanceof VisitDetailActivity);
        List<String> texts = AppDriver.texts(detail);
        for (String shown : new String[]{"Harbor Family Clinic", "6195550140", "Alex Morgan", "visit time",
                "Follow-up on blood pressure.", "Bring your home readings.", "1) Blood pressure log.pdf"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // No close button for an appointment; only requests can be closed.
        assertFalse(texts.contains("Close visit"));
        detail.findViewById(R.id.ivCall).performClick();
        // The call icon dials the organisation's phone with ACTION_DIAL, which only fills in the
        // dialer and needs no call permission.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6195550140", dial.getDataString());
    }

    @Test
    public void pastVisitDetailListsItsDocumentsAndOpensOne() {
        Activity detail = openRow(pastVisits(signInDemo()).findViewById(R.id.rvPastVisit), 0);
        assertEquals("visit time", text(detail, R.id.tvLblVisitTime));
        assertEquals("Rest and drink water.", text(detail, R.id.tvProviderNotes));
        ListView documents = detail.findViewById(R.id.lvDocuments);
        // Documents are listed in their order with a 1-based number and a closing bracket before
        // the name.
        assertEquals("1) Lab results.pdf", ((TextView) documents.getChildAt(0).findViewById(R.id.tvDocumentName)).getText().toString());
        assertEquals("2) Prescription.pdf", ((TextView) documents.getChildAt(1).findViewById(R.id.tvDocumentName)).getText().toString());
        documents.getChildAt(1).performClick();
        Activity document = AppDriver.follow();
        assertTrue(document instanceof DocumentViewActivity);
        // The document screen's title is the bare name, without the number.
        assertEquals("Prescription.pdf", text(document, R.id.tvToolbarTitle));
        // Backend.url turns the stored files/ path into an absolute URL on this server, which the
        // WebView loads.
        assertEquals(AppDriver.server.getUrl() + "files/prescription.pdf",
                shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Shows the Requests page of the Visit tab. */
    private static RecyclerView requestsPage(Activity main) {
        // Switches the tab to Requests; settle lets the pending requests load.
        main.findViewById(R.id.llReqContainer).performClick();
        settle();
        return main.findViewById(R.id.rvRequests);
    }

    private static void closeVisit(Activity detail, int button) {
        // Closing always asks first; the caller chooses the answer with a DialogInterface button
        // constant, and settle lets the delete finish.
        detail.findViewById(R.id.tvCloseVisit).performClick();
        assertTrue(AppDriver.texts(detail).contains("Do you want to close this visit request?"));
        AppDriver.press(button);
        settle();
    }

    @Test
    public void requestsPageListsRequestsAndClosingOneAsksThenRemovesIt() {
        Activity main = signInDemo();
        RecyclerView requests = requestsPage(main);
        // Request rows put the organisation's name in tvPatientName.
        assertEquals(Arrays.asList("Harbor Family Clinic", "Lakeside Health"), column(requests, R.id.tvPatientName));
        Activity detail = openRow(requests, 0);
        assertEquals("Preferred time", text(detail, R.id.tvLblVisitTime));
        // The preferred time is shown as start and end joined by " - ".
        assertTrue(text(detail, R.id.tvVisitTime).contains(" - "));
        assertEquals("Jamie Morgan", text(detail, R.id.tvPatientName));
        assertEquals("Sore throat and fever.", text(detail, R.id.tvPatientNotes));
        // Request mode hides the doctor's notes.
        assertEquals(View.GONE, detail.findViewById(R.id.llDoctorNotesContainer).getVisibility());
        // Request mode shows the organisation's logo.
        ImageView logo = detail.findViewById(R.id.ivProfilePic);
        // The logo loads asynchronously, so the test waits until a bitmap is set.
        AppDriver.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);

        // Cancelling sends no delete and leaves the detail open.
        closeVisit(detail, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppDriver.server.received("patient/visit-request/delete/vr-2001").isEmpty());
        assertFalse(detail.isFinishing());
        // Confirming deletes vr-2001 on the server and finishes the detail.
        closeVisit(detail, DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        // The detail's result goes back to the main screen, which reloads the list, leaving only
        // Lakeside Health.
        AppDriver.deliverResult(main, detail);
        settle();
        assertEquals(Arrays.asList("Lakeside Health"), column(requests, R.id.tvPatientName));
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the code of the visit or request handed to the screen it starts. */
    private static String opens(View row, String extra) {
        // Taps the row's main container and reads the item from the intent AppDriver.started()
        // returns; requests and visits travel as different classes under different extra keys.
        row.findViewById(R.id.llMainContainer).performClick();
        Object item = AppDriver.started().getSerializableExtra(extra);
        return item instanceof RequestVisitInfo ? ((RequestVisitInfo) item).getCode() : ((UpComingVisitInfo) item).getCode();
    }

    @Test
    public void reusedRowsShowAndOpenVisitsAndRequestsLackingAPictureDoctorOrOrganisation() {
        // Gson's fromJson(String) parses leniently, so the single-quoted and unquoted names in
        // these literals are accepted.
        Gson gson = new Gson();
        Activity main = signInDemo();
        RecyclerView upcoming = main.findViewById(R.id.rvUpComing);
        // Adds a visit that has a doctor with an empty picture and returns the row laid out for
        // it.
        View row = AppDriver.rebind(upcoming, () -> ((UpcomingVisitsAdapter) upcoming.getAdapter()).addItem(gson.fromJson(
                "{code:'APT-NEW',status:'scheduled',doctor:{name:'Dr. New',profile_picture:''}}", UpComingVisitInfo.class)));
        assertEquals("Dr. New", rowText(row, R.id.tvDoctorName));
        assertEquals("APT-NEW", opens(row, "upComingVisitInfo"));

        RecyclerView past = pastVisits(main).findViewById(R.id.rvPastVisit);
        // A past visit with only a code: it has no organisation, so the row shows an empty name
        // and still opens.
        row = AppDriver.rebind(past, () -> ((PastVisitListAdapter) past.getAdapter()).addItem(gson.fromJson("{code:'APT-OLD'}", UpComingVisitInfo.class)));
        assertEquals("", rowText(row, R.id.tvOrgName));
        assertEquals("APT-OLD", opens(row, "upComingVisitInfo"));

        RecyclerView requests = requestsPage(main);
        // A request with only a code gets the same: an empty name and a working tap.
        row = AppDriver.rebind(requests, () -> ((RequestVisitsAdapter) requests.getAdapter()).addItem(gson.fromJson("{code:'vr-new'}", RequestVisitInfo.class)));
        assertEquals("", rowText(row, R.id.tvPatientName));
        assertEquals("vr-new", opens(row, "requestVisitData"));
    }

    @Test
    public void detailAndCloseRequestsThatFailTakeTheirSpinnerDown() {
        RecyclerView requests = requestsPage(signInDemo());
        // With the server stopped, both the detail load and the close fail; each time the loading
        // dialog must be dismissed and the failure shown as error_request_failed.
        AppDriver.server.stop();
        Activity detail = openRow(requests, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        closeVisit(detail, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(detail.getString(R.string.error_request_failed), AppDriver.snackbar(detail));
    }

    @Test
    public void refusalsOfTheServerAreShownAndChangeNothing() throws Exception {
        Activity main = signInDemo();
        RecyclerView requests = requestsPage(main);
        // The request is closed on another device after the list was loaded.
        elsewhere("patient/visit-request/delete/vr-2002", null);
        // Backend answers this detail with This visit request was not found., and the organisation
        // name stays empty.
        Activity detail = openRow(requests, 1);
        assertTrue(AppDriver.texts(detail).contains("This visit request was not found."));
        assertEquals("", text(detail, R.id.tvOrgName));
        closeVisit(detail, DialogInterface.BUTTON_POSITIVE);
        // Two deletes: the one made through elsewhere and the detail's, which was refused.
        assertEquals(2, AppDriver.server.received("patient/visit-request/delete/vr-2002").size());
        // A refused close keeps the detail open and the message on screen.
        assertFalse(detail.isFinishing());
        assertTrue(AppDriver.texts(detail).contains("This visit request was not found."));

        // A session the server no longer knows: the lists show the refusal and keep what they showed.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "expired-token");
        // Reloads Upcoming with the expired token; the refusal is shown and the five rows already
        // laid out stay.
        main.findViewById(R.id.llUpContainer).performClick();
        settle();
        assertTrue(AppDriver.texts(main).contains("Please sign in again."));
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rvUpComing)).getChildCount());
        Activity past = pastVisits(main);
        assertTrue(AppDriver.texts(past).contains("Please sign in again."));
        // The past visits screen opens fresh with its first page refused, so its list stays empty.
        assertEquals(0, ((RecyclerView) past.findViewById(R.id.rvPastVisit)).getAdapter().getItemCount());
    }
}
