/*
 * Downloads document assets over HTTP, saves their bytes in the external file cache and reports
 * results on the event bus. fetchAssetPath returns a versioned cache entry, or downloads and
 * stores one, and hands the key back through a promise. downloadAsset chains the download, a
 * cancellation check, the save and a second check. It then either posts a FileEvent or passes the
 * failure to handleDownloadError, which may show an alert dialog. markCancelled fills the
 * cancelledKeys set that both checks read, and each mark is used up by the first check that finds
 * it.
 */
package com.telvivel.homeconnect.app.services.filemanagement;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.http.HttpResponse;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.io.File;
import java.util.HashSet;

import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Manages the documents (asynchronously):
 * - Downloading documents
 * - Saving (caching) docuemnts
 */
public class DocumentManager {

    private final Context context;
    private final ResourceHelper resourceProvider;
    private final EventBus eventBus;
    private final ObservableValue<Account> accountProvider;
    private final FileManager fileManager;
    private final PermissionManager permissionsService;
    private final SecureKeyValueStore secureStore;
    private final AppSettings settingsStore;
    /**
     * A mark made while no download of that URL is running stays here until the next download of
     * that URL consumes it.
     */
    private final HashSet<String> cancelledKeys = new HashSet<>();

    public DocumentManager(final Context context,
                           final ResourceHelper resourceProvider,
                           final EventBus eventBus,
                           final ObservableValue<Account> accountProvider,
                           final FileManager fileManager,
                           final PermissionManager permissionsService,
                           final SecureKeyValueStore secureStore,
                           final AppSettings settingsStore) {
        this.context = context;
        this.resourceProvider = resourceProvider;
        this.eventBus = eventBus;
        this.accountProvider = accountProvider;
        this.fileManager = fileManager;
        this.permissionsService = permissionsService;
        this.secureStore = secureStore;
        this.settingsStore = settingsStore;
    }

    /**
     * Resolves with the result unless the URL was marked cancelled, in which case it rejects with
     * a null error and clears the mark, so each cancellation suppresses only the next check for
     * that URL.
     */
    private <T> Promise<T, Error, Float> resolveUnlessCancelled(final String url, T result) {
        // The returned promise is already settled, so the next step of the chain runs as soon as
        // it is attached.
        final Deferred<T, Error, Float> deferred = new DeferredObject<>();

        // Cancellation is keyed by URL, so marking one URL cancelled affects every in-flight
        // download of that same URL.
        if (cancelledKeys.contains(url)) {
            // A null rejection reaches handleDownloadError; if the network is up, no dialog is
            // shown for it.
            deferred.reject(null);
            // Example: after markCancelled(u), downloadAsset(u) rejects at the first check and
            // removes u. The save is skipped, the second check does not run, and with the network
            // up handleDownloadError(null) shows nothing.
            cancelledKeys.remove(url);
        } else {
            deferred.resolve(result);
        }

        return deferred.promise();
    }

    // Fetch the asset at the specified URL.
    // This first looks in the application cache. It is looked up using a
    // key consisting of the application version, a version and the URL.
    // If this asset is already present, the promise is resolved with the path
    // of the asset instantly.
    public Promise<String, Error, Float> fetchAssetPath(String url, String applicationVersion, String documentVersion) {
        // The cache key combines both versions with the URL, so a new application or document
        // version misses the cache and downloads again.
        final String key = fileManager.buildCacheKey(applicationVersion, documentVersion, url);

        // Failures on this path go only to the caller's promise; unlike downloadAsset, no dialog
        // or FileEvent is posted here, and there is no cancellation check.
        if (!fileManager.cacheFileExists(key, FileManager.CacheType.EXTERNAL)) {
            // If the asset doesn't exist yet, download it and save it to the store.
            return downloadResponse(url)
                    .then((DonePipe<DownloadedAsset, String, Error, Float>) asset -> cacheAssetWithKeys(applicationVersion, documentVersion, asset));
        } else {
            // A cache hit resolves with the key at once; the caller receives the key, not a full
            // file path.
            return new DeferredObject<String, Error, Float>()
                    .resolve(key)
                    .promise();
        }
    }

    /**
     * The key must be the same URL string passed to downloadAsset for the cancellation to match.
     */
    public void markCancelled(final String key) {
        cancelledKeys.add(key);
    }

    public Promise<String, Error, Float> downloadAsset(final String url) {
        // Cancellation is checked twice: before saving, so a cancelled download writes nothing,
        // and after saving, so a late cancellation still suppresses the ready event.
        return downloadResponse(url)
                .then((DonePipe<DownloadedAsset, DownloadedAsset, Error, Float>) asset -> resolveAssetUnlessCancelled(url, asset))
                .then((DonePipe<DownloadedAsset, String, Error, Float>) this::cacheAssetUnnamed)
                .then((DonePipe<String, String, Error, Float>) path -> resolvePathUnlessCancelled(url, path))
                .then(this::postAssetReady, this::handleDownloadError);
    }

