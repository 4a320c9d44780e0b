/*
 * Holds one group record parsed by Gson from JSON: three Integer ids and a name, each bound by its
 * key and exposed through a getter and a setter.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Groups {
    @SerializedName("gpid")
    @Expose
    private Integer gpid;
    /**
     * Gson matches keys case-sensitively, so this field binds only to "Groupname" with a capital
     * G, unlike the all-lowercase keys around it.
     */
    @SerializedName("Groupname")
    @Expose
    private String groupname;
    @SerializedName("compid")
    @Expose
    private Integer compid;
    @SerializedName("adminid")
    @Expose
    private Integer adminid;

    public Integer getGpid() {
        return gpid;
    }

    public void setGpid(Integer gpid) {
        this.gpid = gpid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public Integer getCompid() {
        return compid;
    }

    public void setCompid(Integer compid) {
        this.compid = compid;
    }

    public Integer getAdminid() {
        return adminid;
    }

    public void setAdminid(Integer adminid) {
        this.adminid = adminid;
    }

}
