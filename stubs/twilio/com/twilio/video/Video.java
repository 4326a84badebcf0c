// Stand-in for com.twilio.video.Video (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
// Unlike a join that always succeeds, it reads the device's network state: with no network the
// join fails, as a real one cannot reach the service, and the listener hears onConnectFailure.
package com.twilio.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The entry to the video service.
 */
public class Video {

    /**
     * Joins the room the options name. The room is returned at once; the listener hears it
     * connected on the main looper, or, when the device has no network, that the join failed.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the room name is read from the options; every other setting goes unused here.
        return new Room(connectOptions.roomName, listener, network != null && network.isConnected());
    }
}
