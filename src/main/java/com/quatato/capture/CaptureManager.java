/*
 * Reads input values from a screen's views, keeps only the ones that changed, and forwards them to
 * the offline sync sink. captureData serializes each captured view that is not a plain button and
 * binds it through ViewBinder with this manager as the listener, so later edits come back through
 * setValue or setValues. FormStore remembers the last values sent for each screen, and setValues
 * drops entries that match them. CaptureSession follows the same path for one screen, driven by
 * view nodes, and batches values on a 500 ms main-thread timer before passing them to its
 * listener.
 */
package com.quatato.capture;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.quatato.AppState;
import com.quatato.KeyValueSink;
import com.quatato.ServiceLocator;
import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.utils.PlainButtonChecker;
import android.text.TextUtils;
import com.quatato.utils.ViewNode;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts both as the capturer and as the KeyValueSink handed to ViewBinder.bind, so values from
 * bound views pass back through here before they reach the sync sink.
 */
public class CaptureManager implements KeyValueSink {
    private FormStore formStore = new FormStore();
    /**
     * Looked up once at construction. Every value that survives filtering is forwarded here.
     */
    private KeyValueSink sink = ServiceLocator.getOfflineSyncManager();

    private CaptureManager() {
    }

    public static CaptureManager create() {
        return new CaptureManager();
    }

    /**
     * Forgets the screen's stored values and unbinds every view whose capture path is in the map.
     * A null or empty captures array, or a null map, does nothing at all, and the store is then
     * left untouched as well.
     */
    private void resetCaptures(String screenId, Captures[] captures, Map<String, ViewNode> views) {
        if (captures == null || captures.length == 0 || views == null) {
            return;
        }

        // With the stored values dropped, the next capture of this screen is sent in full instead
        // of being filtered as unchanged.
        formStore.remove(screenId);

		// resetting views
        for (int i = 0; i < captures.length; i++) {
            ViewNode viewNode = views.get(captures[i].getPath());

            if (viewNode != null) {
                ViewBinder.unbind(viewNode.getView());
            }
        }
    }

    @Override
    public void setValue(String id, String value) {
        // Single values bypass the FormStore comparison and are not recorded there, so a later
        // batch holding the same value is still sent.
        sink.setValue(id, value);
    }

    /**
     * Collects values from every qualifying view into one map and submits them as a single batch
     * keyed by screenId. It returns early on a null or empty captures array or a null view map.
     * Paths that have no node in the map are skipped.
     */
    public void captureData(final String screenId, Captures[] captures, Map<String, ViewNode> viewMap) {
        if (captures == null || captures.length == 0 || viewMap == null) {
            return;
        }

        PendingValues pending = null;

        for(int i=0; i<captures.length; i++) {
            Captures capture = captures[i];
            ViewNode view = viewMap.get(capture.getPath());

            // Plain buttons hold no input, so they are neither read nor bound.
            if (view != null && view.getView() != null && !PlainButtonChecker.isPlainButton(view.getView())) {
                if (pending == null) {
                    pending = new PendingValues();
                }

				// A failed serialization is only logged. The view is still bound below, so later
				// changes to it are captured.
				try {
					String value = CaptureSerializer.serialize(view.getView());
					pending.addValue(capture.getId(), value);
				} catch (Exception e) {
					ServiceLocator.getLogger().error(e, () -> "Error whilst data capturing.");
				}
                ViewBinder.bind(view.getView(), capture.getId(), screenId, this);
            }
        }

        // pending stays null when no view qualified and is empty when every value was blank. In
        // either case nothing is sent.
        if (pending != null && pending.hasValues()) {
            setValues(screenId, pending.values);
        }
    }

