/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the Maven registry does not
 * serve: the campaign data of an install.
 */
package com.adjust.sdk;

/**
 * Plain public fields, each null until set; no code here fills them.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
