/*
 * Drives a three-step modal pairing sequence (appliance list, help, synchronization) built from
 * one appliance model, and exposes it through the account-selection interface
 * Ha2HaAccountViewModel. The account commands do no work of their own: each switches the visible
 * step by finding the content view model of a given class in views and calling showView. The
 * selected identifier is shared state reached through getEmail. The account and the identifier
 * list are read from the appliance's view model on each call.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.content.Context

import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import ma.bindings.property.ObservableValue

import rx.Observable
import rx.functions.Func0

/**
 * Processes steps through an ha2ha pairing workflow.
 *
 * @param homeApplianceModel    the Home Appliance Model of the home appliance to pair
 */
class Ha2HaPairingModalViewModel(
        val context: Context,
        val resourceHelper: ResourceHelper,
        val homeApplianceModel: HomeApplianceModel
) : ModalViewSequence(listOf(
        Ha2HaPairingApplianceListModalContentVMImpl(context, resourceHelper, homeApplianceModel),
        Ha2HaPairingHelpViewModelImpl(context, resourceHelper),
        Ha2HaPairingSynchronizationModalContentVMImpl(context, resourceHelper, homeApplianceModel)
)), Ha2HaAccountViewModel {
    private val selectedIdentifier: Value2<String> = Value2.create()

    /**
     * Selects a content view model from the given pairing step class.
     * @param stepClass the class of the requested content view model.
     */
    private fun selectContentViewModel(stepClass: Class<*>) {
        // Stays -1 unless a view matches; the loop never breaks, so if several views are instances
        // of stepClass, the last matching index wins.
        var foundIndex = -1
        for (i in views.indices) {
            if (stepClass.isInstance(views[i])) {
                foundIndex = i
            }
        }
        if (foundIndex != -1) {
            showView(foundIndex)
        } else {
            // A missing step only logs a warning, with the class's simple name filling the {}
            // placeholder, and the visible view stays unchanged.
            getLoggerFor(this).warn(Ha2HaMessages.CONTENT_VIEW_MODEL_MISSING_MESSAGE, stepClass.simpleName)
        }
    }

    override fun getAccount(): Account? {
        // Yields null when homeApplianceData is null.
        return homeApplianceModel.homeApplianceViewModel.homeApplianceData?.account
    }

    override fun getEmail(): BaseProperty<String> {
        return selectedIdentifier
    }

    override fun getLoginCommand(): Command {
        return FunctionCommand(Func0<Observable<*>> {
            selectContentViewModel(Ha2HaPairingHelpViewModelImpl::class.java)
            // Completes without emitting anything, since the step switch above has already
            // happened when the function runs.
            Observable.empty<Any>()
        })
    }

    override fun getAccountList(): ObservableValue<List<String>> {
        // Falls back to a new empty-list value when the appliance exposes no identifiers.
        return homeApplianceModel.homeApplianceViewModel.pairableHomeApplianceIdentifiers ?: Value2.create(emptyList())
    }

    override fun getAddAccountCommand(): Command {
        return FunctionCommand(Func0<Observable<*>> {
            selectContentViewModel(Ha2HaPairingSynchronizationModalContentVMImpl::class.java)
            Observable.empty<Any>()
        })
    }
}
