// Stand-in for com.twilio.video.VideoTrackPublication (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A participant's published video track.
 */
public interface VideoTrackPublication {
    /** The track, or null while it is not subscribed. */
    VideoTrack getVideoTrack();
}
