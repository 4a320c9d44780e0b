/*
 * Binds one department record from JSON through Gson, mapping the ID, DEPTNAME and CMPCODE keys to
 * fields, and makes the department name its text form through toString.
 */
package com.ralvidor.improve.Models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Department {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("DEPTNAME")
    @Expose
    private String dEPTNAME;
    @SerializedName("CMPCODE")
    @Expose
    private String cMPCODE;

    public Integer getID() {
        return ID;
    }

    /**
     * Any caller of toString, such as string concatenation or a list widget's label, shows the
     * department name instead of the default class-and-hash text.
     */
    @NonNull
    @Override
    public String toString() {
        return dEPTNAME;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getDEPTNAME() {
        return dEPTNAME;
    }

    public void setDEPTNAME(String dEPTNAME) {
        this.dEPTNAME = dEPTNAME;
    }

    public String getCMPCODE() {
        return cMPCODE;
    }

    public void setCMPCODE(String cMPCODE) {
        this.cMPCODE = cMPCODE;
    }

}
