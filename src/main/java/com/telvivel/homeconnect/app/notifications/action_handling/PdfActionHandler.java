/*
 * Accepts a map with exactly one url entry and hands that url to downloadAsset. It returns true
 * once the call returns, without checking any outcome.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.Map;

/**
 * Downloads the asset at "url" through DocumentManager. It reports EXTERNAL_LINK as its type.
 */
public class PdfActionHandler implements ActionHandler {
    private final DocumentManager fileManager;

    private PdfActionHandler(DocumentManager fileManager) {
        this.fileManager = fileManager;
    }

    public static ActionHandler create(DocumentManager fileManager) {
        return new PdfActionHandler(fileManager);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (!canHandle(metaData)) {
            return false;
        }

        String url = MapUtils.getIgnoreCase(metaData, "url");
        // After canHandle, url is non-null here.
        fileManager.downloadAsset(url);
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.EXTERNAL_LINK;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        // Only null is rejected, so {"url": ""} passes here, although ExternalLinkActionHandler
        // would reject it.
        return metaData != null && metaData.size() == 1 && MapUtils.getIgnoreCase(metaData, "url") != null;
    }

    @Override
    public String getIdentifier() {
        return "openPDF";
    }
}
