/*
 * Immutable wrapper around a numeric location failure code passed to LocationHelper listeners.
 */
package com.hf.gsty.football.bean;

public class LocationErrorInfo {

    private final int errorCode;

    public LocationErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
