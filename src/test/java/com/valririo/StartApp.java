/*
 * Runs the app once from the command line instead of as part of the test suite. main stores the
 * optional link in a system property and then runs the single test method through JUnitCore, so
 * the Robolectric runner supplies the Android environment. The start method reads the property
 * back, launches the matching intent, follows every screen the app starts and prints the last one
 * with its texts. The exit code is 0 only when that run had no failure.
 */
package com.valririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not a test): brings up the backend replacement on 127.0.0.1, launches the app's launcher
 * activity as Android would (the launcher intent, or a VIEW intent for the link given on the command line), runs
 * the main looper past the splash delay and prints the screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // An empty property means no link, so start builds the launcher intent instead of a VIEW
        // intent.
        System.setProperty("valririo.link", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        AppDriver.startServer();
        String link = System.getProperty("valririo.link", "");
        android.app.Application context = RuntimeEnvironment.getApplication();
        Intent intent = link.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        // resolveActivity finds the activity that would handle the intent; setting it as the
        // component makes the intent explicit before it is launched.
        intent.setComponent(intent.resolveActivity(context.getPackageManager()));
        Activity screen = AppDriver.launch(intent);
        // 3500 ms of looper time passes the splash delay, so the splash has already started its
        // next screen before the loop looks.
        AppDriver.idle(3500);
        // Follows the app's own screens; a started intent that names none (a permission request, say) ends the run.
        for (Intent next; (next = shadowOf(context).peekNextStartedActivity()) != null && next.getComponent() != null; ) {
            screen = AppDriver.follow();
            // Each followed screen gets one more second on the looper to start a screen of its
            // own.
            AppDriver.idle(1000);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
