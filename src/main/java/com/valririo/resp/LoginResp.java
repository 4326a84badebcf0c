/*
 * Gson fills the answer of login, two-factor verification and phone change: a success flag, a
 * message and the account data.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, two-factor verification and phone change. On a two-factor account login answers
 * success false with data holding the token, the phone and enable_2pa true.
 */
public class LoginResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private LoginData data;

    /**
     * Boxed: null when success is missing. False alone does not mean failure, because two-factor
     * accounts also get false.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Can be non-null even when success is false.
     */
    public LoginData getData() {
        return data;
    }
}
