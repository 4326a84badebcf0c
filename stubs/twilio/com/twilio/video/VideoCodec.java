// Stand-in for com.twilio.video.VideoCodec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * A video codec the app may prefer; the stand-in sends no video, so it only names the choice.
 */
public abstract class VideoCodec {
}
