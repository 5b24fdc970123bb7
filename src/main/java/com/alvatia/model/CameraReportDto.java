/*
 * Plain mutable holder for one camera report row: a timestamp, an address and an image file name,
 * all null until set. The tests put epoch milliseconds, as text, in the timestamp.
 */
package com.alvatia.model;

public class CameraReportDto {
    private String timeStamp;
    private String address;
    private String imageName;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
