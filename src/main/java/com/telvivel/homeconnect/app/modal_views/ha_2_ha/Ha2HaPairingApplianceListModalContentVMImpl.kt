/*
 * Backs the pairing modal by reading an account and applianceNames from the controller, when that
 * controller is a Ha2HaAccountViewModel, and turning the account's appliances whose ids are in
 * applianceNames into sorted, tappable list items. initialize() must run before the list is used,
 * because until then both sources fall back to empty lists. The list drives both the description
 * text and isPairingActive. Tapping an item hands its id to the controller's add-account flow, and
 * most other properties emit fixed strings or flags.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.modal_views.AbstractModalView
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.Comparators
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

class Ha2HaPairingApplianceListModalContentVMImpl(
    context: Context?,
    resourceHelper: ResourceHelper?,
    private val homeApplianceModel: HomeApplianceModel
) : AbstractModalView(context, resourceHelper), Ha2HaPairingViewModel {

    //region private members

    private var applianceNames: ObservableValue<List<String>>? = null
    /**
     * Both this and applianceNames stay null until initialize() copies them from the controller;
     * while null, the fetch methods emit a single empty list instead.
     */
    private var account: Account? = null
    /**
     * Holds the combined appliance-list observable under a fixed key, which applianceItems passes
     * to getOrCreate on each access.
     */
    private val cache: ObservableCache = ObservableCache()

    /**
     * Emits true for an empty list, so isPairingActive is true exactly when no matching appliance
     * is found.
     */
    private object IsEmptyMapper: Func1<List<ApplianceListItem>, Boolean> {
        override fun call(applianceItems: List<ApplianceListItem>): Boolean {
            return applianceItems.isEmpty()
        }
    }
    //endregion

    //region modal view model properties

    override val isPairingActive: Observable<Boolean>
        get() = applianceItems.map(IsEmptyMapper)

    val helpButtonTitle: Observable<String>
        get() = Observable.just(resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_button))

    override val subtitle: Observable<String>
        get() = Observable.just(resources.getString(R.string.settings_homeappliance_homeappliance_pairing_search_explanation))

    /**
     * An empty list picks the no-appliance message and any other list picks the search message,
     * both read as HTML.
     */
    override val description: Observable<CharSequence?> get() = applianceItems.map(Func1 {
        val stringId = if (it.isEmpty()) R.string.settings_homeappliance_homeappliance_pairing_search_no_appliance_message else R.string.settings_homeappliance_homeappliance_pairing_search_message
        resources.getHtmlString(stringId)
    })
    //endregion

    //region applinace list modal
    override fun getLeftText(): Observable<String> = homeApplianceModel.applianceInformation.observeName()!!.map(Func1 {
        // Puts the name emitted by observeName() into the pairing title; the non-null assertion
        // requires observeName() to return an observable.
        resources.formatResString(R.string.settings_homeappliance_homeappliance_pairing_title, it)
    })

    val isCloseButtonVisible: Observable<Boolean>
        get() = Observable.just<Boolean>(true)

    val isRetryHidden: Observable<Boolean>
        get() = Observable.just<Boolean>(false)

    override fun isLeftEnabled(): Observable<Boolean> = Observable.just<Boolean>(false)

    override fun isRightEnabled(): Observable<Boolean> = Observable.just<Boolean>(true)

    override val headline: Observable<String>
        get() = Observable.just(resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_button))

    /**
     * Needs the controller to be present and a Ha2HaAccountViewModel, because this cast is not a
     * safe cast; the view binds the command to the help button.
     */
    override val confirmCommand: Command
        get() = (controller?.get() as Ha2HaAccountViewModel).getLoginCommand()

    override fun getTitleText(): Observable<String> = Observable.just(resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_back))

    override fun getSubtitleText(): Observable<String?> = Observable.just<String?>(null)

    val subtitle2: Observable<String?>
        get() = Observable.just<String?>(null)

    override val applianceItems: Observable<List<ApplianceListItem>>
        get() = cache.getOrCreate("Ha2HaPairingApplianceListModalContentVM.getPairableHomeAppliances") {
            // combineLatest waits until both sources have emitted once, then rebuilds the list on
            // every later emission from either.
            Observable.combineLatest(fetchAccountAppliances(), fetchApplianceNames(),
                Func2<List<HomeApplianceData>?, List<String>?, List<ApplianceListItem>> { accountAppliances: List<HomeApplianceData>?, applianceNames: List<String>? ->
                    if (accountAppliances == null || applianceNames == null) {
                        // A null from either source yields an empty list.
                        return@Func2 emptyList()
                    }
                    // Keeps only appliances whose applianceId appears in applianceNames, so ids
                    // [A, B, C] against [B, C] leave B and C; these are sorted with
                    // StringNameComparator and then mapped to items.
                    accountAppliances.filter { d ->
                        applianceNames.contains(d.applianceId)
                    }.sortedWith(Comparators.StringNameComparator()).map { d -> toApplianceItem(d) }
                })
        }

    //region methods

    private fun fetchAccountAppliances(): Observable<List<HomeApplianceData>> = account?.homeApplianceDataObservable ?: Observable.just<List<HomeApplianceData>>(
        mutableListOf()
    )

    private fun fetchApplianceNames(): Observable<List<String>> = applianceNames?.observe() ?: Observable.just<List<String>>(
        emptyList()
    )


    /**
     * Converts a HomeApplianceData instance into an ApplianceListItem instance
     * @param homeApplianceData instance to be converted
     * @return converted instance
     */
    override fun toApplianceItem(homeApplianceData: HomeApplianceData): ApplianceListItem {
        val applianceTypeName = resources.getApplianceTypeName(homeApplianceData.applianceGroupKey)
        // The label starts as brand name and appliance name joined by a space, so brand "X" with
        // name "Oven" gives "X Oven".
        val detailLabelText = StringBuilder(
            String.format(
                "%s %s",
                resources.getApplianceBrandName(homeApplianceData.brandId),
                homeApplianceData.applianceName
            )
        )

        val applianceIconDrawable = resources
            .getApplianceIconDrawable(homeApplianceData.homeApplianceGroup)

        val adapterIcon = DrawableUtils.tintDrawable(
            applianceIconDrawable,
            resources.getColorInt(R.attr.onBackgroundColor2)
        )

        // the product name is only shown when details are not hidden
        if (!AppConfigDefaults.DeviceCapabilities.isDetailInfoHidden()) {
            detailLabelText.append(resources.format("\n(%s)", homeApplianceData.productName))
        }

        // On tap the controller is cast unconditionally, the applianceId is written into its
        // getEmail() value, and only then getAddAccountCommand() runs; if the controller is gone,
        // the ?. makes the tap do nothing.
        return ApplianceListItem(homeApplianceData.applianceId, applianceTypeName, detailLabelText.toString(), adapterIcon) {
            controller?.get()?.apply {
                (this as Ha2HaAccountViewModel).getEmail().set(homeApplianceData.applianceId)
                this.getAddAccountCommand().execute()
            }
        }
    }



    /**
     * The safe cast leaves account and applianceNames null when the controller is not a
     * Ha2HaAccountViewModel.
     */
    override fun initialize() {
        super.initialize()
        controller?.get().apply{
            (this as? Ha2HaAccountViewModel)?.apply {
                this@Ha2HaPairingApplianceListModalContentVMImpl.account = this.getAccount()
                this@Ha2HaPairingApplianceListModalContentVMImpl.applianceNames = this.getAccountList()
            }
        }
    }
    //endregion

    override fun closeEnabledSource(): Observable<Boolean> = Observable.just<Boolean>(true)
    override fun backEnabledSource(): Observable<Boolean> = Observable.just<Boolean>(true)


}
