// Stand-in for com.twilio.video.Vp9Codec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The Vp9 video codec, as a preference only.
 */
public class Vp9Codec extends VideoCodec {
}
