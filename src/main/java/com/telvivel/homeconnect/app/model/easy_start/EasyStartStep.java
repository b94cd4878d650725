/*
 * Holds one easy-start step: its settings and categories as mapped from JSON, plus the user's
 * current selection. The selection is a list of sub-keys. selectKey accepts only keys found in
 * some category's subKeys, and it either appends the key (multiple selection) or replaces the
 * whole list with it. The selected category falls back to the first category when none was set.
 */
package com.telvivel.homeconnect.app.model.easy_start;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyStartStep {

    private boolean addTitle;
    private List<EasyStartCategory> categories;
    private Map<String, List<String>> disablingRules;
    private boolean itemAnimation;
    private String key;
    private boolean multipleSelectionEnabled;
    private String requestName;
    private boolean required;
    private Map<String, String> rules;
    private String selectedCategoryKey;
    /**
     * Starts empty and mutable; setSelectedKeys and single-selection selectKey replace the list
     * object, so callers holding the old list stop seeing changes.
     */
    private List<String> selectedKeys = new ArrayList<>();

    /**
     * Returns true only if the key was in the list, and removes just its first occurrence.
     */
    public boolean deselectKey(String key) {

        return selectedKeys.remove(key);

    }

    public List<EasyStartCategory> getCategories() {
        return categories;
    }

    public Map<String, List<String>> getDisablingRules() {
        return disablingRules;
    }

    public String getKey() {
        return key;
    }

    public String getRequestName() {
        return requestName;
    }

    public Map<String, String> getRules() {
        return rules;
    }

    /**
     * With no explicit choice, returns the first category's key, or an empty string when there are
     * no categories; this fallback is not stored.
     */
    public String getSelectedCategoryKey() {

        String selectedCategoryKey = this.selectedCategoryKey;
        if (selectedCategoryKey == null) {
            selectedCategoryKey = categories.isEmpty() ? "" : categories.get(0).getKey();
        }
        return selectedCategoryKey;

    }

    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    public boolean isAddTitle() {
        return addTitle;
    }

    public boolean isItemAnimation() {
        return itemAnimation;
    }

    public boolean isMultipleSelectionEnabled() {
        return multipleSelectionEnabled;
    }

    public boolean isRequired() {
        return required;
    }

    public void resetSelectedKeys() {
        selectedKeys.clear();
    }

    /**
     * Example: with one category whose subKeys are [x, y] and x selected, selectKey(y) gives [x,
     * y] in multiple mode and [y] in single mode; selectKey(z) and a repeated key change nothing.
     */
    public boolean selectKey(String key) {

        if (!selectedKeys.contains(key) && ListUtils.anyMatch(categories, category -> ListUtils.anyMatch(category.getSubKeys(), subKey -> subKey.equals(key)))) {

            if (multipleSelectionEnabled) {
                selectedKeys.add(key);
            } else {
                selectedKeys = ListUtils.listOf(new String[]{key});
            }

        }
        return false;
    }

    public void setAddTitle(boolean addTitle) {
        this.addTitle = addTitle;
    }

    public void setCategories(List<EasyStartCategory> categories) {
        this.categories = categories;
    }

    public void setDisablingRules(Map<String, List<String>> disablingRules) {
        this.disablingRules = disablingRules;
    }

    public void setItemAnimation(boolean itemAnimation) {
        this.itemAnimation = itemAnimation;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMultipleSelectionEnabled(boolean multipleSelectionEnabled) {
        this.multipleSelectionEnabled = multipleSelectionEnabled;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setRules(Map<String, String> rules) {
        this.rules = rules;
    }

    public void setSelectedCategoryKey(String selectedCategoryKey) {
        this.selectedCategoryKey = selectedCategoryKey;
    }

    public void setSelectedKeys(List<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

}
