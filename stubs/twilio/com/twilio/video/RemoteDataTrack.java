// Stand-in for com.twilio.video.RemoteDataTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import java.nio.ByteBuffer;

/**
 * A remote participant's data track, which delivers the messages they send. The stand-in's rooms
 * have no remote participants, so it never creates one.
 */
public interface RemoteDataTrack extends Track {

    void setListener(Listener listener);

    /**
     * Hears the messages arriving on the track.
     */
    interface Listener {
        void onMessage(RemoteDataTrack remoteDataTrack, ByteBuffer message);

        void onMessage(RemoteDataTrack remoteDataTrack, String message);
    }
}
