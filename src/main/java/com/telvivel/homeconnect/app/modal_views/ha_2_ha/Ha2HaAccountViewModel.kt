/*
 * Declares what an account step of a modal exposes to its view: the current account, which may be
 * null, a bindable email property, a login command, an observable list of account strings and a
 * command to add an account.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import com.telvivel.homeconnect.app.modal_views.ModalViewController
import com.telvivel.homeconnect.app.model.dao.Account
import ma.bindings.command.Command
import ma.bindings.property.BaseProperty
import ma.bindings.property.ObservableValue

interface Ha2HaAccountViewModel : ModalViewController {
    fun getAccount(): Account?
    fun getEmail(): BaseProperty<String>

    fun getLoginCommand(): Command

    fun getAccountList(): ObservableValue<List<String>>

    fun getAddAccountCommand(): Command
}
