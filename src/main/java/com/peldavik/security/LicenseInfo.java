/*
 * Plain mutable holder for license data. Each setter stores its argument as given, and each getter
 * returns it, with no validation or conversion.
 */
package com.peldavik.security;

public class LicenseInfo {
    private String uniqueID;
    private int version;
    private String packageName;
    private String dateTime;
    /**
     * Price is a boxed Float, so it stays null until setPrice is called, while version defaults to
     * 0.
     */
    private Float price;

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
