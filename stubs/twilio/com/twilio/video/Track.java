// Stand-in for com.twilio.video.Track (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A named audio, video or data track that can be enabled.
 */
public interface Track {
    boolean isEnabled();

    String getName();
}
