package com.quatato.callbacks;

import android.content.Context;

/**
 * Traductor interface
 */
public interface StringResolver {

    /**
     * Resolve message
     * @return translation for messages
     */
    String resolveMessage(Context context, int resId);


    /**
     * Resolve label
     * @return translation for labels
     */
    String resolveLabel(Context context, int resId);
}
