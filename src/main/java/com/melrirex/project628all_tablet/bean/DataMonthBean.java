package com.melrirex.project628all_tablet.bean;

/**
 * Posted on "BUS_DATA_MONTH" when a month of a year is picked in the yearly massage chart.
 */
public class DataMonthBean {

    private final String mYear;
    private final int mPosition;

    public DataMonthBean(String mYear, int mPosition) {
        this.mYear = mYear;
        this.mPosition = mPosition;
    }

    public String getmYear() {
        return mYear;
    }

    public int getmPosition() {
        return mPosition;
    }
}
