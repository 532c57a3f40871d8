// Stand-in for the AMap location SDK (com.amap.api:location), whose fixes come from AMap's online location service and the device, neither of which can be had here: receives the fixes of AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
