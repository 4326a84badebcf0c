/*
 * Gson envelope for the current-patient response, with the payload under "data" as a
 * GetCurrentPatientInfo that stays null if the key is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCurrentPatientResp implements Serializable {
    @SerializedName("data")
    @Expose
    private GetCurrentPatientInfo data;

    public GetCurrentPatientInfo getData() {
        return data;
    }

    public void setData(GetCurrentPatientInfo data) {
        this.data = data;
    }
}
