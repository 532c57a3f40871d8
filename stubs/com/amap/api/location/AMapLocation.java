// Stand-in for the AMap location SDK (com.amap.api:location), whose fixes come from AMap's online location service and the device, neither of which can be had here: a fix with AMap's error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * No reverse geocoding here, so the address is always empty.
     */
    public String getAddress() {
        return "";
    }
}
