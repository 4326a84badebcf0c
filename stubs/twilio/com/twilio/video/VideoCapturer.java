// Stand-in for com.twilio.video.VideoCapturer (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A source of video frames for a {@link LocalVideoTrack}.
 */
public interface VideoCapturer {
}
