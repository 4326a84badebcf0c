// Stand-in for com.twilio.video.EncodingParameters (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The highest audio and video bitrates to send, in kbps (0 = no limit). Two are equal when both
 * limits are.
 */
public class EncodingParameters {

    private final int maxAudioBitrate;
    private final int maxVideoBitrate;

    public EncodingParameters(int maxAudioBitrate, int maxVideoBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EncodingParameters
                && ((EncodingParameters) o).maxAudioBitrate == maxAudioBitrate
                && ((EncodingParameters) o).maxVideoBitrate == maxVideoBitrate;
    }

    @Override
    public int hashCode() {
        return 31 * maxAudioBitrate + maxVideoBitrate;
    }
}
