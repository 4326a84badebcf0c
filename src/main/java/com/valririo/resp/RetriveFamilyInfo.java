/*
 * Gson fills one patient of the account: uuid, name, contact details, birth date, picture address
 * and whether this is the account holder.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One patient of the account. Serializable because screens pass it as the extra "patient".
 */
public class RetriveFamilyInfo implements Serializable {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Kept as the raw server string.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    /**
     * 1 for the account holder, 0 for the other members.
     */
    @SerializedName("head")
    @Expose
    private int head;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * Primitive, so a missing head reads as 0, making the entry look like a member who is not the
     * holder.
     */
    public int getHead() {
        return head;
    }
}
