/*
 * Gson fills what joining a video call takes: the join code, the room name, the access token and
 * the display name. Serializable so the whole object passes between screens.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the video screen needs to join a call. Serializable because it travels as the extra
 * "joinVideoCallInfo".
 */
public class JoinVideoCallInfo implements Serializable {

    /**
     * Null when join_code is missing.
     */
    @SerializedName("join_code")
    @Expose
    private String joinCode;

    /**
     * The room name; also the id of the call's chat and document paths.
     */
    @SerializedName("resource_id")
    @Expose
    private String resourceId;

    /**
     * Passed on to join the room named by resourceId.
     */
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * In the form name__suffix; the video screen shows the part before "__".
     */
    @SerializedName("display_name")
    @Expose
    private String displayName;

    public String getJoinCode() {
        return joinCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayName() {
        // Raw value with the suffix still attached; for example guest__42 is shown as guest.
        return displayName;
    }
}
