// Stand-in for com.twilio.video.NetworkQualityVerbosity (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * How much network quality detail is reported.
 */
public enum NetworkQualityVerbosity {
    /**
     * The library also has a NONE verbosity, which is absent here.
     */
    NETWORK_QUALITY_VERBOSITY_MINIMAL
}
