/*
 * Gson fills the name and picture address of a chat entry's provider; Serializable so it can be
 * written out with the object that holds it.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The provider member of a chat entry.
 */
public class ChatMemberData implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    public String getName() {
        return name;
    }

    /**
     * A picture address string; null when profile_picture is absent.
     */
    public String getProfilePicture() {
        return profilePicture;
    }
}
