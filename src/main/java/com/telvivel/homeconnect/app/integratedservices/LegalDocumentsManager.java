/*
 * Fetches, caches and opens the terms-of-service and data-protection PDFs of one integrated
 * service. openDocument leads to loadAndOpenPdf, which reuses the two cached File references or
 * else resolves cache files, fetches the service's legal response and downloads both PDFs in
 * parallel. Opening posts a FileEvent on the event bus. The tosPdf and dptPdf fields are the
 * shared state: any failure along the chain nulls them through handleOpenError and posts an error
 * alert, so the next request starts the whole download again.
 */
package com.telvivel.homeconnect.app.integratedservices;

import android.content.ActivityNotFoundException;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.http.HttpResponse;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.IntegratedServiceLegalResponse;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.OneReject;

/**
 * Manage the fetching and opening of legal documents of integrated service and
 * buffer the ready to open files.
 */
public class LegalDocumentsManager {

    private final static TagLogger LOG = LoggerKt.getLoggerForClass(LegalDocumentsManager.class);

    private static final String ALERT_KEY = "OPEN_PDF_ERROR_ALERT";

    private final ResourceHelper resourceHelper;
    private final EventBus eventBus;
    private final RestClient restClient;
    private final FileManager fileManager;
    private final Account account;
    private final PermissionManager permissions;
    private final String serviceName;
    private final String dptFileName;
    private final String tosFileName;
    private final SecureKeyValueStore secureStore;
    @NonNull private final AppSettings appSettings;
    @NonNull
    private final FeatureToggleProvider featureToggleProvider;

    /**
     * Non-null means the manager treats the document as ready to open; the field is set by
     * prepareFiles before any download has finished.
     */
    private File tosPdf;
    private File dptPdf;

    public LegalDocumentsManager(ResourceHelper resourceHelper, RestClient restClient, EventBus eventBus,
                                 @NonNull FeatureToggleProvider featureToggleProvider, FileManager fileManager,
                                 Account account, PermissionManager permissions, String serviceName,
                                 SecureKeyValueStore secureStore, @NonNull AppSettings appSettings) {
        this.resourceHelper = resourceHelper;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.fileManager = fileManager;
        this.account = account;
        this.permissions = permissions;
        this.serviceName = serviceName;
        // Dots in the service name become underscores, so a service named "a.b" stores its files
        // as "a_b_dpt.pdf" and "a_b_tos.pdf".
        this.dptFileName = serviceName.replace('.', '_') + "_dpt.pdf";
        this.tosFileName = serviceName.replace('.', '_') + "_tos.pdf";
        this.secureStore = secureStore;
        this.appSettings = appSettings;
        this.featureToggleProvider = featureToggleProvider;
    }

    private void prepareFiles() {
        // getCacheFile may yield null for either file; handleLegalResponse then rejects with
        // FILE_NOT_FOUND instead of downloading.
        tosPdf = fileManager.getCacheFile(tosFileName, FileManager.CacheType.EXTERNAL);
        dptPdf = fileManager.getCacheFile(dptFileName, FileManager.CacheType.EXTERNAL);
    }

    private boolean areFilesReady() {
        return dptPdf != null && tosPdf != null;
    }

    /**
     * The legal response carries the PDF URLs, so the downloads can only start once this fetch
     * resolves and is piped into handleLegalResponse.
     */
    private Promise downloadLegalData() {
        return restClient
                .fetchIntegratedServiceLegal(serviceName)
                .then((DonePipe<IntegratedServiceLegalResponse, Object, Object, Object>) this::handleLegalResponse);
    }

