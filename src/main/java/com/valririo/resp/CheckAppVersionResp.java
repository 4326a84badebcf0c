/*
 * Gson fills whether a newer app version exists, and the message to show about it.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the app version check. Serializable because SignInActivity hands it to UpdateAppActivity
 * as the extra "checkAppVersionResp".
 */
public class CheckAppVersionResp implements Serializable {

    /**
     * Primitive boolean, so a missing key reads as false, meaning no update.
     */
    @SerializedName("update_available")
    @Expose
    private boolean updateAvailable;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public String getMessage() {
        return message;
    }
}
