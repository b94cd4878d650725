/*
 * Tests `createHomeApplianceData`, which turns a discovery result and an account into appliance
 * data. The `account` helper supplies the known appliances and the `discovery` helper fixes every
 * field except `haVersion`. The tests check three things: how discovery fields map onto the data,
 * that `ddfVersion` falls back to 0, and that an already known appliance is reused.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.net.URI

class PairingApplianceDataTest {

    private fun account(vararg known: HomeApplianceData): Account = Account("account").apply {
        // The key checked in the first test joins the discovery identifier with this `oauthKey`.
        oauthKey = "oauth"
        // A detached account reads its appliances from the DAO session; the list is given here.
        Account::class.java.getDeclaredField("homeAppliances").apply { isAccessible = true }.set(this, known.toMutableList())
    }

    private fun discovery(haVersion: String?) = HomeApplianceDiscoveryResult().apply {
        identifier = "SIEMENS-HCS01-ABC"
        vib = "HCS01"
        brand = "SIEMENS"
        type = "Dishwasher"
        info = "info"
        mac = "00:11:22:33:44:55"
        this.haVersion = haVersion
        setAddresses(mutableListOf(URI("https://192.168.0.10:443")))
    }

    @Test
    fun aNewApplianceIsKeyedAndFilledLikeTheBackEndMapperDoes() {
        val data = createHomeApplianceData(discovery("3"), null, account())

        assertEquals("SIEMENS-HCS01-ABC", data.productTypeName)
        // The identifier serves twice: as `productTypeName` and, joined with the account key, as
        // `applianceId`.
        assertEquals(HomeApplianceData.joinKeys("SIEMENS-HCS01-ABC", "oauth"), data.applianceId)
        assertEquals("HCS01", data.applianceName)
        assertEquals("SIEMENS", data.brandId)
        assertEquals("Dishwasher", data.applianceGroupKey)
        assertEquals("info", data.brandLabel)
        assertEquals("00:11:22:33:44:55", data.productName)
        // The numeric `haVersion` "3" becomes `ddfVersion` 3.
        assertEquals(3, data.ddfVersion)
    }

    @Test
    fun aNonNumericHaVersionAsksForTheLatestDescription() {
        // Both an unparsable version and a missing one give 0.
        assertEquals(0, createHomeApplianceData(discovery("1.2-beta"), null, account()).ddfVersion)
        assertEquals(0, createHomeApplianceData(discovery(null), null, account()).ddfVersion)
    }

    @Test
    fun aKnownApplianceIsReusedAndKeepsItsDescriptionVersion() {
        val known = HomeApplianceData().apply {
            productTypeName = "SIEMENS-HCS01-ABC"
            ddfVersion = 7
        }

        // The known entry's `productTypeName` equals the discovery identifier, so the same object
        // comes back. Its `ddfVersion` 7 survives, while `applianceName` is still refreshed from
        // `vib`.
        val data = createHomeApplianceData(discovery("3"), null, account(known))

        assertSame(known, data)
        assertEquals(7, data.ddfVersion)
        assertEquals("HCS01", data.applianceName)
    }
}
