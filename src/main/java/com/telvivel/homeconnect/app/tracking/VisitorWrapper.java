package com.telvivel.homeconnect.app.tracking;

import com.adobe.mobile.p1;

/**
 * Passes the argument straight to p1.a and adds no handling of its own.
 */
public class VisitorWrapper {

    public String encode(String stringToEncode) {
        return p1.a(stringToEncode);
    }

}
