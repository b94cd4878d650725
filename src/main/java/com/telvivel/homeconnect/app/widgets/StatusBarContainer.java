/*
 * Draws a status bar made of a row of appliance status items and of notification icons sorted by
 * priority into separate containers. setNotifications clears all icons and rebuilds them from a
 * collection, skipping items similar to ones already added. setStatusList rebuilds the status row
 * in the same way from appliance info and click actions. If a HeaderViewModel was set before
 * attachment, the view subscribes to its notification list while attached and feeds each list to
 * setNotifications; detaching drops that subscription. Icon clicks select the notification in the
 * model and then show or hide popups according to popupsEnabled.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.notifications.NotificationIconLoader;
import com.telvivel.homeconnect.app.notifications.NotificationItem;
import com.telvivel.homeconnect.app.notifications.NotificationPriority;
import com.telvivel.homeconnect.app.notifications.viewmodels.HeaderViewModel;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.homeappliance.ApplianceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.schedulers.Schedulers;

public class StatusBarContainer extends RelativeLayout {
    private static final Logger logger = LoggerFactory.getLogger(StatusBarContainer.class);
    /**
     * Holds the notification subscription made in onAttachedToWindow; unbindAll in
     * onDetachedFromWindow releases it.
     */
    private final ma.bindings.BindingManager subscriptions = new LoggingBinder();
    /**
     * Notifications already shown as icons in the current rebuild. addNotificationIcon checks
     * against it to skip duplicates, and setNotifications clears it first.
     */
    private final List<NotificationItem> notifications = new ArrayList<>();
    private final HashMap<String, HashMap<NotificationPriority, Collection<NotificationItem>>> groupedNotifications = new HashMap<>();
    private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

    private LinearLayout statusContainer;
    private LinearLayout infoContainer;
    private LinearLayout hintContainer;
    private LinearLayout warningContainer;
    private LinearLayout criticalContainer;

    /**
     * Starts true. It decides whether an icon click or setEnablePopups opens the popups or hides
     * them.
     */
    private boolean popupsEnabled = true;
    @Nullable
    private HeaderViewModel viewModel;

    public StatusBarContainer(Context context) {
        super(context);
        initViews();
    }

    public StatusBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StatusBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated into this view and returned as root, whose params are then set to
     * full width and content height.
     */
    private void initViews() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.widgets_status_bar_container, this);

        RelativeLayout.LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootLayoutParams);
        setBackground(resources.getDrawableById(R.drawable.widgets_statusbarcontainer_background));

        statusContainer = (LinearLayout) findViewById(R.id.widgets_status_bar_container_status_container);
        infoContainer = (LinearLayout) findViewById(R.id.widgets_status_bar_container_info_container);
        hintContainer = (LinearLayout) findViewById(R.id.widgets_status_bar_container_hint_container);
        warningContainer = (LinearLayout) findViewById(R.id.widgets_status_bar_container_warning_container);
        criticalContainer = (LinearLayout) findViewById(R.id.widgets_status_bar_container_critical_container);

        // Compact layouts hide the appliance status row, though setStatusList still fills it.
        if (DeviceUtils.isCompactLayout(getContext())) {
            statusContainer.setVisibility(GONE);
        }
    }

    /**
     * Must be called before the view is attached for notifications to be observed, since the
     * subscription is only made in onAttachedToWindow.
     */
    public void setNotificationViewViewModel(@Nullable HeaderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public boolean arePopupsEnabled() {
        return popupsEnabled;
    }

    /**
     * Popups open only when enabling with a notification count above zero. Example: count 3 with
     * enabled true shows them, while count 0 with enabled true hides them, as does any call with
     * false. Without a view model only the flag changes.
     */
    public void setEnablePopups(boolean enabled) {
        this.popupsEnabled = enabled;
        if (viewModel != null) {
            if (viewModel.getNotificationCount().get() > 0 && enabled) {
                showPopups();
            } else {
                hidePopups();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null) {
            subscriptions.trackOn(viewModel.getNotifications().observe(), this::setNotifications, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    public void setStatusList(final List<Pair<ApplianceInfo, rx.functions.Action0>> applianceStatusList) {
        updateStatusItems(applianceStatusList);
    }

    /**
     * All priority containers and the tracked list are cleared before the rebuild. A null or empty
     * collection leaves the bar with no notification icons.
     */
    public void setNotifications(final Collection<NotificationItem> notifications) {
        infoContainer.removeAllViews();
        hintContainer.removeAllViews();
        warningContainer.removeAllViews();
        criticalContainer.removeAllViews();
        groupedNotifications.clear();
        this.notifications.clear();

        if (notifications == null || notifications.size() == 0) {
            return;
        }

        for (NotificationItem notification : notifications) {
            addNotification(notification);
        }
    }

    public void hidePopups() {
        if (viewModel != null) {
            viewModel.getPopupsShown().set(false);
        }
    }

    public void showPopups() {
        if (viewModel != null) {
            viewModel.getPopupsShown().set(true);
        }
    }

    /**
     * The icon is added before the item is tracked, so the duplicate check only compares against
     * earlier items of the same collection.
     */
    private void addNotification(final NotificationItem notification) {
        addNotificationIcon(notification);
        trackNotification(notification);
    }

    /**
     * Each pair supplies the item's text and image plus the action run on tap. Every item, the
     * first included, gets a space_m left margin and the full container height.
     */
    private void updateStatusItems(final List<Pair<ApplianceInfo, rx.functions.Action0>> applianceStatusList) {
        statusContainer.removeAllViews();
        if (applianceStatusList == null || applianceStatusList.size() == 0) {
            return;
        }

        for (Pair<ApplianceInfo, rx.functions.Action0> applianceInfoCallPair : applianceStatusList) {
            StatusBarStatusItem statusBarStatusItem = new StatusBarStatusItem(getContext());
            statusBarStatusItem.setText(applianceInfoCallPair.first.getText());
            statusBarStatusItem.setImage(applianceInfoCallPair.first.getImage());
            statusBarStatusItem.setOnClickListener(view -> applianceInfoCallPair.second.call());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(resources.getDimensionPixels(R.dimen.space_m), 0, 0, 0);

            statusContainer.addView(statusBarStatusItem, layoutParams);
        }
    }

    private void addNotificationIcon(final NotificationItem notificationItem) {
        if (containsNotification(notificationItem)) {
            return;
        }

        addIconToContainer(createIconView(notificationItem), getStatusBarIconLayoutParams(), notificationItem.getPriority());
    }

    private boolean containsNotification(final NotificationItem notificationItem) {
        return containsSimilarNotification(notifications, notificationItem);
    }

    /**
     * When no drawable loads, the ImageView stays empty but still responds to clicks.
     */
    private ImageView createIconView(final NotificationItem notificationItem) {
        final ImageView iconView = new ImageView(getContext());
        iconView.setOnClickListener(view -> onNotificationClicked(notificationItem));
        final Drawable icon = NotificationIconLoader.loadIcon(notificationItem, resources, true);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        return iconView;
    }

    private LinearLayout.LayoutParams getStatusBarIconLayoutParams() {
        LinearLayout.LayoutParams statusBarIconLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        statusBarIconLayoutParams.setMargins(0, 0, resources.getDimensionPixels(R.dimen.space_s), 0);

        return statusBarIconLayoutParams;
    }

    /**
     * INFO, WARNING and CRITICAL map to their own containers. Any other priority is only logged
     * and gets no icon.
     */
    private void addIconToContainer(final ImageView iconView, final LinearLayout.LayoutParams layoutParams, final NotificationPriority priority) {
        switch (priority) {
            case INFO:
                infoContainer.addView(iconView, layoutParams);
                break;
            case CRITICAL:
                criticalContainer.addView(iconView, layoutParams);
                break;
            case WARNING:
                warningContainer.addView(iconView, layoutParams);
                break;
            default:
                logger.warn("Could not add notification with priority {} to any container.", priority);
        }
    }

    private void trackNotification(final NotificationItem notificationItem) {
        if (!notifications.contains(notificationItem)) {
            notifications.add(notificationItem);
        }
    }

    /**
     * Selects the item by its index in the view model's current notification list. Then
     * popupsEnabled decides: true shows the popups, false hides them.
     */
    private void onNotificationClicked(final NotificationItem item) {
        if (viewModel != null) {
            viewModel.selectNotification(viewModel.getNotifications().get().indexOf(item));
        }
        if (popupsEnabled) {
            showPopups();
        } else {
            hidePopups();
        }
    }

    // a notification counts as present if its id matches or all other attributes match
    private boolean containsSimilarNotification(final List<NotificationItem> notifications, final NotificationItem notification) {
        return ListUtils.anyMatch(notifications, item -> {
            if (ObjectUtils.isEqual(notification.getId(), item.getId())) {
                return true;
            }

            final boolean areNumbersEqual = item.getType() == notification.getType();
            // The listed item's reference must be non-null, so two items without references never
            // match on attributes alone. Example: with the same type, text and priority but null
            // references, they match only if their ids compare equal.
            final boolean areReferencesSetAndEqual = item.getReference() != null && ObjectUtils.isEqual(item.getReference(), notification.getReference());
            final boolean areTexts1Equal = ObjectUtils.isEqual(item.getText(), notification.getText());
            final boolean arePriorities1Equal = notification.getPriority() == item.getPriority();

            return areNumbersEqual && areReferencesSetAndEqual && areTexts1Equal && arePriorities1Equal;
        });
    }
}
