/*
 * Single shared helper that broadcasts when any enabled location provider already has a last known
 * fix. The instance is made on the first getInstance call and keeps the application context. start
 * asks for no new updates; it only checks cached fixes.
 */
package com.lf.controler.tools.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * 取最近一次已知位置，取到后发出广播 getAction()
 */
public class Location {

    private static Location mLocation;
    private Context mContext;

    private Location(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Location getInstance(Context context) {
        // The Context of the first call is kept; Contexts passed later are ignored.
        if (mLocation == null) {
            mLocation = new Location(context);
        }
        return mLocation;
    }

    public String getAction() {
        return getClass().getName();
    }

    /**
     * 从各个可用的定位来源取最近一次位置；没有定位权限时什么也不做
     */
    public void start() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Stops at the first provider with a fix, so one call sends at most one broadcast, and
            // the intent carries no location data.
            for (String provider : lm.getProviders(true)) {
                if (lm.getLastKnownLocation(provider) != null) {
                    mContext.sendBroadcast(new Intent(getAction()));
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
