// Stand-in for com.twilio.video.VideoBandwidthProfileOptions (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * How the video bandwidth is shared; the stand-in uses no bandwidth, so it only carries the
 * choice.
 */
public class VideoBandwidthProfileOptions {

    private VideoBandwidthProfileOptions() {
    }

    /**
     * Collects the video bandwidth settings.
     */
    public static class Builder {

        /** The priority of the dominant speaker's video. */
        public Builder dominantSpeakerPriority(TrackPriority priority) {
            return this;
        }

        /** How many video tracks are received at most. */
        public Builder maxTracks(long maxTracks) {
            return this;
        }

        /**
         * Every setting given to this builder is dropped, so the options carry none.
         */
        public VideoBandwidthProfileOptions build() {
            return new VideoBandwidthProfileOptions();
        }
    }
}
