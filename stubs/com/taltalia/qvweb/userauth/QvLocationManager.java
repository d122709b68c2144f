/*
 * Stand-in for the camera maker's cloud SDK: knows the region (server group) the phone is in,
 * where the cloud puts accounts made from it. The cloud stand-in gives each country its region id.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.standin.Cloud;

import java.util.Locale;

public class QvLocationManager {

    private static final QvLocationManager INSTANCE = new QvLocationManager();

    public static QvLocationManager getInstance() {
        return INSTANCE;
    }

    /** The region of the phone's country. */
    public int getCurrentRegionId() {
        return Cloud.get().regionOf(Locale.getDefault().getCountry());
    }
}
