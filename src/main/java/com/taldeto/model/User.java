/*
 * Account record for one user: a unique id, names, company name, mobile number, email, password,
 * two profile-picture strings, a token string and an integer online flag. Everything is set
 * through the full constructor or individual setters and read back through getters, with no
 * validation or derived values, and @Keep preserves the class through shrinking.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class User {

    private String uniqueid;
    private String fname;
    private String lname;
    private String comname;
    private String mobileno;
    private String email;
    /**
     * Stored and returned exactly as given; this class applies no transformation to it.
     */
    private String password;
    /**
     * profilepik and profileurl are independent fields; setting one never updates the other.
     */
    private String profilepik;
    private String gmstoken;
    private String profileurl;
    /**
     * Integer flag, 0 for an instance made with the empty constructor until setIsOnline runs.
     */
    private int isOnline;

    public User() {
    }

    /**
     * Parameters follow field declaration order exactly, eleven in total and ten of them Strings,
     * so call sites must keep to this list.
     */
    public User(String uniqueid, String fname, String lname, String comname, String mobileno, String email, String password, String profilepik, String gmstoken, String profileurl, int isOnline) {
        this.uniqueid = uniqueid;
        this.fname = fname;
        this.lname = lname;
        this.comname = comname;
        this.mobileno = mobileno;
        this.email = email;
        this.password = password;
        this.profilepik = profilepik;
        this.gmstoken = gmstoken;
        this.profileurl = profileurl;
        this.isOnline = isOnline;
    }

    public String getComname() {
        return comname;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public String getGmstoken() {
        return gmstoken;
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

    public String getPassword() {
        return password;
    }

    public String getProfilepik() {
        return profilepik;
    }

    public String getProfileurl() {
        return profileurl;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGmstoken(String gmstoken) {
        this.gmstoken = gmstoken;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfilepik(String profilepik) {
        this.profilepik = profilepik;
    }

    public void setProfileurl(String profileurl) {
        this.profileurl = profileurl;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
