/*
 * Derives the preview panel's view state from QuatatoState by chaining selectors built with the
 * memoizeSelector helpers, starting from the preview slice and from selectors in other modules.
 * Loaded releases are matched against the current SDK mode to choose a release, whose id then
 * feeds the monitor URL together with the authority, workspace id and tid. Releases are also
 * grouped by their numeric type, and those groups are combined with connectivity and several
 * loading flags into panel visibility and spinner state. The plain functions at the end turn
 * nullable selector results into booleans or strings for callers that hold a state.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.domain.features.preview.SnapshotType
import com.quatato.android.domain.features.preview.SnapshotUrlBuilder
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector2
import com.quatato.android.infrastructure.state.selector.memoizeSelector3
import com.quatato.android.infrastructure.state.selector.memoizeSelector4
import com.quatato.android.infrastructure.state.selector.memoizeSelector5
import com.quatato.android.infrastructure.state.selector.memoizeSelector7
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInPreviewSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.network.selectHasInternet
import com.quatato.android.infrastructure.features.interactions.selectIsInteractionContextLoading
import com.quatato.android.infrastructure.configuration.isCreatingTouchpointSelector
import com.quatato.android.infrastructure.configuration.isFetchingWorkspaceSelector
import com.quatato.android.infrastructure.configuration.thinstanceAuthoritySelector
import com.quatato.android.infrastructure.configuration.workspaceIdSelector
import com.quatato.android.infrastructure.features.identity.selectTid

object PreviewSelectors {
    /**
     * A null state or a missing preview slice yields null here, so every selector built on root
     * has to treat null as its empty case.
     */
    private val root: (QuatatoState?) -> PreviewState? = { it?.previewState }

    /**
     * A missing slice and an isOpen that is not true both count as closed.
     */
    private val selectIsOpen =
        root.memoizeSelector { it?.isOpen == true }

    private val selectLoadedReleases =
        root.memoizeSelector { it?.loadedReleases }

    val selectIsLoadingReleases =
        root.memoizeSelector { (it?.isLoadingReleases == true) }

    val releasesAreNullOrEmpty =
        selectLoadedReleases.memoizeSelector {
            // Both a null list and an empty list report true.
            it.isNullOrEmpty()
        }

    /**
     * The result is the first loaded release for which modeOf equals the current SDK mode. It is
     * null when no releases are loaded or when none of them match.
     */
    val selectedRelease =
        selectLoadedReleases.memoizeSelector2(sdkModeSelector) { releases, sdkmode ->
            releases?.find { previewRelease ->
                when (modeOf(previewRelease)) {
                    sdkmode -> true
                    else -> false
                }
            }
        }

    val selectedReleaseId =
        selectedRelease.memoizeSelector {
            // With no selected release this gives an empty string, which then fails the
            // isNullOrEmpty check in monitorUrl.
            it?.id ?: ""
        }

    /**
     * The panel shows when it is open and a release is selected, or when it is open while offline.
     * For example, open=true, release=null and hasInternet=false gives true. A null hasInternet
     * does not count as offline here.
     */
    val isPreviewPanelOpen =
        selectIsOpen.memoizeSelector3(selectedRelease, selectHasInternet) { open, release, hasInternet ->
            (open == true && release != null) ||
            (open == true && hasInternet == false)
        }

    /**
     * A spinner is shown only when the SDK is in preview and the panel is open, and at least one
     * of the five in-progress flags is true. Any null flag counts as false.
     */
    val showPreviewLoading =
        sdkIsInPreviewSelector.memoizeSelector7(
            selectIsInteractionContextLoading,
            selectIsLoadingReleases,
            isFetchingWorkspaceSelector,
            AuthenticationSelectors.getIsAuthenticatingSelector(),
            isCreatingTouchpointSelector,
            isPreviewPanelOpen
        ) { sdkIsInPreview,
            contextIsLoading,
            previewReleasesAreLoading,
            isFetchingWorkspace,
            isAuthenticating,
            creatingTouchpoint,
            previewPanelOpen ->

            sdkIsInPreview == true &&
            previewPanelOpen == true &&

            (
                contextIsLoading == true ||
                previewReleasesAreLoading == true ||
                isFetchingWorkspace == true ||
                isAuthenticating == true ||
                creatingTouchpoint == true
            )
        }

    val launchPadRelease =
        selectLoadedReleases.memoizeSelector {
            // If several releases share type 1, the first one in list order wins. The in-the-works
            // and live selectors below follow the same rule.
            it?.find { previewRelease ->
                previewRelease.type == 1
            }
        }

    val hasLaunchpad =
        launchPadRelease.memoizeSelector {
            it != null
        }

    val inTheWorksRelease =
        selectLoadedReleases.memoizeSelector {
            it?.find { previewRelease ->
                previewRelease.type == 0
            }
        }

    val hasInTheWorks =
        inTheWorksRelease.memoizeSelector {
            it != null
        }

    val liveRelease =
        selectLoadedReleases.memoizeSelector {
            it?.find { previewRelease ->
                previewRelease.type == 2
            }
        }

    /**
     * The URL is built only when the authority, the release id, the workspace id and the tid are
     * all non-empty. A RUNTIME or null SDK mode gives null as well.
     */
    val monitorUrl =
        thinstanceAuthoritySelector
            .memoizeSelector5(selectedReleaseId,
                sdkModeSelector,
                workspaceIdSelector,
                selectTid
            ) { domainMcAuthoritySelector,
                previewSnapshotId,
                sdkMode,
                workspaceId,
                tid ->

                if (domainMcAuthoritySelector.isNullOrEmpty() ||
                    previewSnapshotId.isNullOrEmpty() ||
                    workspaceId.isNullOrEmpty() ||
                    tid.isNullOrEmpty()
                ) {
                    null
                } else {
                    when(sdkMode) {
                        null,
                        SdkMode.RUNTIME -> null
                        else -> {

                            val snapshotType =
                                when(sdkMode)  {
                                    // Every non-runtime mode other than PREVIEW_LAUNCHPAD falls
                                    // back to IN_THE_WORKS.
                                    SdkMode.PREVIEW_WORKS -> SnapshotType.IN_THE_WORKS
                                    SdkMode.PREVIEW_LAUNCHPAD -> SnapshotType.LAUNCHPAD
                                    else -> SnapshotType.IN_THE_WORKS
                                }

                            // A URL that cannot be built yields no monitor URL
                            try {
                                SnapshotUrlBuilder()
                                    .setHost(domainMcAuthoritySelector)
                                    .setSnapshot(previewSnapshotId)
                                    .setSnapshotType(snapshotType)
                                    .setWorkspaceId(workspaceId)
                                    .setTid(tid)
                                    .build()
                            } catch (ex: Exception) {
                                null
                            }
                        }
                    }
                }
            }

    val hasLive =
        liveRelease.memoizeSelector {
            it != null
        }

    val monitorUrlString =
        monitorUrl.memoizeSelector {
            // A null URL becomes an empty string, so string consumers never receive null.
            it?.toString() ?: ""
        }

    /**
     * Offline, or with hasInternet null, the result is the default-constructed
     * PreviewPanelVisibleInformation, whatever releases exist. Online, each of the three flags is
     * passed through, with null treated as false.
     */
    val previewPanelVisibleInformation =
        hasInTheWorks.memoizeSelector4(hasLaunchpad, hasLive, selectHasInternet) {
            hasInTheWorks,
            hasLaunchpad,
            hasLive,
            hasInternet ->

            when (hasInternet) {
                true ->
                    PreviewPanelVisibleInformation(
                        hasInTheWorks == true,
                        hasLaunchpad == true,
                        hasLive == true)

                else ->
                    PreviewPanelVisibleInformation()
            }
        }

    /**
     * This combines the same in-progress flags as showPreviewLoading, minus authentication. It has
     * no preview-mode or panel-open gate, so it can be true while the panel is closed.
     */
    val previewIsConfiguring =
        selectIsInteractionContextLoading.memoizeSelector4(
            selectIsLoadingReleases,
            isFetchingWorkspaceSelector,
            isCreatingTouchpointSelector) {
                contextIsLoading,
                previewReleasesAreLoading,
                isFetchingWorkspace,
                isCreatingTouchpoint ->

                contextIsLoading == true ||
                previewReleasesAreLoading == true ||
                isFetchingWorkspace == true ||
                isCreatingTouchpoint == true
        }

    /**
     * This overload shares its name with the property above, and Kotlin picks between them by call
     * shape. It coerces a null selector result to false.
     */
    fun isPreviewPanelOpen(state: QuatatoState) =
        isPreviewPanelOpen.invoke(state) == true

    fun isPreviewConfiguring(state: QuatatoState) =
        previewIsConfiguring(state) == true

    /**
     * The selector already maps a missing release to an empty string, so callers always receive a
     * non-null String.
     */
    fun getSelectedReleaseIdOrEmpty(state: QuatatoState) =
        selectedReleaseId(state) ?: ""

    fun noOp() {}


}
