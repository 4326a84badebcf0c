/*
 * Gson-mapped department record holding a numeric id, a healthcare organisation and a "selected"
 * value. Unlike the chat models, it does not implement Serializable.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Departments  {

    @SerializedName("id")
    @Expose
    private int departmentID;
    /**
     * The JSON key comes from the annotation, so the capitalised Java field name has no effect on
     * parsing or output.
     */
    @SerializedName("healthcare_org")
    @Expose
    private HealthCareOrgData HealthCareOrg;
    /**
     * As an int, a missing key leaves 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("selected")
    @Expose
    private int selected;

    public int getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(int departmentID) {
        this.departmentID = departmentID;
    }

    public HealthCareOrgData getHealthCareOrg() {
        return HealthCareOrg;
    }

    public void setHealthCareOrg(HealthCareOrgData healthCareOrg) {
        HealthCareOrg = healthCareOrg;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
