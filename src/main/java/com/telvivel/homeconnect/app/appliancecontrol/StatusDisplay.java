package com.telvivel.homeconnect.app.appliancecontrol;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/***
 * contains the current status icon and status text that should be displayed for the appliance given by {@link HomeApplianceController#getHomeAppliance()}
 */
public class StatusDisplay {

    @Nullable
    private Drawable icon;
    private String text;

    public StatusDisplay(@Nullable Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    /***
     *
     * @return Returns the current icon that should be displayed for the appliance given by {@link HomeApplianceController#getHomeAppliance()}
     */
    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    /***
     *
     * @return Returns the current status text that should be displayed for the appliance given by {@link HomeApplianceController#getHomeAppliance()}
     */
    public String getText() {
        return text;
    }

    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }
}
