/*
 * Gson-mapped doctor entry holding a selection flag, a member id, a display name and a free-form
 * extra value.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDoctorInfo implements Serializable {
    /**
     * The JSON key is lowercase "isselected". As a Boolean, it stays null when absent, so unboxing
     * it needs a null check.
     */
    @SerializedName("isselected")
    @Expose
    private Boolean isselected;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed as Object, so Gson builds generic values here: a JSON object becomes a Map, an array
     * becomes a List and a number becomes a Double. The key spelling "addtionalInfo" must match
     * the JSON exactly.
     */
    @SerializedName("addtionalInfo")
    @Expose
    private Object addtionalInfo;

    public Boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(Boolean isselected) {
        this.isselected = isselected;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getAddtionalInfo() {
        return addtionalInfo;
    }

    public void setAddtionalInfo(Object addtionalInfo) {
        this.addtionalInfo = addtionalInfo;
    }
}
