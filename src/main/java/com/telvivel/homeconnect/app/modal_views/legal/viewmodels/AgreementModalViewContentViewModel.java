/*
 * Holds the state behind one legal-agreement modal. It fetches the agreement data for the current
 * region and exposes the HTML and PDF URLs, the version and a load flag as bindable properties.
 * onAppear decides whether to fetch. applyLegalData fills version, htmlUrl and pdfUrl and then
 * sets dataLoaded, and each URL change raises resetRequested so the view clears its checkboxes. A
 * PDF state derived from the downloading flag, the PDF URL and the file cache drives the button
 * text, progress, visibility and click action. Accepting hands the results to the parent model
 * through the next command, while subclasses supply the agreement type and the texts.
 */
package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.http.HttpResponse;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.TrackingHelper;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;

public abstract class AgreementModalViewContentViewModel extends AbstractModalView implements ModalViewTracking {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(AgreementModalViewContentViewModel.class);
    /**
     * Prefix inserted before the agreement path when no region is known, giving for example
     * /account/tos.
     */
    private static final String accountPath = "/account";

    protected final RestClient restClient;
    protected final FileManager fileManager;
    protected final PermissionManager permissions;
    protected final EventBus eventBus;
    protected final DatabaseManager appInfo;
    protected final Localization localization;

    protected final SecureKeyValueStore keyValueStore;

    @NonNull
    protected final AppSettings navigation;

    /**
     * Read on back to decide whether to log out, and mapped to the labels of the left and top
     * cancel buttons.
     */
    private final ObservableValue<Boolean> loggedInState;
    @NonNull
    private final TrackingManager tracker;
    /**
     * Null when no tracking is wanted; the button commands are then returned unwrapped and the
     * screen name is empty.
     */
    @Nullable
    private final Map<String, Object> trackingParams;

    /**
     * Two-way bound to the accept checkbox; together with dataLoaded it gates the accept command.
     */
    private final BaseProperty<Boolean> acceptedState = new Value2<>(false);
    /**
     * False until legal data is applied; the view also sets it to true when its web view reports a
     * load.
     */
    private final BaseProperty<Boolean> dataLoaded = Value2.create(false);
    /**
     * True while a PDF download runs; it is one of the two inputs of the PDF state.
     */
    private final BaseProperty<Boolean> downloading = Value2.create(false);
    /**
     * Two-way bound to the tracking checkbox when that box is shown; otherwise the view forces it
     * to true.
     */
    private final BaseProperty<Boolean> trackingAccepted = new Value2<>(false);

    /**
     * Agreement version taken from the legal data; it is -1 until data is applied.
     */
    private final BaseProperty<Integer> version = Value2.create(-1);
    /**
     * Region the current data was fetched for, copied from the parent model's legal text on each
     * appearance; when it is empty, the account path is used instead.
     */
    private final BaseProperty<String> region = Value2.create();

    /**
     * Raised by every change to either URL; the view clears the checkboxes and then lowers it
     * again.
     */
    private final BaseProperty<Boolean> resetRequested = new Value2<>(false);
    /**
     * Setting a new HTML URL also requests a reset, so an acceptance given for an earlier text
     * does not carry over.
     */
    private final BaseProperty<String> htmlUrl = new Value2<String>() {
        @Override
        public void set(String url) {
            super.set(url);
            resetRequested.set(true);
        }
    };
    /**
     * Follows the same reset rule as htmlUrl; it also feeds the PDF state and the cache key.
     */
    private final BaseProperty<String> pdfUrl = new Value2<String>() {
        @Override
        public void set(String url) {
            super.set(url);
            resetRequested.set(true);
        }
    };
    /**
     * Fired when fetching the legal data fails; the view shows the error's message in the web
     * view.
     */
    private final EventSource<Error> errorEvent = EventSource.create();

    /**
     * Taken from the controller in initialize; it supplies the region and receives the acceptance
     * in saveAcceptance.
     */
    protected LegalViewModelContract parentModel;

    public AgreementModalViewContentViewModel(
            Context context,
            ResourceHelper resources,
            RestClient restClient,
            FileManager fileManager,
            PermissionManager permissions,
            EventBus eventBus,
            DatabaseManager appInfo,
            Localization localization,
            ObservableValue<Boolean> loggedInState,
            SecureKeyValueStore keyValueStore,
            @NonNull AppSettings navigation,
            @NonNull TrackingManager tracker,
            @Nullable Map<String, Object> trackingParams) {
        super(context, resources);

        this.restClient = restClient;
        this.fileManager = fileManager;
        this.permissions = permissions;
        this.eventBus = eventBus;
        this.appInfo = appInfo;
        this.localization = localization;
        this.loggedInState = loggedInState;
        this.tracker = tracker;
        this.trackingParams = trackingParams;
        this.keyValueStore = keyValueStore;
        this.navigation = navigation;
    }

