// Stand-in for com.twilio.video.PcmuCodec (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * The Pcmu audio codec, as a preference only.
 */
public class PcmuCodec extends AudioCodec {
}
