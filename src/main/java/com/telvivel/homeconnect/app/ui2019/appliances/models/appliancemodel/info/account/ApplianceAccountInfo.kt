/*
 * Read access to an account's other assets by key, either directly or as streams, plus the
 * account's history-enabled stream and primary key; AccountInfoImpl implements it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.account

import com.telvivel.homeconnect.app.model.dao.OtherAsset
import rx.Observable

interface ApplianceAccountInfo {
    fun getOtherAssetByKey(key: String): OtherAsset?
    fun observeOtherAssetByKey(key: String): Observable<OtherAsset?>
    fun observeOtherAssetValue(key: String): Observable<String?>
    fun observeHistoryEnabled(): Observable<Boolean>
    /**
     *  Primary key of the account the appliance belongs to
     */
    val primaryKey: String
}
