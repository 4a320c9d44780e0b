/*
 * Holds three string values Gson reads from the JSON keys USERNAME, EMPID and WDTIME, with
 * accessors that only read and write them.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Twdallemp {

    @SerializedName("USERNAME")
    @Expose
    private String userName;

    @SerializedName("EMPID")
    @Expose
    private String empId;

    /**
     * WDTIME is text, so a numeric JSON value arrives in its string form and any arithmetic on it
     * needs a parse first.
     */
    @SerializedName("WDTIME")
    @Expose
    private String wdTime;

    public String getEMPID() {
        return empId;
    }

    public void setEMPID(String empId) {
        this.empId = empId;
    }

    public String getUSERNAME() {
        return userName;
    }

    public void setUSERNAME(String userName) {
        this.userName = userName;
    }

    public String getWDTIME() {
        return wdTime;
    }

    public void setWDTIME(String wdTime) {
        this.wdTime = wdTime;
    }
}
