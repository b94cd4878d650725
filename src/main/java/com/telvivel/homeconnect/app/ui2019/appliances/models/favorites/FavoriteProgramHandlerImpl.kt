/*
 * Decides whether the appliance's current command string matches a stored favorite program, and
 * exposes that favorite's fields as streams. Command strings are JSON whose program object sits
 * under commandDescriptionV1.program, with a featureKey and an options list. The private helpers
 * parse a string again on every call and log malformed input rather than throw. currentFavorite
 * joins the provider's favorite list with favoriteId, and the field getters map from it.
 * isCurrentProgramFavorite also uses the current command string and relies on commandStringsMatch,
 * which compares a favorite-type command by its base-program option instead of literally.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramCommands
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor
import com.telvivel.homeconnect.app.utils.GsonUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

class FavoriteProgramHandlerImpl(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceProgramActions: ProgramCommands?,
    private val favoriteProgramsProvider: FavoriteProgramsProvider,
    private val favoriteId: Observable<String?>,
    private val currentCommandString: Observable<String?>
) : FavoriteProgramHandler {
    /**
     * Keyed store for the isCurrentProgramFavorite stream; getOrCreate builds it under its fixed
     * key on first use.
     */
    private val observableCache = ObservableCache()
    /**
     * Counts live subscriptions across every access to isCurrentProgramFavorite; when the count
     * falls back to 0, the cached stream is released.
     */
    private var activeSubscriberCount = AtomicInteger(0)

    /**
     * Returns the program's featureKey. It returns null when the JSON parses to null or lacks a
     * featureKey; a parse error or failed cast is caught and logged, also giving null.
     */
    private fun getFeatureKey(commandString: String): String? {
        try {
            val favoriteCommand = GsonUtils.createGson(Map::class.java)
                .fromJson(commandString, Map::class.java)

            favoriteCommand?.let {
                val commandDescription = BeanPropertyAccessor.getPropertyValue(
                    it,
                    "commandDescriptionV1.program",
                    resourceHelper
                ) as Map<String, Any>
                return commandDescription["featureKey"] as String?
            }
        } catch (e: Exception) {
            getLoggerFor(this).error("Cannot get program - wrong format of CommandString")
        }
        return null
    }

    /**
     * Uses the same parsing as getFeatureKey but returns the program's option maps. Missing
     * options or any failure give an empty list, so callers can compare lists without null checks.
     */
    private fun getOptions(commandString: String): List<Map<String, Any>> {
        try {
            val favoriteCommand = GsonUtils.createGson(Map::class.java)
                .fromJson(commandString, Map::class.java)
            favoriteCommand?.let {
                val commandDescription = BeanPropertyAccessor.getPropertyValue(
                    it,
                    "commandDescriptionV1.program",
                    resourceHelper
                ) as Map<String, Any>
                return commandDescription["options"] as List<Map<String, Any>>? ?: emptyList()
            }
        } catch (e: Exception) {
            getLoggerFor(this).error("Cannot get options - wrong format of CommandString")
        }
        return emptyList()
    }

    private fun isFavoriteCommand(favoriteCommandString: String): Boolean {
        val programKey = getFeatureKey(favoriteCommandString)
        // substringBefore drops the trailing 001, so any featureKey that starts with the
        // favorite-program prefix counts, whatever number follows.
        return programKey != null && programKey.startsWith("BSH.Common.Program.Favorite.001".substringBefore("001"))
    }

    /**
     * Splits a favorite-type command into the program it refers to and its other options. The
     * base-program option is the first option map with any value equal to the BaseProgram key, and
     * its value entry names the program. Without such an option the result is null. If options is
     * absent, the non-null cast throws and is caught, which also gives null.
     */
    private fun getReferencedProgramWithOptions(commandString: String): Pair<String, List<Map<String, Any>>>? {
        try {
            val favoriteCommand = GsonUtils.createGson(Map::class.java)
                .fromJson(commandString, Map::class.java)

            favoriteCommand?.let {
                val commandDescription = BeanPropertyAccessor.getPropertyValue(
                    it,
                    "commandDescriptionV1.program",
                    resourceHelper
                ) as Map<String, Any>
                val options = commandDescription["options"] as List<Map<String, Any>>
                val baseProgramOption = options.firstOrNull { option -> option.containsValue("BSH.Common.Option.BaseProgram") }
                val program: String? = baseProgramOption?.get("value") as String?
                val otherOptions: List<Map<String, Any>> = options.filter { option -> !option.containsValue("BSH.Common.Option.BaseProgram") }
                return if (program != null) {
                    getLoggerFor(this).info("Using $program for commandString comparison with options")
                    Pair(program, otherOptions)
                } else {
                    getLoggerFor(this).warn("Did not found BSH.Common.Option.BaseProgram in options")
                    null
                }
            }
        } catch (e: Exception) {
            getLoggerFor(this).error("Cannot get refProgram with options - wrong format of CommandString")
        }
        return null
    }

    /**
     * Literal equality wins first. If the second string is a favorite-type command, the strings
     * still match when the first string's featureKey equals the referenced base program and its
     * options contain every remaining referenced option, compared by map equality. Example: a
     * favorite for X with options [A=1, B=2] against a favorite command [BaseProgram=X, A=1] gives
     * true, while options [B=2] alone give false.
     */
    private fun commandStringsMatch(favoriteCommandString: String, haFavoriteCommandString: String): Boolean {
        val favoritesEqual = favoriteCommandString == haFavoriteCommandString
        if (favoritesEqual) {
            return true
        }
        if (isFavoriteCommand(haFavoriteCommandString)) {
            getReferencedProgramWithOptions(haFavoriteCommandString)?.let { referencedWithOptions ->
                val referencedProgram: String = referencedWithOptions.first
                    val refOptions: List<Map<String, Any>> = referencedWithOptions.second
                    val favoriteProgram = getFeatureKey(favoriteCommandString)
                    val favoriteOptions = getOptions(favoriteCommandString)
                    if (favoriteProgram != referencedProgram) {
                        getLoggerFor(this).info("favoriteProgram $favoriteProgram and referencedProgram $referencedProgram are different")
                    } else {
                        if (favoriteOptions.containsAll(refOptions)) {
                            getLoggerFor(this).debug("All options of refOptions are contained in favoriteOptions thus commandStrings are equal")
                            return true
                        } else {
                            getLoggerFor(this).debug("Not all refOptions of favoriteOptions are contained in favoriteOptions thus commandStrings are different")
                        }
                    }
            }
        }
        // A non-favorite command that differs literally, or a favorite command without a base
        // program, never matches.
        return false
    }

    /**
     * Emits the stored favorite whose description equals favoriteId, re-evaluated whenever either
     * source emits. A null id or no match emits null. Each call builds a new combined stream.
     */
    private fun currentFavorite(): Observable<FavoriteProgram?> =
        Observable.combineLatest(
            favoriteProgramsProvider.favoritePrograms(),
            favoriteId
        ) { favoritePrograms, favorite ->
            favorite?.let { id -> favoritePrograms.firstOrNull { it.description == id } }
        }

    /**
     * Like the other field getters, this maps one field of the current favorite and passes null
     * through when no favorite matches.
     */
    override val name: Observable<String?>
        get() = currentFavorite().map { it?.iconName }

    override val programGroupKey: Observable<String?>
        get() = currentFavorite().map { it?.program?.label }

    /**
     * Worked case: stored options are [F=1, G=2, an option without featureKey] and referenced
     * options are [G=5]. F keeps its stored map and G becomes G=5. The option without featureKey
     * maps to null and is dropped. The command is then rebuilt for the referenced program from
     * [F=1, G=5].
     */
    override fun resolveFavoriteCommandString(
        storedCommandString: String?,
        currentFavoriteCommandString: String?
    ): String? {
        // If any of the input parameters are null, return null
        if (storedCommandString == null || currentFavoriteCommandString == null) {
            return null
        }
        // If is not refurbished favorite program, return it directly
        if (!isFavoriteCommand(currentFavoriteCommandString)) {
            return currentFavoriteCommandString
        }
        // A favorite command with no base-program option cannot be resolved, so the method returns
        // null.
        val (program, options) = getReferencedProgramWithOptions(currentFavoriteCommandString)
            ?: return null


        val storedOptions = getOptions(storedCommandString)
        val defaultRefurbishedFavoriteOptions = storedOptions.map { storedOption ->
            storedOption.entries.firstOrNull { it.key == "featureKey" && it.value == storedOption["featureKey"] }?.value
                ?.let {
                    // A referenced option overrides the stored option with the same featureKey;
                    // stored options missing from the referenced list are kept as stored.
                    options.firstOrNull { it["featureKey"] == storedOption["featureKey"] } ?: storedOption
                }
        }
        // An empty stored option list yields null rather than a command without options; a null
        // homeApplianceProgramActions also yields null.
        return (defaultRefurbishedFavoriteOptions.takeIf { storedOptions.isNotEmpty() }?.let {
            homeApplianceProgramActions?.buildCommandFromOptionsList(program, defaultRefurbishedFavoriteOptions.filterNotNull())
        })
    }

    override val isCurrentProgramFavorite: Observable<Boolean>
        get() = observableCache.getOrCreate("FavoriteProgramHandlerImpl.isCurrentProgramFavorite") {
            // With no current command or no favorite id, the result is true. Otherwise it is true
            // only when the favorite whose description equals favoriteId has a sortKey that
            // matches the current command by commandStringsMatch. distinctUntilChanged keeps
            // repeated equal values from re-running the JSON comparison.
            Observable.combineLatest(
                favoriteProgramsProvider.favoritePrograms(),
                currentCommandString.distinctUntilChanged(),
                favoriteId.distinctUntilChanged()
            ) { favoritePrograms: List<FavoriteProgram>, currentCommandString: String?, favoriteId: String? ->
                if (currentCommandString == null || favoriteId == null) true
                else favoritePrograms.any { storedFavorite ->
                    if (storedFavorite.description == favoriteId) {
                        commandStringsMatch(storedFavorite.sortKey, currentCommandString)
                    } else false
                }
            }
        }
            .doOnSubscribe({ activeSubscriberCount.incrementAndGet() })
            .doOnUnsubscribe({
                // A new wrapper is added on every getter call, but they all share one counter, so
                // the cache entry is released only when the last subscriber of any wrapper leaves.
                if (activeSubscriberCount.decrementAndGet() == 0) {
                    observableCache.unsubscribe("FavoriteProgramHandlerImpl.isCurrentProgramFavorite")
                }
            })


    override val color: Observable<String?>
        get() = currentFavorite().map { it?.hint }

    /**
     * The stored command string is read from sortKey, the same field that isCurrentProgramFavorite
     * compares.
     */
    override val commandString: Observable<String?>
        get() = currentFavorite().map { it?.sortKey }


    /**
     * Unlike the other field getters, this emits false instead of null when no favorite matches.
     */
    override val isShowOnHome: Observable<Boolean>
        get() = currentFavorite().map { it?.pinned ?: false }

    override val isHaFavorite: Observable<Boolean?>
        get() = currentFavorite().map { it?.autoStart }
}
