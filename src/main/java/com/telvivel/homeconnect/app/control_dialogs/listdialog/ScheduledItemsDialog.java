/*
 * Base for dialogs that show a list of setting rows. Subclasses supply the rows through
 * observeItems, and getSettingItems filters out invisible rows on a Scheduler, computation by
 * default.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public abstract class ScheduledItemsDialog extends BaseControlDialogModel implements SettingListDialog {
  /**
   * Set once in the constructor and used for every visibility filter.
   */
  private Scheduler scheduler;

  public ScheduledItemsDialog(ResourceHelper resources, EventBus eventBus, @NonNull final Scheduler scheduler) {
    super(resources, eventBus);

    this.scheduler = scheduler;
  }

  public ScheduledItemsDialog(ResourceHelper resources, EventBus eventBus) {
    this(resources, eventBus, Schedulers.computation());
  }

  /**
   * Called again on each call to getSettingItems, so each caller gets its own stream of rows.
   */
  protected abstract Observable<List<SettingItemViewModel>> observeItems();

  @Override
  public Observable<List<SettingItemViewModel>> getSettingItems() {
    // The scheduler chosen at construction time is passed to the filter.
    return VisibleSettingsFilter.filterVisibleOn(observeItems(), scheduler);
  }
}
