// Stand-in for com.twilio.video.AudioCodec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * An audio codec the app may prefer; the stand-in sends no audio, so it only names the choice.
 */
public abstract class AudioCodec {
}
