/*
 * Gson fills one state of the filter: a display name and the code used as the filter value.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One state of the state filter: its display name and the code sent back as a filter.
 */
public class GetStateInfo implements Serializable {

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * The value passed on when filtering; state is only for display.
     */
    @SerializedName("code")
    @Expose
    private String code;

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }
}
