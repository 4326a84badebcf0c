// Stand-in for com.twilio.video.VideoTrack (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A track of video that renderers can be added to. The stand-in carries no frames, so adding and
 * removing renderers only names where the video would show.
 */
public interface VideoTrack extends Track {
    void addRenderer(VideoRenderer renderer);

    void removeRenderer(VideoRenderer renderer);
}
