package com.telvivel.homeconnect.app.widgets.viewmodels;

/**
 * One option of a picker: its label, an optional colour swatch and the value id it stands for.
 */
public class PickerItem {
    private final String label;
    /**
     * Null means the option has no colour swatch.
     */
    private final Integer color;
    private final String valueId;

    public PickerItem(String label, Integer color, String valueId) {
        this.label = label;
        this.color = color;
        this.valueId = valueId;
    }

    public String getLabel() {
        return label;
    }

    public Integer getColor() {
        return color;
    }

    public String getValueId() {
        return valueId;
    }

    /**
     * The key a selection is compared with: the value id.
     */
    public String getKey() {
        // Items with the same value id count as the same selection, whatever their label or
        // colour.
        return valueId;
    }
}
