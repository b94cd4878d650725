/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.quatato.app.auth.credentials;

public class CredentialsMarker {
}
