/*
 * Holds one editable tracking point and reports through ModelStateListener whether it is ready to
 * save. The point has a name, an event type, and either a proposition or an attribute as its
 * target. A point built with the two-argument constructor is fresh: it needs a target and never
 * takes a snapshot. Any other point stores a copy of itself as parent on its first tracked edit
 * (name, proposition, attribute, event type, enabled, completion). Afterward, updateValidity makes
 * ready true only when the point is complete and differs from that snapshot. The listener
 * interface is also used by AttributeModel.
 */
package com.quatato.adminscreens;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.utils.InputValidator;

public class TrackingPointModel {
    /**
     * Only set by the private constructor, where copy passes false, and otherwise only printed by
     * toString.
     */
    private boolean mutated;
    private String name = "";
    private String propositionId = "";
    private String propositionName = "";
    private String attributeId = "";
    private String attributeName = "";
    private String eventTypeId = "";
    private String eventTypeName = "";

    // Generic Object Logic
    ModelStateListener listener;
    /**
     * Snapshot taken before the first tracked edit of a non-fresh point; it stays null for fresh
     * points.
     */
    TrackingPointModel parent;
    boolean enabled = true;
    private boolean valid;
    private boolean ready;
    /**
     * True only for points from the two-argument constructor. It switches off snapshotting and
     * switches on the target requirement in hasRequiredTargets.
     */
    private boolean fresh;
    /**
     * Separate marker that equals, the snapshot and readiness all ignore.
     */
    private boolean deleted = false;

    /**
     * Creates a new point: name, target ids and event type start empty, so it is incomplete until
     * the name, a proposition or attribute id, and an event type id are all set.
     */
    public TrackingPointModel(String interactionId, String trackingPointType) {
        fresh = true;
        this.interactionId = interactionId;
        this.trackingPointType = trackingPointType;
    }

    /**
     * Builds an existing point; fresh stays false, so the first tracked setter stores a snapshot
     * and no target is required.
     */
    public TrackingPointModel(String name, String id, String path, String interactionId, String propositionId, String propositionName, String attributeId, String attributeName, String eventTypeId, String eventTypeName, String trackingPointType, boolean completionActivity, String createdDate, boolean enabled) {
        this.name = name;
        this.id = id;
        this.path = path;
        this.interactionId = interactionId;
        this.propositionId = propositionId;
        this.propositionName = propositionName;
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.eventTypeId = eventTypeId;
        this.eventTypeName = eventTypeName;
        this.trackingPointType = trackingPointType;
        this.completionActivity = completionActivity;
        this.createdDate = createdDate;
        this.enabled = enabled;
    }

    private TrackingPointModel(TrackingPointModel parent, boolean mutated, boolean ready, boolean fresh, String name, String id, String path, String interactionId, String propositionId, String propositionName, String attributeId, String attributeName, String eventTypeId, String eventTypeName, String trackingPointType, boolean completionActivity, String createdDate, boolean enabled) {
        this.parent = parent;
        this.mutated = mutated;
        this.ready = ready;
        this.fresh = fresh;
        this.name = name;
        this.id = id;
        this.path = path;
        this.interactionId = interactionId;
        this.propositionId = propositionId;
        this.propositionName = propositionName;
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.eventTypeId = eventTypeId;
        this.eventTypeName = eventTypeName;
        this.trackingPointType = trackingPointType;
        this.completionActivity = completionActivity;
        this.createdDate = createdDate;
        this.enabled = enabled;
    }

