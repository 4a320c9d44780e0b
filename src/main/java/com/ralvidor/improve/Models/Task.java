/*
 * Holds one task record exchanged as JSON, with fifteen fields each tied to a key by
 * @SerializedName; ASSIGNED_DATE, COMPLETED_DATE and EXPECTED_DATE keep their underscores on the
 * wire even though their accessors drop them. The accessors only read and write fields. copy
 * round-trips the object through Gson to get a separate instance, and Serializable allows Java
 * serialization as well; both work because every field is a plain String or Integer.
 */
package com.ralvidor.improve.Models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Task implements Serializable {

    /**
     * The only numeric key; null when absent, so unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("SRNO")
    @Expose
    private Integer srNo;
    @SerializedName("TASKNAME")
    @Expose
    private String taskName;
    @SerializedName("TASKDETAILS")
    @Expose
    private String taskDetails;
    @SerializedName("USERID")
    @Expose
    private String userId;
    @SerializedName("TASKSTATUS")
    @Expose
    private String taskStatus;
    /**
     * The three date fields hold whatever strings the JSON carries; no parsing or format check
     * happens here, so ordering them compares text.
     */
    @SerializedName("ASSIGNED_DATE")
    @Expose
    private String assignedDate;
    @SerializedName("COMPLETED_DATE")
    @Expose
    private String completedDate;
    @SerializedName("ACTIONTAKEN")
    @Expose
    private String actionTaken;
    @SerializedName("DEPTID")
    @Expose
    private String deptId;
    @SerializedName("ASSIGNEDBY")
    @Expose
    private String assignedBy;
    @SerializedName("EXPECTED_DATE")
    @Expose
    private String expectedDate;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;
    /**
     * RATING is held as text; Gson's String handling reads a numeric JSON value into its string
     * form, and nothing here turns it back into a number.
     */
    @SerializedName("RATING")
    @Expose
    private String rating;
    @SerializedName("TASKTYPE")
    @Expose
    private String taskType;
    @SerializedName("PROJECT")
    @Expose
    private String project;

    public Integer getSRNO() {
        return srNo;
    }

    public void setSRNO(Integer srNo) {
        this.srNo = srNo;
    }

    public String getTASKNAME() {
        return taskName;
    }

    public void setTASKNAME(String taskName) {
        this.taskName = taskName;
    }

    public String getTASKDETAILS() {
        return taskDetails;
    }

    public void setTASKDETAILS(String taskDetails) {
        this.taskDetails = taskDetails;
    }

    public String getUSERID() {
        return userId;
    }

    public void setUSERID(String userId) {
        this.userId = userId;
    }

    public String getTASKSTATUS() {
        return taskStatus;
    }

    public void setTASKSTATUS(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getASSIGNEDDATE() {
        return assignedDate;
    }

    public void setASSIGNEDDATE(String assignedDate) {
        this.assignedDate = assignedDate;
    }

    public String getCOMPLETEDDATE() {
        return completedDate;
    }

    public void setCOMPLETEDDATE(String completedDate) {
        this.completedDate = completedDate;
    }

    public String getACTIONTAKEN() {
        return actionTaken;
    }

    public void setACTIONTAKEN(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getDEPTID() {
        return deptId;
    }

    public void setDEPTID(String deptId) {
        this.deptId = deptId;
    }

    public String getASSIGNEDBY() {
        return assignedBy;
    }

    public void setASSIGNEDBY(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public String getEXPECTEDDATE() {
        return expectedDate;
    }

    public void setEXPECTEDDATE(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public String getRATING() {
        return rating;
    }

    public void setRATING(String rating) {
        this.rating = rating;
    }

    public String getTASKTYPE() {
        return taskType;
    }

    public void setTASKTYPE(String taskType) {
        this.taskType = taskType;
    }

    public String getPROJECT() {
        return project;
    }

    public void setPROJECT(String project) {
        this.project = project;
    }

    /** A copy to change and send, so this task stays as the server has it until the server takes the change. */
    public Task copy() {
        // A freshly built Gson ignores @Expose and writes every non-transient field under its
        // @SerializedName key; fields that are null are left out of the JSON and so come back null
        // in the copy.
        Gson gson = new Gson();
        // Parsing the JSON back builds a new Task with its own field references; because String
        // and Integer are immutable, changing the copy through its setters never alters this
        // instance, and the copy matches the original field for field.
        return gson.fromJson(gson.toJson(this), Task.class);
    }

}
