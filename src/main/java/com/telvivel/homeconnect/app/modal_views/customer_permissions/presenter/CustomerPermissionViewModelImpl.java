/*
 * Backs one permission page: three local checkbox properties and a details-expanded flag drive the
 * content view, while legal texts and visibility flags come from global assets looked up with the
 * shared state's legalText as the language. onAppear takes the shared CustomerPermissionState from
 * the controller and copies its values into the local properties. The next command writes them
 * back and advances the sequence. Every method that reads stateModel needs onAppear to have run
 * with a controller, because that is the only place it is set.
 */
package com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;


import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.TrackingHelper;

import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class CustomerPermissionViewModelImpl extends AbstractModalView implements CustomerPermissionViewModel, ModalViewTracking {

    private final BaseProperty<Boolean> detailsExpanded = Value2.create(false);
    private final BaseProperty<Boolean> permissionChecked = Value2.create(false);
    /**
     * Backs the data-collection checkbox: getDataCollectionChecked returns it,
     * toggleDataCollection flips it and submitPermissions copies it to the state's dataCollection.
     */
    private final BaseProperty<Boolean> marketingPermission = Value2.create(false);
    private final BaseProperty<Boolean> marketingChecked = Value2.create(false);
    private final DatabaseManager appContext;
    @NonNull
    private final TrackingManager tracker;
    @Nullable
    private final Map trackingParams;
    /**
     * Set only in onAppear and null until then.
     */
    private CustomerPermissionState stateModel;

    public CustomerPermissionViewModelImpl(
            Context context,
            ResourceHelper resources,
            DatabaseManager appContext,
            @NonNull TrackingManager tracker,
            @Nullable Map trackingParams) {

        super(context, resources);
        this.appContext = appContext;
        this.tracker = tracker;
        this.trackingParams = trackingParams;
    }

    @NonNull
    private Observable<Boolean> observeFlag(String flagName) {
        return stateModel
                .getLegalText()
                .observe()
                .map((lang) -> getLocalizedText(flagName, lang))
                .map("true"::equals);
    }

    private String getDetailsText(String lang) {
        return resources.getGlobalAssetValue("Legal.MarketingPermission.Details", lang, appContext.getDaoSession().getGlobalAssetDao());
    }

    private Observable submitPermissions() {
        // The permission box goes to the state's marketingPermission, the data-collection box to
        // dataCollection and the marketing box to marketingNewsletter; the state is written before
        // executeNext so the next step sees the new values.
        stateModel.getMarketingPermission().set(permissionChecked.get());
        stateModel.getDataCollection().set(marketingPermission.get());
        stateModel.getMarketingNewsletter().set(marketingChecked.get());
        executeNext();
        return Observable.empty();
    }

    private String getSummaryText(String lang) {
        return resources.getGlobalAssetValue("Legal.MarketingPermission.Summary", lang, appContext.getDaoSession().getGlobalAssetDao());
    }

    private String getLocalizedText(String key, String lang) {
        return resources.getGlobalAssetValue(key, lang, appContext.getDaoSession().getGlobalAssetDao());
    }

    @Override
    public void toggleDataCollection() {
        // Turning data collection off also unchecks marketing, and does so before the data flag
        // changes: from true, marketingChecked is set to false first and then marketingPermission
        // is set to false.
        boolean newValue = !marketingPermission.get();
        if (!newValue) {
            marketingChecked.set(false);
        }

        marketingPermission.set(newValue);
    }

    @NonNull
    public Observable<Boolean> isNextEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public void onAppear() {
        super.onAppear();
        if (controller != null) {
            // The controller's value is cast to CustomerPermissionState, so the controller must
            // hold such a state, for example a CustomerPermissionSubmitModel.
            stateModel = (CustomerPermissionState) controller.get();

            // Null state values are skipped and leave the local property unchanged.
            final Boolean permission = stateModel.getMarketingPermission().get();
            if (permission != null) {
                getPermissionChecked().set(permission);
            }

            final Boolean collection = stateModel.getDataCollection().get();
            if (collection != null) {
                getDataCollectionChecked().set(collection);
            }

            final Boolean marketing = stateModel.getMarketingNewsletter().get();
            if (marketing != null) {
                getMarketingChecked().set(marketing);
            }
        }
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<Boolean> isSkipEnabled() {
        return Observable.just(true);
    }

    @Override
    public Command getLeftIcon() {
        // Tracking is added only when both the tracker and the parameters are non-null; otherwise
        // the superclass command is returned unwrapped. The other three navigation commands follow
        // the same rule with their own labels and positions.
        if (tracker != null && trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getLeftIcon(), tracker, "Tap.Button.Continue", trackingParams, "POSITION", "top");
        }

        return super.getLeftIcon();
    }

    @Override
    public void toggleDetails() {
        // The tracking key is built from the new state, and the event is sent before the property
        // changes.
        boolean newValue = !detailsExpanded.get();
        if (tracker != null && trackingParams != null) {
            tracker.trackActionWithData(TrackingHelper.INSTANCE.getTrackingKey("Tap.Button.%s.Details", newValue), trackingParams);
        }
        detailsExpanded.set(newValue);
    }

    @Override
    public String getLanguageCode() {
        // Returns legalText, the same value the asset lookups use as their language.
        return stateModel.getLegalText().get();
    }

    @Override
    public String getHideDetailsButtonTitle() {
        return resources.getString(R.string.register_marketing_hide_details_button_title);
    }

    @Override
    public Observable<Boolean> isMarketingNewsletterVisible() {
        return observeFlag("Legal.MarketingNewsletter.Visible");
    }

    @Override
    public void toggleMarketing() {
        marketingChecked.set(!marketingChecked.get());
    }

    @Override
    public Observable<String> getMainTitle() {
        return Observable.just(resources.getString(R.string.register_permissions_maintitle_label));
    }

    @NonNull
    public Observable<String> getCancelButtonTitle() {
        return Observable.just(resources.getString(R.string.register_customer_permission_cancel_button_title));
    }

    @Override
    public Observable<Boolean> isMarketingEnabled() {
        return RxUtils.orAllOf(RxUtils.not(isDataCollectionVisible()), marketingPermission.observe());
    }

    @Override
    public Observable<String> getMarketingInfoText() {
        return stateModel.getLegalText().observe().map(this::getSummaryText);
    }

    @Override
    public Observable<Boolean> isDetailsExpanded() {
        return detailsExpanded.observe();
    }

    @Override
    public String getShowDetailsButtonTitle() {
        return resources.getString(R.string.register_marketing_show_details_button_title);
    }

    @NonNull
    @Override
    public Command getNextCommand() {
        return new FunctionCommand(this::submitPermissions);
    }

    @Nullable
    @Override
    public Map<String, Object> getExtras() {
        return trackingParams;
    }

    @Override
    public Observable<String> getDetailsText() {
        return stateModel.getLegalText().observe().map(this::getDetailsText);
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Empty when no tracking parameters were given.
        return trackingParams != null ? TrackingHelper.INSTANCE.formatContextData(trackingParams) : "";
    }

    @Override
    public Observable<Boolean> isDataCollectionVisible() {
        return observeFlag("Legal.DataCollection.Visible");
    }

    @NonNull
    @Override
    public Command getLeftCommand() {
        if (tracker != null && trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getLeftCommand(), tracker, "Tap.Button.Cancel", trackingParams, "POSITION", "bottom");
        }

        return super.getLeftCommand();
    }

    @Override
    public Observable<Boolean> getDetailsAnimationState() {
        return RxUtils.andAllOf(hasDetailsText(), detailsExpanded.observe());
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(true);
    }

    @NotNull
    @Override
    public TrackingManager getTrackingData() {
        return tracker;
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.register_permissions_title));
    }

    @Override
    public BaseProperty<Boolean> getDataCollectionChecked() {
        return marketingPermission;
    }

    @NonNull
    public Observable<String> getNextButtonTitle() {
        return Observable.just(resources.getString(R.string.register_customer_permission_next_button_title));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        if (tracker != null && trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getRightCommand(), tracker, "Tap.Button.Continue", trackingParams, "POSITION", "bottom");
        }

        return super.getRightCommand();
    }

    @Override
    public Command getRightIcon() {
        if (tracker != null && trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getRightIcon(), tracker, "Tap.Button.Cancel", trackingParams, "POSITION", "top");
        }

        return super.getRightIcon();
    }

    @Override
    public Observable<Boolean> isPermissionCheckboxVisible() {
        return observeFlag("Legal.MarketingPermission.LP44.Visible");
    }

    @Override
    public void togglePermission() {
        permissionChecked.set(!permissionChecked.get());
    }

    @Override
    public BaseProperty<Boolean> getPermissionChecked() {
        return permissionChecked;
    }

    @Override
    public Observable<Boolean> hasDetailsText() {
        // TextUtils.isEmpty treats both null and "" as empty, so a details asset that is missing
        // or blank hides the details button in the content view.
        return getDetailsText().map((text) -> !TextUtils.isEmpty(text));
    }

    @Override
    public BaseProperty<Boolean> getMarketingChecked() {
        return marketingChecked;
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.register_customer_permission_cancel_button_title));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.register_customer_permission_next_button_title));
    }
}
