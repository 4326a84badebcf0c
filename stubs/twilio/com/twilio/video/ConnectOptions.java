// Stand-in for com.twilio.video.ConnectOptions (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import java.util.List;

/**
 * How to join a room. The stand-in joins no server, so of all the settings only the room name
 * has an effect; the others are accepted and change nothing.
 */
public class ConnectOptions {

    final String roomName;

    private ConnectOptions(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Collects the settings for joining with the given access token.
     */
    public static class Builder {
        private String roomName;

        /**
         * The access token is dropped here. Twilio's builder keeps it and uses it to authorise
         * joining the room.
         */
        public Builder(String accessToken) {
        }

        /** The room to join. */
        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            return this;
        }

        public Builder dataTracks(List<LocalDataTrack> dataTracks) {
            return this;
        }

        public Builder bandwidthProfile(BandwidthProfileOptions bandwidthProfile) {
            return this;
        }

        public Builder enableDominantSpeaker(boolean enable) {
            return this;
        }

        public Builder enableAutomaticSubscription(boolean enable) {
            return this;
        }

        public Builder enableIceGatheringOnAnyAddressPorts(boolean enable) {
            return this;
        }

        public Builder enableNetworkQuality(boolean enable) {
            return this;
        }

        public Builder networkQualityConfiguration(NetworkQualityConfiguration configuration) {
            return this;
        }

        public Builder preferAudioCodecs(List<AudioCodec> codecs) {
            return this;
        }

        public Builder preferVideoCodecs(List<VideoCodec> codecs) {
            return this;
        }

        public Builder encodingParameters(EncodingParameters encodingParameters) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(roomName);
        }
    }
}
