/*
 * Holds two tracked views and records what percentage of each one's own area their bounds share.
 */
package com.quatato.highlight;

import android.graphics.Rect;

import androidx.annotation.NonNull;

class ViewPair {
    private TrackedView first;
    private TrackedView second;
    private float firstCoverage;
    private float secondCoverage;
    private int overlapArea;
    private boolean intersecting = false;

    private ViewPair(TrackedView first, TrackedView second){
        this.first = first;
        this.second = second;
    }

    @NonNull
    static ViewPair intersect(@NonNull TrackedView first,@NonNull TrackedView second){
        ViewPair result = new ViewPair(first, second);
        Rect bounds1 = first.getBounds();
        Rect bounds2 = second.getBounds();

        // Empty bounds return early with both coverages left at 0.
        if(bounds1.isEmpty() || bounds2.isEmpty()){
            result.intersecting = false;
            return result;
        }

        Rect overlapRectangle = new Rect();
        // setIntersect returns false when the rectangles do not overlap, and rectangles that only
        // share an edge count as not overlapping.
        boolean doesIntersect = overlapRectangle.setIntersect(bounds1, bounds2);

        if(!doesIntersect){
            result.intersecting = false;
            return result;
        }
        result.intersecting = true;
        result.overlapArea = overlapRectangle.height() * overlapRectangle.width();
        // Casting to float before dividing keeps partial overlaps from truncating to 0. Two
        // 100x100 views offset by 50 horizontally share 5000, giving 50 for each, and a view
        // wholly inside the other gets exactly 100.
        result.firstCoverage = (float) result.overlapArea / (bounds1.height() * bounds1.width()) * 100;
        result.secondCoverage = (float) result.overlapArea / (bounds2.height() * bounds2.width()) * 100;
        return result;
    }

    TrackedView getFirst() {
        return first;
    }

    float getFirstCoverage() {
        return firstCoverage;
    }

    TrackedView getSecond() {
        return second;
    }

    float getSecondCoverage() {
        return secondCoverage;
    }

    boolean isIntersecting() {
        return intersecting;
    }

    /**
     * Lets a caller override the flag after intersect has set it.
     */
    void setIntersecting(boolean intersecting){
        this.intersecting = intersecting;
    }
}
