/*
 * Turns a command string into observable display text, an icon and an availability flag for one
 * appliance, using the latest HomeApplianceModel emission for names, units and icons.
 * CommandValidator parses the feature key and options. Each observe method then maps or switches
 * over the shared model stream, so its output updates whenever the model changes. A title is the
 * feature name plus one text per displayable option, joined by commas. A null model gives null
 * parts or fallback values rather than errors.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.appliancecontrol.CommandValidator
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DishesDrawableProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.StringUtils
import rx.Observable

class ProgramCommandParser(private val homeApplianceModel: Observable<HomeApplianceModel?>) :
    ProgramDataSource {

    // Display text for one command option; null when the value kind is not shown
    private fun valueObservable(key: String, value: Any?): Observable<String?>? {
        if (value == null) {
            return null
        }
        if (value is String) {
            return homeApplianceModel.map { it?.applianceInformation?.getFeatureName(value) }
        }
        // Only a true flag is named, and by its key; a false flag reaches the final null, so it is
        // left out of the title.
        if (value is Boolean && value == true) {
            return homeApplianceModel.map { it?.applianceInformation?.getFeatureName(key) }
        }
        if (value is Number) {
            return homeApplianceModel.map {
                // With no model or no property for this key, a null value type is still passed to
                // formatValue.
                val valueType = it?.base?.getProperty<Any>(key)?.valueType
                it?.unitContext?.formatValue(value, valueType, true)
            }
        }
        return null
    }

    override fun observeCommandTitle(commandString: String): Observable<String> {
        // A string without a brace is not treated as a command and gives an empty title.
        return if (commandString.isNotEmpty() && commandString.contains("{")) {
            val nameParts = mutableListOf<Observable<String?>>()
            val featureKey: String? = CommandValidator.parseFeatureKey(commandString)
            if (!featureKey.isNullOrEmpty()) {
                nameParts.add(
                    homeApplianceModel.map { it?.applianceInformation?.getFeatureName(featureKey) })
            }
            val commandOptions: Map<String, Any?> = CommandValidator.parseOptions(commandString)
            for ((key, value) in commandOptions) {
                valueObservable(key, value)?.let { nameParts.add(it) }
            }
            // combineLatest waits until every part has emitted once, then re-joins on each change.
            // For example, key F with options {a: true, b: false} gives "name(F), name(a)". An
            // empty part list emits no title.
            Observable.combineLatest(nameParts) {
                StringUtils.joinIterable(", ", listOf(*it))
            }
        } else {
            Observable.just("")
        }
    }

    /**
     * Returns the raw feature key, not a translated name; observeCommandTitle gives the display
     * text.
     */
    override fun getCommandTitle(commandString: String): String? {
        return CommandValidator.parseFeatureKey(commandString)
    }

    override fun getCommandOptions(commandString: String): Map<String, Any> {
        return CommandValidator.parseOptions(commandString)
    }

    override fun observeCommandDescription(commandString: String): Observable<String> {
        if (commandString.isEmpty() || !commandString.contains("{")) {
            return Observable.just("")
        }
        // A missing or empty key ends in an empty description rather than a null name.
        val featureKey: String = CommandValidator.parseFeatureKey(commandString)
            ?.takeIf { it.isNotEmpty() } ?: return Observable.just("")
        return homeApplianceModel.map { it?.applianceInformation?.getFeatureName(featureKey) }
    }

    override fun observeCommandIcon(commandString: String): Observable<Drawable> {
        // switchMap drops the icon stream of the previous model when a new model arrives.
        return homeApplianceModel.switchMap {
            val feature = CommandValidator.parseFeatureKey(commandString)
            when {
                // Dish program keys get their drawable from DishesDrawableProvider with
                // "Cooking.Dishes"; other keys use the appliance's feature icon.
                it != null && feature != null -> if (feature.startsWith("Program.Dish")) {
                    DishesDrawableProvider(it).createDrawable(feature, "Cooking.Dishes")
                        ?: Observable.just(null)
                } else it.applianceInformation.observeFeatureIcon(feature) ?: Observable.just(null)
                else -> Observable.just(null)
            }
        }
    }

    /**
     * Emits false while there is no model or no program actions; otherwise it follows
     * canSendProgram.
     */
    override fun observeAvailable() =
        homeApplianceModel.switchMap { it?.programActions?.canSendProgram() ?: Observable.just(false) }
}
