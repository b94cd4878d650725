/*
 * Option item that shows a cleaning map, with a compact title-and-icon view and an expanded view
 * that holds a WebView. The title and icon stream from the model onto an IconTextView. Building
 * the expanded view asks the model for a map view model tied to the WebView, with this item as its
 * page listener, and resumes it at once. When the map reports that it has loaded, the item drops
 * its map subscriptions, switches the map to MCP_OPTION screen mode and signals mapLoaded.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CleaningMapItem<T extends CleaningMapViewModelContract> extends BaseItem<T> implements WebPageListener {

	/**
	 * Map-related subscriptions, unbound from the shared binder and emptied each time the map
	 * reports that it has loaded.
	 */
	private final List<Subscription> mapSubscriptions = ListUtils.listOf(new Subscription[0]);
	/**
	 * Set in createExtensionView; onMapLoaded dereferences it, so createExtensionView must have
	 * run first.
	 */
	private CleaningRobotMapViewModel mapViewModel;

	public CleaningMapItem(Context context, ResourceHelper resourceHelper) {
		super(context, resourceHelper);
		position = 999;
	}

	/**
	 * Each subscription is unbound from the inherited binder before the list is emptied, so none
	 * keeps delivering after it is removed.
	 */
	private void clearSubscriptions(List<Subscription> mbscriptions) {
		for (Subscription mbscription : mbscriptions) {
			subscriptions.unbind(mbscription);
		}
		mbscriptions.clear();
	}

	@Override
	protected View createContentView() {
		// The collapsed content reuses the same title-and-icon view that createBaseView builds.
		return createBaseView();
	}

	@Override
	protected View createExtensionView() {
		View baseView = LayoutInflater.from(context).inflate(R.layout.mcp_point_2_d_item_complex, null);
		WebView webView = baseView.findViewById(R.id.mcp_point_2_d_item_complex_web_view);
		// Hands this item to the new map view model as its WebPageListener; handleOnResume follows
		// immediately.
		mapViewModel = model.get().createMapViewModel(webView, this);
		mapViewModel.handleOnResume();

		return baseView;
	}

	@Override
	public void onMapLoaded() {
		// Stale map subscriptions are cleared first, then the screen mode is set before mapLoaded
		// is signalled.
		clearSubscriptions(mapSubscriptions);
		mapViewModel.setMapScreenMode(CleaningRobotMapViewModel.ScreenMode.MCP_OPTION);
		mapViewModel.mapLoaded();
	}

	@Override
	protected View createBaseView() {
	  IconTextView baseView = new IconTextView(context);

	  final int padding = themeResources.getDimensionPixels(R.dimen.space_m);
	  // Horizontal padding depends only on isDisabledByDefault; gravity depends separately on
	  // isEnabledByDefault, choosing vertical centering or full centering.
	  if (DeviceUtils.isDisabledByDefault(context)) {
		baseView.setPadding(padding, 0, padding, 0);
	  }
	  baseView.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
	  baseView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
	  baseView.setTextFont(R.style.font_body);
	  baseView.setTwoLine(true);
	  baseView.setEllipsize(true);

	  // Both streams are observed on the computation scheduler and applied on the main thread,
	  // where Android view setters must run.
	  subscriptions.trackOn(model.get().getSimpleViewTitle(),
			  baseView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

	  subscriptions.trackOn(observeNonNullFlat(CleaningMapViewModelContract::getSimpleViewIcon), baseView::setIcon,
			  Schedulers.computation(), AndroidSchedulers.mainThread());

	  return baseView;
	}

	@Override
	public void onPageFinished() {
	}

	@Override
	public void onReceivedSslError(@NonNull SslErrorHandler sslErrorHandler) {
	}

}
