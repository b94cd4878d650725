/*
 * Derives facts about allowed interactions from the app state by composing selectors. A root
 * selector reads the allowed-interactions slice, and single-field selectors read its flags, list
 * and ETag. Combined selectors join these with visibility, SDK mode, configuration validity,
 * preview releases and connectivity to gate loading, fetching and persisting. They also build a
 * checker that tests an interaction's path and the key for the data source. Companion functions
 * expose each one either as a selector or as a value read from a given state.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.infrastructure.activitylifecycle.isVisibleSelector
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.features.preview.PreviewSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector2
import com.quatato.android.infrastructure.state.selector.memoizeSelector3
import com.quatato.android.infrastructure.state.selector.memoizeSelector4
import com.quatato.android.infrastructure.state.selector.memoizeSelector6
import com.quatato.app.auth.credentials.AllowedInteraction
import com.quatato.app.auth.credentials.Interaction
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInPreviewSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInRuntimeSelector
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidSchemeSelector
import com.quatato.android.infrastructure.network.selectHasInternet

class AllowedInteractionsSelectors {
    companion object {

        /**
         * A null state or a missing slice yields null here, which the field selectors below turn
         * into false or null.
         */
        private val root = { state: QuatatoState? ->
            state?.allowedInteractionsState
        }

        private val selectIsFetchingAllowedInteractions = memoizeSelector(root) { state ->
            state?.isFetching  ?: false
        }

        private val selectAllowedInteractions = memoizeSelector(root) { state ->
            state?.allowedInteractions
        }

        private val selectETag = memoizeSelector(root) { state ->
            state?.eTag
        }


        private val selectIsLoadingAllowedInteractions = memoizeSelector(root) { state ->
            state?.isLoading  ?: false
        }

        private val selectHasLoadedOnce = memoizeSelector(root) { state ->
            state?.hasLoadedOnce  ?: false
        }


        /**
         * True while either a fetch or a load is running; a null flag counts as not running.
         */
        private val isRetrievingAllowedInteractions = memoizeSelector2(
                selectIsFetchingAllowedInteractions,
                selectIsLoadingAllowedInteractions
        ) { isFetching, isLoading ->
            isFetching == true || isLoading == true
        }

        /**
         * The list counts as a wildcard only if it contains an entry built from this exact pattern
         * string.
         */
        private val hasWildcard = memoizeSelector(selectAllowedInteractions){ allowedInteractions->
            allowedInteractions?.contains(AllowedInteraction("/.*/?"))?:false
        }

        /**
         * In runtime mode the first load is allowed whatever the visibility; once hasLoadedOnce is
         * true, loads happen only while visible. Example: runtime, loaded once, not visible gives
         * false.
         */
        private val loadAllowedInRuntime = memoizeSelector3(
                selectHasLoadedOnce,
                isVisibleSelector,
                sdkIsInRuntimeSelector
        ){ hasLoadedOnce,  isVisible, isInRuntime->
            isInRuntime== true && (hasLoadedOnce == false || isVisible == true )
        }

        /**
         * Needs a valid configuration plus either preview mode with at least one release or the
         * runtime rule above. The last lambda parameter holds the value of releasesAreNullOrEmpty.
         * Example: preview with empty releases, not in runtime, gives false.
         */
        private val canPerformLoad = memoizeSelector4(
                isValidConfigurationSelector,
                sdkIsInPreviewSelector,
                loadAllowedInRuntime,
                PreviewSelectors.releasesAreNullOrEmpty
        ) { isValidConfig, isPreview, loadAllowedInRuntime, releasesAreNoNullOrEmpty ->
            isValidConfig == true &&
                    ((isPreview == true && releasesAreNoNullOrEmpty == false) || loadAllowedInRuntime == true)
        }


        private val canLoadAllowedInteractions = memoizeSelector2(
                isRetrievingAllowedInteractions,
                canPerformLoad
        ) { isRetrievingAllowedInteractions, canPerformLoad ->
            // To prevent async actions to run at the same time.
            (isRetrievingAllowedInteractions == false) && (canPerformLoad == true)
        }



        /**
         * Only the fetching flag blocks a fetch here, so a fetch may start while a load is in
         * progress.
         */
        private val canFetch = memoizeSelector2(
                selectIsFetchingAllowedInteractions,
                selectHasInternet
        ){ isFetching, hasInternet->
            isFetching == false && hasInternet == true
        }

        private val canFetchAllowedInteractions = memoizeSelector2(
                isValidConfigurationSelector,
                canFetch
        ){ isValidConfiguration, canFetch->
            isValidConfiguration==true && canFetch == true
        }

        /**
         * Persisting is gated on runtime mode, so in preview mode this gate is false.
         */
        private val canPersistAllowedInteractions = memoizeSelector2(
                isValidConfigurationSelector,
                sdkIsInRuntimeSelector
        ){ isValidConfiguration, isInRuntime->
            isValidConfiguration==true && isInRuntime == true
        }

        /**
         * Yields a function rather than a Boolean, so callers can check many interactions against
         * one state.
         */
        private val isInteractionAllowed = memoizeSelector2(
                hasWildcard,
                selectAllowedInteractions
        ) { hasWildCard, allowedInteractions ->
            { interaction: Interaction ->
                if (hasWildCard == true) {
                    // The wildcard entry permits every interaction without running any regex.
                    true
                } else if (allowedInteractions == null) {
                    // With no list in state, every interaction is allowed.
                    true
                } else {
                    // A null path or a null regex on an entry never matches.
                    val path = interaction.value.path
                    allowedInteractions.any { interactionPath->
                        try{
                            // Matching uses the whole path, so regex "/home" matches "/home" but
                            // not "/home/x". The regex is compiled again for each entry on every
                            // call.
                            path!=null && interactionPath.regex!=null && Regex(interactionPath.regex!!).matches(path)
                        } catch(ex: Exception) {
                            // An invalid pattern is logged with the path and treated as a
                            // non-match, so the remaining entries are still checked.
                            ServiceLocator.getLogger().log(AllowedInteractionsCode.ERROR_CHECKING_ALLOWED, ex, path, ex.message ?: "")
                            false
                        }
                    }
                }
            }
        }

        /**
         * The key changes whenever thinstance, touchpoint, site key, selected release or (outside
         * preview) ETag changes.
         */
        private val allowedInteractionsKey = memoizeSelector6(
                thinstanceSelector,
                touchpointWithAndroidSchemeSelector,
                siteKeySelector,
                PreviewSelectors.selectedReleaseId,
                selectETag,
                sdkIsInPreviewSelector
        ) { thinstance, touchpoint, siteKey, releaseId, eTag, isPreview ->
            // In preview mode the stored ETag is left out of the key
            AllowedInteractionsDataSourceKey(thinstance, siteKey, touchpoint, if (isPreview == true) null else eTag, releaseId)
        }

        @JvmStatic
        fun getAllowedInteractionsKey() = allowedInteractionsKey

        @JvmStatic
        fun getCanFetchAllowedInteractions() = canFetchAllowedInteractions

        @JvmStatic
        fun getCanLoadAllowedInteractions() = canLoadAllowedInteractions

        @JvmStatic
        fun getCanPersistAllowedInteractions() = canPersistAllowedInteractions

        /**
         * A null result from the selector reads as false.
         */
        @JvmStatic
        fun hasLoadedOnce(state: QuatatoState)= selectHasLoadedOnce(state) ?: false

        /**
         * Asserts that the checker is non-null and throws otherwise.
         */
        @JvmStatic
        fun getInteractionChecker(state: QuatatoState) = isInteractionAllowed(state)!!

        /**
         * A null result reads as not retrieving.
         */
        @JvmStatic
        fun isRetrievingAllowedInteractions(state: QuatatoState): Boolean = isRetrievingAllowedInteractions.invoke(state) ?: false

        @JvmStatic
        fun getAllowedInteractions() = selectAllowedInteractions

        @JvmStatic
        fun getETag() = selectETag

        @JvmStatic
        fun getHasLoadedOnce() = selectHasLoadedOnce

        @JvmStatic
        fun getIsFetchingAllowedInteractions() = selectIsFetchingAllowedInteractions

        @JvmStatic
        fun getIsLoadingAllowedInteractions() = selectIsLoadingAllowedInteractions

        /**
         * The declared type allows both the checker and its result to be null, unlike
         * getInteractionChecker.
         */
        @JvmStatic
        fun getInteractionCheckerSelector(): (QuatatoState) -> ((Interaction) -> Boolean?)? = isInteractionAllowed

        @JvmStatic
        fun getIsRetrievingAllowedInteractions() = isRetrievingAllowedInteractions
    }
}
