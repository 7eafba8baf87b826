/*
 * Record linking a tracking-list entry id to a receiver id and a sender id, all strings; it adds
 * no behavior beyond construction and paired accessors, and @Keep preserves it through shrinking.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class Trackinguser {

    private String trackinhListId;
    private String receiveruniqueid;
    private String senderuniqueid;


    public Trackinguser() {
    }


    /**
     * Takes the list id first, then receiver, then sender; all three are Strings, so a swapped
     * call still compiles.
     */
    public Trackinguser(String trackinhListId, String receiveruniqueid, String senderuniqueid) {
        this.trackinhListId = trackinhListId;
        this.receiveruniqueid = receiveruniqueid;
        this.senderuniqueid = senderuniqueid;
    }

    public String getReceiveruniqueid() {
        return receiveruniqueid;
    }

    public String getSenderuniqueid() {
        return senderuniqueid;
    }

    public String getTrackinhListId() {
        return trackinhListId;
    }

    public void setReceiveruniqueid(String receiveruniqueid) {
        this.receiveruniqueid = receiveruniqueid;
    }

    public void setSenderuniqueid(String senderuniqueid) {
        this.senderuniqueid = senderuniqueid;
    }

    public void setTrackinhListId(String trackinhListId) {
        this.trackinhListId = trackinhListId;
    }
}
