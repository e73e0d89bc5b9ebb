/* Stand-in for the Baidu location SDK's BDLocation (not served by any registry): the outcome of one locating attempt (its type code, and the city when a position was found). */
package com.baidu.location;

public class BDLocation {
    private int locType;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "BDLocation[locType=" + locType + ", city=" + city + "]";
    }
}
