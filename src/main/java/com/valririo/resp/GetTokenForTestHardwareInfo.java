/*
 * Gson fills the room name, access token and display name needed to join the hardware test room.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The test room to join. Serializable because it travels as the extra "tokenForTestHardwareInfo".
 */
public class GetTokenForTestHardwareInfo implements Serializable {

    @SerializedName("room")
    @Expose
    private String room;

    /**
     * Passed on with the room to join it; as part of the serialized extra it travels alongside the
     * room name.
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    public String getRoom() {
        return room;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayName() {
        return displayName;
    }
}
