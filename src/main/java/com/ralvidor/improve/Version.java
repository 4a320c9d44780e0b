package com.ralvidor.improve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app version the server reports (GET versions/2).
 */
public class Version {

    @SerializedName("VERSIONNO")
    @Expose
    private String versionno;

    public String getVersionno() {
        return versionno;
    }
}
