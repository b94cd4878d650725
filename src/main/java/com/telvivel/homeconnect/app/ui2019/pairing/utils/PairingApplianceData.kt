/*
 * Turns a discovery result into the HomeApplianceData used during pairing. It reuses the account's
 * matching appliance when one exists and otherwise builds a new entry tied to the account.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.utils.ApplianceDiscovery
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.net.URI

/**
 * The appliance data of a discovered appliance for pairing: the account's known entry for the
 * identifier, else a new one keyed like services/rest/mapping/AccountHomeApplianceMapper keys the back
 * end's appliances (product type name = identifier, id = identifier joined with the OAuth key)
 * and filled from the discovery's TXT fields under the names the mapper uses for the same fields
 * (vib, brand, type, info, mac). The discovery carries no DDF version; the appliance's HA version
 * stands in for it when it is a number, else 0 (the latest description).
 */
fun createHomeApplianceData(
    result: HomeApplianceDiscoveryResult,
    @Suppress("UNUSED_PARAMETER") address: URI?,
    account: Account
): HomeApplianceData {
    // Only a newly created entry gets productTypeName, applianceId and the account; a found entry
    // keeps its own values for these.
    val data = ApplianceDiscovery.findApplianceByDiscovery(result, account) ?: HomeApplianceData().apply {
        productTypeName = result.identifier
        applianceId = HomeApplianceData.joinKeys(result.identifier, account.oauthKey)
        setAccount(account)
    }
    // These five fields are overwritten on both paths, so a found entry takes the discovery's
    // current values.
    data.applianceName = result.vib
    data.brandId = result.brand
    data.applianceGroupKey = result.type
    data.brandLabel = result.info
    data.productName = result.mac
    // An existing ddfVersion is kept. Otherwise, for example, haVersion "3" gives 3, while "abc"
    // or null gives 0.
    if (data.ddfVersion == null) {
        data.ddfVersion = result.haVersion?.toIntOrNull() ?: 0
    }
    return data
}
