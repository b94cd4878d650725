/*
 * Runs identity transfers one target bundle id at a time. enqueue appends a target and starts it
 * only when it is the sole entry. Each task started from the queue calls back onTransferFinished,
 * which drops the head and starts the next. When custom tabs are missing, a transfer is skipped by
 * finishing at once, so the queue still drains. transferNow bypasses the queue and gives its task
 * no callback.
 */
package com.quatato.customtabs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quatato.ServiceLocator;

import java.util.ArrayList;

public class IdentityTransferQueue implements TransferCallback {

    /**
     * The head entry is the transfer in progress and stays until its finish callback.
     */
    private ArrayList<String> pendingTargets = new ArrayList<>();

    private Context context;

    private boolean checkCustomTabsAvailable() {
        if (!CustomTabsSupport.isAvailable()) {
            ServiceLocator.getLogger().warn(null, () -> "Unable to transfer identity via custom tabs because the app has no custom tabs dependency");
            return false;
        }

        return true;
    }

    private void startTransfer(@NonNull String targetBundleId) {
        if (checkCustomTabsAvailable()) {
            final IdentityTransferTask transferTask = new IdentityTransferTask(context, targetBundleId, false, this);
            transferTask.start();
        } else {
            //Skip it. Transfer finished.
            onTransferFinished();
        }
    }

    @Override
    public void onTransferFinished() {
        if (pendingTargets.size() > 0) {
            pendingTargets.remove(0);

            if (pendingTargets.size() > 0) {
                startTransfer(pendingTargets.get(0));
            }
        }
    }

    public void enqueue(@NonNull Context context, @NonNull String targetBundleId) {
        // Each call replaces the context, so later queued transfers use the most recent one.
        this.context = context;

        pendingTargets.add(targetBundleId);

        //Start the transfer with the first item
        if (pendingTargets.size() == 1) {
            startTransfer(targetBundleId);
        }
    }

    public void transferNow(@NonNull Context context, @NonNull String targetBundleId) {
        if (checkCustomTabsAvailable()) {
            final IdentityTransferTask transferTask = new IdentityTransferTask(context, targetBundleId);
            transferTask.start();
        }
    }
}