	/**
	 * Ensures changed values only submission
	 * */
    @Override
    public void setValues(String id, ArrayMap<String, String> idValue) {
        // filterUnchanged removes matching entries from idValue itself and returns that same map,
        // so the caller's map shrinks.
        ArrayMap<String, String> pruned = formStore.filterUnchanged(id, idValue);

        if (pruned.size() > 0) {
            // The values are recorded before they are forwarded, so the next call carrying
            // identical values is filtered out.
            formStore.putAll(id, pruned);
            sink.setValues(id, pruned);
        }
    }

    /**
     * Resets captured views under a certain screen id.
     * */
    public void clearCaptures(String screenId, Captures[] captures, AppState state) {
        // The view map comes from state for this screen. If it is null, resetCaptures returns
        // without unbinding anything.
        resetCaptures(screenId, captures, state.getViewMap(screenId));
    }

    /**
     * The store is cleared before capturing, so every current non-blank value is sent even if it
     * equals what was sent last time.
     */
    public void resetAndCapture(String screenId, Captures[] captures, AppState state) {
        // Lets just reset any previously captured data within the screen.
        formStore.remove(screenId);

        captureData(screenId, captures, state.getViewMap(screenId));
    }

    /**
     * Holds the last value sent per capture id, grouped by screen id. The inner map for a screen
     * is created lazily on the first put.
     */
    static class FormStore {
        private ArrayMap<String, ArrayMap<String, String>> values = new ArrayMap<>();

        void put(@NonNull String screenId, @NonNull String id, @NonNull String value) {
            ArrayMap<String, String> storage = values.get(screenId);

            if (storage == null) {
                storage = new ArrayMap<>();
                values.put(screenId, storage);
            }

            storage.put(id, value);
        }

        void putAll(String screenId, ArrayMap<String, String> values) {
            int last = values.size();

            for (int i = 0; i < last; i++) {
                String id = values.keyAt(i);
                String value = values.valueAt(i);

                put(screenId, id, value);
            }
        }

        /**
         * Returns true only when the screen has a stored value for id that equals value. An id
         * seen for the first time therefore always counts as changed.
         */
        boolean hasValue(@NonNull String screenId, @NonNull String id, @NonNull String value) {
            ArrayMap<String, String> storage = values.get(screenId);

            if (storage == null) {
                return false;
            }

            String existing = storage.get(id);

            if (existing == null) {
                return false;
            }

            return existing.equals(value);
        }

        void remove(String screenId) {
            values.remove(screenId);
        }

        /**
         * The list is filtered in place. After a removal, last and i step back, so the entry that
         * moved into slot i is checked next. For example, with incoming {a:1, b:2} and stored
         * {a:1}, index 0 is removed, i returns to 0, b is checked, and {b:2} is returned.
         */
        ArrayMap<String, String> filterUnchanged(String screenId, ArrayMap<String, String> captureValues) {
            int last = captureValues.size();

            for (int i = 0; i < last; i++) {
                String id = captureValues.keyAt(i);
                String value = captureValues.valueAt(i);

                if (hasValue(screenId, id, value)) {
                    captureValues.removeAt(i);
                    last--;
                    i--;
                }
            }

            return captureValues;
        }
    }

    /**
     * Accumulates serialized values by capture id before they are submitted. The dirty flag tells
     * a CaptureSession that the current batch has already been committed.
     */
    private static class PendingValues {
        private boolean dirty;
        private ArrayMap<String, String> values = new ArrayMap<>();

        boolean hasValues() {
            return values.size() > 0;
        }

        /**
         * Null and whitespace-only values are skipped. Other values are stored trimmed, so "  Bob
         * " becomes "Bob". A repeated id overwrites the earlier value.
         */
        void addValue(String id, String serialized) {
            if (serialized == null || TextUtils.isEmpty(serialized.trim())) {
            } else {
                ServiceLocator.getLogger().info(null, () -> "Data captured: element "
                        + id + " data " + serialized);
                values.put(id, serialized.trim());
            }
        }

        public boolean isDirty() {
            return dirty;
        }

        void reset() {
            values.clear();
            dirty = false;
        }

