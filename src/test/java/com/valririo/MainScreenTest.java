/*
 * Exercises the main screen's bottom navigation and its Settings tab under Robolectric. The
 * fragment in R.id.container, the selected tab, started activities, stored preferences and the
 * server's recorded requests all serve as evidence. setUp gives each test a new StubServer through
 * AppDriver and empties the static log list, so entries from an earlier test are neither posted
 * nor counted. Tests sign in, switch tabs with AppDriver.tab and follow the activities that taps
 * start. The leave helper runs fragment transactions at once and then idles, so requests that are
 * still out finish after their tab has closed.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.ProviderDetailsActivity;
import com.valririo.activity.RequestNewVisitActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.fregment.ChatFragment;
import com.valririo.fregment.SettingsFragment;
import com.valririo.fregment.VisitFragment;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;

/** The main screen after sign-in and its Settings tab, from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        // The list is static and outlives a single test in the same process, so it is cleared
        // before every test.
        Constants.LIST_VIDEO_LOGS.clear();
    }

    /**
     * Returns whatever fragment occupies the container at the moment, or null if none does.
     */
    private static Fragment shown(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tabsOpenTheirScreensAndTheScheduleResultSelectsVisits() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        // The visits tab is the one shown first after sign-in.
        assertTrue(shown(main) instanceof VisitFragment);
        AppDriver.tab(main, R.id.nav_chats);
        assertTrue(shown(main) instanceof ChatFragment);
        AppDriver.tab(main, R.id.nav_settings);
        assertTrue(shown(main) instanceof SettingsFragment);

        // The schedule tab starts RequestNewVisitActivity rather than showing a fragment; closing
        // it and handing its result back reselects the visits tab.
        AppDriver.tab(main, R.id.nav_schedule);
        Activity request = AppDriver.follow();
        assertTrue(request instanceof RequestNewVisitActivity);
        request.findViewById(R.id.ivClose).performClick();
        AppDriver.deliverResult(main, request);
        assertEquals(R.id.nav_visit, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertTrue(shown(main) instanceof VisitFragment);
    }

    @Test
    public void orgLinkLandsOnTheScheduleTabAndOpensThatOrganisation() {
        // Starting from the "org/2" link, sign-in lands on the schedule tab, opens the request
        // screen, and from it the details of that organisation.
        Activity main = AppDriver.signIn(AppDriver.start("org/2"), "demo@valririo.test", "demo1234");
        assertEquals(R.id.nav_schedule, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertTrue(AppDriver.follow() instanceof RequestNewVisitActivity);
        Activity details = AppDriver.next();
        assertTrue(details instanceof ProviderDetailsActivity);
        assertTrue(AppDriver.texts(details).contains("Summit Pediatrics"));
    }

    @Test
    public void fingerprintSwitchShowsOnlyWithASensorAndStoresOnOrOff() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        // With no enrolled finger the whole fingerprint row is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());

        // After enrolling, the test switches away and back so the Settings tab is built again
        // before checking the row.
        AppDriver.enrolledFinger();
        AppDriver.tab(main, R.id.nav_visit);
        AppDriver.tab(main, R.id.nav_settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());
        SwitchCompat fingerPrint = main.findViewById(R.id.switchFingerPrint);
        assertFalse(fingerPrint.isChecked());
        // Each tap stores the switch state as an int (1 on, 0 off), and reopening the tab shows
        // the stored value as the checked state.
        fingerPrint.performClick();
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
        AppDriver.tab(main, R.id.nav_visit);
        AppDriver.tab(main, R.id.nav_settings);
        fingerPrint = main.findViewById(R.id.switchFingerPrint);
        assertTrue(fingerPrint.isChecked());
        fingerPrint.performClick();
        assertEquals(0, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
    }

    @Test
    public void supportOpensTheServersChatUrlWithItsTitle() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        main.findViewById(R.id.llSupport).performClick();
        Activity document = AppDriver.next();
        assertTrue(document instanceof DocumentViewActivity);
        assertTrue(AppDriver.texts(document).contains(main.getString(R.string.settings_support)));
        // The loaded URL is the server's base URL with "support" appended, so it follows whichever
        // port this test's server uses.
        assertEquals(server.getUrl() + "support", shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logOutRemovesTheTokenAndClearsTheTaskForSignIn() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        main.findViewById(R.id.tvLogOut).performClick();
        assertEquals("", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The mask checks that both flags are set while ignoring any other flags on the intent.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next.getFlags() & clearTask);
    }

    @Test
    public void logsArePostedWhenTheVisitOrSettingsTabCloses() {
        // This account's sign-in leaves entries in the log list, while the demo account in
        // nothingIsPostedWithLoggingOff posts none.
        Activity main = AppDriver.signIn("quick@valririo.test", "quick1234");
        assertFalse(Constants.LIST_VIDEO_LOGS.isEmpty());
        AppDriver.tab(main, R.id.nav_settings);
        // Leaving the visits tab posts the collected entries and then empties the list.
        AppDriver.idleUntil(() -> !server.received("save-logs").isEmpty());
        assertTrue(server.received("save-logs").get(0).contains("SignInActivity Device Info"));
        assertTrue(Constants.LIST_VIDEO_LOGS.isEmpty());

        main.findViewById(R.id.llSupport).performClick();
        // Waiting until the support screen has started ensures its log entry exists before the
        // post count is taken.
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        int posts = server.received("save-logs").size();
        AppDriver.tab(main, R.id.nav_visit);
        // Leaving Settings posts a new body; it sits at index posts, right after the earlier ones.
        AppDriver.idleUntil(() -> server.received("save-logs").size() > posts);
        assertTrue(server.received("save-logs").get(posts).contains("Support API call"));
    }

    /** Taps a bottom tab and lets the fragment change run at once, before the main looper hands on any answer. */
    private static void leave(Activity main, int tab) {
        // executePendingTransactions swaps the fragment before idling, so the old tab is already
        // gone when its request fails.
        main.findViewById(tab).performClick();
        ((AppCompatActivity) main).getSupportFragmentManager().executePendingTransactions();
        AppDriver.idle(500);
    }

    /** With the server gone, each request (join, support, hardware test, reload) fails once its tab has closed. */
    @Test
    public void requestsThatFailAfterTheirTabClosedLeaveTheAppRunning() {
        Activity main = AppDriver.signInDemo();
        // With both permissions granted up front, the join tap goes straight to its request rather
        // than stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With the server stopped, every request from here on fails.
        AppDriver.server.stop();
        ((RecyclerView) main.findViewById(R.id.rvUpComing)).getChildAt(0).findViewById(R.id.llJoinVideoCallContainer).performClick();
        leave(main, R.id.nav_settings);
        main.findViewById(R.id.llSupport).performClick();
        leave(main, R.id.nav_visit);
        main.findViewById(R.id.tvTestHardware).performClick();
        leave(main, R.id.nav_settings);
        leave(main, R.id.nav_visit);
        // These two taps switch the visit sub-lists, each starting a reload that fails after its
        // tab closes.
        main.findViewById(R.id.llReqContainer).performClick();
        AppDriver.idle(500);
        main.findViewById(R.id.llUpContainer).performClick();
        leave(main, R.id.nav_settings);
        // The test passes when nothing crashed and the last tab switch still took effect.
        assertTrue(shown(main) instanceof SettingsFragment);
    }

    @Test
    public void nothingIsPostedWithLoggingOff() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        AppDriver.tab(main, R.id.nav_visit);
        // Two seconds of idling gives any post time to reach the server before the check that none
        // arrived.
        AppDriver.idle(2000);
        assertTrue(server.received("save-logs").isEmpty());
    }
}
