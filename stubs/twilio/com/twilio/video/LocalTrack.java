// Stand-in for com.twilio.video.LocalTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The shared part of the local tracks: a name and an enabled flag. Releasing a track disables it
 * for good.
 */
abstract class LocalTrack implements Track {

    private final String name;
    private boolean enabled;

    LocalTrack(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Turns the track on or off (a muted microphone, a paused camera).
     */
    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Frees the track; it stays disabled.
     */
    public void release() {
        // Only the flag changes here; no native resources are held that could be freed.
        enabled = false;
    }
}
