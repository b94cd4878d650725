/*
 * Receives each appliance discovery event and hands its value to checkDiscoveryMatch, which may
 * resolve the find-appliance deferred passed in here.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.event.Event2
import org.jdeferred.impl.DeferredObject
import rx.functions.Action1

class DiscoveryResultCallback(
    val deferred: DeferredObject<Boolean, Error, Float>,
    val model: SetupShareCredentialsViewModel
) : Action1<Event2<HomeApplianceDiscoveryResult>> {
    override fun call(args: Event2<HomeApplianceDiscoveryResult>) {
        val result = args.value
        model.checkDiscoveryMatch(deferred, result)
    }
}
