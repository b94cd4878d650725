package com.telvivel.homeconnect.app.services.rest.mapping

import android.net.Uri
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.DemoApplianceRestData
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import com.telvivel.homeconnect.app.utils.MappingUtils.getDataList

/**
 * Defines the mapping of the HE API response for a demo appliance information to the
 * {@link DemoApplianceRestData}.
 */
class DemoApplianceMapper : ResponseMapper<List<DemoApplianceRestData>, Any> {

    private val log = getLoggerForClass(DemoApplianceMapper::class.java)

    private fun mapDemoAppliance(demoApplianceRestInformation: Map<String, Any>): DemoApplianceRestData? {
        // The checks short-circuit, so only the first missing key is logged; an entry lacking any
        // required key is skipped rather than failing the list.
        if (!checkAndLog(log, { demoApplianceRestInformation.containsKey(VIB_KEY) }, false,
                        "The data supplied to the mapping does not contain \"vib\". Data: {}",
                        demoApplianceRestInformation) ||
                !checkAndLog(log, { demoApplianceRestInformation.containsKey(TYPE_KEY) }, false,
                        "The data supplied to the mapping does not contain \"type\". Data: {}",
                        demoApplianceRestInformation) ||
                !checkAndLog(log, { demoApplianceRestInformation.containsKey(BRAND_KEY) }, false,
                        "The data supplied to the mapping does not contain \"brand\". Data: {}",
                        demoApplianceRestInformation) ||
                !checkAndLog(log, { demoApplianceRestInformation.containsKey(IMAGE_KEY) }, false,
                        "The data supplied to the mapping does not contain \"image\". Data: {}",
                        demoApplianceRestInformation)) {
            log.error("Mapping demo appliance information failed as not all data was available. Skipping this appliance information.")
            return null
        }
        // These casts assume the four required values are strings; a present value of another type
        // still throws here.
        val vib = demoApplianceRestInformation[VIB_KEY] as String
        val type = demoApplianceRestInformation[TYPE_KEY] as String
        val brand = demoApplianceRestInformation[BRAND_KEY] as String
        val image = Uri.parse(demoApplianceRestInformation[IMAGE_KEY] as String)
        // The serial number is optional and stays null when the key is absent.
        val serialNumber = demoApplianceRestInformation[SERIAL_NUMBER_KEY] as String?
        return DemoApplianceRestData(vib, type, brand, image, serialNumber)
    }

    override fun map(input: Any?, parent: Any?): List<DemoApplianceRestData> {
        // The safe cast turns input that is not a map into null, so wrong types are handled by the
        // null check below instead of throwing a cast error.
        val inputMap = input as? Map<String, Any>
        checkAndLog(log, { inputMap != null }, true,
                "The data supplied to the mapping is null.")
        // mapNotNull drops entries that failed mapping, so the result may be shorter than the raw
        // list or empty.
        return getDataList(log, inputMap)
                .mapNotNull { mapDemoAppliance(it) }
    }

    companion object {
        const val VIB_KEY = "vib"
        const val TYPE_KEY = "type"
        const val BRAND_KEY = "brand"
        const val IMAGE_KEY = "image"
        const val SERIAL_NUMBER_KEY = "serialnumber"
    }
}
