/*
 * Applies a setting change requested by an action payload. The appliance id, setting key and value
 * string are read from the map. The appliance view model and its generic property are resolved
 * through the module registry, and the string is parsed according to the property's value type
 * before changeProperty is called. canHandle and execute each rebuild this data, so a payload
 * passes canHandle only when every lookup and the parse succeed.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.ValueTypeClassMapper
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.ValueType
import java.math.BigInteger

class SetSettingsValueHandler private constructor(
    private val moduleManager: ApplianceModuleRegistry
) : ActionHandler {

    private fun buildActionData(data: Map<String, String>): ActionData? {
        val applianceId = MapUtils.getIgnoreCase(data, "applianceid")
        val settingKey = MapUtils.getIgnoreCase(data, "setting")
        val valueString = MapUtils.getIgnoreCase(data, "value")

        // A missing key, an unknown appliance, an absent view model, an unknown property or an
        // unparsable value each yield null.
        return if (applianceId != null && settingKey != null && valueString != null) {
            moduleManager.getModuleByHaIdentifier(applianceId)
                ?.viewModel
                ?.let { appliance ->
                    appliance.getGenericProperty<Any>(settingKey)
                        ?.let { genericProperty ->
                            parseValue(genericProperty, valueString)?.let {
                                ActionData(appliance, it, settingKey)
                            }
                        }
                }

        } else null
    }

    private fun parseValue(property: GenericProperty<Any>, valueString: String): Any? {

        // Types whose value is passed on as the raw string
        val remoteValueTypes: Array<ValueType> =
            arrayOf(ValueType.ENUMERATION, ValueType.STRING, ValueType.UID)

        return when (val valueType = property.valueType) {
            // Matching ignores case: TRUE gives true, False gives false, and anything else, such
            // as yes, gives null.
            ValueType.BOOLEAN ->
                valueString.lowercase().takeIf { it == "true" }?.let { true }
                    ?: valueString.lowercase().takeIf { it == "false" }?.let { false }
            else -> when {
                // A numeric string that fails to parse, such as 1.5 for a type mapped to Int,
                // gives null and so rejects the action.
                ValueTypeClassMapper.toJavaClass(valueType) == Int::class.javaObjectType -> valueString.toIntOrNull()
                ValueTypeClassMapper.toJavaClass(valueType) == Double::class.javaPrimitiveType -> valueString.toDoubleOrNull()
                ValueTypeClassMapper.toJavaClass(valueType) == BigInteger::class.java -> valueString.toBigIntegerOrNull()
                // Enumeration, string and UID values are passed on unchanged; any other type gives
                // null.
                remoteValueTypes.contains(valueType) -> valueString
                else -> null
            }
        }
    }

    override fun canHandle(data: Map<String, String>): Boolean = buildActionData(data) != null

    /**
     * The result is changeProperty's own result, or false when the payload cannot be resolved.
     */
    override fun execute(data: Map<String, String>): Boolean = buildActionData(data)?.let {
        it.viewModel.changeProperty(it.settingKey, it.propertyValue)
    } ?: false

    override fun getIdentifier(): String = "setSettingsValue"

    override fun getActionType(): ActionHandler.ActionType = ActionHandler.ActionType.COMMAND

    companion object {
        @JvmStatic
        fun create(moduleManager: ApplianceModuleRegistry) = SetSettingsValueHandler(moduleManager)
    }

    private data class ActionData(
        val viewModel: HomeApplianceViewModel,
        val propertyValue: Any,
        val settingKey: String
    )

}
