/*
 * Gson envelope mapping "data" to a List of RetriveFamilyInfo, which is null when the key is
 * missing. The field is package-private, so same-package code can bypass the accessors.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class  RetriveFamilyResp implements Serializable {
    @SerializedName("data")
    @Expose
    List<RetriveFamilyInfo> data;

    public List<RetriveFamilyInfo> getData() {
        return data;
    }

    public void setData(List<RetriveFamilyInfo> data) {
        this.data = data;
    }
}
