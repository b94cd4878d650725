/*
 * Defines the contract for a refrigerator camera screen: observable URLs, processing flags and
 * object-recognition markers for a first, second and currently shown image, plus a selectable
 * timestamp, actions that switch between interior and door, and initialize/shutdown calls for the
 * lifecycle.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.functions.Action0;

public interface CameraImageViewModel {
    Observable<String> getSingleImageUrl();

    void initialize();

    void setImageSize(int height, int width);

    void clearImages();

    void switchToDoor();

    Action0 getDoorRefreshAction();

    Observable<String> getFirstImageUrl();

    Observable<Boolean> isDoubleImageAvailableObservable();

    Action0 getRefreshAction();

    Observable<List<AdviceViewModel>> getMarkers();

    Observable<Boolean> isFirstImageProcessing();

    Observable<Action0> getDoorSwitchAction();

    Observable<Integer> getDirectionIndex();

    Observable<Boolean> hasSingleImage();

    Observable<List<AdviceViewModel>> getSingleMarkers();

    /**
     * Writable in CameraImageViewModelImpl: setting a value in milliseconds clears both image URLs
     * and loads the image pair whose timestamp matches.
     */
    BaseProperty<Long> getSelectedTimestamp();

    Observable<List<Long>> getTimestampsObservable();

    Observable<Boolean> isSecondImageProcessing();

    Observable<List<AdviceViewModel>> getSecondMarkers();

    Observable<String> getSecondImageUrl();

    Observable<Boolean> isCurrentImageProcessing();

    Observable<String> getCameraTitle();

    Observable<String> getImageUrlIfLoaded();

    void switchToInterior();

    Observable<Action0> getInteriorSwitchAction();

    void shutdown();
}