        public void markDirty() {
            this.dirty = true;
        }
    }

    /**
     * Captures the views of one screen as view nodes appear, and unbinds them when they are
     * cleared. Values are debounced into pending and handed to listener by CommitTask.
     */
    public static class CaptureSession {
        /**
         * Shared by all sessions and running on the main looper. Each session posts and removes
         * only its own CommitTask instance.
         */
        private static Handler handler = new Handler(Looper.getMainLooper());
        KeyValueSink listener;
        Captures[] captures;
        PendingValues pending;
        private String screenId;
        private CommitTask saveTask;

        public CaptureSession(String screenId, KeyValueSink listener) {
            this.screenId = screenId;
            this.listener = listener;
        }

        /**
         * A serialization failure is logged, but the view is still bound to listener. A missing
         * node leaves it unbound and sends nothing.
         */
        private void captureElement(Captures capture, ArrayMap<String, ViewNode> currentViews) {
            ViewNode node = currentViews.get(capture.getPath());

            if (node == null) {
                // this should be an error: how could we enlist something we can't find
                return;
            }

            try {
                String value = CaptureSerializer.serialize(node.getView());
                scheduleSave(capture.getId(), value);
            } catch (Exception e) {
                ServiceLocator.getLogger().error(e, () -> "Error whilst data capturing.");
            }
            ViewBinder.bind(node.getView(), capture.getId(), screenId, listener);
        }

        /**
         * Walks the subtree depth-first and unbinds children before their parent.
         */
        private void captureRecursive(ViewNode node) {
            if (node == null) {
                return;
            }

            // The cast requires getChildren to return an ArrayList; any other list type throws
            // ClassCastException here.
            ArrayList<ViewNode> children = (ArrayList<ViewNode>) node.getChildren();

            for (int i = 0; i < children.size(); i++) {
                captureRecursive(children.get(i));
            }

            ViewBinder.unbind(node.getView());
        }

        /**
         * Restarts the 500 ms timer on every call, so values that arrive close together are
         * committed as one batch.
         */
        private void scheduleSave(String elementId, String value) {
            if (saveTask == null) {
                saveTask = new CommitTask();
            }

            if (pending == null) {
                pending = new PendingValues();
            }

            // Once a batch has been committed, the next value starts a new map instead of
            // resending the old entries.
            if (pending.isDirty()) {
                pending.reset();
            }

            pending.addValue(elementId, value);

            handler.removeCallbacks(saveTask);
            handler.postDelayed(saveTask, CommitTask.SAVE_DELAY_MS);
        }

        /**
         * Matches each capture whose path is the node's key or lies beneath it. With key
         * "root/form", the paths "root/form" and "root/form/name" match, but "root/formX" does
         * not.
         */
        public void captureView(ViewNode node, ArrayMap<String, ViewNode> allViews) {
            if (node == null || allViews == null) {
                return;
            }

            // The capture list is reloaded on every call. If no response exists for the screen,
            // the previously loaded list is kept.
            loadCaptures();

            if (captures == null) {
                return;
            }

            for (int i = 0; i < captures.length; i++) {
                Captures capture = captures[i];

                if (capture.getPath().equals(node.getKey())
                        || capture.getPath().startsWith(node.getKey() + "/")) {
                    captureElement(capture, allViews);
                }
            }
        }

        public void clearCapture(ViewNode node, ArrayMap<String, ViewNode> allViews) {
            captureRecursive(node);
        }

        public void loadCaptures() {
            BaseResponse response = ServiceLocator.getResponse(screenId);
            if (response == null) {
                return;
            }

            captures = response.getCaptures();
        }

        private class CommitTask implements Runnable {
            private static final long SAVE_DELAY_MS = 500L;

            @Override
            public void run() {
                // The live pending map is passed, not a copy, so anything the listener removes
                // from it is removed from pending too.
                listener.setValues(screenId, pending.values);
                pending.markDirty();
            }
        }
    }
}
