/*
 * Model contract for the cleaning-map item. It provides observables for the enabled state, the
 * simple view's icon and title, and a target pose. It also offers a factory that binds a map view
 * model to a WebView and a page listener, a web view data provider, and a target spot position
 * that can be set and read as a property.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotWebViewDataProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import rx.Observable;

public interface CleaningMapViewModelContract extends McpItemModel {

  Observable<Boolean> getCleaningEnabled();

	Observable<Drawable> getSimpleViewIcon();
	Observable<String> getSimpleViewTitle();
	Observable<Pose2D> getTargetPosition();

	/**
	 * CleaningMapItem passes itself here as the listener so that it receives onMapLoaded.
	 */
	CleaningRobotMapViewModel createMapViewModel(WebView webView, WebPageListener mapLoadListener);
	CleaningRobotWebViewDataProvider getWebViewDataProvider();

	void setTargetSpotPosition(Point2D targetSpotPosition);
	GenericProperty<Point2D> getTargetSpotPosition();

}
