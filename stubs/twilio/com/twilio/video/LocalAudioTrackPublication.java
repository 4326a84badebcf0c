// Stand-in for com.twilio.video.LocalAudioTrackPublication (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A local audio track as published in a room. The stand-in publishes to no server, so it never
 * creates one; the type exists for the listener that receives it.
 */
public interface LocalAudioTrackPublication {
}
