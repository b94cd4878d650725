/*
 * Registration form contract; inherits the red-label modal contract and adds no members.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import com.telvivel.homeconnect.app.modal_views.settings.actions.RedLabelModalContract;

interface RegistrationUserDataContract extends RedLabelModalContract {
}
