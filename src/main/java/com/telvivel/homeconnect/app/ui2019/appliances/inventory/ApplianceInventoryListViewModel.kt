/*
 * Backs an appliance's inventory screen by turning a stream of refrigeration view models into list
 * rows, forwarding notifications to a notification list, and handling swipe-to-delete and
 * re-adding of items. observeInventoryList switches to each new RefrigerationViewModel,
 * initializes it, combines each item's six property streams into one row model, and shuts it down
 * when unsubscribed. A swipe delete calls the REST client and, only on success, stores the removed
 * item in inventoryItemHolder. addItemToInventory later reads that holder to recreate the item on
 * the server, so it acts only after at least one successful delete. Notifications flow from the
 * provider into the notification list through the bindings set up in init.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.inventory

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.InventoryItem
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.RefrigerationViewModel
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlInventoryListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.ConnectionState
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func6
import rx.functions.FuncN
import rx.schedulers.Schedulers
import java.util.Calendar

/**
 * The scheduler defaults to the computation scheduler and is passed twice to bindings.trackOn for
 * the notification binding; tests can supply their own.
 */
@Marker
internal class ApplianceInventoryListViewModel(application: Application, homeApplianceModel: HomeApplianceModel?,
                                               _inventoryListViewModelObservable: Observable<RefrigerationViewModel?>,
                                               actionManager: NotificationActionRouter,
                                               private val daoImpl: DatabaseManager,
                                               private val resourceHelper: ResourceHelper,
                                               private val restClient: RestClient,
                                               private val eventBus: EventBus,
                                               private val featureToggleProvider: FeatureToggleProvider,
                                               private val trackingManager: TrackingManager,
                                               private val applianceTracking: ApplianceInfoProvider?,
                                               private val applianceType: String?,
                                               notificationProvider: ApplianceNotificationProvider,
                                               scheduler: Scheduler = Schedulers.computation())
    : ApplianceBaseViewModel(application, homeApplianceModel) {

    /**
     * The source of all three notification streams below, fed by the binding in init.
     */
    private val notificationViewModel = NotificationRecyclerViewVMImpl(resourceHelper, actionManager)

    fun observeConnected(): Observable<Boolean> {
        // Emits true only for CONNECTED, so every other connection state maps to false; the elvis
        // falls back to a single false if the chain yields null.
        return CommunicationProxy.getInstance().hcaConnectionState().observe()
                .map { it == ConnectionState.CONNECTED } ?: Observable.just(false)
    }

    /**
     * Starts as null and is set only in the delete success callback, holding the last item removed
     * through a swipe; addItemToInventory reads it and never clears it.
     */
    var inventoryItemHolder: BaseProperty<InventoryItem?> = Value2<InventoryItem?>(null)
        private set

    /**
     * Looked up in observableCache under a fixed key, with the constructor's observable supplied
     * as the value to create.
     */
    val inventoryListViewModelObservable: Observable<RefrigerationViewModel?> = observableCache
            .getOrCreate("ApplianceInventoryListViewModel.inventoryListViewModelObservable")
            { _inventoryListViewModelObservable }

    fun observeInventoryList(): Observable<List<ListItemBase>> {
        // switchMap drops the previous inner stream when a new RefrigerationViewModel arrives,
        // which fires doOnUnsubscribe and shuts the old one down.
        return inventoryListViewModelObservable.switchMap<List<ListItemBase>> { viewModel ->
            /** initialize viewModel first */
            viewModel?.initialize()
            // A null view model or null items stream leaves this null, and the fallback below
            // emits one empty list.
            val dispose = viewModel?.items
                  ?.switchMap { models ->
                      val itemObservables = models
                              .map { model ->
                                  Observable.combineLatest(
                                          model.title, model.description, model.icon,
                                          model.circleColor, model.progressState, model.isProgressViewIndeterminateModeActive(),
                                          Func6<String, String?, Drawable?, Int?, ProgressView.State?, Boolean?, ListControlInventoryListItemModel> { title, description, icon, circleColor, progressState, indeterminate ->
                                              ListControlInventoryListItemModel(model.itemId, title, description, icon, circleColor,
                                                      progressState, indeterminate, model.itemClickAction,
                                                      model.contextMenuClickAction, getSwipeModel(model.itemId, progressState))
                                          }
                                  )
                              }
                      // RxJava's combineLatest over an empty list completes without emitting, so
                      // an empty inventory would never reach the UI; just(emptyList) makes it emit
                      // an empty list instead. With items, a list is emitted only after every item
                      // has emitted all six properties at least once.
                      if (itemObservables.isNotEmpty())
                          // FuncN receives the combined values as an untyped array, hence the cast
                          // of each row to ListItemBase.
                          Observable.combineLatest(itemObservables, FuncN<List<ListItemBase>> { listOfInventoryItems ->
                              listOfInventoryItems
                                      .map { it as ListItemBase }
                          })
                      else
                          Observable.just(emptyList<ListItemBase>())
                  }
                  ?.doOnUnsubscribe { viewModel?.shutdown() }
            dispose ?: Observable.just(emptyList())
        }
    }

    fun observeNotifications(): Observable<List<NotificationItemModel>> {
        return notificationViewModel.notifications
    }

    fun observeNotificationsCleared(): Observable<Boolean> {
        return notificationViewModel.isEmpty
    }

    fun observeNotificationsEmpty(): Observable<Boolean> {
        return notificationViewModel.isVisible
    }

    /**
     * Each invocation starts a fresh inventory sync and returns its promise, so the caller can
     * tell when the refresh ends.
     */
    val refreshAction: () -> Promise<*, *, *> =
            {
                restClient.syncInventory()
            }

    override fun getSectionId(): String? = "Section.Id.Inventory"

    init {

        /** Forwards the provider's notifications to the notification list. */
        bindings.trackOn(
                notificationProvider.notifications.distinctUntilChanged(),
                Action1<List<AppNotification>> {
                    // distinctUntilChanged above means an identical repeated notification list is
                    // not pushed again.
                    notificationViewModel.setNotifications(it)
                }, scheduler, scheduler)
    }

    @VisibleForTesting
    fun getSwipeModel(itemId: String?, progressState: ProgressView.State?): ListControlListItemSwipeModel? {
        // A swipe model is offered only for items with an id whose progress is neither running nor
        // paused; for example, RUNNING gives null (no swipe), while a null state with id "42"
        // gives a delete swipe.
        return if ((progressState == null ||
                        (progressState != ProgressView.State.PROGRESS_VIEW_STATE_RUNNING && progressState != ProgressView.State.PROGRESS_VIEW_STATE_PAUSED))
                && itemId != null) {
            // The delete callback calls onDelete exactly once on every path: false when there is
            // no account key, no local row or the server call fails, and true only after the
            // server confirms the delete.
            ListControlListItemSwipeModel(
                    resourceHelper.getColorInt(R.attr.errorColor), null,
                    { onDelete ->
                        homeApplianceModel?.accountInformation?.primaryKey?.let { primaryKey ->
                            val primaryKeyToDelete = InventoryItem.formatPrimaryKey(itemId, primaryKey)
                            // The local row is looked up by a key built from the item id and the
                            // account's primary key; it is only read here, while the delete itself
                            // goes to the server by item id.
                            val inventoryItemDao = daoImpl.daoSession.inventoryItemDao
                            val inventoryItem: InventoryItem? = inventoryItemDao.load(primaryKeyToDelete)
                            inventoryItem?.let { item ->
                                getLoggerFor(this).debug("getSwipeModel getInventoryItem to delete: {}", item)
                                // Tracking happens only when applianceType is set; for a type
                                // "Fridge" the event is "Tap.Fridge.Inventory.RemoveItem".
                                applianceType?.let { type -> trackingManager.trackActionWithData("Tap.$type.Inventory.RemoveItem", applianceTracking?.getInfo()) }
                                restClient.deleteInventoryItem(itemId)
                                        .done {
                                            getLoggerFor(this).debug("Call to deleteInventoryItem was successful.")
                                            // Stored before onDelete(true) so that
                                            // addItemToInventory can rebuild this item from the
                                            // local copy.
                                            inventoryItemHolder.set(item)
                                            onDelete(true)
                                        }
                                        .fail { error ->
                                            getLoggerFor(this).error("Call to deleteInventoryItem failed with error {}", error)
                                            // Failure is surfaced as an error dialog through the
                                            // event bus before the swipe is told it failed.
                                            eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                                            onDelete(false)
                                        }
                            } ?: onDelete(false)
                        } ?: onDelete(false)
                    }, DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.delete_small_icon),
                            resourceHelper.getColorInt(R.attr.backgroundColor)))
        } else {
            null
        }
    }

    fun addItemToInventory() {
        // Does nothing unless an item was saved by a successful delete and the appliance
        // information and its key are present.
        val inventoryItem = inventoryItemHolder.get()
        inventoryItem?.let { item ->
            homeApplianceModel?.applianceInformation?.let { applianceInformation ->
                applianceInformation.key?.let { applianceName ->
                    val quantityDate = inventoryItem.quantity?.let {
                        // Quantity and expiration are treated as seconds and turned into
                        // milliseconds; converting with toLong before multiplying keeps the
                        // product in Long, so 1600000000 becomes 1600000000000 without overflowing
                        // Int.
                        val timeInMilliSec: Long = it.toLong() * 1000
                        val c = Calendar.getInstance()
                        c.timeInMillis = timeInMilliSec
                        c
                    }
                    // Same seconds-to-Calendar conversion; a null expiration date passes null on
                    // to the server call.
                    val expirationDate = inventoryItem.expirationDate?.let {
                        val timeInMilliSec: Long = it.toLong() * 1000
                        val c = Calendar.getInstance()
                        c.timeInMillis = timeInMilliSec
                        c
                    }
                    // The appliance key is the first argument, followed by the saved item's fields
                    // in the order shown; the returned value is not used here.
                    restClient.createSmartDevice(
                            applianceName,
                            inventoryItem.serialNumber,
                            inventoryItem.allocationName,
                            inventoryItem.category?.iconName,
                            inventoryItem.secondaryFoodInfo?.imageUrl,
                            quantityDate,
                            expirationDate,
                            inventoryItem.statusValue)
                }
            }
        }
    }
}
