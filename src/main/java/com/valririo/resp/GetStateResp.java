/*
 * Gson envelope whose "data" array maps to a List of GetStateInfo. A missing key leaves the list
 * null rather than empty, so it must be checked before iterating.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetStateResp implements Serializable {
    @SerializedName("data")
    @Expose
    private List<GetStateInfo> data;

    public List<GetStateInfo> getData() {
        return data;
    }

    public void setData(List<GetStateInfo> data) {
        this.data = data;
    }
}
