package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels

import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.ProductBrand

/**
 * This class can filter brands which is supported by this module or app
 */
@Marker
open class HomeApplianceBrandFilter {
    /**
     * Returns false when comInfo or its value is null, since a null brand is not in the list.
     */
    open fun isSupportedBrand(homeAppliance: HomeAppliance): Boolean {
        return homeAppliance.comInfo()?.get()?.getBrand() in listOf(ProductBrand.BOSCH, ProductBrand.GAGGENAU)
    }
}
