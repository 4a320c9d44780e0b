/*
 * Holds one info-center contact as Gson fills it from the JSON keys NAME, DESIGNATION, MOBILENO
 * and EMAIL. Gson writes the private fields by reflection, so read-only getters are all
 * InfoCenterActivity needs.
 */
package com.ralvidor.improve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one info-center entry of a company (GET infocenternewbycc/{cc}).
 */
public class Contact {

    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("DESIGNATION")
    @Expose
    private String dESIGNATION;
    @SerializedName("MOBILENO")
    @Expose
    private String mOBILENO;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;

    public String getNAME() {
        return nAME;
    }

    public String getDESIGNATION() {
        return dESIGNATION;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public String getEMAIL() {
        return eMAIL;
    }
}
