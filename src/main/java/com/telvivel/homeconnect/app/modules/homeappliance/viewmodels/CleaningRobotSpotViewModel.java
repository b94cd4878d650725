/*
 * Drives a target-spot option on a cleaning robot map. The chosen spot is written as the option
 * value. The robot's current pose and the selected spot are read from the appliance view model,
 * which also acts as the web view data provider. The title text and the cleaning-enabled flag are
 * both derived by combining those two streams.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotWebViewDataProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningMapViewModelContract;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import rx.Observable;

public class CleaningRobotSpotViewModel extends BaseOptionViewModel<Point2D> implements CleaningMapViewModelContract {

    public CleaningRobotSpotViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, CleaningRobotViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    public Observable<Drawable> getSimpleViewIcon() {
        return resourceHelper.getFmfIcon(getPropertyKey(), applianceViewModel.getHomeApplianceData());
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        // The label is recomputed on each emission of getCleaningEnabled, switching between the
        // "target selected" and "select target" strings.
        return getCleaningEnabled().map(this::formatSpotLabel);
    }

    /**
     * The parameter is auto-unboxed, so a null would throw. getCleaningEnabled only emits non-null
     * booleans.
     */
    private String formatSpotLabel(Boolean cleaningMode) {
        if (cleaningMode) {
            return resourceHelper.getString(R.string.multicontrolpanel_target_spot_activeview_target_selected);
        } else {
            return resourceHelper.getString(R.string.multicontrolpanel_target_spot_activeview_select_target);
        }
    }

    @Override
    public Observable<Pose2D> getTargetPosition() {
        return getWebViewDataProvider().getTargetPosition().value().observe();
    }

    @Override
    public void setTargetSpotPosition(Point2D targetSpotPosition) {
        setValue(targetSpotPosition);
    }

    @Override
    public GenericProperty<Point2D> getTargetSpotPosition() {
        return getWebViewDataProvider().getTargetSpotPosition();
    }

    @Override
    public CleaningRobotMapViewModel createMapViewModel(WebView webView, WebPageListener webViewListener) {
        // Returns null when the appliance view model is not a cleaning robot. Otherwise it
        // requests the map with both flags false and a null last argument.
        return (applianceViewModel instanceof CleaningRobotViewModel) ? ((CleaningRobotViewModel) applianceViewModel)
                .getMapViewModel(webView, webViewListener, false, false, null) : null;
    }

    @Override
    public CleaningRobotWebViewDataProvider getWebViewDataProvider() {
        // The cast throws ClassCastException if the appliance view model does not implement
        // CleaningRobotWebViewDataProvider. getTargetPosition, getTargetSpotPosition and
        // getCleaningEnabled all go through this cast.
        return (CleaningRobotWebViewDataProvider) applianceViewModel;
    }

    @Override
    public Observable<Boolean> getCleaningEnabled() {
        // Nothing is emitted until both streams have emitted once. After that it emits true only
        // when both values are non-null and are not the same object reference.
        return Observable.combineLatest(getTargetPosition(),
                getTargetSpotPosition().value().observe(),
                (currentPosition, targetSpot) -> (currentPosition != null && targetSpot != null) && currentPosition != targetSpot);
    }

}
