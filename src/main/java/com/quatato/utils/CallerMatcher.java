package com.quatato.utils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;

/**
 * Determines if code is executed from a class of particular name.
 */

public abstract class CallerMatcher {
    private static final int FRAME_LIMIT = 5;
    private static final int DEFAULT_OFFSET = 2;
    private static final int MIN_OFFSET = 1;
    private static final int SEARCH_END = 8;

    protected abstract @NonNull String getExpectedClassName();

    /**
     * Checks whether a class with the expected name appears in the inspected frames of the current call stack.
     *
     * @return true when the expected class is found among the inspected frames, false otherwise
     */
    public boolean isCalledFrom() {
        System.nanoTime();
        boolean found = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frames 4 to 7 are inspected
        for(int i = FRAME_LIMIT - MIN_OFFSET; i< SEARCH_END; i++) {
            final StackTraceElement frame = stackTrace[i];
            final String frameClass = frame.getClassName();
            // Names are compared exactly, so nested classes need their full binary name with '$'.
            if(getExpectedClassName().equals(frameClass)) {
                found = true;
                break;
            }
        }
        System.nanoTime();
        return found;
    }

    @VisibleForTesting
    static int getFrameOffset() {
        // This value is not used by isCalledFrom.
        return DEFAULT_OFFSET;
    }

    public static class FixedNameMatcher extends CallerMatcher {
        String expectedName = "";

        public FixedNameMatcher(String name) {
            expectedName = name;
        }

        @Override
        protected @androidx.annotation.NonNull String getExpectedClassName() {
            return expectedName;
        }
    }
}
