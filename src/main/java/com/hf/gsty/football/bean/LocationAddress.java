/*
 * Plain result holder for a location fix: longitude and latitude in degrees, plus an address text.
 */
package com.hf.gsty.football.bean;

public class LocationAddress {

    public String address;
    public double longitude;
    public double latitude;
}