    public EventSource<Error> getErrorEvent() {
        return errorEvent;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Without a controller, parentModel stays null; onAppear then refetches only while no HTML
        // URL is known and never updates the region.
        if (controller != null) {
            this.parentModel = (LegalViewModelContract) controller.get();
        }
    }

    @Override
    public void onAppear() {
        super.onAppear();

        // Reload the legal data when the region changed or no HTML URL is known yet.
        if ((parentModel != null && !TextUtils.equals(parentModel.getLegalText().get(), region.get()))
                || htmlUrl.get() == null || htmlUrl.get().isEmpty()) {
            // Clearing the flag also disables the accept checkbox and the download button and
            // blocks the accept command until the new data arrives.
            dataLoaded.set(false);
        }

        if (parentModel != null) {
            // Stored only after the comparison above, so a changed region is detected before it is
            // overwritten.
            region.set(parentModel.getLegalText().get());
        }

        if (!dataLoaded.get()) {
            // Example: type TOS with region "us" gives "/tos/us"; with an empty region the account
            // prefix is inserted at the front, giving "/account/tos".
            final StringBuilder url = new StringBuilder("/");
            url.append(getAgreementType().toString());

            if (TextUtils.isEmpty(region.get())) {
                url.insert(0, accountPath);
            } else {
                url.append("/");
                url.append(region.get());
            }
            fetchLegalData(url.toString());
        }
    }

    @NonNull
    private Observable<PDFState> pdfStateObservable() {
        // combineLatest emits once both inputs have a value, then again on each change of either;
        // distinctUntilChanged drops repeated equal values. Each call builds a new stream, so
        // every subscriber gets its own computation of the state.
        return Observable.combineLatest(
                downloading.observe().distinctUntilChanged(),
                pdfUrl.observe().distinctUntilChanged(),
                this::computePdfState
        );
    }

    private String buttonTextForState(PDFState state) {
        switch (state) {
            case DOWNLOADING:
                return resources.getString(R.string.register_download_inprogress_button);

            case BEFORE_DOWNLOADING:
                return resources.getString(R.string.register_download_button);

            case DOWNLOADED:
                return resources.getString(R.string.register_download_downloaded_button);

            case URL_UNKNOWN:
                //This case is ignored
            default:
                // URL_UNKNOWN yields no text; in that state isPdfAvailable hides the button.
                return null;
        }
    }

    /**
     * Logs the failure and clears the downloading flag, so the state can leave DOWNLOADING.
     */
    private void onDownloadFailed(Object failedValue) {
        logger.debug("Failed to download PDF: {}", failedValue);
        downloading.set(false);
    }

    private void onDownloadSucceeded(Object success) {
        final HttpResponse response = (HttpResponse) success;
        // Built from the same region, language and URL as in computePdfState and
        // openDownloadedPdf, so the saved file is the one those methods look up.
        final String cacheKey = fileManager.buildCacheKey(region.get(), localization.getCurrentLanguage(), pdfUrl.get());
        fileManager.saveFile(response.getBody(), cacheKey, FileManager.CacheType.EXTERNAL);
        // Cleared only after saving, so the recomputed state finds the cached file and moves to
        // DOWNLOADED, which switches the click action to opening the file.
        downloading.set(false);
    }

    private void onDownloadComplete(Object progress) {
        // Registered after onDownloadSucceeded in the request chain; it opens the file that
        // handler saved.
        openDownloadedPdf();
    }

    private void onDownloadError(Object error) {
        postErrorEvent((Error) error);
    }

    @NonNull
    public abstract LegalAgreementType getAgreementType();

    @NonNull
    public abstract Observable<String> getAgreementTitle();

    @NonNull
    public abstract Observable<String> getTrackingText();

    @NonNull
    public abstract Observable<Boolean> isTrackingVisible();

    public abstract Observable<Boolean> isTrackingEnabled();

    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    /**
     * Subclass has to tell if it wants to display the tracking checkbox or not
     *
     * @return true to display the checkbox
     */
    public boolean hasTrackingCheckbox() {
        return false;
    }

    protected Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    protected Observable<Boolean> closeEnabledSource() {
        return Observable.just(true);
    }

    @NonNull
    public abstract Observable<String> getAcceptText();

