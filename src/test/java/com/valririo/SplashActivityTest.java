/*
 * Launches the app the way Android does, with or without a deep link, and checks which screen the
 * splash activity starts and with which extras. The start helper returns the intent the splash
 * queued, and assertOpens compares the target class by name, so the tests only inspect intents and
 * never start the target screens. Links are told apart by their first segment, and unknown ones
 * fall back to a plain sign-in.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valririo.activity.LandingPageActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.SplashActivity;
import com.valririo.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and every kind of link, launched as Android launches the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent start(String link) {
        assertTrue(AppDriver.launchApp(link) instanceof SplashActivity);
        // getNextStartedActivity also takes the intent off the queue, so start can be called again
        // in the same test for another link.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void plainStartReachesSignInAfterTheDelay() {
        Intent next = start(null);
        assertOpens(SignInActivity.class, next);
        // A plain start carries no extras, so the bundle is either absent or empty.
        assertTrue(next.getExtras() == null || next.getExtras().isEmpty());
    }

    @Test
    public void roomLinkOpensTheLandingPageWithTheSecondToLastSegment() {
        // With three segments the code taken is "abc", the second-to-last, not the last segment
        // "xyz".
        Intent next = start("room/abc/xyz");
        assertOpens(LandingPageActivity.class, next);
        assertTrue(next.getBooleanExtra("isSateLightVisitLink", false));
        assertEquals("room", next.getStringExtra("schemaType"));
        assertEquals("abc", next.getStringExtra("schemaURLCode"));
    }

    @Test
    public void loginLinkOpensSignInWithOrWithoutTheOneClickCode() {
        Intent next = start("login?oneclick_code=c123");
        assertOpens(SignInActivity.class, next);
        assertTrue(next.getBooleanExtra("isOneClickSignIn", false));
        assertEquals("c123", next.getStringExtra("oneClickCode"));

        next = start("login");
        assertOpens(SignInActivity.class, next);
        // Without the oneclick_code query the flag reads false, whether it is absent or set to
        // false.
        assertEquals(false, next.getBooleanExtra("isOneClickSignIn", false));
    }

    @Test
    public void orgLinkSetsTheSelectedOrganisation() {
        Intent next = start("org/42");
        assertOpens(SignInActivity.class, next);
        assertTrue(next.getBooleanExtra("isFromSchemaRequestNewVisit", false));
        // The org id lands in a static field of Constants rather than in an extra, so it stays set
        // after the intent is consumed.
        assertEquals("42", Constants.SCHEMA_SELECTED_ORG_ID);
    }

    @Test
    public void inviteLinksOpenTheLandingPageWithTheirCode() {
        // The appointment form and the card form both map, like the plain form, to schemaType
        // "startvisit", with the last segment as the code.
        for (String link : new String[]{"startvisit/inv1", "startvisit/card/inv1", "appointment/inv1"}) {
            Intent next = start(link);
            assertOpens(LandingPageActivity.class, next);
            assertTrue(next.getBooleanExtra("isInviteLink", false));
            assertEquals("startvisit", next.getStringExtra("schemaType"));
            assertEquals("inv1", next.getStringExtra("schemaURLCode"));
        }
    }

    @Test
    public void unknownLinkFallsBackToSignIn() {
        Intent next = start("somewhere/else/entirely");
        assertOpens(SignInActivity.class, next);
        assertTrue(next.getExtras() == null || next.getExtras().isEmpty());
        // A single unknown segment also falls back to sign-in.
        assertOpens(SignInActivity.class, start("help"));
    }
}
