/*
 * Gson fills the answer of a file upload: a success flag, a message and the stored file.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a file upload for a visit request.
 */
public class VisitFileResp {

    /**
     * Primitive, unlike the Boolean of the other answers, so a missing key reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private FileInfo data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when data is missing, even if success is true.
     */
    public FileInfo getData() {
        return data;
    }
}
