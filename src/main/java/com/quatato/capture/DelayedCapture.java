/*
 * Gives value capturing for widgets a trailing-edge debounce on the main thread. Each change
 * stores its value in one reused task and reposts it 2000 ms out, so only the last value of a
 * burst is submitted. cancelPending drops the pending task only when the most recent change was
 * under 150 ms ago.
 */
package com.quatato.capture;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DelayedCapture<T, V> extends ViewBinder<T, V> {
    private static final long THROTTLE_DELAY_MS = 150L;
    private static final long DEBOUNCE_DELAY_MS = 2000L;

    private DelayedCapture<T, V>.DelayedTask pendingTask;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long lastChangeTime;

    protected DelayedCapture(String captureId, String elementId) {
        super(captureId, elementId);
    }

    @Override
    public void cancelPending(View view) throws ClassCastException {
        // throttling
        long now = System.currentTimeMillis();

        // A change at t=1000 followed by a cancel at t=1100 (100 ms later) removes the task. A
        // cancel at t=1200 leaves it to fire at t=3000.
        if (now - lastChangeTime < THROTTLE_DELAY_MS) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
        }
    }

    protected void capture(String value) {
        scheduleCapture(value, false);
    }

    protected void scheduleCapture(String value, boolean indirectChange) {
        lastChangeTime = System.currentTimeMillis();

        if (pendingTask == null) {
            pendingTask = new DelayedTask();
        }

        // Removing the task before reposting means that typing "a" at 0 ms and "ab" at 500 ms
        // submits only "ab", at 2500 ms.
        handler.removeCallbacks(pendingTask);
        pendingTask.set(captureKey, captureName, value, indirectChange);
        handler.postDelayed(pendingTask, DEBOUNCE_DELAY_MS);
    }

    private class DelayedTask implements Runnable {
        String captureKey;
        String captureName;
        String captureValue;
        boolean indirectChange;

        void set(String key, String name, String val, boolean indirect) {
            this.captureKey = key;
            this.captureName = name;
            this.captureValue = val;
            this.indirectChange = indirect;
        }

        @Override
        public void run() {
            submitValue(captureKey, captureName, captureValue);

            // indirect changes are additionally reported to the sink
            if (indirectChange) {
                // Only the key and the name are sent here, not the captured value.
                sink.setValue(captureKey, captureName);
            }
        }
    }
}
