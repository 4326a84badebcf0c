/*
 * Gson fills an organisation's name, two street lines, city, state, zip, phone, home page and logo
 * address. Every field is a string that stays null when its key is missing, so callers joining
 * address parts check each one.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The organisation of a visit or request.
 */
public class HealthCareOrgData implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("street1")
    @Expose
    private String street1;

    /**
     * The second address line; null whenever street2 is absent, which is why it cannot be joined
     * to street1 unchecked.
     */
    @SerializedName("street2")
    @Expose
    private String street2;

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

    /**
     * Address of the organisation's own web page.
     */
    @SerializedName("home_url")
    @Expose
    private String homeUrl;

    /**
     * Address of the logo image, not the image itself.
     */
    @SerializedName("org_logo")
    @Expose
    private String orgLogo;

    public String getName() {
        return name;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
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
}
