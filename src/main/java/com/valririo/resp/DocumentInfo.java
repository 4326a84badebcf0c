/*
 * Gson target pairing a document's display name with its URL; both stay null when their keys are
 * missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document of a visit: its name and where to open it.
 */
public class DocumentInfo {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
