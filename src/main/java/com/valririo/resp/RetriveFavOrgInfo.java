/*
 * Gson fills one organisation of the search: its numeric id, name, address, phone, home page, logo
 * address and whether the patient marked it favourite. Serializable so one result passes whole to
 * the next screen.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One organisation of the search. Serializable because screens pass it as the extra "provider".
 */
public class RetriveFavOrgInfo implements Serializable {

    /**
     * Primitive, so a missing id reads as 0 and cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("street1")
    @Expose
    private String street1;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("zip")
    @Expose
    private String zip;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("home_url")
    @Expose
    private String homeUrl;

    @SerializedName("org_logo")
    @Expose
    private String orgLogo;

    /**
     * Gson matches the JSON key is_favourite, so the field name does not matter; a missing key
     * reads as false.
     */
    @SerializedName("is_favourite")
    @Expose
    private boolean isFavourite;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreet1() {
        return street1;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    /**
     * Reflects the value when the object was parsed; changing the favourite elsewhere does not
     * update it.
     */
    public boolean getIsFavourite() {
        return isFavourite;
    }
}
