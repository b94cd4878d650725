/*
 * Holds one editable attribute entry: its display fields, data taken from an AttributeData, and a
 * change-tracking flag. The first tracked edit (setAttributeId, setText, setEnabled) on a
 * non-template instance stores a snapshot copy in parent. After each tracked edit, updateModified
 * sets modified to true only when text and attribute id are both non-blank and, if a snapshot
 * exists, the current fields differ from it. The listener hears onValid or onInvalid only when
 * that flag actually flips. Templates, built from a key alone, never take a snapshot, so for them
 * modified only means complete.
 */
package com.quatato.adminscreens;

import android.text.TextUtils;

import com.quatato.android.infrastructure.server.entitys.AttributeData;
import com.quatato.utils.InputValidator;

public class AttributeModel {
    private String key;
    private String label;
    /**
     * Starts as an empty string, not null, so setAttributeId can call equals on it for instances
     * built from the key alone; a blank id counts as incomplete.
     */
    private String attributeId = "";
    private String placeholder;
    private String format;
    private String caption;
    private int position;
    private String defaultValue;
    private boolean enabled = true;
    private String category;
    private String sourceType;
    private String code;
    /**
     * Also starts empty for the same reason: setText calls equals on the current value.
     */
    private String text = "";
    private String summary;
    private String description = "";

    private String name = "";
    private String dataType = "";
    private String value = "";
    /**
     * Last value given to applyAttributeData. Like name, dataType, value, editable, keyApiName and
     * alias, it is neither copied into the snapshot nor compared by equals, so it never affects
     * the modified flag.
     */
    private AttributeData attributeData;
    private boolean editable = false;
    private String keyApiName = "";
    private String alias = "";

    // Generic Object Logic
    TrackingPointModel.ModelStateListener listener;
    /**
     * Changes only inside updateModified; trimText and the untracked setters leave it as it was.
     */
    private boolean modified;
    /**
     * Snapshot of the fields before the first tracked edit; null until then, and it stays null for
     * templates.
     */
    AttributeModel parent;
    private boolean flagged;
    private boolean locked;
    private boolean template;

    /**
     * Template constructor: only the key is set, and text and attribute id stay empty, so the
     * instance starts incomplete and only reaches modified once both are filled.
     */
    public AttributeModel(String key) {
        template = true;
        this.key = key;
    }

    /**
     * Non-template constructor: template stays false, so the first tracked setter call stores a
     * snapshot of these values as parent.
     */
    public AttributeModel(String label, String attributeId, String placeholder, String format, String caption, int position,
                          String defaultValue, boolean enabled, String category, String sourceType, String code,
                          String key, String text, String summary, String description) {
        this.label = label;
        this.attributeId = attributeId;

        this.placeholder = placeholder;
        this.format = format;
        this.caption = caption;

        this.position = position;
        this.defaultValue = defaultValue;
        this.enabled = enabled;

        this.category = category;
        this.sourceType = sourceType;
        this.code = code;

        this.key = key;
        this.text = text;
        this.summary = summary;
        this.description = description;
    }
    /**
     * Full-state constructor used only by copy, which passes a null parent and false for locked,
     * modified and template.
     */
    private AttributeModel(AttributeModel parent, boolean locked, boolean modified, boolean template, String label, String attributeId, String placeholder, String format, String caption, int position, String defaultValue, boolean enabled, String category, String sourceType, String code, String key, String text, String summary, String description) {
        this.parent = parent;
        this.locked = locked;
        this.modified = modified;
        this.template = template;
        this.label = label;
        this.attributeId = attributeId;
        this.placeholder = placeholder;
        this.format = format;
        this.caption = caption;
        this.position = position;
        this.defaultValue = defaultValue;
        this.enabled = enabled;
        this.category = category;
        this.sourceType = sourceType;
        this.code = code;
        this.key = key;
        this.text = text;
        this.summary = summary;
        this.description = description;
    }

    // Modified when complete and, if an original copy exists, different from it; notifies the listener on change.
    private void updateModified() {
        boolean modified = !isIncomplete();
        // Example: a loaded entry has text "A" and id "7". setText("B") stores a snapshot holding
        // "A", the entry is complete and differs from it, so modified turns true and onValid
        // fires. A later setText("A") equals the snapshot again, so modified turns false and
        // onInvalid fires. Without a snapshot, only completeness decides.
        if(parent != null && modified && !equals(parent)) {
            modified = true;
        } else if(parent != null) {
            modified = false;
        }
        if(this.modified != modified){
            this.modified = modified;
            if(listener != null) {
                if(modified) listener.onValid();
                else listener.onInvalid();
            }
        }

    }
    /**
     * Only text and attribute id decide completeness; a null or blank value in either one makes
     * the entry incomplete.
     */
    private boolean isIncomplete(){
        return InputValidator.isNullOrBlank(text) ||
                InputValidator.isNullOrBlank(attributeId);
    }

