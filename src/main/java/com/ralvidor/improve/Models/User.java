/*
 * Holds one user record mapped from JSON, with fifteen fields tied to keys by @SerializedName and
 * accessors that only read and write them. Most keys are upper case, but groupid and assigneefor
 * are lower case, and Gson matches keys exactly, so those two are filled only when they arrive in
 * that case. Implementing Serializable lets a whole User, password field included, go through Java
 * serialization.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * ID is a boxed Integer: null when the key is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("LOGINID")
    @Expose
    private String loginId;
    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("EMAIL")
    @Expose
    private String email;
    @SerializedName("MOBILENO")
    @Expose
    private String mobileNo;
    @SerializedName("DEPTID")
    @Expose
    private String deptId;
    /**
     * The password is an ordinary field, so whenever a User is serialized with Gson it is written
     * under PASSWORD like every other non-null field.
     */
    @SerializedName("PASSWORD")
    @Expose
    private String password;
    @SerializedName("REPORTINGMG")
    @Expose
    private String reportingMg;
    @SerializedName("CATEGORY")
    @Expose
    private String category;
    /**
     * MANAGERLAG is the only Boolean in these models; Gson leaves it null when the key is missing,
     * so comparing with Boolean.TRUE avoids the NullPointerException that unboxing a null would
     * throw.
     */
    @SerializedName("MANAGERLAG")
    @Expose
    private Boolean managerLag;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("FIREBASEKEY")
    @Expose
    private String firebaseKey;
    /**
     * Lower-case key: a payload sending GROUPID in capitals would leave this field null.
     */
    @SerializedName("groupid")
    @Expose
    private String groupId;
    @SerializedName("assigneefor")
    @Expose
    private String assigneeFor;

    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public String getLOGINID() {
        return loginId;
    }

    public void setLOGINID(String loginId) {
        this.loginId = loginId;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    public String getEMAIL() {
        return email;
    }

    public void setEMAIL(String email) {
        this.email = email;
    }

    public String getMOBILENO() {
        return mobileNo;
    }

    public void setMOBILENO(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDEPTID() {
        return deptId;
    }

    public void setDEPTID(String deptId) {
        this.deptId = deptId;
    }

    public String getPASSWORD() {
        return password;
    }

    public void setPASSWORD(String password) {
        this.password = password;
    }

    public String getREPORTINGMG() {
        return reportingMg;
    }

    public void setREPORTINGMG(String reportingMg) {
        this.reportingMg = reportingMg;
    }

    public String getCATEGORY() {
        return category;
    }

    public void setCATEGORY(String category) {
        this.category = category;
    }

    public Boolean getMANAGERLAG() {
        return managerLag;
    }

    public void setMANAGERLAG(Boolean managerLag) {
        this.managerLag = managerLag;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public String getFIREBASEKEY() {
        return firebaseKey;
    }

    public void setFIREBASEKEY(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    /**
     * These two accessors use mixed-case names unlike the rest, but Gson works on the fields
     * directly, so the names matter only to Java callers.
     */
    public String getGroupid() {
        return groupId;
    }

    public void setGroupid(String groupId) {
        this.groupId = groupId;
    }

    public String getAssigneefor() {
        return assigneeFor;
    }

    public void setAssigneefor(String assigneeFor) {
        this.assigneeFor = assigneeFor;
    }

}
