// Stand-in for com.twilio.video.NetworkQualityConfiguration (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * Network quality detail for the local and the remote participants; the stand-in measures no
 * network, so it only carries the choice.
 */
public class NetworkQualityConfiguration {

    /**
     * Both verbosities are dropped here; nothing stores them.
     */
    public NetworkQualityConfiguration(NetworkQualityVerbosity local, NetworkQualityVerbosity remote) {
    }
}
