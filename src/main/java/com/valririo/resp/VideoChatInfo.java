/*
 * Plain holder of one in-call chat row, with public fields set directly.
 */
package com.valririo.resp;

/**
 * One row of the in-call chat, filled by VideoActivity field by field (it is not read from JSON).
 */
public class VideoChatInfo {
    /**
     * Text already formatted for display.
     */
    public String displayTime;
    public String displayName;
    public String message;
    /**
     * True for the patient's own messages.
     */
    public boolean isYou;
}
