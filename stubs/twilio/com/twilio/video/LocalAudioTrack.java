// Stand-in for com.twilio.video.LocalAudioTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;

/**
 * The microphone's track; the stand-in records no sound.
 */
public class LocalAudioTrack extends LocalTrack {

    /**
     * The context goes unused here, and no microphone is opened.
     */
    private LocalAudioTrack(boolean enabled, String name) {
        super(enabled, name);
    }

    /**
     * A new microphone track, on or off as given.
     */
    public static LocalAudioTrack create(Context context, boolean enabled, String name) {
        return new LocalAudioTrack(enabled, name);
    }
}
