// Stand-in for com.twilio.video.Vp8Codec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The VP8 video codec, as a preference only.
 */
public class Vp8Codec extends VideoCodec {

    public Vp8Codec() {
    }

    /**
     * @param simulcast whether several qualities would be sent at once; no video is sent here
     */
    public Vp8Codec(boolean simulcast) {
    }
}