    public static final String ON_LOAD_EVENT = "ON_LOAD";
    public static final String ON_CLICK_EVENT = "ON_CLICK";
    private TrackingPointModel copy(){
        // The copy is not fresh and has no parent, and it omits listener, propositionName's later
        // edits aside, deleted and the state flags; equals never compares those.
        return new TrackingPointModel(null, false, false, false, name, id, path, interactionId, propositionId, propositionName, attributeId,
                attributeName, eventTypeId, eventTypeName, trackingPointType, completionActivity, createdDate,
                enabled);
    }
    /**
     * Incomplete when the name or event type id is null or blank, or when a fresh point lacks a
     * target.
     */
    private boolean isIncomplete(){
        return InputValidator.isNullOrBlank(name) ||
                !hasRequiredTargets() ||
                InputValidator.isNullOrBlank(eventTypeId);
    }
    /**
     * Existing points always pass. A fresh point needs a non-blank proposition id or attribute id.
     * Example: fresh with propositionId "" and attributeId "12" passes; with both blank it fails.
     */
    private boolean hasRequiredTargets(){
        return !fresh ||
                !InputValidator.isNullOrBlank(propositionId) ||
                !InputValidator.isNullOrBlank(attributeId);
    }
    // Ready when complete and, if an original copy exists, different from it; notifies the listener on change.
    private void updateValidity() {
        boolean valid = !isIncomplete();
        // Example: an existing point named "Login" with event "E1". setName("Signup") stores a
        // snapshot named "Login", is complete and differs from it, so ready turns true and onValid
        // fires. setName("Login") matches the snapshot, so ready turns false and onInvalid fires.
        if(parent != null && valid && !equals(parent)){
            valid = true;
        } else if(parent != null){
            valid = false;
        }
        if(ready != valid) {
            ready = valid;
            if(listener != null){
                if(valid) listener.onValid();
                else listener.onInvalid();
            }
        }
    }
    /**
     * setId, setInteractionId, setPath and setTrackingPointType neither snapshot nor re-check
     * readiness, although interaction id, path and type take part in equals.
     */
    public void setId(String id) {
        this.id = id;
    }
    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }
    public void setCompletionActivity(boolean completionActivity) {
        // Snapshot first, then assign; there is no same-value shortcut, so readiness is re-checked
        // on every call.
        if(parent == null && !fresh){
            parent = copy();
        }
        this.completionActivity = completionActivity;
        updateValidity();
    }
    public void setEnabled(boolean enabled) {
        if(parent == null && !fresh){
            parent = copy();
        }
        this.enabled = enabled;
        updateValidity();
    }
    public void setName(String name) {
        // The snapshot is taken even when the name turns out unchanged, fixing the current state
        // as the baseline.
        if(parent == null && !fresh){
            parent = copy();
        }
        if(this.name.equals(name)) return;
        this.name = name;
        updateValidity();
    }
    public void setListener(ModelStateListener listener) {
        this.listener = listener;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setPropositionId(String propositionId) {
        if(parent == null && !fresh){
            parent = copy();
        }
        // A null proposition id is ignored, but only after the snapshot above has already been
        // taken.
        if(propositionId == null) return;
        if(propositionId.equals(this.propositionId)) return;
        this.propositionId = propositionId;
        // Proposition and attribute are alternative targets: choosing a proposition clears the
        // attribute id and name. The snapshot still holds the old attribute, so switching back can
        // match it again.
        this.attributeId = "";
        this.attributeName = "";
        updateValidity();
    }
    public void setPropositionName(String propositionName) {
        this.propositionName = propositionName;
    }
    public void setTrackingPointType(String trackingPointType){
        this.trackingPointType = trackingPointType;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getPropositionId() {
        return propositionId;
    }
    @Nullable
    public String getPropositionName() {
        return propositionName;
    }
    @Nullable
    public String getAttributeId() {
        return attributeId;
    }
    @Nullable
    public String getAttributeName() {
        return attributeName;
    }
    public String getCreatedDate() {
        return createdDate;
    }
    public String getEventTypeId() {
        return eventTypeId;
    }
    public String getEventTypeName() {
        return eventTypeName;
    }
    public String getId() {
        return id;
    }
    public String getInteractionId() {
        return interactionId;
    }
    public String getPath() {
        return path;
    }
    public String getTrackingPointType(){
        return trackingPointType;
    }
    public boolean isCompletionActivity() {
        return completionActivity;
    }
    public boolean isDeleted() {
        return deleted;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isNew(){
        return fresh;
    }
    public boolean isReady() {
        return ready;
    }

    /**
     * Trims in place without re-checking readiness, so ready reflects the untrimmed name until the
     * next tracked edit.
     */
    public void trimName(){
        if(name != null) name = name.trim();
    }

    // Setters

    public void setAttributeId(String attributeId) {
        if(parent == null && !fresh){
            parent = copy();
        }
        // Null is ignored after the snapshot, as in setPropositionId.
        if(attributeId == null) return;
        if(attributeId.equals(this.attributeId)) return;
        this.attributeId = attributeId;
        // Choosing an attribute clears the proposition id and name, keeping the two targets
        // exclusive.
        this.propositionId = "";
        this.propositionName = "";
        updateValidity();
    }
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
    /**
     * Not tracked: it takes no snapshot and does not re-check readiness.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    public void setEventTypeId(String eventTypeId) {
        if(parent == null && !fresh){
            parent = copy();
        }
        // The current eventTypeId may be null, which the full constructor allows.
        if(this.eventTypeId != null ? this.eventTypeId.equals(eventTypeId) : eventTypeId == null) return;
        this.eventTypeId = eventTypeId;
        updateValidity();
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    /**
     * Called synchronously from the tracked setters, only when readiness flips: onValid when it
     * becomes true, onInvalid when it becomes false.
     */
    public interface ModelStateListener {
        void onValid();
        void onInvalid();
    }

    /**
     * Package-private, so code in the same package can change these directly and bypass
     * snapshotting and readiness checks.
     */
    String id;
    String path;
    String interactionId;
    String trackingPointType;
    private boolean completionActivity;
    String createdDate;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackingPointModel)) return false;

        TrackingPointModel that = (TrackingPointModel) o;

        if (completionActivity != that.completionActivity) return false;
        if (enabled != that.enabled) return false;
        if (createdDate != null ? !createdDate.equals(that.createdDate) : that.createdDate != null)
            return false;
        if (trackingPointType != null ? !trackingPointType.equals(that.trackingPointType) : that.trackingPointType != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        if (interactionId != null ? !interactionId.equals(that.interactionId) : that.interactionId != null)
            return false;
        if (propositionId != null ? !propositionId.equals(that.propositionId) : that.propositionId != null)
            return false;
        if (attributeId != null ? !attributeId.equals(that.attributeId) : that.attributeId != null)
            return false;
        return eventTypeId != null ? eventTypeId.equals(that.eventTypeId) : that.eventTypeId == null;
    }
    @Override
    public int hashCode() {
        // Combines the field hashes with the usual multiply-by-31 scheme, using 0 for null fields
        // and 1 or 0 for the booleans.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (interactionId != null ? interactionId.hashCode() : 0);
        result = 31 * result + (propositionId != null ? propositionId.hashCode() : 0);
        result = 31 * result + (attributeId != null ? attributeId.hashCode() : 0);
        result = 31 * result + (eventTypeId != null ? eventTypeId.hashCode() : 0);
        result = 31 * result + (completionActivity ? 1 : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (createdDate != null ? createdDate.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
    @Override
    public String toString() {
        // Prints the snapshot through its own toString. The snapshot's parent is null, so the
        // output nests at most one level deep.
        return "TrackingPointModel{" +
                "origin=" + parent +
                ", mutated=" + mutated +
                ", isValid=" + valid +
                ", isReady=" + ready +
                ", isNew=" + fresh +
                ", isDelete=" + deleted +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", interactionId='" + interactionId + '\'' +
                ", propositionId='" + propositionId + '\'' +
                ", propositionName='" + propositionName + '\'' +
                ", attributeId='" + attributeId + '\'' +
                ", attributeName='" + attributeName + '\'' +
                ", eventTypeId='" + eventTypeId + '\'' +
                ", eventTypeName='" + eventTypeName + '\'' +
                ", trackingPointType='" + trackingPointType + '\'' +
                ", isCompletionActivity=" + completionActivity +
                ", id='" + id + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", enabled=" + enabled +
                ", onModelStateChangedListener=" + listener +
                '}';
    }
}
