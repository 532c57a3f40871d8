// Stand-in for the AMap location SDK (com.amap.api:location), whose fixes come from AMap's online location service and the device, neither of which can be had here: reports the device's last known location from LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /**
     * AMap's code for a failed fix (no location permission or no position).
     */
    private static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The option is ignored here, unlike the SDK, which applies its mode, once-only and timeout
     * settings.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Posts one fix to the listener on the main thread.
     */
    public void startLocation() {
        // Reads the fix once, so each call gives one callback; the SDK keeps reporting at its
        // interval unless once-only location is set.
        final AMapLocation location = lastKnownLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new AMapLocation(location, 0);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or the device lacks it.
            }
        }
        return new AMapLocation(new Location("lbs"), ERROR_NO_LOCATION);
    }
}
