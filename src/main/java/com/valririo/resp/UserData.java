/*
 * Carries an email and an integer setting read from the JSON keys shown; both wrappers are null
 * when their key is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserData implements Serializable{

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("enable_2pa")
    @Expose
    private Integer enable2pa;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns Integer, so comparing with == 1 unboxes and throws NullPointerException when the key
     * was missing.
     */
    public Integer getEnable2pa() {
        return enable2pa;
    }

    public void setEnable2pa(Integer enable2pa) {
        this.enable2pa = enable2pa;
    }

}
