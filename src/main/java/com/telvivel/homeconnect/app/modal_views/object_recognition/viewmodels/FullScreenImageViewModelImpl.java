/*
 * Backs the full-screen image modal with one visibility flag for the controls and an appliance
 * camera model that supplies the image URL. The flag starts true. Taps toggle it or set it to
 * true, and edge handlers set it to true and ask the camera model to switch images. The flag
 * drives both observeEnabled and the background color. The header hides its title and both
 * buttons, and it reports back as enabled and close as disabled.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.CameraImageViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class FullScreenImageViewModelImpl extends AbstractModalView implements FullScreenImageViewModel {

    private final CameraImageViewModel applianceModel;
    /**
     * Shared by observeEnabled, observeBackgroundColor and the tap and edge handlers; it starts
     * true so the controls show on open.
     */
    private final BaseProperty<Boolean> controlsVisible = Value2.create(true);

    public FullScreenImageViewModelImpl(Context context, ResourceHelper resourceHelper, @NonNull CameraImageViewModel applianceModel) {
        super(context, resourceHelper);
        this.applianceModel = applianceModel;
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<Boolean> isLeftButtonVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(null);
    }

    public Observable<String> getSubtitleText() {
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(false);
    }

    @Override
    public boolean isTitleHidden() {
        return true;
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    public Observable<String> getDoneText() {
        return Observable.just(resources.getString(R.string.settings_refrigeration_object_recognition_done_button));
    }

    @Override
    public Observable<Integer> observeBackgroundColor() {
        return observeEnabled().map(this::pickResourceForState);
    }

    @Override
    public Observable<Boolean> observeEnabled() {
        return controlsVisible.observe();
    }

    /**
     * The argument named isLightTheme is the controlsVisible value. True gives the color for the
     * fixed resource id and false gives getLeftColor(). For example, one toggle from the start
     * value maps true to false, so the background switches to getLeftColor().
     */
    private Integer pickResourceForState(Boolean isLightTheme) {
        return isLightTheme ? resources.getColorDeprecated(17170444) : getLeftColor();
    }

    @Override
    public void toggleControls() {
        // Reads the flag and then writes its negation, so observers of controlsVisible see each
        // flip.
        controlsVisible.set(!controlsVisible.get());
    }

    @Override
    public Observable<String> getImageUrl() {
        return applianceModel.getSingleImageUrl();
    }

    @Override
    public void onLeftEdgeReached() {
        // Shows the controls, then asks the camera model for the door image; the right edge
        // handler below does the same for the interior.
        controlsVisible.set(true);
        applianceModel.switchToDoor();
    }


    @Override
    public void onRightEdgeReached() {
        controlsVisible.set(true);
        applianceModel.switchToInterior();
    }

    @Override
    public void showControls() {
        controlsVisible.set(true);
    }
}
