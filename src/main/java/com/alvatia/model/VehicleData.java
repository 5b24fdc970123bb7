/*
 * Plain mutable holder for one vehicle's short name and its driver's name and mobile number, all
 * strings, null until set, which the driver list rows show as given.
 */
package com.alvatia.model;

public class VehicleData {
    private String shortName;
    private String driverName;
    private String driverMobile;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }
}
