/*
 * Holds one workspace attribute's identifiers, names, alias and data type as read-only strings.
 */
package com.quatato.android.infrastructure.server.entitys;

/**
 * A data attribute of the workspace.
 */
public class AttributeData {

    /**
     * With no setters or constructor, these are only read here; a field never assigned stays null.
     */
    private String id;
    private String name;
    private String displayName;
    private String keyApiName;
    private String alias;
    private String dataType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKeyApiName() {
        return keyApiName;
    }

    public String getAlias() {
        return alias;
    }

    public String getDataType() {
        return dataType;
    }
}
