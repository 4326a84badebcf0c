/*
 * Gson keeps only the address of an uploaded picture.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an uploaded picture can be fetched.
 */
public class UploadPatientPictureInfo implements Serializable {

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
