/*
 * Builds the auto door quick actions dialog. It passes the auto door title and description
 * strings, read once from resources when the object is built, and the caller's quick action stream
 * to QuickActionsDialogViewModel, and adds nothing of its own.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable

class AutoDoorControlDialogViewModel(resourceHelper: ResourceHelper, eventBus: EventBus, quickActions: Observable<List<QuickActionItemModel>>) :
        QuickActionsDialogViewModel(
        resourceHelper,
        eventBus,
        resourceHelper.getString(R.string.auto_door_control_dialog_title),
        resourceHelper.getString(R.string.auto_door_control_dialog_description),
        quickActions){
}
