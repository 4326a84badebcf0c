// Stand-in for com.twilio.video.BandwidthProfileOptions (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The bandwidth profile of a connection; the stand-in uses no bandwidth, so it only carries the
 * choice.
 */
public class BandwidthProfileOptions {

    /**
     * The video options are dropped, so this object holds nothing. Twilio's class keeps them and
     * applies them to the connection.
     */
    public BandwidthProfileOptions(VideoBandwidthProfileOptions videoOptions) {
    }
}
