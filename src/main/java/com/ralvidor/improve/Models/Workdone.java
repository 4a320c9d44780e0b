/*
 * Holds one JSON record of thirteen fields mapped by @SerializedName, with accessors that only
 * read and write them, and implements Serializable for Java serialization. Three fields are boxed
 * Integers and the rest Strings; any of them stays null when its key is missing from the JSON.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Workdone implements Serializable {

    @SerializedName("SRNO")
    @Expose
    private Integer srNo;
    /**
     * TYPE and WDTYPE are separate keys held in separate fields; setting one never changes the
     * other.
     */
    @SerializedName("TYPE")
    @Expose
    private String type;
    @SerializedName("USERID")
    @Expose
    private String userId;
    @SerializedName("DETAILS")
    @Expose
    private String details;
    @SerializedName("DEPTID")
    @Expose
    private String deptId;
    /**
     * TIME is kept as text exactly as received; nothing here parses or checks it.
     */
    @SerializedName("TIME")
    @Expose
    private String time;
    @SerializedName("REPORTINGMG")
    @Expose
    private String reportingMg;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;
    @SerializedName("WDTYPE")
    @Expose
    private String wdType;
    @SerializedName("PROJECT")
    @Expose
    private String project;
    @SerializedName("RATING")
    @Expose
    private String rating;
    /**
     * TASKID and OPTIONALVALUE are boxed, so compare them with equals: == on Integer values
     * outside -128 to 127 compares distinct objects. A fractional or non-numeric JSON value under
     * either key makes Gson's parse fail.
     */
    @SerializedName("TASKID")
    @Expose
    private Integer taskId;
    /**
     * Null here means the key was absent, which differs from 0; code that unboxes the value must
     * check for null first.
     */
    @SerializedName("OPTIONALVALUE")
    @Expose
    private Integer optionalValue;

    public Integer getSRNO() {
        return srNo;
    }

    public void setSRNO(Integer srNo) {
        this.srNo = srNo;
    }

    public String getTYPE() {
        return type;
    }

    public void setTYPE(String type) {
        this.type = type;
    }

    public String getUSERID() {
        return userId;
    }

    public void setUSERID(String userId) {
        this.userId = userId;
    }

    public String getDETAILS() {
        return details;
    }

    public void setDETAILS(String details) {
        this.details = details;
    }

    public String getDEPTID() {
        return deptId;
    }

    public void setDEPTID(String deptId) {
        this.deptId = deptId;
    }

    public String getTIME() {
        return time;
    }

    public void setTIME(String time) {
        this.time = time;
    }

    public String getREPORTINGMG() {
        return reportingMg;
    }

    public void setREPORTINGMG(String reportingMg) {
        this.reportingMg = reportingMg;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public String getWDTYPE() {
        return wdType;
    }

    public void setWDTYPE(String wdType) {
        this.wdType = wdType;
    }

    public String getPROJECT() {
        return project;
    }

    public void setPROJECT(String project) {
        this.project = project;
    }

    public String getRATING() {
        return rating;
    }

    public void setRATING(String rating) {
        this.rating = rating;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Integer getTASKID() {
        return taskId;
    }

    public void setTASKID(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getOPTIONALVALUE() {
        return optionalValue;
    }

    public void setOPTIONALVALUE(Integer optionalValue) {
        this.optionalValue = optionalValue;
    }

}
