// Stand-in for com.twilio.video.LocalParticipant (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * This device's participant in a room. The stand-in publishes to no server, so publishing and
 * unpublishing tracks, and encoding limits, change nothing, and no publication events arrive.
 */
public class LocalParticipant {

    LocalParticipant() {
    }

    /**
     * The participant's name in the room; the stand-in has no token service to name it, so it is
     * empty.
     */
    public String getIdentity() {
        return "";
    }

    /**
     * The stand-in measures no network, so the quality is unknown.
     */
    public NetworkQualityLevel getNetworkQualityLevel() {
        return NetworkQualityLevel.NETWORK_QUALITY_LEVEL_UNKNOWN;
    }

    /** No publication events arrive, so the listener is never called. */
    public void setListener(Listener listener) {
    }

    /**
     * The library's publish and unpublish calls return whether they succeeded; these return
     * nothing.
     */
    public void publishTrack(LocalVideoTrack track) {
    }

    public void unpublishTrack(LocalAudioTrack track) {
    }

    public void unpublishTrack(LocalVideoTrack track) {
    }

    public void unpublishTrack(LocalDataTrack track) {
    }

    public void setEncodingParameters(EncodingParameters encodingParameters) {
    }

    /**
     * Hears whether the local tracks got published.
     */
    public interface Listener {
        void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication publication);

        void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack track, TwilioException e);

        void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication publication);

        void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack track, TwilioException e);

        void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication publication);

        void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack track, TwilioException e);

        /** Optional: not every screen follows the network quality. */
        default void onNetworkQualityLevelChanged(LocalParticipant localParticipant, NetworkQualityLevel level) {
        }
    }
}
