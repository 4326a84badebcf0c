/*
 * Gson fills the search answer: a success flag, a message and the matching organisations.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the organisation search.
 */
public class RetriveFavOrgResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<RetriveFavOrgInfo> data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when data is missing; callers check before listing.
     */
    public List<RetriveFavOrgInfo> getData() {
        return data;
    }
}