    /**
     * When the user is not logged in, the session is ended before going back; the command then
     * completes without emitting.
     */
    private Observable onBackCommand() {
        if (!loggedInState.get()) {
            Bootstrapper.getInstance().getServiceHub().logout();
        }
        executeBack();
        return Observable.empty();
    }

    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.register_tos_update_headline_label));
    }

    private String cancelButtonTitle(Boolean isLoggedIn) {
        return resources.getString(isLoggedIn ? R.string.register_tos_cancel_button_title : R.string.register_tos_update_logout_label);
    }

    @NonNull
    public Observable<String> getLeftText() {
        return loggedInState.observe().map(this::cancelButtonTitle);
    }

    public Observable<String> getTopCancelText() {
        return loggedInState.observe().map(this::updateLogoutLabel);
    }

    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.register_tos_next_button));
    }

    private String updateLogoutLabel(Boolean isLoggedIn) {
        return resources.getString(isLoggedIn ? R.string.register_tos_cancel_button_title : R.string.register_tos_update_logout_label);
    }

    @NonNull
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<Boolean> isLeftButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.register_tos_next_button));
    }

    @NonNull
    public Command getAcceptCommand() {
        // Enabled only while the checkbox is accepted and the legal data is loaded.
        return new FunctionCommand((_nil) -> saveAcceptance(_nil), canContinueObservable());
    }

    /**
     * Continuing (the modal's right button) is accepting: it hands the acceptance and version to
     * the parent model before moving on.
     */
    @NonNull
    @Override
    public Command getNextCommand() {
        return getAcceptCommand();
    }

    /**
     * Tracking consent goes to the customer state for both types. For DPT the acceptance and
     * version go to the permission state and total pages; for TOS they go to the accepted state
     * and current page; any other type writes neither before moving on.
     */
    private Observable saveAcceptance(final Object nil) {
        parentModel.getCustomerState().set(trackingAccepted.get());

        switch (getAgreementType()) {
            case DPT:
                parentModel.getPermissionState().set(acceptedState.get());
                parentModel.getTotalPages().set(version.get());
                break;
            case TOS:
                parentModel.getAcceptedState().set(acceptedState.get());
                parentModel.getCurrentPage().set(version.get());
                break;
            default:
        }

        executeNext();
        return Observable.empty();
    }

    public BaseProperty<Boolean> getAcceptedState() {
        return acceptedState;
    }

    public BaseProperty<Boolean> getTrackingAccepted() {
        return trackingAccepted;
    }

    public BaseProperty<String> getHtmlUrl() {
        return htmlUrl;
    }

    public BaseProperty<String> getPdfUrl() {
        return pdfUrl;
    }

    public BaseProperty<Boolean> getDataLoaded() {
        return dataLoaded;
    }

    public BaseProperty<Integer> getVersion() {
        return version;
    }

    public BaseProperty<Boolean> getResetRequested() {
        return resetRequested;
    }

    public Observable<String> getButtonText() {
        return pdfStateObservable().map(this::buttonTextForState);
    }

    public Observable<Boolean> isDownloading() {
        return pdfStateObservable().map(t -> t == PDFState.DOWNLOADING);
    }

    public Observable<Boolean> isPdfAvailable() {
        return pdfStateObservable().map(state -> state != PDFState.URL_UNKNOWN);
    }

    public Observable<View.OnClickListener> createAcceptClickListener(Action1<Integer> progressCallback) {
        // Null listeners, produced for DOWNLOADING and URL_UNKNOWN, are filtered out, so the
        // button keeps the last listener it was given.
        return pdfStateObservable().map(s -> clickListenerFor(progressCallback, s)).filter(Objects::nonNull);
    }

    /**
     * BEFORE_DOWNLOADING starts a download and DOWNLOADED opens the cached file; every other state
     * yields null.
     */
    private View.OnClickListener clickListenerFor(Action1<Integer> progressCallback, PDFState state) {
        return state == PDFState.BEFORE_DOWNLOADING
                ? pdfView -> onDownloadClicked(progressCallback, pdfView)
                : state == PDFState.DOWNLOADED
                ? this::onOpenPdfClicked
                : null;
    }

    private Observable<Boolean> canContinueObservable() {
        return RxUtils.andAllOf(
                acceptedState.observe(),
                dataLoaded.observe()
        );
    }

    /**
     * Downloading takes precedence; next, an empty URL gives URL_UNKNOWN; otherwise the external
     * cache decides. Example: not downloading, URL set, no cached file gives BEFORE_DOWNLOADING,
     * and the same inputs with the file present give DOWNLOADED.
     */
    private PDFState computePdfState(Boolean isDownloading, String pdfUrl) {
        PDFState state = PDFState.BEFORE_DOWNLOADING;
        if (isDownloading) {
            state = PDFState.DOWNLOADING;
        } else if (TextUtils.isEmpty(pdfUrl)) {
            state = PDFState.URL_UNKNOWN;
        } else {
            final String cacheKey = this.fileManager.buildCacheKey(region.get(), localization.getCurrentLanguage(), pdfUrl);
            final boolean fileExists = fileManager.cacheFileExists(cacheKey, FileManager.CacheType.EXTERNAL);

            if (fileExists) {
                state = PDFState.DOWNLOADED;
            }
        }

        return state;
    }

    private void applyLegalData(LegalData result) {
        version.set(result.getVersion());
        htmlUrl.set(result.getHtmlURL());
        pdfUrl.set(result.getPdfURL());

        // Set last, after the version and both URLs are in place, so anything it enables sees the
        // new values.
        dataLoaded.set(true);
    }

    private void publishError(Error error) {
        errorEvent.fireWithValue(this, error);
    }

    private void onDownloadClicked(Action1<Integer> progressCallback, View pdfView) {
        startDownload(progressCallback);
    }

    private void onOpenPdfClicked(View pdfView) {
        openDownloadedPdf();
    }

    private void startDownload(Action1<Integer> progressCallback) {
        trackDownloadEvent();
        // Raising the flag moves the state to DOWNLOADING, which changes the button text and shows
        // the progress bar.
        downloading.set(true);

        // The handlers split the work: on failure the flag is cleared and an alert is posted; on
        // success the body is saved, the flag is cleared and the file is opened. Progress is
        // scaled to a percentage and truncated, so 0.425 becomes (int) 42.5 = 42.
        HttpRequest.get(pdfUrl.get(), null, fileManager, resources, permissions, keyValueStore, navigation)
                .setUseThreadPool(false)
                .execute()
                .fail(this::onDownloadFailed)
                .done(this::onDownloadSucceeded)
                .progress(progress -> progressCallback.call((int) ((float) progress * 100.f)))
                .done(this::onDownloadComplete)
                .fail(this::onDownloadError);
    }

    private void fetchLegalData(final String path) {
        // Success applies the data. Failure fires errorEvent and leaves dataLoaded false, so the
        // next appearance fetches again.
        restClient.fetchLegalData(path).then(this::applyLegalData, this::publishError);
    }

    private void postErrorEvent(Error error) {
        // Download failures reach the user as an alert dialog through the event bus, unlike fetch
        // failures, which go to errorEvent.
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
    }

    private void openDownloadedPdf() {
        final String cacheKey = this.fileManager.buildCacheKey(region.get(), localization.getCurrentLanguage(), pdfUrl.get());
        final File newPdfFile = fileManager.getCacheFile(cacheKey, FileManager.CacheType.EXTERNAL);
        // The cached file is handed off through the event bus; opening it is left to whoever
        // subscribes.
        eventBus.post(new FileEvent(newPdfFile));
    }

    @NotNull
    @Override
    public TrackingManager getTrackingData() {
        return tracker;
    }

    private void trackDownloadEvent() {
        // Only download taps whose APP_SECTION2 is Terms or Privacy are tracked; any other value
        // sends nothing.
        if (trackingParams != null && trackingParams.containsKey("APP_SECTION2")) {
            final String appSection2 = (String) trackingParams.get("APP_SECTION2");
            if (Objects.equals(appSection2, "Terms")) {
                tracker.trackActionWithData("Tap.Registration.Download.PDF.Terms", trackingParams);
            } else if (Objects.equals(appSection2, "Privacy")) {
                tracker.trackActionWithData("Tap.Registration.Download.PDF.Privacy", trackingParams);
            }
        }
    }

    @NonNull
    public Command getLeftCommand() {
        // Left and right commands are tagged with POSITION bottom and the icons with top; without
        // tracking params the base commands are returned unchanged.
        if (trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                    super.getLeftCommand(), tracker, "Tap.Button.Cancel", trackingParams, "POSITION", "bottom"
            );
        } else {
            return super.getLeftCommand();
        }
    }

    public Command getRightIcon() {
        if (trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                    super.getRightIcon(), tracker, "Tap.Button.Cancel", trackingParams, "POSITION", "top"
            );
        } else {
            return super.getRightIcon();
        }
    }

    public Command getLeftIcon() {
        if (trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                    super.getLeftIcon(), tracker, "Tap.Button.Continue", trackingParams, "POSITION", "top"
            );
        } else {
            return super.getLeftIcon();
        }
    }

    @NonNull
    public Command getRightCommand() {
        if (trackingParams != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                    super.getRightCommand(), tracker, "Tap.Button.Continue", trackingParams, "POSITION", "bottom"
            );
        } else {
            return super.getRightCommand();
        }
    }

    @NotNull
    @Override
    public String getScreenName() {
        return trackingParams != null ? TrackingHelper.INSTANCE.formatContextData(trackingParams) : "";
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, Object> getExtras() {
        return trackingParams;
    }

    @NonNull
    @Override
    public Command getBackCommand() {
        return new FunctionCommand(this::onBackCommand);
    }

    /**
     * States of the PDF button, derived in computePdfState from the downloading flag, the URL and
     * the cache.
     */
    enum PDFState {
        URL_UNKNOWN,
        BEFORE_DOWNLOADING,
        DOWNLOADING,
        DOWNLOADED
    }
}
