/*
 * Gson fills the signed-in patient's profile: uuid, name, contact details, birth date, picture
 * address and the nested user record. Every field is exposed, so Gson writes the same keys when
 * the object is serialized.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in patient's profile.
 */
public class GetCurrentPatientInfo implements Serializable {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * In the server's date format; Utils turns it into the display format.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    /**
     * Parsed by Gson as a nested UserData object; null when user is absent.
     */
    @SerializedName("user")
    @Expose
    private UserData user;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returned exactly as the server sent it; any conversion for display is left to callers.
     */
    public String getDob() {
        return dob;
    }

    /**
     * An address string rather than image data.
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    public UserData getUser() {
        return user;
    }
}
