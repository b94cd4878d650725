/*
 * Supplies the display streams for one appliance: a file URI for its living image, an overlay
 * color and a brand logo. The operation state is first reduced to a coarse state by the first
 * group mapper that matches the appliance group. It is then re-sent whenever an account logout
 * event arrives. For each state, the stored asset for that state is looked up, falling back to the
 * Default asset. The asset's download flag is then mapped to the URI of a file that exists on
 * disk. The overlay color combines error state with connection state.
 */
package com.telvivel.homeconnect.app.livingimage

import android.graphics.drawable.Drawable
import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancestatus.mapping.CoffeeMakerStatusMapper
import com.telvivel.homeconnect.app.appliancestatus.mapping.DishwasherStatusMapper
import com.telvivel.homeconnect.app.appliancestatus.mapping.FridgeStatusMapper
import com.telvivel.homeconnect.app.appliancestatus.mapping.WasherDryerStatusMapper
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.FileUtils
import com.telvivel.homeconnect.app.utils.OtherAssetUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ServiceState
import ma.bindings.event.Event2
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func2
import java.io.File

/**
 * The account is read synchronously on each asset lookup, so the asset found depends on the
 * account at the moment a state arrives, not at construction.
 */
class LivingImageProvider(
        private val resourceHelper: ResourceHelper,
        private val account: ObservableValue<Account>,
        private val fileManager: FileManager,
        private val otherAssetDao: OtherAssetDao,
        private val homeApplianceModel: HomeApplianceModel)
    : LivingImageSource {

    /**
     * The subclass of that interface must be able to provide the whole set of groups the appliance model
     * is part of and also it must provide the mapping function to map the internal state to a public string
     */
    private val applianceGroupProviders = listOf(
            CoffeeMakerStatusMapper(),
            FridgeStatusMapper(),
            WasherDryerStatusMapper(),
            DishwasherStatusMapper()
    )

    /**
     * Each access builds a new stream. distinctUntilChanged drops repeated colors when inputs
     * change but the chosen attribute stays the same.
     */
    override val overlayColor: Observable<Int>
        get() = Observable.combineLatest(
                observeErrorPresent(), homeApplianceModel.applianceOperations.connectionState(),
                Func2<Boolean, ConnectionState, Int> { isError, connectionState ->
                    resourceHelper.getColorInt(when {
                        // Error wins over connection state, so an appliance that is in error while
                        // disconnected still shows the error overlay.
                        isError -> R.attr.errorOverlayColor
                        connectionState == ConnectionState.DISCONNECTED -> R.attr.onImageOverlayColor
                        else -> R.attr.transparent
                    })
                })
                .distinctUntilChanged()

    /**
     * Each access resolves the logo from the brand name and emits that single drawable.
     */
    override val brandLogo: Observable<Drawable>
        get() {
            val brandLogoId = resourceHelper.getBrandLogoRgbId(homeApplianceModel.applianceInformation.brand.name)
            return Observable.just(resourceHelper.getDrawableById(brandLogoId))
        }

    /**
     * Emits the file uri of the living image for the current appliance state, or null if no image file
     * is available.
     */
    override val livingImageUri: Observable<Uri?>
        get() = Observable.combineLatest(
                // account events re-trigger the lookup, the start value lets the first state through
                observeGroupState(), RestClient.accountLoggedOut.asObservable()
                .startWith(Event2.of(this, null)),
                CombineWithAccount)
                .switchMap { state ->
                    // bind to the load progress of the asset to be shown and to trigger an according
                    // update if the asset was already there but just downloaded
                    val asset = findAssetWithDefault(state)
                    // switchMap drops the previous asset's download stream when a new state
                    // arrives. Every download flag, true or false, re-checks the file, so a
                    // finished download produces a URI.
                    observeAssetAvailable(asset).map({ finishedLoading -> imageUriFor(asset) })
                }


    /**
     * Returns null when no account is present. Otherwise it loads by a primary key built from the
     * image key, the appliance key and the account's oauth key, and the load itself may also find
     * nothing.
     */
    private fun findAssetByState(state: String): OtherAsset? {
        val imageKey = buildImageKey(homeApplianceModel.applianceInformation.type(), state, resourceHelper)
        val oauthKey = account.get()?.oauthKey
        return if (imageKey != null && oauthKey != null) {
            otherAssetDao.load(OtherAsset.buildPrimaryKey(imageKey, homeApplianceModel.applianceInformation.key, oauthKey))
        } else {
            null
        }
    }

    /**
     * Without an asset, a single false is emitted so the URI lookup still runs once and yields
     * null.
     */
    private fun observeAssetAvailable(otherAsset: OtherAsset?): Observable<Boolean>
            = otherAsset?.fileDownloadedObservable ?: Observable.just(false)

    /**
     * The key has the form LivingImage.<type>.<state>.Image when format fills the placeholders in
     * order. A null state gives no key.
     */
    private fun buildImageKey(homeApplianceType: String, state: String?, resourceHelper: ResourceHelper): String? =
            if (state == null) null else resourceHelper.format("LivingImage.%s.%s.%s", homeApplianceType, state, "Image")

    /**
     * The asset's file name is placed under the living images directory. A null asset gives a null
     * path.
     */
    private fun getImagePath(otherAsset: OtherAsset?): String? {
        if (otherAsset != null) {
            val livingImagesDir = fileManager.livingImagesDir
            return livingImagesDir.path + "/" + OtherAssetUtils.buildFileName(otherAsset)
        }
        return null
    }

    /**
     * @return a [rx.Observable] showing that the operation state is in Error or the appliance is in Error
     */
    private fun observeErrorPresent(): Observable<Boolean> = Observable.combineLatest(
            homeApplianceModel.baseRx.serviceState(),
            homeApplianceModel.base.observeValue<String?>("BSH.Common.Status.OperationState"),
            ErrorStateCombiner)

    /**
     * Picks the first mapper in list order whose groups include this appliance's group, else the
     * interface defaults. The choice is made once each time the stream is built.
     */
    private fun observeGroupState(): Observable<String> =
            (applianceGroupProviders.firstOrNull { it.getAllGroups().contains(homeApplianceModel.applianceInformation.group) }
                    ?: DefaultGroupProvider).observeState(homeApplianceModel)

    /**
     * Uses only the interface defaults: all groups and the shared state mapping.
     */
    private object DefaultGroupProvider : ApplianceGroupProvider

    /**
     * True as soon as either source reports an error: the service state, or the operation state
     * value for error.
     */
    private object ErrorStateCombiner : Func2<ServiceState, String?, Boolean> {
        override fun call(serviceState: ServiceState, state: String?): Boolean =
                serviceState == ServiceState.ERROR || state == "BSH.Common.EnumType.OperationState.Error"
    }

    /**
     * Passes the latest state through unchanged. The account event only serves to make
     * combineLatest emit that state again.
     */
    private object CombineWithAccount : Func2<String, Event2<Account>, String> {
        override fun call(t1: String?, t2: Event2<Account>?): String? = t1
    }

    /**
     * If no asset exists for the state, the Default image is tried. For example, a Finished state
     * with no image of its own shows the Default image.
     */
    private fun findAssetWithDefault(state: String): OtherAsset? = findAssetByState(state)
            ?: findAssetByState(ApplianceGroupProvider.DEFAULT)

    private fun imageUriFor(otherAsset: OtherAsset?): Uri? {
        val path = getImagePath(otherAsset)
        // A missing asset ends here with a warning and a null URI.
        if (path == null || path.isEmpty()) {
            getLoggerFor(this).warn("Will not load applianceImage with null path");
            return null
        }
        val assetFile = File(path)
        // A file is used only if it exists and FileUtils.endsWithJpegMarker accepts it. Otherwise
        // null is emitted instead of a URI.
        return if (assetFile.exists() && FileUtils.endsWithJpegMarker(assetFile)) {
            Uri.fromFile(assetFile)
        } else {
            getLoggerFor(this).warn("assetFile for $path not exist");
            null
        }
    }
}
