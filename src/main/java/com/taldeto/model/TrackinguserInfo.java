/*
 * Display-oriented record for a tracked user: the tracking-list id and receiver id plus that
 * user's names, profile URL, email, mobile number, company name, an integer online flag and a
 * timestamp string. It repeats the list id and receiver id of Trackinguser with profile data added
 * but no sender id, and carries no logic beyond accessors.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class TrackinguserInfo {

    /**
     * Same field name as in Trackinguser, so values copied between the two classes line up by
     * name.
     */
    private String trackinhListId;
    private String receiveruniqueid;

    /**
     * Integer rather than boolean, so it defaults to 0 when built through the empty constructor.
     */
    private int isOnline;
    /**
     * Kept as an unparsed string; nothing here checks its format or orders records by it.
     */
    private String timestemp;

    private String fname;
    private String lname;
    private String profileurl;
    private String email;
    private String mobileno;
    private String companyname;

    public TrackinguserInfo() {
    }

    /**
     * Profile fields come before isOnline and timestemp here, unlike the declaration order; with
     * eight String parameters in a row, a misplaced argument compiles without warning.
     */
    public TrackinguserInfo(String trackinhListId, String receiveruniqueid, String fname, String lname, String profileurl, String email, String mobileno, String companyname, int isOnline, String timestemp) {
        this.trackinhListId = trackinhListId;
        this.receiveruniqueid = receiveruniqueid;
        this.fname = fname;
        this.lname = lname;
        this.profileurl = profileurl;
        this.email = email;
        this.mobileno = mobileno;
        this.companyname = companyname;
        this.isOnline = isOnline;
        this.timestemp = timestemp;
    }


    public String getCompanyname() {
        return companyname;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getLname() {
        return lname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getProfileurl() {
        return profileurl;
    }

    public String getReceiveruniqueid() {
        return receiveruniqueid;
    }

    public String getTimestemp() {
        return timestemp;
    }

    public String getTrackinhListId() {
        return trackinhListId;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setProfileurl(String profileurl) {
        this.profileurl = profileurl;
    }

    public void setReceiveruniqueid(String receiveruniqueid) {
        this.receiveruniqueid = receiveruniqueid;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public void setTrackinhListId(String trackinhListId) {
        this.trackinhListId = trackinhListId;
    }
}
