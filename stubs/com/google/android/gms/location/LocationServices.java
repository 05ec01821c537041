// Stand-in for Google Play services location (play-services-location), a device service that can't run here.
// Hands out a FusedLocationProviderClient that answers from the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
