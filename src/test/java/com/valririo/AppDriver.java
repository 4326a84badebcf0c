/*
 * Runs the app inside Robolectric tests as a device would. startServer replaces the backend with a
 * local StubServer and points the three host properties at it. launch builds an activity from an
 * intent and resumes it, and follow/next take the intents the app starts and launch those in turn,
 * so a test walks screen to screen the way a user would. Time moves only through idle, which
 * advances the main looper in 20 ms steps and pauses briefly in real time so the server's threads
 * can answer. The other helpers fill fields, tap views, read the texts on screen and hand results
 * back the way the system does.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import com.valririo.activity.SignInActivity;

/**
 * Drives the app under Robolectric as Android would: starts the backend replacement on 127.0.0.1 and points the
 * host settings at it, launches activities from intents and follows the intents they start.
 */
public class AppDriver {

    /**
     * Shared by every test in the process; startServer replaces it, and lastBody and elsewhere use
     * whichever server is current.
     */
    public static StubServer server;

    /** A formatted visit time, as Utils.getConflictDisplayDateFormat writes it. */
    public static final String TIME = "[A-Z][a-z]{2} \\d{2}, \\d{4} \\d{2}:\\d{2} [AP]M";

    /** Starts a fresh backend replacement, seeded anew, and points the three host settings at it. */
    public static StubServer startServer() {
        // Stopping the previous server lets no state from an earlier test reach this one.
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the operating system choose a free port, which getUrl then reports.
        server = StubServer.start(0);
        for (String setting : new String[]{"valririo.api_url", "valririo.clinic_url", "valririo.stripe_url"}) {
            // Constants reads these properties on every call, so the app reaches the stub from its
            // next request on; setting them before a screen is launched is enough.
            System.setProperty(setting, server.getUrl());
        }
        return server;
    }

