/*
 * Plain data row for the seat map: Gson fills the three private fields from JSON and the getters
 * return them unchanged, so a missing key leaves desc and seatList null and isHall false.
 */
package com.garsalia.ydw.bean;

import java.util.ArrayList;

/**
 * One row of a cinema hall's seat map, as SeatView draws it: the row's seats (their numbers, one
 * per column, aisles included), the row label shown in the left ruler (desc), and whether the row
 * is hall space with no seats, which gets no ruler label. Filled from the server's JSON by Gson.
 */
public class SeatInfo {

    private String desc;
    private boolean isHall;
    private ArrayList<String> seatList;

    public String getDesc() {
        return desc;
    }

    public ArrayList<String> getSeatList() {
        return seatList;
    }

    public boolean isHall() {
        return isHall;
    }
}
