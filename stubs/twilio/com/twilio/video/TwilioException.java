// Stand-in for com.twilio.video.TwilioException (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

/**
 * An error reported by the video service. The stand-in creates one only for a join made with no
 * network.
 */
public class TwilioException extends Exception {

    private final int code;

    TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The service's error code. */
    public int getCode() {
        return code;
    }
}
