package com.ixronex.ssp.customer;

/**
 * A customer's position for the map and navigation buttons: the customer file's lat and lng, or
 * those of the last check-in (checkinGps) when the file has none, and the joined address.
 */
public class CustomerGPS {
    private double lat;
    private double lng;
    private String address;
    private boolean checkinGps;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public boolean isCheckinGps() { return checkinGps; }
    public void setCheckinGps(boolean checkinGps) { this.checkinGps = checkinGps; }

    /** A position of 0, 0 is the value of a customer with no co-ordinates. */
    public boolean hasGPS() {
        return lat != 0 || lng != 0;
    }

    /** "lat,lng", as copied to the clipboard and shown beside the address. */
    public String getGPSCoordinate() {
        return lat + "," + lng;
    }
}
