/*
 * Builds an address input on the IPv4 validator and checks its two boolean outputs as its value
 * changes: one follows the format rule, the other follows whether the field holds text.
 */
package com.telvivel.homeconnect.app.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvivel.homeconnect.app.utils.InputValidators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChainedStringObservableTest {

    /** An address field of the network setup: the format rule, and the separate "filled" rule. */
    @Test
    public void addressFieldIsFilledAndWellFormedOnlyForAValidAddress() {
        ChainedStringObservable address = new ChainedStringObservable(InputValidators.ipv4Validator());

        // With no value set yet, both outputs are false.
        assertFalse(address.combined.get());
        assertFalse(address.combined2.get());
        // An octet of 300 is above 255, so the format check fails while the field counts as
        // filled.
        address.value.set("300.1.1.1");
        assertFalse(address.combined.get());
        assertTrue(address.combined2.get());
        // A well-formed address turns both outputs true.
        address.value.set("192.168.0.10");
        assertTrue(address.combined.get());
        assertTrue(address.combined2.get());
    }
}
