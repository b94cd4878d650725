/*
 * Supplies the bindable values for the automatic-programs screen of a cook processor appliance.
 * Texts come from string resources, the name and program group come from the appliance model, and
 * the logo and image URI come from the living-image source. A command opens the account's website
 * asset. Each nullable dependency falls back to an Observable of null, an empty string or false,
 * so the screen can bind without null checks. The properties are getters, so each read builds a
 * new Observable and none is cached.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.livingimage.LivingImageSource
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func1

/**
 * applianceTracking, model and imageProvider are all null when the factory finds no model for the
 * identifier. account is read only when the website command runs.
 */
class AutomaticProgramViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    val applianceTracking: ApplianceInfoProvider?,
    val model: HomeApplianceModel?,
    private val imageProvider: LivingImageSource?,
    private val account: ObservableValue<Account>,
    private val actionManager: NotificationActionRouter
) : BaseViewModel(application) {

    /**
     * map<Drawable?> { it } only widens the element type, so both sides of the elvis share
     * Observable<Drawable?>. Without an image provider, the stream emits a single null.
     */
    val image: Observable<Drawable?>
        get() = imageProvider?.brandLogo?.map<Drawable?> { it } ?: Observable.just(null)

    /**
     * Because image is a getter, this builds its own chain and does not reuse the one bound to
     * image.
     */
    val hasImage: Observable<Boolean>
        get() = image.isNotNullValue()

    // Tracks the tap and opens the account's website asset externally, if present
    fun getWebsiteAction(): Command {
        // The Func1 ignores its argument and always returns an empty Observable, so the command
        // completes without emitting whether or not a website was opened.
        return FunctionCommand(Func1<Any, Observable<*>> {
            // Takes the first asset whose fileType matches the website key. A null account, a null
            // asset list or no match leaves otherAsset null, which skips both tracking and
            // opening.
            val otherAsset = account.get()?.otherAssets?.find { it.fileType == "CookProcessor.Information.Website" }
            otherAsset?.data?.let { data ->
                trackingManager.trackActionWithData("Tap.CookProcessor.Automatic.Website", applianceTracking?.getInfo())
                actionManager.handleUri(NotificationUris.openExternalWebpageUri(data))
            }
            Observable.empty<Any>()
        })
    }

    val autoButtonTitle: Observable<String>
        get() = Observable.just(resourceHelper.getString(R.string.appliance_cookprocessor_auto_button_title))

    val autoDescription: Observable<String>
        get() = Observable.just(resourceHelper.getString(R.string.appliance_cookprocessor_auto_description))

    /**
     * The value is read once when the getter runs, so later changes to the appliance information
     * are not emitted. It is null when the model or its information is missing.
     */
    val programGroupName: Observable<String?>
        get() = Observable.just(model?.applianceInformation?.getFeatureName("ConsumerProducts.CookProcessor.ProgramGroup.Automatic"))

    /**
     * Unlike programGroupName, this follows the name stream. Null names and a missing model both
     * become an empty string.
     */
    val applianceName: Observable<String>
        get() = model?.applianceInformation?.observeName()?.map { it ?: "" } ?: Observable.just("")

    val imageUri: Observable<Uri?>
        get() = imageProvider?.livingImageUri ?: Observable.just(null)

    /**
     * This is a plain Boolean taken from isPaired at access time. It is false when the model or
     * its information is missing.
     */
    val isAutomaticSupported: Boolean
        get() = model?.applianceInformation?.isPaired ?: false
}
