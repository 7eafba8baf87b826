/*
 * Mutable record of one notification between two users, holding sender and receiver ids, message
 * text, an account status string, a first and last name and an integer key. The no-argument
 * constructor and matching getter/setter pairs let it be built either in one call or field by
 * field, and @Keep preserves it through shrinking.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class Notification {

    private String notificationid;
    private String receiveruniqueid;
    private String senderuniqueid;
    private String message;
    private String accountStatus;
    private String fname;
    private String lname;
    /**
     * The only numeric field, so an instance made with the empty constructor holds 0 here while
     * every string field holds null.
     */
    private int key;

    public Notification() {
    }


    /**
     * Arguments run id, message, status, receiver, sender, names, key, which differs from the
     * field declaration order; positional callers must follow this signature, since swapping two
     * String ids still compiles.
     */
    public Notification(String notificationid, String message, String accountStatus, String receiveruniqueid,
                        String senderuniqueid, String fname, String lname, int key) {
        this.notificationid = notificationid;
        this.message = message;
        this.accountStatus = accountStatus;
        this.receiveruniqueid = receiveruniqueid;
        this.senderuniqueid = senderuniqueid;
        this.fname = fname;
        this.lname = lname;
        this.key = key;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getFname() {
        return fname;
    }

    public int getKey() {
        return key;
    }

    public String getLname() {
        return lname;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationid() {
        return notificationid;
    }

    public String getReceiveruniqueid() {
        return receiveruniqueid;
    }

    public String getSenderuniqueid() {
        return senderuniqueid;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationid(String notificationid) {
        this.notificationid = notificationid;
    }

    public void setReceiveruniqueid(String receiveruniqueid) {
        this.receiveruniqueid = receiveruniqueid;
    }

    public void setSenderuniqueid(String senderuniqueid) {
        this.senderuniqueid = senderuniqueid;
    }
}
