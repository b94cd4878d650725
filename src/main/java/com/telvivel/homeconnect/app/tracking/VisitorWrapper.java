package com.telvivel.homeconnect.app.tracking;

import com.adobe.mobile.Visitor;

/**
 * Passes the argument straight to Visitor.appendToURL and adds no handling of its own.
 */
public class VisitorWrapper {

    public String encode(String stringToEncode) {
        return Visitor.appendToURL(stringToEncode);
    }

}
