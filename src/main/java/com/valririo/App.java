/*
 * Runs once per process before any activity starts. PreferenceManager.init first hands the
 * application context to the static preference and tracker helpers that every screen calls.
 * Picasso then gets its process-wide instance, built on the same context, which screens reach
 * through Picasso.get().
 */
package com.valririo;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.valririo.utils.PreferenceManager;

/**
 * The app's Application: gives the static helpers their context before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
        try {
            // No manifest merger runs in this build, so Picasso's own start-up provider is not
            // installed and Picasso.get() would have no context.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // A process that makes a second Application (a test runner, one per test) keeps the
            // instance set first.
        }
    }
}
