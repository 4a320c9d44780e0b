package com.ralvidor.improve.Models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a rating a closed task can be given; toString gives the name shown in the
 * rating spinner.
 */
public class RatingMaster {

    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;
    @SerializedName("NAME")
    @Expose
    private String nAME;

    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    @NonNull
    @Override
    public String toString() {
        return nAME;
    }

}
