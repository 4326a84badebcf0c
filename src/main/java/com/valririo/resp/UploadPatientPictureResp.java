/*
 * Gson maps the JSON "data" object to one nested field; there is no success flag or message, only
 * this payload.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadPatientPictureResp implements Serializable {

    @SerializedName("data")
    @Expose
    private UploadPatientPictureInfo data;

    public UploadPatientPictureInfo getData() {
        return data;
    }

    public void setData(UploadPatientPictureInfo data) {
        this.data = data;
    }

}
