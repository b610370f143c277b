/*
 * Holds the details kept for one phone number (location text, two integer type codes, an optional
 * user mark and an update time) behind plain getters and setters.
 */
package com.peldavik.cloud.location;

import android.text.TextUtils;

public class LocationInfo {

    private String number;
    private String location;
    private int phoneType;
    private int engineType;
    private String userMark;
    private long updateTime;

    public LocationInfo() {
        super();
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * A non-empty user mark overrides the stored location: with mark "Home" and location "City"
     * this returns "Home". A null or empty mark falls back to the location, which may itself be
     * null.
     */
    public String getLocation() {
        if (TextUtils.isEmpty(this.userMark)) return this.location;
        else return this.userMark;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPhoneType() {
        return this.phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getEngineType() {
        return this.engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    /**
     * Returns the raw mark, unlike getLocation.
     */
    public String getUserMark() {
        return this.userMark;
    }

    public void setUserMark(String mark) {
        this.userMark = mark;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
