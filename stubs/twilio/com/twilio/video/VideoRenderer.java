// Stand-in for com.twilio.video.VideoRenderer (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * Something video frames are drawn into. The stand-in carries no frames.
 */
public interface VideoRenderer {
}
