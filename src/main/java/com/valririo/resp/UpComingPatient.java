/*
 * Gson fills only the name of a visit's patient.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The patient of a visit.
 */
public class UpComingPatient implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null when name is missing.
     */
    public String getName() {
        return name;
    }
}
