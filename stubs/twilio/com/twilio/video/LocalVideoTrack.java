// Stand-in for com.twilio.video.LocalVideoTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;

/**
 * The camera's track; the stand-in captures no pictures.
 */
public class LocalVideoTrack extends LocalTrack implements VideoTrack {

    private LocalVideoTrack(boolean enabled, String name) {
        super(enabled, name);
    }

    /**
     * A new track fed by the given capturer, on or off as given.
     */
    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer, String name) {
        // The capturer and context go unused, so no frames exist for any renderer.
        return new LocalVideoTrack(enabled, name);
    }

    @Override
    public void addRenderer(VideoRenderer renderer) {
    }

    @Override
    public void removeRenderer(VideoRenderer renderer) {
    }
}
