package com.ralvidor.improve.Models;

/**
 * One picked colour of the local PICKER_COLOURS table and when it was last picked
 * ("yyyyMMddHHmm").
 */
public class Colour {

    private int colour;
    private String dateAndTime;

    public Colour(int colour, String dateAndTime) {
        this.colour = colour;
        this.dateAndTime = dateAndTime;
    }

    public int getColour() {
        return colour;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

}
