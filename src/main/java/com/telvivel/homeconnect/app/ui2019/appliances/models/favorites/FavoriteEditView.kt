/*
 * Declares what a favorite-editing screen model exposes: title, header label, selection and edit
 * permission and busy state as observable streams, plus fixed text and icon resources. Name-edit
 * mode is written through setEditNameMode and read back through getEditNameModeFlag.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.property.ObservableValue
import rx.Observable

interface FavoriteEditView {
    fun getTitle(): Observable<String>
    fun getTextResId(): Int
    fun getHeaderLabelId(): Observable<Int?>
    fun getIconResId(): Int
    fun isSelectionEnabled(): Observable<Boolean>
    fun setEditNameMode(editNameMode: Boolean = false)
    fun getEditNameModeFlag(): ObservableValue<Boolean>
    /**
     * The default group list holds only the four cold-storage groups; an implementation can
     * override it.
     */
    fun getApplianceGroups(): List<HomeApplianceGroup> {
        return listOf(
            HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FRIDGE_FREEZER,
            HomeApplianceGroup.WINE_COOLER
        )
    }
    /**
     * Flag determines whether favorite value is editable.
     */
    fun isEditable(): Observable<Boolean>
    fun refresh()
    fun isBusy(): ObservableValue<Boolean>
}