    /**
     * Creates, starts and resumes the activity the intent names, as the system would; like the system, it has the
     * connectivity state out as a sticky broadcast for receivers that register.
     */
    public static Activity launch(Intent intent) {
        // Sent before setup so that a NetworkStateReceiver registered in onCreate or onResume gets
        // this sticky broadcast right away and checks connectivity once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            // ButterKnife ignores clicks until a re-arm it posts on the main looper has run; a test that ended right
            // after a click left it unrun (each test starts with an empty looper). On a device it runs within a frame.
            Field clicksArmed = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksArmed.setAccessible(true);
            clicksArmed.setBoolean(null, true);
            // The intent must carry an explicit component; launchApp fills one in with
            // resolveActivity for intents that lack it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and makes the activity visible, in
            // that order.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Gives the work posted from onCreate and onResume 60 ms of looper time to run (see
            // idle).
            idle(50);
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the sign-in screen, as opened from the start, and returns the screen it leads to. */
    public static Activity signIn(String email, String password) {
        return signIn(launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)), email, password);
    }

    /** Signs in on this sign-in screen with the form's button and returns the screen it leads to. */
    public static Activity signIn(Activity signIn, String email, String password) {
        fill(signIn, R.id.etEmail, email);
        fill(signIn, R.id.etPassword, password);
        click(signIn, R.id.btnSignIn);
        // next waits until the sign-in answer has come from the server and the app has started the
        // following screen.
        return next();
    }

    /** Starts the app as Android does (the launcher, or a link of its scheme) and lets the splash delay pass. */
    public static Activity launchApp(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // With no link this is the launcher intent; with a link it is a VIEW intent on the app's
        // own scheme, restricted by setPackage to this app.
        Intent intent = link == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.schema_url) + "://" + link)).setPackage(app.getPackageName());
        // launch needs an explicit class name, so the component is resolved from the manifest
        // here.
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        Activity splash = launch(intent);
        // After this much looper time has passed, the splash screen has started its next screen,
        // and follow finds that intent.
        idle(3100);
        return splash;
    }

    /** Starts the app (the launcher, or a link) and returns the sign-in screen it leads to. */
    public static Activity start(String link) {
        launchApp(link);
        Activity signIn = follow();
        // Fails the test if the app opened any screen other than sign-in, e.g. because a stored
        // session led elsewhere.
        assertTrue(signIn instanceof SignInActivity);
        return signIn;
    }

    /** Signs the demo account in on a fresh server; MainActivity opens on the Visit tab's Upcoming page. */
    public static Activity signInDemo() {
        // A fresh server means each demo test begins from the seeded data.
        startServer();
        Activity main = signIn("demo@valririo.test", "demo1234");
        settle();
        return main;
    }

    /** Launches the next activity that the app asked to start, or returns null when it started none. */
    public static Activity follow() {
        // getNextStartedActivity removes the intent from the queue; this is why started and next
        // wait with peek, which leaves it in place, and only then take it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** Waits for the next intent the app starts and takes it. */
    public static Intent started() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // If nothing was started within idleUntil's limit, this returns null and the caller's next
        // step fails.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and opens it. */
    public static Activity next() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow();
    }

    /** Launches the next screen the app starts, asserting which one it is. */
    public static Activity next(Class<?> screen) {
        Intent intent = started();
        // Only class names are compared, so a screen loaded by a different class loader still
        // matches.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Hands the finished child's result back to the activity that started it for a result, as the system would. */
    public static void deliverResult(Activity parent, Activity child) {
        // receiveResult finds the request code from the intent the parent started, and
        // child.getIntent is that same intent because launch built the child from it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(50);
    }

    /** Lets the main looper and the server's answers run for the given time of the looper's clock. */
    public static void idle(long millis) {
        // The loop runs once per started 20 ms, e.g. idle(50) runs for t = 0, 20 and 40, which is
        // 60 ms of looper time; idle(0) does nothing.
        for (long t = 0; t < millis; t += 20) {
            try {
                // The short real sleep lets the server's threads and the app's network threads
                // answer before the looper runs what they posted.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles until the condition holds, at most ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) {
        // Times out silently after the limit, so the caller's own assertion is what reports a
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    /** Waits until no spinner shows, i.e. the server calls have been answered, and lets the views lay out. */
    public static void loaded() {
        // Any dialog that is showing counts, so an open message dialog keeps this waiting until
        // the ten-second limit.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        idle(100);
    }

    /** As {@link #loaded}, with time before for a spinner to come up and after for what the answers post. */
    public static void settle() {
        idle(100);
        loaded();
        idle(100);
    }

    /** Once the shown tab has loaded, taps a bottom tab as a person would and lets the fragment change run. */
    public static void tab(Activity main, int id) {
        loaded();
        // The tab view must already be laid out, which is why this waits for loaded first.
        main.findViewById(id).performClick();
        idle(100);
    }

    /** Taps a row of the list and opens the screen it starts. */
    public static Activity openRow(RecyclerView list, int row) {
        // row counts the list's laid-out children, not adapter positions, so after scrolling the
        // indexes differ.
        list.getChildAt(row).findViewById(R.id.llMainContainer).performClick();
        Activity next = follow();
        settle();
        return next;
    }

    /** Scrolls to the end of the list; a next page comes a second later, without a progress dialog. */
    public static void scrollToEnd(NestedScrollView view, RecyclerView list, int rows) {
        // Scrolling to the full height of the scroll view's only child reaches the bottom, which
        // triggers the next-page load.
        view.scrollTo(0, view.getChildAt(0).getHeight());
        idle(1500);
        // Waits for the exact row count, so a test asking for more rows than the server has waits
        // out the full limit.
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * setText runs the field's TextWatchers just as typing would.
     */
    public static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the main looper run as time passes before a person's next tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 20 ms of looper time lets handlers posted by the tap run before the test's next step.
        idle(20);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id in each row of the list. */
    public static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must contain a TextView with this id; otherwise this throws
            // NullPointerException.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The newest snackbar's message once one shows (null if none came); waits until it has gone again. */
    public static String snackbar(Activity activity) {
        // Waiting until the bar is gone again keeps the next call from reading the same snackbar;
        // if none ever showed, both waits end and null is returned.
        idleUntil(() -> shownSnackbar(activity) != null);
        String text = shownSnackbar(activity);
        idleUntil(() -> shownSnackbar(activity) == null);
        return text;
    }

    private static String shownSnackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Later children are added last, so searching backwards finds the newest snackbar first.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView text = content.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null && text.isShown()) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** Presses a button of the message dialog on top, once it shows. */
    public static void press(int button) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    /** The device's fingerprint sensor, with one finger enrolled. */
    public static ShadowFingerprintManager enrolledFinger() {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // With hardware detected and one fingerprint enrolled, the app's checks for a usable
        // sensor pass.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** The JSON body of the last request the server got on the path. */
    public static JsonObject lastBody(String path) {
        List<String> bodies = server.received(path);
        // Throws when the server has received nothing on the path, because the index becomes -1.
        return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
    }

    /** Another device of the demo account sends this to the server: a POST of the JSON, or a GET when it is null. */
    public static void elsewhere(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        // The request goes straight to the server with the demo account's token header, bypassing
        // the app, so the app only sees the change on its next call.
        connection.setRequestProperty("x-auth-token", "demo-token");
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and waits for the answer, and any status other than
        // 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Idles until the screen shows a text matching the pattern (up to idleUntil's limit) and tells whether it does. */
    public static boolean shows(Activity screen, String pattern) {
        idleUntil(() -> texts(screen).stream().anyMatch(t -> t.matches(pattern)));
        // The texts are checked again after the wait because idleUntil returns silently when it
        // times out; matches must fit the whole text, not part of it.
        return texts(screen).stream().anyMatch(t -> t.matches(pattern));
    }

    /** Fills the card form with a card and submits it; the expiry is typed as the month, then the year. */
    public static void pay(Activity card) {
        ((EditText) card.findViewById(R.id.etCCardNumber)).setText("4242424242424242");
        EditText expiry = card.findViewById(R.id.etExpiryDate);
        // setText and then append make two separate edits, so each edit reaches the field's
        // listeners in turn.
        expiry.setText("12");
        expiry.append("2030");
        ((EditText) card.findViewById(R.id.etCvv)).setText("123");
        card.findViewById(R.id.btnSubmitVisitRequest).performClick();
    }

    /**
     * Taps the opener, then in the file picker and the system's document picker it opens picks a file of this name
     * and content (served by {@link Documents}), and hands the picker's result back to the screen.
     */
    public static void pick(Activity screen, View opener, String name, byte[] bytes) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under its authority so that the app's getType calls on the
        // document URI are answered.
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        Uri document = Uri.parse("content://" + Documents.AUTHORITY + "/" + name);
        // The stream is registered once, so the app can read the file only once.
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(bytes));
        opener.performClick();
        Activity picker = next();
        assertTrue(picker instanceof FilePickerActivity);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The file picker starts the system document picker with ACTION_OPEN_DOCUMENT; taking that
        // intent here lets the test answer it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // The picker receives the document URI as the system picker's result, and deliverResult
        // then passes the picker's own result on to the screen.
        shadowOf(picker).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        deliverResult(screen, picker);
        idle(500);
    }

    /** The system's document store as the app asks it: the type of a picked file, by its name (PNG, else PDF). */
    public static class Documents extends ContentProvider {
        static final String AUTHORITY = "com.valririo.test.documents";

        @Override public boolean onCreate() { return true; }
        /**
         * For example, "scan.png" gives image/png, and "report.txt" gives application/pdf because
         * any name not ending in .png counts as PDF.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "application/pdf"; }
        /**
         * Only getType answers; the other operations return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The texts a person sees (a field's hint in brackets): those of the shown views and of the dialog on top. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog has its own window, so its views are not under the activity's decor view
            // and are collected separately.
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so the children are never visited.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The text wins over the hint, and the hint is shown only for an empty field, e.g. an
            // empty email field gives "[Email]".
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

    /**
     * Binds an item that {@code add} gives the list's adapter (its last) into the holder showing row 0, as the list
     * does when it reuses a row for another item while scrolling, and returns that row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View rebind(RecyclerView list, Runnable add) {
        // The holder is taken before add runs, while it still shows row 0; row 0 must be laid out,
        // or the holder is null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        add.run();
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, list.getAdapter().getItemCount() - 1);
        return holder.itemView;
    }
}
