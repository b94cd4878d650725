package com.quatato.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.quatato.ServiceLocator;

/**
 * One identity transfer: opens the target URL, with the tid added by the identity transfer
 * rewriter, in a custom tab, then tells its callback that it has ended.
 */
class IdentityTransferTask {

    private final Context context;
    private final String targetUrl;
    private final boolean newTask;
    @Nullable
    private final TransferCallback callback;

    IdentityTransferTask(@NonNull Context context, @NonNull String targetUrl) {
        // This form always opens a new task and reports to no callback.
        this(context, targetUrl, true, null);
    }

    /**
     * @param newTask opens the tab in a new task, as a context other than an activity needs
     */
    IdentityTransferTask(@NonNull Context context, @NonNull String targetUrl, boolean newTask,
                         @Nullable TransferCallback callback) {
        this.context = context;
        this.targetUrl = targetUrl;
        this.newTask = newTask;
        this.callback = callback;
    }

    void start() {
        try {
            Uri uri = ServiceLocator.getIdentityTransfer().rewriteUri(Uri.parse(targetUrl));
            CustomTabsIntent tab = new CustomTabsIntent.Builder().build();
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
            // so the flag is added even when newTask is false.
            if (newTask || !(context instanceof Activity)) {
                tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When the rewriter returns null, the unchanged target URL is opened.
            tab.launchUrl(context, uri != null ? uri : Uri.parse(targetUrl));
        } catch (Exception e) {
            ServiceLocator.getLogger().error(e, () -> "Identity transfer to " + targetUrl + " failed");
        } finally {
            // Runs in finally, so the callback is told even when the launch failed.
            if (callback != null) {
                callback.onTransferFinished();
            }
        }
    }
}
