/*
 * Plain data holder for one position report tied to a user id, with coordinates kept as text;
 * @Keep stops shrinking tools from removing or renaming the class, and the empty constructor plus
 * setters allow field-by-field population.
 */
package com.taldeto.model;

import android.support.annotation.Keep;

@Keep
public class Location {

    private String latitude;
    private String longitude;
    private String userid;

    public Location() {
    }

    public Location(String latitude, String longitude, String userid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.userid = userid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUserid() {
        return userid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
