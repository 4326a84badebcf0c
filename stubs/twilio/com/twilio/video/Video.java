// Stand-in for com.twilio.video.Video (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;

/**
 * The entry to the video service.
 */
public class Video {

    /**
     * Joins the room the options name. The room is returned at once; the listener hears it
     * connected on the main looper.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        return new Room(connectOptions.roomName, listener);
    }
}