    private Promise<String, Error, Float> cacheAssetWithKeys(final String applicationVersion,
                                                             final String documentVersion,
                                                             final DownloadedAsset asset) {
        // This only reorders the arguments for cacheAssetAs, so the pipe lambda in fetchAssetPath
        // stays short.
        return cacheAssetAs(asset, applicationVersion, documentVersion);
    }

    private Promise<DownloadedAsset, Error, Float> resolveAssetUnlessCancelled(final String url, final DownloadedAsset asset) {
        // This wrapper and resolvePathUnlessCancelled fix the generic type of the pipe lambdas in
        // downloadAsset.
        return resolveUnlessCancelled(url, asset);
    }

    private Promise<String, Error, Float> cacheAssetUnnamed(final DownloadedAsset asset) {
        return cacheAsset(asset);
    }

    private Promise<String, Error, Float> resolvePathUnlessCancelled(final String url, final String path) {
        return resolveUnlessCancelled(url, path);
    }

    public Promise<DownloadedAsset, Error, Float> downloadResponse(final String url) {
        // The request runs without the thread pool; downloads are not queued behind other pooled
        // requests.
        return HttpRequest.get(url, accountProvider.get(), fileManager, resourceProvider, permissionsService, secureStore, settingsStore)
                .setUseThreadPool(false)
                .execute()
                .then((DoneFilter<HttpResponse, DownloadedAsset>) response -> new DownloadedAsset(url, response.getBody()));
    }

    private void reportError(Error error) {
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
    }

    public Promise<String, Error, Float> cacheAsset(@NonNull final DownloadedAsset asset) {
        return cacheAssetAs(asset, null, null);
    }

    public Promise<String, Error, Float> cacheAssetAs(@NonNull final DownloadedAsset asset,
                                                      @Nullable final String applicationVersion,
                                                      @Nullable final String documentVersion) {
        final Deferred<String, Error, Float> deferred = new DeferredObject<>();

        final String key;

        // Both versions must be non-null to use the versioned key; if either is null, the key is
        // built from the URL alone.
        if (applicationVersion != null && documentVersion != null) {
            key = fileManager.buildCacheKey(applicationVersion, documentVersion, asset.url);
        } else {
            key = fileManager.buildCacheFileName(asset.url);
        }

        // The save runs on the calling thread, so the promise is already resolved or rejected when
        // it is returned.
        final boolean result = fileManager.saveFile(asset.data, key, FileManager.CacheType.EXTERNAL);

        if (result) {
            deferred.resolve(key);
        } else {
            // This specific code lets handleDownloadError pass storage failures through unchanged
            // instead of reporting them as download failures.
            deferred.reject(Error.of(InternalErrorCode.DOCUMENT_ASSET_STORAGE_FAILED, resourceProvider));
        }

        return deferred.promise();
    }

    public void handleDownloadError(final Error error) {
        // Example: an HTTP failure while online becomes
        // DOCUMENT_ASSET_DOWNLOAD_FAILED_OTHER_REASON, and a storage failure is shown as it is.
        Error postedError = error;

        // Any error other than a storage failure is replaced by a no-network error or a generic
        // download error.
        if (!ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.DOCUMENT_ASSET_STORAGE_FAILED.getValue())) {
            // The no-network check runs even for a null error, so a cancellation while offline
            // still shows the no-network dialog.
            if (!DeviceNetworkUtils.isNetworkConnected(context)) {
                // No network, raise a specific error
                postedError = Error.of(InternalErrorCode.DOCUMENT_ASSET_DOWNLOAD_FAILED_NO_NETWORK, resourceProvider);
            } else if (error != null) {
                // Other reason: raise a generic download error
                postedError = Error.of(InternalErrorCode.DOCUMENT_ASSET_DOWNLOAD_FAILED_OTHER_REASON, resourceProvider);
            }
        }

        // Only a null error while the network is up reaches this point with nothing to report.
        if (postedError != null) {
            // Show the error message dialog
            reportError(postedError);
        }
    }

    public void postAssetReady(final String path) {
        // The path received here is the cache key produced by cacheAssetAs.
        final File file = fileManager.getCacheFile(path, FileManager.CacheType.EXTERNAL);
        // Subscribers receive a File resolved from the external cache rather than the key itself.
        eventBus.post(new FileEvent(file));
    }

    /**
     * Pairs the requested URL with the downloaded bytes; the URL is later used again to build the
     * cache name.
     */
    public static class DownloadedAsset {
        public final String url;
        public final byte[] data;

        public DownloadedAsset(final String url, final byte[] data) {
            this.url = url;
            this.data = data;
        }
    }
}