    /**
     * Has three outcomes: a response plus both target files starts both downloads; a missing
     * target file rejects with FILE_NOT_FOUND; otherwise the response was null and it rejects with
     * FILE_DOWNLOAD_FAILED.
     */
    private Promise handleLegalResponse(IntegratedServiceLegalResponse legalResponse) {
        if (legalResponse != null && tosPdf != null && dptPdf != null) {
            DefaultDeferredManager deferredManager = new DefaultDeferredManager();
            // when() resolves with the combined results only after both downloads succeed, and
            // fails with a OneReject as soon as either fails. Progress is reported as finished
            // downloads plus one, so it reads 2 once the first download is done.
            return deferredManager.when(
                    downloadPdf(legalResponse.getTosData().getPdfURL(), tosPdf),
                    downloadPdf(legalResponse.getDptData().getPdfURL(), dptPdf))
                    .then(
                            LegalResultsDoneFilter.INSTANCE,
                            this::toDownloadError,
                            progress -> {
                                // Report the number of finished downloads plus one.
                                return (float) (progress.getDone() + 1);
                            });
        } else if (tosPdf == null || dptPdf == null) {
            LOG.debug("While downloading {} legal data the files to store the pdfs could not be created.", serviceName);
            Deferred deferred = new DeferredObject();
            deferred.reject(Error.of(InternalErrorCode.FILE_NOT_FOUND, resourceHelper));
            return deferred.promise();
        }
        LOG.debug("While downloading {} legal data the returned result containing the pdf urls was empty.", serviceName);
        Deferred deferred = new DeferredObject();
        deferred.reject(Error.of(InternalErrorCode.FILE_DOWNLOAD_FAILED, resourceHelper));
        return deferred.promise();
    }

    private Error toDownloadError(OneReject oneReject) {
        // One Download has an error
        Object reject = oneReject.getReject();
        // Keeps the Error produced by the failed download; any other rejection value becomes a
        // generic FILE_DOWNLOAD_FAILED error.
        return reject instanceof Error ? (Error) reject : Error.of(InternalErrorCode.FILE_DOWNLOAD_FAILED, resourceHelper);
    }

    private Promise<HttpResponse, Error, Float> downloadPdf(String url, File targetFile) {
        // Issues a GET that writes the response body straight into targetFile, so that file holds
        // the PDF once the promise resolves.
        return HttpRequest.get(
                url, account, fileManager, resourceHelper, permissions, secureStore, appSettings)
                .setDownloadFile(targetFile)
                .setUseThreadPool(false)
                .execute();
    }

    /**
     * The piped result is ignored; openTos alone picks which cached file is posted.
     */
    private Promise openPdf(boolean openTos, Object result) {
        Deferred deferred = new DeferredObject();
        try {
            eventBus.post(new FileEvent(openTos ? tosPdf : dptPdf));
            deferred.resolve(null);
        } catch (ActivityNotFoundException e) {
            // Turns a missing PDF viewer into a rejection, so it reaches handleOpenError like any
            // download failure.
            deferred.reject(Error.of(InternalErrorCode.NO_PDF_READER_ON_DEVICE, resourceHelper));
        }
        return deferred.promise();
    }

    private void handleOpenError(Error error) {
        // Clearing first forces the next openDocument call to prepare the files and download them
        // again rather than open a failed or partial file.
        clearFiles();
        showErrorAlert(error);
    }

    private void showErrorAlert(Error result) {
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(result)));
    }

    /**
     * Download and open the specified pdf
     *
     * @param openTos  type of pdf (ToS or DPT)
     * @param useCache not evaluated
     */
    private void loadAndOpenPdf(boolean openTos, boolean useCache) {
        Promise fileReadyPromise;
        // The readiness check only tests the two references, so after a failed attempt, or on
        // first use, this branch fetches everything again.
        if(!areFilesReady()){
            LOG.verbose("{} legal data not yet downloaded. Trigger download.", serviceName);
            prepareFiles();
            fileReadyPromise = downloadLegalData();
        } else {
             Deferred deferredObject = new DeferredObject<>();
             // Already-prepared files skip the network and go straight to the same open step;
             // openPdf does not use the resolved value.
             deferredObject.resolve(openTos ? tosPdf : dptPdf);
             fileReadyPromise = deferredObject.promise();
        }
        // Failures from the fetch, either download or the open step all end here, and the
        // rejection value is cast to Error.
        fileReadyPromise.then((DonePipe<Object, Object, Object, Object>) result -> openPdf(openTos, result)).fail(error -> handleOpenError((Error) error));
    }

    /**
     * Drops only the references; nothing on disk is removed here, but the next open downloads both
     * PDFs again.
     */
    public void clearFiles() {
        dptPdf = null;
        tosPdf = null;
    }

    public void openDocument(boolean openTos) {
        // True opens the terms-of-service PDF, false the data-protection PDF.
        loadAndOpenPdf(openTos, false);
    }
}
