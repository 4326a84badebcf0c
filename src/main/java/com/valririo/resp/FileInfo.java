/*
 * Gson reads this from an upload answer and can write it back, so filename and url both appear in
 * the JSON in each direction. Only filename has a getter.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file uploaded for a visit request. Serializable because the list travels as the extra "files";
 * Gson writes it back to the server as an element of pre_uploads, so url is kept for that round trip.
 */
public class FileInfo implements Serializable {

    /**
     * Name of the stored file; null when filename is missing.
     */
    @SerializedName("filename")
    @Expose
    private String filename;

    /**
     * Not read by the app; kept so pre_uploads names the stored file.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getFilename() {
        return filename;
    }
}
