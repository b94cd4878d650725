/*
 * Models one cleaning-robot map area as observable properties plus a plain isNewArea flag.
 * getPolygonArea computes a shoelace sum over the polygon points. valuesChanged merges changes
 * from nine of the properties into a debounced stream of this instance. clone copies every value
 * into a new Area that has its own property objects.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class Area implements Cloneable {

    @NonNull
    public final BaseProperty<String> name = Value2.create();
    @NonNull
    public final BaseProperty<Integer> nameMaxLength = Value2.create();

    @NonNull
    public final BaseProperty<String> mapId = Value2.create();
    @NonNull
    public final BaseProperty<List<Point2D>> polygon = Value2.create();
    @NonNull
    public final BaseProperty<String> type = Value2.create();
    /**
     * This is a plain field rather than a property, so changing it emits nothing from
     * valuesChanged; clone still copies it.
     */
    public Boolean isNewArea = false;
    @NonNull
    public final BaseProperty<Boolean> available = Value2.create();
    @NonNull
    public final BaseProperty<String> groupId = Value2.create("");
    @NonNull
    public final BaseProperty<String> rootFmfKey = Value2.create("");
    @NonNull
    public final BaseProperty<String> areaId = Value2.create();
    @NonNull
    public final BaseProperty<List<Integer>> selectedPointIndexes = Value2.create(ListUtils.listOf(new Integer[0]));
    @NonNull
    public final BaseProperty<Boolean> marked = Value2.create(false);


    public Area() {
        nameMaxLength.set(0);
    }

    public Area(String groupId, String rootFmfKey, Boolean isnewArea) {
        this.isNewArea = isnewArea;
        this.groupId.set(groupId);
        this.rootFmfKey.set(rootFmfKey);
        // Every Area built through this constructor starts with this fixed room type; the no-arg
        // constructor leaves type as created.
        this.type.set("ConsumerProducts.CleaningRobot.EnumType.AreaType.Room");
        nameMaxLength.set(0);
    }

    // Absolute shoelace sum over the polygon's vertices (twice the enclosed area).
    public double getPolygonArea() {
        double shoelaceSum = 0;
        List<Point2D> polygon = this.polygon.get();
        if (polygon != null) {
            // j starts at the last vertex, so the first pass pairs that vertex with vertex 0 and
            // closes the polygon; after that, j trails i by one.
            int j = polygon.size() - 1;
            if (polygon.size() > 0) {
                for (int i = 0; i < polygon.size(); i++) {
                    // For the square (0,0),(2,0),(2,2),(0,2) the four terms are 0, 0, (2+2)*(0-2)
                    // = -8 and 0, so the sum is -8 and the method returns 8, twice the square's
                    // area of 4.
                    shoelaceSum += (polygon.get(j).getX() + polygon.get(i).getX()) * (polygon.get(j).getY() - polygon.get(i).getY());
                    j = i;
                }
            }
        }
        // Taking the absolute value gives the same result for clockwise and counterclockwise
        // vertex order; a null or empty polygon yields 0.
        return Math.abs(shoelaceSum);
    }

    /**
     * Combines the latest value of every property and emits this Area, throttled to 200 ms so
     * bursts of edits collapse into fewer emissions; type is the only stream without
     * distinctUntilChanged applied.
     */
    public Observable<Area> valuesChanged() {
        // combineLatest emits only after each of the nine streams has produced a value, and
        // applyValues returns this, so subscribers always receive this same instance rather than a
        // snapshot; nameMaxLength, mapId and isNewArea trigger nothing.
        return Observable
                .combineLatest(
                        selectedPointIndexes.observe().distinctUntilChanged(),
                        marked.observe().distinctUntilChanged(),
                        groupId.observe().distinctUntilChanged(),
                        rootFmfKey.observe().distinctUntilChanged(),
                        areaId.observe().distinctUntilChanged(),
                        name.observe().distinctUntilChanged(),
                        polygon.observe().distinctUntilChanged(),
                        type.observe(),
                        available.observe().distinctUntilChanged(),
                        this::applyValues)
                .debounce(200, TimeUnit.MILLISECONDS);
    }

    @Override
    public Area clone() {
        Area clone = new Area();
        clone.name.set(name.get());
        clone.nameMaxLength.set(nameMaxLength.get());
        clone.mapId.set(mapId.get());
        clone.polygon.set(polygon.get());
        clone.type.set(type.get());
        clone.isNewArea = isNewArea;
        clone.groupId.set(groupId.get());
        clone.rootFmfKey.set(rootFmfKey.get());
        clone.available.set(available.get());
        clone.areaId.set(areaId.get());
        clone.selectedPointIndexes.set(selectedPointIndexes.get());
        clone.marked.set(marked.get());
        return clone;
    }

    /**
     * Acts as the combiner for valuesChanged and returns this whatever the arguments, since the
     * current values already live in the properties.
     */
    public Area applyValues(List<Integer> selectedPointIndexes,
                            Boolean marked,
                            String groupId,
                            String rootFmfKey,
                            String areaId,
                            String name,
                            List<Point2D> polygon,
                            String type,
                            Boolean available) {
        return this;
    }
}
