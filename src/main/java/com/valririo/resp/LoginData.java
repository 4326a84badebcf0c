/*
 * Gson fills the account data that login and sign-up return: the log flag, uuid, session token,
 * user name, two-factor flag and phone.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as login and sign-up return it.
 */
public class LoginData {

    /**
     * 0 when the key is absent (Gson runs the initializer), so the value can be stored as an int.
     */
    @SerializedName("enable_log")
    @Expose
    private Integer enableLog = 0;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * On a two-factor login this arrives before verification, together with the phone.
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * A JSON boolean here, unlike UserData's Integer of the same key; false when absent.
     */
    @SerializedName("enable_2pa")
    @Expose
    private boolean enable2pa;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Null only when the JSON holds an explicit null, since an absent key leaves the initializer's
     * 0 in place.
     */
    public Integer getEnableLog() {
        return enableLog;
    }

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Primitive, so a missing enable_2pa reads as false, meaning no second step.
     */
    public boolean getEnable2pa() {
        return enable2pa;
    }

    public String getPhone() {
        return phone;
    }
}
