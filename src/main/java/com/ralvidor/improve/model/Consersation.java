package com.ralvidor.improve.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat room, in the order they arrived.
 */
public class Consersation {
    private ArrayList<Message> listMessageData;

    public Consersation() {
        listMessageData = new ArrayList<>();
    }

    public List<Message> getListMessageData() {
        return listMessageData;
    }
}
