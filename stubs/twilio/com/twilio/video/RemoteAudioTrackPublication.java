// Stand-in for com.twilio.video.RemoteAudioTrackPublication (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A remote participant's published audio track. The stand-in's rooms have no remote
 * participants, so it never creates one.
 */
public interface RemoteAudioTrackPublication extends TrackPublication {
    boolean isTrackSubscribed();
}
