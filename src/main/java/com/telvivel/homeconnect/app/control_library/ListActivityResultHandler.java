package com.telvivel.homeconnect.app.control_library;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the intercepted call to the activity: state[0] is the activity, callParams hold the target and the intent.
public class ListActivityResultHandler extends AroundClosure {

    public ListActivityResultHandler(Object[] state) {
        super(state);
    }

    /**
     * Ignores the return value of the forwarded call and always returns null.
     */
    @Override
    public Object run(Object[] callParams) {
        // The casts assume both the stored state and the first call parameter are
        // ControlLibraryListActivity instances and the second is an Intent; anything else fails
        // with ClassCastException.
        ControlLibraryListActivity.launchIntent((ControlLibraryListActivity) state[0],
                (ControlLibraryListActivity) callParams[0],
                (Intent) callParams[1]);

        return null;
    }
}