    /**
     * The snapshot carries exactly the fields that equals compares, plus description. It has no
     * parent, so comparisons stay one level deep.
     */
    private AttributeModel copy() {
            return new AttributeModel(null, false, false, false, label, attributeId, placeholder, format, caption, position,
                    defaultValue, enabled, category, sourceType, code, key, text, summary, description);
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Does not call updateModified, so trimming surrounding spaces leaves the modified flag as it
     * was until the next tracked edit.
     */
    public void trimText(){
        if(text != null){
            text = text.trim();
        }
    }
    /**
     * A null argument is ignored entirely. Key API name and alias are replaced only by non-empty
     * values, so earlier ones survive blanks. Name and data type are always overwritten, even with
     * null.
     */
    public void applyAttributeData(AttributeData attributeData) {
        if (attributeData == null) return;
        this.attributeData = attributeData;
        if (!TextUtils.isEmpty(attributeData.getKeyApiName())) {
            keyApiName = attributeData.getKeyApiName();
        }
        if (!TextUtils.isEmpty(attributeData.getAlias())) {
            alias = attributeData.getAlias();
        }
        // Goes through setAttributeId rather than assigning the field, so loading server data
        // takes a snapshot and can change the modified flag and notify the listener.
        setAttributeId(attributeData.getId());
        name = attributeData.getName();
        dataType = attributeData.getDataType();
    }

    // Setters

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAttributeId(String attributeId) {
        // The snapshot is taken before the equality check, so even a call that changes nothing
        // fixes the current state as the comparison baseline.
        if(parent == null && !template){
            parent = copy();
        }
        if(this.attributeId.equals(attributeId)) return;
        this.attributeId = attributeId;
        updateModified();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEnabled(boolean enabled) {
        // Has no same-value shortcut, so updateModified runs on every call; the listener still
        // fires only if the flag flips.
        if(parent == null && !template){
            parent = copy();
        }
        this.enabled = enabled;
        updateModified();
    }

    public void setKeyApiName(String keyApiName) {
        this.keyApiName = keyApiName;
    }

    public void setText(String text) {
        if(parent == null && !template){
            parent = copy();
        }
        // An unchanged value returns early and skips updateModified, though a snapshot may already
        // have been taken above.
        if(this.text.equals(text)) return;
        this.text = text;
        updateModified();
    }

    public void setListener(TrackingPointModel.ModelStateListener listener) {
        this.listener = listener;
    }

    public void setFormat(String format){
        this.format = format;
    }

    // Getters

    public String getDisplayName() {
        // Returns the alias when one is set, otherwise the name. Example: alias "" and name "Age"
        // gives "Age"; alias "Years" gives "Years".
        return TextUtils.isEmpty(alias) ? getName() : alias;
    }

    public String getLabel() {
        return label;
    }

    public AttributeData getAttributeData() {
        return attributeData;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public int getPosition(){
        return position;
    }

    public String getPlaceholder(){
        return placeholder;
    }

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getDataSourceName() {
        // Fixed value that does not depend on any field of this instance.
        return "CUSTOMER_DATA";
    }

    public String getCode() {
        return code;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSummary() {
        return summary;
    }

    public boolean hasKeyApiName() {
        return !TextUtils.isEmpty(keyApiName);
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isTemplate() {
        return template;
    }

    /**
     * Compares enabled, position, label, placeholder, attribute id, text, format, caption, default
     * value, category, code, summary, key and source type. Each string uses a null-safe
     * comparison, so two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AttributeModel)) return false;

        AttributeModel that = (AttributeModel) o;

        if (enabled != that.enabled) return false;
        if (position != that.position) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (placeholder != null ? !placeholder.equals(that.placeholder) : that.placeholder != null)
            return false;
        if (attributeId != null ? !attributeId.equals(that.attributeId) : that.attributeId != null)
            return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (format != null ? !format.equals(that.format) : that.format != null) return false;
        if (caption != null ? !caption.equals(that.caption) : that.caption != null) return false;

        if (defaultValue != null ? !defaultValue.equals(that.defaultValue) : that.defaultValue != null)
            return false;
        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;

        if (code != null ? !code.equals(that.code) : that.code != null)
            return false;

        if (summary != null ? !summary.equals(that.summary) : that.summary != null)
            return false;
        if (key != null ? !key.equals(that.key) : that.key != null)
            return false;
        return sourceType != null ? sourceType.equals(that.sourceType) : that.sourceType == null;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes with the usual multiply-by-31 scheme, using 0 for null fields
        // and 1 or 0 for enabled.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (sourceType != null ? sourceType.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + position;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (placeholder != null ? placeholder.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
