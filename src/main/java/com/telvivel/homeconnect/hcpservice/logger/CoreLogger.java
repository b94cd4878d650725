package com.telvivel.homeconnect.hcpservice.logger;

import timber.log.Timber;

/**
 * Core log utility class that outputs log messages
 */
public class CoreLogger {

    private static final int MAX_CHUNK_LENGTH = 3900; // Maximum length of a single printed chunk

    /**
     * Select the right logger based on the log level, generate log message and print it
     *
     * @param message The message to print
     * @param tag     The tag to print
     * @param level   The log level
     */
    private static void dispatch(String message, String tag, int level) {
        // Levels 2 and 3 share one output call. Any level not listed here is dropped without
        // output.
        switch (level) {
            case 2:
            case 3:
                Timber.tag(tag).d(message);
                break;
            case 4:
                Timber.tag(tag).i(message);
                break;
            case 5:
                Timber.tag(tag).w(message);
                break;
            case 6:
                Timber.tag(tag).e(message);
                break;
            case 7:
                Timber.tag(tag).wtf(message);
                break;
            case 1:
                // Level 1 has no call of its own here, so it reuses the level-2 call with a
                // "[FATAL]" prefix to stay distinguishable.
                Timber.tag(tag).d(String.format("[FATAL] %s", message));
                break;
        }
    }


    /**
     * Public log function used to filter message to see if they are too big to be printed
     * in an unique chunk. In this case message are splitted in a several chunks
     * and printed individually.
     *
     * @param message The message to print
     * @param tag     The tag to print
     * @param level   The log level
     */
    public static void log(String message, String tag, int level) {
        // A null message throws NullPointerException here, before any dispatch.
        int mlen = message.length();

        if (mlen < MAX_CHUNK_LENGTH) {
            dispatch(message, tag, level);
        } else {
            // Number of full chunks. For 8000 chars this is 2, so the loop prints three parts:
            // [1/3] chars 0–3899, [2/3] 3900–7799, [3/3] 7800–7999.
            int decoupe = mlen / MAX_CHUNK_LENGTH;
            for (int i = 0; i <= decoupe; i++) {
                String sousMessage;
                if (i == decoupe) {
                    // The last part takes everything left, which is always shorter than
                    // MAX_CHUNK_LENGTH.
                    sousMessage = message.substring(i * MAX_CHUNK_LENGTH);
                } else {
                    sousMessage = message.substring(i * MAX_CHUNK_LENGTH, (i + 1) * MAX_CHUNK_LENGTH);
                }
                // The "[i/n]" prefix lets a reader put split parts back in order. Chunk bodies are
                // exact slices, so joining them gives the original message.
                dispatch(String.format("-- 8< -- [%d/%d] %s", i + 1, decoupe + 1, sousMessage), tag, level);
            }
        }
    }

}
