/*
 * Maps an easy-start identifier to the image identifier to display, based on the user's current
 * selections. When the half-load choice is among the selections, the five tableware identifiers
 * are replaced with their half-load variants. Every other identifier, and every identifier when
 * half load is not selected, is returned unchanged.
 */
package com.telvivel.homeconnect.app.easystart.dishwasher.ui;

import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DishwasherEasyStartImageMapping implements ListFormatter {
    @Override
    public String format(String identifier, List<String> selections) {
        // Rebuilt on every call, so the result depends only on the two arguments.
        Map<String, String> imageMap = new HashMap<>();

        // With half load selected, tableware images switch to their half-load variants
        if (selections.contains("EasyStart.DishCare.Load.Half")) {
            imageMap.put("EasyStart.DishCare.Tableware.Mix", "EasyStart.DishCare.Tableware.Mix.Load.Half");
            imageMap.put("EasyStart.DishCare.Tableware.Glas", "EasyStart.DishCare.Tableware.Glas.Load.Half");
            imageMap.put("EasyStart.DishCare.Tableware.Nonsensitive", "EasyStart.DishCare.Tableware.Nonsensitive.Load.Half");
            imageMap.put("EasyStart.DishCare.Tableware.Sensitive", "EasyStart.DishCare.Tableware.Sensitive.Load.Half");
            imageMap.put("EasyStart.DishCare.Tableware.Pan", "EasyStart.DishCare.Tableware.Pan.Load.Half");
        }

        // Falls back to the identifier itself. For example, Tableware.Pan stays Tableware.Pan when
        // half load is absent, and becomes Tableware.Pan.Load.Half when it is present.
        return imageMap.get(identifier) != null ? imageMap.get(identifier) : identifier;
    }
}
