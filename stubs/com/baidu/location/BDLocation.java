/* Stand-in for the Baidu map and location SDK (map and location service, not served): a location with its address. */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, district, street;

    public BDLocation(double latitude, double longitude, String city, String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
