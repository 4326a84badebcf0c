package com.valririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import com.valririo.activity.SignInActivity;

/**
 * Drives the app under Robolectric as Android would: starts the backend replacement on 127.0.0.1 and points the
 * host settings at it, launches activities from intents and follows the intents they start.
 */
public class AppDriver {

    public static StubServer server;

    /** Starts a fresh backend replacement, seeded anew, and points the three host settings at it. */
    public static StubServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        for (String setting : new String[]{"valririo.api_url", "valririo.clinic_url", "valririo.stripe_url"}) {
            System.setProperty(setting, server.getUrl());
        }
        return server;
    }

    /**
     * Creates, starts and resumes the activity the intent names, as the system would; like the system, it has the
     * connectivity state out as a sticky broadcast for receivers that register.
     */
    public static Activity launch(Intent intent) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            // ButterKnife ignores clicks until a re-arm it posts on the main looper has run; a test that ended right
            // after a click left it unrun (each test starts with an empty looper). On a device it runs within a frame.
            Field clicksArmed = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksArmed.setAccessible(true);
            clicksArmed.setBoolean(null, true);
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle(50);
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the sign-in screen, as opened from the start, and returns the screen it leads to. */
    public static Activity signIn(String email, String password) {
        Activity signIn = launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.etEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow();
    }

    /** Launches the next activity that the app asked to start, or returns null when it started none. */
    public static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** Hands the finished child's result back to the activity that started it for a result, as the system would. */
    public static void deliverResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(50);
    }

    /** Lets the main looper and the server's answers run for the given time of the looper's clock. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles until the condition holds, at most ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    /** The texts a person sees (a field's hint in brackets): those of the shown views and of the dialog on top. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
