/*
 * Marker contract adding nothing beyond the members of RedLabelModalContract.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

public interface PairingConstants extends RedLabelModalContract {
}
