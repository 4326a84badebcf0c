// Stand-in for com.twilio.video.LocalDataTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;

/**
 * The track that carries the call's chat messages to the other participants.
 */
public class LocalDataTrack extends LocalTrack {

    private LocalDataTrack() {
        super(true, "");
    }

    /**
     * A new, enabled data track.
     */
    public static LocalDataTrack create(Context context) {
        return new LocalDataTrack();
    }

    /**
     * Sends a message to the other participants. The stand-in's rooms have none, so no one
     * receives it.
     */
    public void send(String message) {
    }
}
