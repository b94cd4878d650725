/*
 * Keeps one shared manager that tracks pending network-style tasks and shows an indeterminate
 * progress dialog for each on the most recently resumed Activity. startNamedTask wraps a
 * ResponseCallback in a ProgressCallback, shows its dialog right away if an Activity is known, and
 * registers it. Each later Activity resume re-shows the dialog of every pending wrapper on the new
 * Activity. When the wrapped call reports start, error or success, the wrapper dismisses its
 * dialog, forwards the event and removes itself from the list.
 */
package com.quatato.adminscreens;

import android.app.Activity;
import android.widget.Toast;

import com.quatato.ActivityRegistry;
import com.quatato.ResponseCallback;
import com.quatato.ActivityResumedListener;
import com.quatato.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallbackManager implements ActivityResumedListener {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CallbackManager instance;

    private List<ProgressCallback> callbacks = new ArrayList<>();
    /**
     * Held weakly so the singleton does not keep a finished Activity from being garbage collected;
     * each use checks both the reference and its target for null.
     */
    private WeakReference<Activity> activity;

    public static CallbackManager getInstance() {
        if(instance == null) instance = new CallbackManager();
        return instance;
    }


    private void removeCallback(ProgressCallback callback){
        // ProgressCallback does not override equals, so this removes the exact wrapper instance.
        callbacks.remove(callback);
    }
    /**
     * The message is a string resource id resolved against the current Activity. Nothing is shown
     * if no Activity has resumed or it has been collected.
     */
    public void showToast(int message, int duration){
        if(activity != null && activity.get() != null)
            Toast.makeText(activity.get(),activity.get().getString(message),duration).show();
    }

    public ProgressCallback startTask(ResponseCallback<?> callback) {
        return startNamedTask(callback, null);
    }

    public ProgressCallback startNamedTask(ResponseCallback callback, String tag){
        // The wrapper is created active, so its first onActivityResumed shows a dialog.
        ProgressCallback callbackWrapper = new ProgressCallback(true, callback);
        callbackWrapper.setManager(this);
        callbackWrapper.setTag(tag);
        // If an Activity is already known, the dialog appears now rather than on the next resume.
        if (activity != null && activity.get() != null)
            callbackWrapper.onActivityResumed(activity.get());
        callbacks.add(callbackWrapper);
        return callbackWrapper;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities for which ActivityRegistry.isRegistered is true are neither remembered nor
        // passed to the wrappers, so their dialogs stay on the previous Activity.
        if (ActivityRegistry.isRegistered(activity)) return;
        this.activity = new WeakReference<>(activity);
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onActivityResumed(activity);
        }
    }

    /**
     * Wraps a caller's ResponseCallback. Any of onStart, onError or onSuccess ends the wrapper: it
     * clears active so no further dialog appears, dismisses the current one, forwards the event if
     * a callback exists, then unregisters itself from the manager.
     */
    public static class ProgressCallback implements ResponseCallback, ActivityResumedListener {
        ResponseCallback callback;
        CallbackManager manager;
        String tag;

        private DialogHelper progressDialog;
        /**
         * True from construction until the first forwarded event; only while true does a resume
         * show a dialog.
         */
        private boolean active;

        private void dismissDialog() {
            if (progressDialog != null) {
                progressDialog.dismissSafely();
                progressDialog = null;
            }
        }

        private void setManager(CallbackManager manager) {
            this.manager = manager;
        }
        private void setTag(String tag){
            this.tag = tag;
        }

        @Override
        public void onStart() {
            // onStart ends the wrapper the same way success and error do, so once the wrapped call
            // has started no progress dialog is shown for it.
            this.active = false;
            dismissDialog();
            if(callback != null) callback.onStart();
            // Assumes setManager ran, which startNamedTask always does before returning the
            // wrapper.
            manager.removeCallback(this);
        }

        @Override
        public void onError(int errorMessage, String info) {
            this.active = false;
            dismissDialog();
            if(callback != null) callback.onError(errorMessage, info);
            manager.removeCallback(this);
        }

        private ProgressCallback(boolean active, ResponseCallback<?> callback) {
            this.active = active;
            this.callback = callback;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (active) {
                // Leaves the dialog alone when it is already shown on this same Activity. On a
                // different Activity the old one is dismissed and a new dialog replaces the
                // reference.
                if(progressDialog != null && activity.equals(progressDialog.getActivity())){
                    return;
                }
                dismissDialog();
                progressDialog = new DialogHelper();
                progressDialog.setIndeterminate(true);
                progressDialog.show(activity);
                active = true;
            }
        }

        @Override
        public void onSuccess(Object data) {
            this.active = false;
            dismissDialog();
            if(callback != null) callback.onSuccess(data);
            manager.removeCallback(this);
        }
    }

}
