/*
 * Answers the account questions of ApplianceAccountInfo from the account held by the given
 * HomeApplianceData. Lookups by key pick the first other asset whose assetKey matches. The stream
 * lookups build on each other: the list stream is mapped to the matching asset, then switched to
 * that asset's data stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.account

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import rx.Observable
import rx.functions.Func1

class AccountInfoImpl(private val homeApplianceData: HomeApplianceData) : ApplianceAccountInfo {

    /**
     * Used with switchMap: a missing asset becomes a single null value instead of an empty or
     * failing stream.
     */
    private object OtherAssetPrimaryKeyMapper : Func1<OtherAsset?, Observable<out String>?> {
        override fun call(asset: OtherAsset?): Observable<out String>? = if (asset != null) asset.dataObservable else Observable.just(null)
    }

    /**
     * Because key is non-null, a null list entry never matches and is skipped. A list that is
     * empty or has no match gives null.
     */
    override fun getOtherAssetByKey(key: String): OtherAsset? =
            homeApplianceData.account.otherAssets.firstOrNull { key == it?.assetKey }

    override fun observeOtherAssetByKey(key: String): Observable<OtherAsset?> =
             homeApplianceData.account.otherAssetsObservable
                     .map {
                         // This runs again for each new asset list, so removing the matching asset
                         // makes the stream emit null.
                         return@map it.firstOrNull { otherAsset -> key == otherAsset.assetKey }
                     }

    /**
     * switchMap drops the previous asset's data stream whenever the matched asset changes, so only
     * the current asset's values are emitted.
     */
    override fun observeOtherAssetValue(key: String): Observable<String?>
            = observeOtherAssetByKey(key).switchMap (OtherAssetPrimaryKeyMapper)

    override fun observeHistoryEnabled(): Observable<Boolean> =
            homeApplianceData.account.isInventoryListEnabledObservable()

    override val primaryKey: String
        get() = homeApplianceData.account.oauthKey

}
