/*
 * Maps an appliance group to the drawable resource id of its icon through a single switch;
 * thirteen groups have an icon, and any other group ends in a thrown Resources.NotFoundException.
 */
package com.telvivel.homeconnect.app.utils;

import android.content.res.Resources;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

public class ApplianceIcons {
    public static int getIconRes(HomeApplianceGroup applianceGroup) throws Resources.NotFoundException{
        // A null group makes the enum switch itself throw NullPointerException before any case is
        // checked.
        switch (applianceGroup) {
            case OVEN:
                return R.drawable.appliances_oven_icon;
            case DISHWASHER:
                return R.drawable.appliances_dishwasher_icon;
            case WASHER:
                return R.drawable.appliances_washer_icon;
            case DRYER:
                return R.drawable.appliances_dryer_icon;
            case WASHER_DRYER:
                return R.drawable.appliances_washerdryer_icon;
            case FRIDGE_FREEZER:
                return R.drawable.appliances_fridgefreezer_icon;
            case COFFEE_MAKER:
                return R.drawable.appliances_coffeemaker_icon;
            case HOB:
                return R.drawable.appliances_hob_icon;
            case HOOD:
                return R.drawable.appliances_hood_icon;
            case FREEZER:
                return R.drawable.appliances_freezer_icon;
            case REFRIGERATOR:
                return R.drawable.appliances_refrigerator_icon;
            case WINE_COOLER:
                return R.drawable.appliances_winecooler_icon;
            case CLEANING_ROBOT:
                return R.drawable.appliances_cleaningrobot_icon;
        }
        // Reached for every group without a case above; the exception is unchecked, so callers
        // compile without handling it, and a new group needs its own case here to get an icon.
        throw new Resources.NotFoundException();
    }
}
