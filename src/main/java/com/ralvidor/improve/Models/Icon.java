package com.ralvidor.improve.Models;

/**
 * One row of the local ICONS table: a drawable name and how often it has been picked.
 */
public class Icon {

    private int id;
    private String name;
    private int useFrequency;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUseFrequency() {
        return useFrequency;
    }

    public void setUseFrequency(int useFrequency) {
        this.useFrequency = useFrequency;
    }

}
