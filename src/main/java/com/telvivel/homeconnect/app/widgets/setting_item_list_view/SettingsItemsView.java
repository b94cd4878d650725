/*
 * Keeps a vertical LinearLayout of setting rows in step with a list of item models streamed from a
 * SettingsItemsViewModel. The view binds when it is attached or when a view model is set, and
 * drops the binding when it is detached. Each emitted list goes to updateItems. It compares the
 * list with the previous one by equals, removes rows whose model is gone, builds rows for new
 * models through createItem, and moves kept rows to their new index. currentItems is the only
 * state carried from one emission to the next, and every child is treated as a SettingItem whose
 * model can be matched.
 */
package com.telvivel.homeconnect.app.widgets.setting_item_list_view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ActionButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CiamMigrationCardItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ToggleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemContentViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NotificationSettingButtonViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingRangeViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumberSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ColoredIconItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonCommandViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumericValueItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextDoubleButtonViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingErrorSolutionViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.PlainButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingCheckBoxItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingCiamMigrationItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingConnectionOverviewItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingDescriptionItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingDetailItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingDoubleButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingEditTextButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingEditTextDoubleButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingEditTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingErrorSolutionItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingFixImageButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingGradientButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingHeaderItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingNavigationItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingProgressButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingSeparatorItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingSliderItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingStatusCommandItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingStatusItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingSwitchButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingSwitchItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingTextViewItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingTouchableItem;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Iterator;
import java.util.List;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsItemsView extends LinearLayout {

    /**
     * Fetched once from the Bootstrapper singleton when the view is constructed, then handed to
     * every row constructor in createItem and createEditItem.
     */
    private final ResourceHelper itemFactoryResources = Bootstrapper.getInstance().getAssetReader();
    /**
     * Holds the item-list subscription. bindViewModel and onDetachedFromWindow both clear it with
     * unbindAll, and only bindViewModel adds to it, so at most one list subscription is live at a
     * time.
     */
    private final CommandBinder subscriptions = new LoggingBinder();

    /**
     * Null until setSettingsItemsViewViewModel is called. While it is null, bindViewModel
     * subscribes to nothing and the rows stay as they are.
     */
    private SettingsItemsViewModel viewModel;
    /**
     * Models of the rows currently shown, in child order. updateItems compares each new list with
     * it and then stores the emitted list object itself, not a copy.
     */
    private List<SettingItemViewModel> currentItems = ListUtils.listOf();

    /**
     * Every constructor ends in initLayout, so orientation, transitions and clipping are set the
     * same way whichever constructor builds the view.
     */
    public SettingsItemsView(Context context) {
        super(context);
        initLayout();
    }

    public SettingsItemsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SettingsItemsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    /**
     * Picks the text-entry row for a model already known to be a SettingEditTextItemViewModel. The
     * double-button type is tested first so it is not caught by the broader edit types; anything
     * else falls through to the plain text-entry row.
     */
    private <T extends SettingItemViewModel> SettingItem<?> createEditItem(T model) {
        final Context context = getContext();
        if (model instanceof SettingEditTextDoubleButtonViewModel) {
            return new SettingEditTextDoubleButtonItem(context, (SettingEditTextDoubleButtonViewModel) model, itemFactoryResources);
        } else if (model instanceof EditableTextItemViewModel) {
            return new SettingEditTextButtonItem<>(context, (EditableTextItemViewModel) model, itemFactoryResources);
        } else {
            // The cast holds because createItem only calls this method after its
            // SettingEditTextItemViewModel check has passed.
            return new SettingEditTextItem<>(context, (SettingEditTextItemViewModel) model, itemFactoryResources);
        }
    }

    /**
     * Maps an item model to its row view by instanceof, so the order of branches matters. A
     * subtype must be tested before any of its supertypes, or it gets the supertype's row.
     * Anything unmatched is cast to SettingDetailItemViewModel, and any other type fails there with a
     * ClassCastException.
     */
    private <T extends SettingItemViewModel> SettingItem<?> createItem(T settingItemViewModel) {
        final Context context = getContext();
        final SettingItem view;
        if (settingItemViewModel instanceof CommandButtonItemViewModel) {
            view = new SettingGradientButtonItem<>(context, (CommandButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof NumberSettingItemViewModel) {
            view = new SettingProgressButtonItem(context, (NumberSettingItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof ColoredIconItemViewModel) {
            view = new SettingDescriptionItem(context, (ColoredIconItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof StatusButtonItemViewModel) {
            view = new SettingStatusCommandItem(context, (StatusButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof ToggleSettingButtonItemViewModel) {
            view = new SettingSwitchButtonItem(context, (ToggleSettingButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof BooleanSettingViewModel) {
            view = new SettingSwitchItem<>(context, (BooleanSettingViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingEditTextItemViewModel) {
            // Text-entry models get a second dispatch in createEditItem, which sorts out the
            // subtypes of that family.
            view = createEditItem(settingItemViewModel);
        } else if (settingItemViewModel instanceof NotificationSettingButtonViewModel) {
            view = new SettingConnectionOverviewItem(context, (NotificationSettingButtonViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof ActionButtonItemViewModel) {
            view = new SettingDoubleButtonItem(context, (ActionButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof PlainButtonItemViewModel) {
            view = new SettingFixImageButtonItem(context, (PlainButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingButtonItemViewModel) {
            view = new SettingButtonItem<>(context, (SettingButtonItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof StatusItemViewModel) {
            view = new SettingStatusItem(context, (StatusItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof NumericValueItemViewModel) {
            view = new SettingSliderItem(context, (NumericValueItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingItemContentViewModel) {
            view = new SettingHeaderItem(context, (SettingItemContentViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof IntegerValueItemViewModel) {
            view = new SettingSeparatorItem(context, (IntegerValueItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingRangeViewModel) {
            view = new SettingTextViewItem(context, (SettingRangeViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof CommandItemViewModel) {
            view = new SettingNavigationItem(context, (CommandItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingButtonCommandViewModel) {
            view = new SettingTouchableItem<>(context, (SettingButtonCommandViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof SettingErrorSolutionViewModel) {
            view = new SettingErrorSolutionItem(context, (SettingErrorSolutionViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof CheckBoxItemViewModel) {
            view = new SettingCheckBoxItem<>(context, (CheckBoxItemViewModel) settingItemViewModel, itemFactoryResources);
        } else if (settingItemViewModel instanceof CiamMigrationCardItemViewModel) {
            view = new SettingCiamMigrationItem(context, (CiamMigrationCardItemViewModel) settingItemViewModel, itemFactoryResources);
        } else {
            view = new SettingDetailItem<>(context, (SettingDetailItemViewModel) settingItemViewModel, itemFactoryResources);
        }
        // Each row, including those built by createEditItem, is initialized exactly once here
        // before it is returned, so updateItems adds rows that are ready to use.
        view.initialize();
        return view;
    }

    private void initLayout() {
        // Rows stack top to bottom. The LayoutTransition animates the adds, removes and moves that
        // updateItems makes, and turning off both clip flags lets rows draw outside their own
        // bounds and outside this view's padding.
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Unbinds first, so rebinding after a re-attach or a new view model never leaves two
     * subscriptions feeding updateItems. Item lists are computed on the computation scheduler and
     * delivered on the scheduler from AndroidSchedulers.mainThread(), which updateItems relies on to touch views.
     */
    private void bindViewModel() {
        subscriptions.unbindAll();
        if (viewModel != null) {
            subscriptions.trackOn(viewModel.getSettingItems(), this::updateItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    /**
     * Two passes make the children match newItems. Example with current [A,B,C] and new [C,A,D]:
     * the first pass removes B's row, leaving [A,C]. The second pass finds C at child 1 but wanted
     * at 0 and moves it, leaves A at 1, and builds D's row at 2, giving [C,A,D].
     */
    private void updateItems(List<SettingItemViewModel> newItems) {
        // viewModel is non-null here because the subscription that calls this method is only made
        // when a view model is set. The background is reapplied on every emission, so a changed
        // color shows with the next list.
        setBackgroundColor(viewModel.getBackgroundColor());
        for (SettingItemViewModel model : currentItems) {
            // This is the removal pass. For each old model missing from the new list, the first
            // child whose model equals it is removed. The cast assumes every child of this layout
            // is a SettingItem.
            if (!newItems.contains(model)) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final SettingItem<?> child = (SettingItem<?>) getChildAt(i);
                    if (child.getSettingItemViewModel().equals(model)) {
                        removeView(child);
                        break;
                    }
                }
            }
        }
        for (SettingItemViewModel model : newItems) {
            // indexOf gives the first position of an equal model, and that position is where the
            // row is added or moved to.
            int index = newItems.indexOf(model);
            if (!currentItems.contains(model)) {
                // A model that was not shown before gets a fresh row from createItem, inserted at
                // its target index.
                addView(createItem(model), index);
            } else {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final SettingItem<?> child = (SettingItem<?>) getChildAt(i);
                    // A kept row moves only when its child index differs from its model's position
                    // in newItems. Removing it and re-adding it at that index shifts the rows in
                    // between by one.
                    if (child.getSettingItemViewModel().equals(model) && indexOfChild(child) != index) {
                        removeView(child);
                        addView(child, index);
                    }
                }
            }
        }
        currentItems = newItems;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding here restores the subscription that onDetachedFromWindow dropped, so a view
        // that is taken off and put back on screen resumes updates.
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops list updates while the view is off the window. The rows and currentItems are kept,
        // so the first emission after re-attaching is compared against them.
        subscriptions.unbindAll();
    }

    public void setSettingsItemsViewViewModel(SettingsItemsViewModel settingsItemsViewViewModel) {
        this.viewModel = settingsItemsViewViewModel;
        // Binds at once whether or not the view is attached. onAttachedToWindow replaces the
        // subscription again on attach.
        bindViewModel();
    }
}
