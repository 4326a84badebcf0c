// Stand-in for com.twilio.video.TwilioException (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * An error reported by the video service. The stand-in never fails, so it never creates one; the
 * type exists for the listeners that receive it.
 */
public abstract class TwilioException extends Exception {

    /** The service's error code. */
    public abstract int getCode();
}
