package com.calretec.android.modelobjects.resellObjects;

/**
 * One dated message of an order's tracking history: the formatted date, its time in
 * milliseconds and the message. Lists of these sort oldest first.
 */
public class TrackOderStatusMsg implements Comparable<TrackOderStatusMsg> {

    private String date;
    private long milliSeconds;
    private String dateMsg;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMilliSeconds(long milliSeconds) {
        this.milliSeconds = milliSeconds;
    }

    public void setDateMsg(String dateMsg) {
        this.dateMsg = dateMsg;
    }

    @Override
    public int compareTo(TrackOderStatusMsg o) {
        return Long.compare(milliSeconds, o.milliSeconds);
    }
}
