// Stand-in for the AMap location SDK (com.amap.api:location), whose fixes come from AMap's online location service and the device, neither of which can be had here: client options, which the stand-in client has no use for (it reads the last known fix).
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only one mode exists here; the SDK also has high-accuracy and device-sensor modes.
     */
    public enum AMapLocationMode {
        Battery_Saving
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public void setHttpTimeOut(long httpTimeOut) {
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
    }
}
