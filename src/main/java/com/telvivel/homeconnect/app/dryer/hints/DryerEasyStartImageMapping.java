/*
 * Rewrites an easy-start image key for a dryer based on the selected items. When the full-load
 * item is present, textile keys map to the dryer half-load textile image and material keys map to
 * their half-load variants. When it is absent, material keys map to their colour variants.
 */
package com.telvivel.homeconnect.app.dryer.hints;

import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DryerEasyStartImageMapping implements ListFormatter {

    @Override
    public String format(final String imageKey, final List<String> list) {
        final Map<String, String> easyStartImages = new HashMap<>();
        if (list.contains("EasyStart.LaundryCare.Personal.FullLoad")) {
            // Any key containing the textile prefix returns here at once, before the map is
            // consulted.
            if (imageKey.contains("EasyStart.LaundryCare.Textile")) {
                return "EasyStart.LaundryCare.Dryer.Textile.Halfload";
            } else {
                easyStartImages.put("EasyStart.LaundryCare.Material.Sensitive", "EasyStart.LaundryCare.Material.Sensitive.Halfload");
                easyStartImages.put("EasyStart.LaundryCare.Material.Normal", "EasyStart.LaundryCare.Material.Normal.Halfload");
                easyStartImages.put("EasyStart.LaundryCare.Material.Tough", "EasyStart.LaundryCare.Material.Tough.Halfload");
            }
        } else {
            easyStartImages.put("EasyStart.LaundryCare.Material.Sensitive", "EasyStart.LaundryCare.Material.Sensitive.Color");
            easyStartImages.put("EasyStart.LaundryCare.Material.Normal", "EasyStart.LaundryCare.Material.Normal.Color");
            easyStartImages.put("EasyStart.LaundryCare.Material.Tough", "EasyStart.LaundryCare.Material.Tough.Color");
        }
        // Unmapped keys come back unchanged. For example, without the full-load item,
        // Material.Normal becomes Material.Normal.Color, while a textile key is returned as it is.
        return easyStartImages.get(imageKey) != null ? easyStartImages.get(imageKey) : imageKey;
    }
}
