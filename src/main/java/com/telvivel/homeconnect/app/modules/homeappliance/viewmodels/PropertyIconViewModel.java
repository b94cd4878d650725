/*
 * Shows an enumerated option as read-only text with an icon. The title puts the option title
 * before the current text, and a new icon is loaded for each emitted value. The checkbox members
 * are stubs that report hidden, disabled, unchecked, no icon and no text, and setChecked ignores
 * its argument.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyTextViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class PropertyIconViewModel extends AbstractEnumOptionViewModel implements ReadOnlyTextViewModel {

    public PropertyIconViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    public Observable<Boolean> isCheckBoxVisible() {
        return Observable.just(false);
    }

    /**
     * A newer value unsubscribes from the previous icon load, so a slow earlier load cannot
     * replace the icon for the latest value.
     */
    @Override
    public Observable<Drawable> getImageIcon() {
        // Each value maps to an icon observable, and switchOnNext flattens those into a single
        // stream of drawables.
        return Observable.switchOnNext(getValue().map(this::loadIcon));
    }

    @Override
    public Observable<Drawable> getCheckBoxIcon() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getSimpleTitle() {
        return getText().map(this::formatTitle);
    }

    @Override
    public Observable<Boolean> isCheckBoxEnabled() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isChecked() {
        return Observable.just(false);
    }

    @Override
    public String getCheckBoxText() {
        return null;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    private String formatTitle(String text) {
        // With a title of "Mode" and text of "Eco", this yields "Mode Eco".
        return String.format("%s %s", getTitle(), text);
    }

    private Observable<Drawable> loadIcon(String iconName) {
        // The emitted option value itself is used as the icon name passed to getFmfIcon, together
        // with the appliance data.
        return resourceHelper.getFmfIcon(iconName, applianceViewModel.homeApplianceData);
    }

}
