/*
 * Gson keeps only the address of the support page.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the support chat call: the page to open.
 */
public class SupportResp {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Null when url is missing.
     */
    public String getUrl() {
        return url;
    }
}
