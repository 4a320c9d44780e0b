/*
 * Holds one JSON record whose upper-case keys Gson maps onto nine private fields through
 * @SerializedName, so the Java field names never have to match the wire names. Each getter and
 * setter only reads or writes its field, with no checks or conversion. Unlike Task, User and
 * Workdone, this class does not implement Serializable.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Routinetask {


    /**
     * SRNO is the only numeric key here; as a boxed Integer it stays null when the key is missing,
     * and a fractional or non-numeric value under it makes Gson's parse fail.
     */
    @SerializedName("SRNO")
    @Expose
    private Integer srNo;
    @SerializedName("TIMESPAN")
    @Expose
    private String timeSpan;
    @SerializedName("TASKNAME")
    @Expose
    private String taskName;
    @SerializedName("ASSIGNEDTO")
    @Expose
    private String assignedTo;
    @SerializedName("RTSTATUS")
    @Expose
    private String rtStatus;
    /**
     * RTDATETIME arrives and stays a raw String; nothing here parses or checks its format, so any
     * comparison or sort on it works on text.
     */
    @SerializedName("RTDATETIME")
    @Expose
    private String rtDateTime;
    @SerializedName("ASSIGNEDBY")
    @Expose
    private String assignedBy;
    @SerializedName("RTCOMPLETE")
    @Expose
    private String rtComplete;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;

    /**
     * Accessor names copy the JSON keys in capitals rather than the field names; Gson reads and
     * writes the fields by reflection, not through these methods.
     */
    public Integer getSRNO() {
        return srNo;
    }

    public void setSRNO(Integer srNo) {
        this.srNo = srNo;
    }

    public String getTIMESPAN() {
        return timeSpan;
    }

    public void setTIMESPAN(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getTASKNAME() {
        return taskName;
    }

    public void setTASKNAME(String taskName) {
        this.taskName = taskName;
    }

    public String getASSIGNEDTO() {
        return assignedTo;
    }

    public void setASSIGNEDTO(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getRTSTATUS() {
        return rtStatus;
    }

    public void setRTSTATUS(String rtStatus) {
        this.rtStatus = rtStatus;
    }

    public String getRTDATETIME() {
        return rtDateTime;
    }

    public void setRTDATETIME(String rtDateTime) {
        this.rtDateTime = rtDateTime;
    }

    public String getASSIGNEDBY() {
        return assignedBy;
    }

    public void setASSIGNEDBY(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public String getRTCOMPLETE() {
        return rtComplete;
    }

    public void setRTCOMPLETE(String rtComplete) {
        this.rtComplete = rtComplete;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }

}
