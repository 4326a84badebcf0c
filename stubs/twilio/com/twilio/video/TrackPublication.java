// Stand-in for com.twilio.video.TrackPublication (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A track as published in a room by a participant.
 */
public interface TrackPublication {
    String getTrackSid();

    String getTrackName();

    boolean isTrackEnabled();
}
