// Stand-in for com.twilio.video.H264Codec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The H264 video codec, as a preference only.
 */
public class H264Codec extends VideoCodec {
}
