package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.StubServer;

/** The main screen after sign-in and its Settings tab, from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        Constants.LIST_VIDEO_LOGS.clear();
    }

    /** Waits until no spinner shows, i.e. the server calls have been answered, and lets the views lay out. */
    static void loaded() {
        AppDriver.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        AppDriver.idle(100);
    }

    /** Once the shown tab has loaded, taps a bottom tab as a person would and lets the fragment change run. */
    static void tab(Activity main, int id) {
        loaded();
        main.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    private static Fragment shown(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tabsOpenTheirScreensAndTheScheduleResultSelectsVisits() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        assertTrue(shown(main) instanceof VisitFragment);
        tab(main, R.id.nav_chats);
        assertTrue(shown(main) instanceof ChatFragment);
        tab(main, R.id.nav_settings);
        assertTrue(shown(main) instanceof SettingsFragment);

        tab(main, R.id.nav_schedule);
        Activity request = AppDriver.follow();
        assertTrue(request instanceof RequestNewVisitActivity);
        request.findViewById(R.id.ivClose).performClick();
        AppDriver.deliverResult(main, request);
        assertEquals(R.id.nav_visit, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertTrue(shown(main) instanceof VisitFragment);
    }

    @Test
    public void orgLinkLandsOnTheScheduleTabAndOpensThatOrganisation() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.schema_url) + "://org/2")).setPackage(app.getPackageName());
        link.setComponent(link.resolveActivity(app.getPackageManager()));
        AppDriver.launch(link);
        AppDriver.idle(3100);
        Activity signIn = AppDriver.follow();
        ((EditText) signIn.findViewById(R.id.etEmail)).setText("demo@valririo.test");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("demo1234");
        signIn.findViewById(R.id.btnSignIn).performClick();
        AppDriver.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity main = AppDriver.follow();
        assertEquals(R.id.nav_schedule, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertTrue(AppDriver.follow() instanceof RequestNewVisitActivity);
        AppDriver.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity details = AppDriver.follow();
        assertTrue(details instanceof ProviderDetailsActivity);
        assertTrue(AppDriver.texts(details).contains("Summit Pediatrics"));
    }

    @Test
    public void fingerprintSwitchShowsOnlyWithASensorAndStoresOnOrOff() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        tab(main, R.id.nav_settings);
        assertEquals(View.GONE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());

        ShadowFingerprintManager sensor = Shadow.extract(main.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        tab(main, R.id.nav_visit);
        tab(main, R.id.nav_settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());
        SwitchCompat fingerPrint = main.findViewById(R.id.switchFingerPrint);
        assertFalse(fingerPrint.isChecked());
        fingerPrint.performClick();
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
        tab(main, R.id.nav_visit);
        tab(main, R.id.nav_settings);
        fingerPrint = main.findViewById(R.id.switchFingerPrint);
        assertTrue(fingerPrint.isChecked());
        fingerPrint.performClick();
        assertEquals(0, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
    }

    @Test
    public void supportOpensTheServersChatUrlWithItsTitle() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        tab(main, R.id.nav_settings);
        main.findViewById(R.id.llSupport).performClick();
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity document = AppDriver.follow();
        assertTrue(document instanceof DocumentViewActivity);
        assertTrue(AppDriver.texts(document).contains(main.getString(R.string.settings_support)));
        assertEquals(server.getUrl() + "support", shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logOutRemovesTheTokenAndClearsTheTaskForSignIn() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        tab(main, R.id.nav_settings);
        main.findViewById(R.id.tvLogOut).performClick();
        assertEquals("", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next.getFlags() & clearTask);
    }

    @Test
    public void logsArePostedWhenTheVisitOrSettingsTabCloses() {
        Activity main = AppDriver.signIn("quick@valririo.test", "quick1234");
        assertFalse(Constants.LIST_VIDEO_LOGS.isEmpty());
        tab(main, R.id.nav_settings);
        AppDriver.idleUntil(() -> !server.received("save-logs").isEmpty());
        assertTrue(server.received("save-logs").get(0).contains("SignInActivity Device Info"));
        assertTrue(Constants.LIST_VIDEO_LOGS.isEmpty());

        main.findViewById(R.id.llSupport).performClick();
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        int posts = server.received("save-logs").size();
        tab(main, R.id.nav_visit);
        AppDriver.idleUntil(() -> server.received("save-logs").size() > posts);
        assertTrue(server.received("save-logs").get(posts).contains("Support API call"));
    }

    @Test
    public void nothingIsPostedWithLoggingOff() {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        tab(main, R.id.nav_settings);
        tab(main, R.id.nav_visit);
        AppDriver.idle(2000);
        assertTrue(server.received("save-logs").isEmpty());
    }
}
