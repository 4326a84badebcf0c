/*
 * Gson fills a visit's provider: name, speciality and picture address.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The provider of a visit.
 */
public class UpComingDoctor implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("speciality")
    @Expose
    private String speciality;

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    public String getName() {
        return name;
    }

    /**
     * Null when speciality is missing.
     */
    public String getSpeciality() {
        return speciality;
    }

    /**
     * An address string rather than image data.
     */
    public String getProfilePicture() {
        return profilePicture;
    }
}
