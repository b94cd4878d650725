/*
 * Rewrites an EasyStart material or dirtiness key into its color-specific variant. The variant
 * table is chosen by whichever color key appears in the option list, and any other key passes
 * through unchanged. The table is rebuilt on every call and nothing is kept between calls, so one
 * instance can serve any number of callers.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources;

import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Maps EasyStart material and dirtiness keys to their variant for the selected color.
public class EasyStartColorMapper implements ListFormatter {

    public EasyStartColorMapper() {
    }

    /**
     * Builds a fresh lookup for the detected color and returns the mapped key; if options holds no
     * recognised color key, the table stays empty and value comes back as given.
     */
    @Override
    public String format(String value, List<String> options) {
        Map<String, String> conditions = new HashMap<>();

        // Dark is tested first, then Color, then White, so a list holding several color keys takes
        // the first match in that order; Dark plus White yields the .Dark variants.
        if (options.contains("EasyStart.LaundryCare.Color.Dark")) {
            conditions.put("EasyStart.LaundryCare.Material.Normal", "EasyStart.LaundryCare.Material.Normal.Dark");
            conditions.put("EasyStart.LaundryCare.Material.Tough", "EasyStart.LaundryCare.Material.Tough.Dark");
            conditions.put("EasyStart.LaundryCare.Material.Sensitive", "EasyStart.LaundryCare.Material.Sensitive.Dark");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Heavy", "EasyStart.LaundryCare.Dirtiness.Heavy.Dark");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Light", "EasyStart.LaundryCare.Dirtiness.Light.Dark");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Medium", "EasyStart.LaundryCare.Dirtiness.Medium.Dark");
        } else if (options.contains("EasyStart.LaundryCare.Color.Color")) {
            conditions.put("EasyStart.LaundryCare.Material.Normal", "EasyStart.LaundryCare.Material.Normal.Color");
            conditions.put("EasyStart.LaundryCare.Material.Tough", "EasyStart.LaundryCare.Material.Tough.Color");
            conditions.put("EasyStart.LaundryCare.Material.Sensitive", "EasyStart.LaundryCare.Material.Sensitive.Color");
            // Under Color, material keys get a .Color suffix but dirtiness keys share the .Bright
            // suffix used for White, so both colors map a dirtiness key identically.
            conditions.put("EasyStart.LaundryCare.Dirtiness.Heavy", "EasyStart.LaundryCare.Dirtiness.Heavy.Bright");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Light", "EasyStart.LaundryCare.Dirtiness.Light.Bright");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Medium", "EasyStart.LaundryCare.Dirtiness.Medium.Bright");
        } else if (options.contains("EasyStart.LaundryCare.Color.White")) {
            conditions.put("EasyStart.LaundryCare.Material.Normal", "EasyStart.LaundryCare.Material.Normal.Bright");
            conditions.put("EasyStart.LaundryCare.Material.Tough", "EasyStart.LaundryCare.Material.Tough.Bright");
            conditions.put("EasyStart.LaundryCare.Material.Sensitive", "EasyStart.LaundryCare.Material.Sensitive.Bright");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Heavy", "EasyStart.LaundryCare.Dirtiness.Heavy.Bright");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Light", "EasyStart.LaundryCare.Dirtiness.Light.Bright");
            conditions.put("EasyStart.LaundryCare.Dirtiness.Medium", "EasyStart.LaundryCare.Dirtiness.Medium.Bright");
        }

        // With Color.White in options, Material.Tough returns Material.Tough.Bright, while an
        // unmapped key such as a color key is returned as is.
        return conditions.get(value) != null ? conditions.get(value) : value;
    }
}
