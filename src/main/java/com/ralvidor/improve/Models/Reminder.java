/*
 * Plain data holder for one reminder, with getters and setters and no logic of its own. Each
 * setter returns this, so a reminder can be filled in one chained expression such as new
 * Reminder().setId(1).setTitle(t).setRepeatType(3). The class ties no fields together: it never
 * derives dateTime from dateAndTime, and it does not check the length of daysOfWeek. Whoever fills
 * it must keep those fields consistent.
 */
package com.ralvidor.improve.Models;

/**
 * One reminder, as kept in the local NOTIFICATIONS table. dateAndTime is "yyyyMMddHHmm", dateTime
 * "yyyy-MM-dd HH:mm"; daysOfWeek (repeat type 3 only) holds seven flags, Sunday first. The
 * setters return the reminder so they can be chained.
 */
public class Reminder {

    /**
     * Int fields default to 0 until set, so an unset id reads as 0.
     */
    private int id;
    private String title;
    private String content;
    private String dateAndTime;
    /**
     * Only repeat type 3 uses daysOfWeek; no check here enforces that.
     */
    private int repeatType;
    private String foreverState;
    /**
     * numberToShow and numberShown are independent counters; nothing in this class increments one
     * or compares them.
     */
    private int numberToShow;
    private int numberShown;
    private String icon;
    private String colour;
    private int interval;
    private int userId;
    /**
     * A String kept separately from daysOfWeek; this class does not convert between the two.
     */
    private String days;
    private String dateTime;
    private String compCode;
    private int addedBy;
    /**
     * The setter stores the caller's array and the getter returns that same reference, so later
     * changes to the array by either side show through this reminder.
     */
    private boolean[] daysOfWeek;

    public int getId() {
        return id;
    }

    public Reminder setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Reminder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Reminder setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public Reminder setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public Reminder setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    public String getForeverState() {
        return foreverState;
    }

    public Reminder setForeverState(String foreverState) {
        this.foreverState = foreverState;
        return this;
    }

    public int getNumberToShow() {
        return numberToShow;
    }

    public Reminder setNumberToShow(int numberToShow) {
        this.numberToShow = numberToShow;
        return this;
    }

    public int getNumberShown() {
        return numberShown;
    }

    public Reminder setNumberShown(int numberShown) {
        this.numberShown = numberShown;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public Reminder setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getColour() {
        return colour;
    }

    public Reminder setColour(String colour) {
        this.colour = colour;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public Reminder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public Reminder setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getDays() {
        return days;
    }

    public Reminder setDays(String days) {
        this.days = days;
        return this;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Reminder setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public String getCompCode() {
        return compCode;
    }

    public Reminder setCompCode(String compCode) {
        this.compCode = compCode;
        return this;
    }

    public int getAddedBy() {
        return addedBy;
    }

    public Reminder setAddedBy(int addedBy) {
        this.addedBy = addedBy;
        return this;
    }

    public boolean[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public Reminder setDaysOfWeek(boolean[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
        return this;
    }
}
