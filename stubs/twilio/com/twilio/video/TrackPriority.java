// Stand-in for com.twilio.video.TrackPriority (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * How much bandwidth a track gets against others.
 */
public enum TrackPriority {
    /**
     * The library also has LOW and STANDARD priorities.
     */
    HIGH
}
