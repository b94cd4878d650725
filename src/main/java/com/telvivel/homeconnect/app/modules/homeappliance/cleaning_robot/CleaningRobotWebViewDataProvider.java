/*
 * Declares the robot map data a provider supplies. The target pose and target spot are
 * GenericProperty values, and only the spot has a setter. The dock, map name, outline, plan lines,
 * transformation, robot position, cleaning grid and target areas are RxJava Observables.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.Line2D;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import java.util.List;

import rx.Observable;

public interface CleaningRobotWebViewDataProvider {
    public GenericProperty<Pose2D> getTargetPosition();
    public GenericProperty<Point2D> getTargetSpotPosition();
    public void setTargetSpotPosition(Point2D target);
    Observable<Pose2D> getDockPosition();
    Observable<String> getCurrentMapName();
    Observable<List<Point2D>> getOutlineData();
    Observable<List<Line2D>> getMapPlanData();
    Observable<Pose2D> getMapTransformationObservable();
    Observable<Pose2D> getRobotPosition();
    Observable<String> getCleaningGridData();

    Observable<List<String>> getTargetAreas();
}
