/*
 * A shared, stateless Func1 that casts its argument to ProgramDescription, passes it to
 * LaundryCareViewModel.access$3300 and returns the same object, so it can sit in an Rx chain
 * without changing the value.
 */
package com.telvivel.homeconnect.app.appliance.base;

import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import rx.functions.Func1;

public final class ProgramDescriptionCallback implements Func1 {
    public static final ProgramDescriptionCallback INSTANCE;
    
    static {
        INSTANCE = new ProgramDescriptionCallback();
    }
    
    private ProgramDescriptionCallback() {
        super();
    }
    
    public final Object call(final Object t) {
        final ProgramDescription description = (ProgramDescription) t;
        LaundryCareViewModel.access$3300(description);
        return description;
    }
}
