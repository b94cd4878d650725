/*
 * Drives a notification banner: it holds a list of app notifications, the index of the one shown,
 * and expanded and visible flags, and exposes them to a view as observable properties and
 * commands. Setting the list picks the selected index, and the index setter keeps hasPrevious and
 * hasNext in step. After initialize(), each index change sets selectedNotification, which in turn
 * fills the actions property with the actions the NotificationActionRouter can handle. Title, icon
 * and description streams come from the selected notification, while the observe* streams come
 * from the first two actions. Commands move the selection, run the first or second action, or open
 * appliance details through the router.
 */
package com.telvivel.homeconnect.app.notifications.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationIcons;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.action_handling.ActionHandler;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import rx.Observable;
import rx.functions.Func1;

public class NotificationBannerViewModel extends BaseViewModel implements NotificationViewViewModel {
    protected static final String IS_LARGE_NOTIFICATION_SHOWN_KEY = "IS_LARGE_NOTIFICATION_SHOWN";

    /**
     * Starts as an empty list. The overridden set recomputes the count and selected index, and may
     * expand, show or hide the banner. observe applies onBackpressureLatest, so a slow subscriber
     * only receives the newest list.
     */
    private final BaseProperty<List<AppNotification>> notifications = new Value2<List<AppNotification>>(ListUtils.listOf(new AppNotification[0])) {
        // True when the given entry is a duplicate of the current selection; used with anyMatch in
        // set.
        private Boolean matchesSelected(AppNotification saved) {
            return Boolean.valueOf(saved.isDuplicateOf(NotificationBannerViewModel.this.selectedNotification.get()));
        }

        // Same test as matchesSelected; used with findFirst in set to locate the selected entry in
        // the new list.
        private Boolean matchesSelectedNotification(AppNotification notification) {
            return Boolean.valueOf(notification.isDuplicateOf(NotificationBannerViewModel.this.selectedNotification.get()));
        }

        @Override
        public Observable<List<AppNotification>> observe() {
            return super.observe().onBackpressureLatest();
        }

        // Selects the first newly added notification, otherwise keeps the current selection if it is still present
        @Override
        public void set(List<AppNotification> value) {
            // The list before this update, read before super.set replaces it.
            List<AppNotification> previous = (List) super.get();
            int savedIndex = 0;
            int receivedLength = value.size();
            int savedLength = previous.size();
            // Only a longer list is searched for additions. A list of equal or shorter length goes
            // to the selection-keeping branch. Example: previous [A,B] and value [A,C,B] give
            // fresh [C] and savedIndex 1.
            if (receivedLength > savedLength) {
                // Fresh entries are those with no duplicate in the previous list by isDuplicateOf,
                // not by equals.
                List<AppNotification> fresh = ListUtils.filterToList(value, notification -> !ListUtils.anyMatch(previous, existing -> existing.isDuplicateOf(notification)));
                // A longer list can still have no fresh entries when every added item duplicates
                // an existing one; savedIndex then stays 0.
                if (!fresh.isEmpty()) {
                    savedIndex = value.indexOf(fresh.get(0));
                    if (NotificationBannerViewModel.this.expandOnAdd) {
                        NotificationBannerViewModel.this.expanded.set(true);
                        NotificationBannerViewModel.this.visible.set(true);
                    }
                }
            } else if (ListUtils.anyMatch(value, notification -> matchesSelected(notification))) {
                AppNotification saved = ListUtils.findFirst(value, notification -> matchesSelectedNotification(notification));
                savedIndex = value.indexOf(saved);
            }
            // The new list is stored before the index is set, so the selectedIndex setter computes
            // hasNext against the new size.
            super.set(value);
            NotificationBannerViewModel.this.notificationCount.set(Integer.valueOf(value.size()));
            NotificationBannerViewModel.this.selectedIndex.set(Integer.valueOf(savedIndex));
            // An empty list collapses and hides the banner.
            if (value.isEmpty()) {
                NotificationBannerViewModel.this.expanded.set(false);
                NotificationBannerViewModel.this.visible.set(false);
            }
        }
    };
    /**
     * Example: with 3 notifications, index 2 gives hasPrevious true and hasNext false, because 2 <
     * 3 - 1 fails. A null value is stored but leaves both flags unchanged.
     */
    private final BaseProperty<Integer> selectedIndex = new Value2<Integer>(0) {
        @Override
        public void set(Integer value) {
            super.set(value);
            if (value != null) {
                NotificationBannerViewModel.this.hasPrevious.set(Boolean.valueOf(value.intValue() > 0));
                NotificationBannerViewModel.this.hasNext.set(Boolean.valueOf(!((List) NotificationBannerViewModel.this.notifications.get()).isEmpty() && value.intValue() < ((List) NotificationBannerViewModel.this.notifications.get()).size() - 1));
            }
        }
    };
    /**
     * Has no initial value; in this class only selectIndex sets it.
     */
    private final BaseProperty<AppNotification> selectedNotification = Value2.create();
    private final BaseProperty<Integer> notificationCount = Value2.create(0);
    /**
     * hasNext and hasPrevious are passed with the swipe and done commands in getSwipeCommand and
     * getDoneCommand.
     */
    private final BaseProperty<Boolean> hasNext = new Value2<Boolean>(false) {
        @Override
        public Observable<Boolean> observe() {
            return super.observe().onBackpressureLatest();
        }
    };
    private final BaseProperty<Boolean> hasPrevious = new Value2<Boolean>(false) {
        @Override
        public Observable<Boolean> observe() {
            return super.observe().onBackpressureLatest();
        }
    };
    private final BaseProperty<Boolean> expanded = new Value2<Boolean>(false) {
        @Override
        public Observable<Boolean> observe() {
            return super.observe().onBackpressureLatest();
        }
    };
    private final BaseProperty<Boolean> visible = new Value2<Boolean>(false) {
        @Override
        public Observable<Boolean> observe() {
            return super.observe().onBackpressureLatest();
        }
    };
    /**
     * Entries 0 and 1 back the open and close commands, and the icon, title and count streams.
     */
    private final BaseProperty<List<AppNotificationAction>> actions = Value2.create(ListUtils.listOf(new AppNotificationAction[0]));
    private final NotificationActionRouter actionRouter;
    private final Account account;
    /**
     * Fixed at construction; the seven-argument constructor passes false.
     */
    private final boolean expandOnAdd;
    /**
     * Decides whether details can open, whether hide toggles anything, and which fallback icon is
     * used.
     */
    private NotificationViewViewModel.NotificationViewPosition position;

    /**
     * An index at or beyond the list size is ignored, keeping the previous selection. A null entry
     * also leaves the selection unchanged. Callers keep the index non-negative, and selectPosition
     * clamps out-of-range input to 0.
     */
    private void selectIndex(Integer value) {
        if (value.intValue() < this.notifications.get().size()) {
            AppNotification notification = this.notifications.get().get(value.intValue());
            if (notification != null) {
                this.selectedNotification.set(notification);
            }
        }
    }

    /**
     * A null selection yields an empty list, so both action commands then do nothing.
     */
    private void updateActions(AppNotification selected) {
        List<AppNotificationAction> actions = selected != null ? ListUtils.filterToList(selected.getActions(), this.actionRouter::canHandleAction) : ListUtils.listOf(new AppNotificationAction[0]);
        this.actions.set(actions);
    }

    /**
     * A null description counts as empty. Example: name "Oven" with "Door open" gives "Oven - Door
     * open"; an empty name gives "Door open"; no description gives "" even when a name exists.
     */
    private String buildDescription(AppNotification selected, String applianceName) {
        String description;
        if (selected.getDescription() != null) {
            description = selected.getDescription();
        } else {
            description = "";
        }
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(applianceName)) {
            return this.resourceHelper.format("%s - %s", applianceName, description);
        } else if (!TextUtils.isEmpty(description)) {
            return this.resourceHelper.format("%s", description);
        } else {
            return "";
        }
    }

    // The appliance name is only prefixed when the account has more than one appliance
    private Observable<String> resolveDescription(AppNotification selected, List<HomeApplianceData> candidates) {
        // The empty default makes single-appliance accounts and unmatched IDs produce the
        // description alone.
        Observable<String> applianceName = Observable.just("");
        if (candidates != null && candidates.size() > 1) {
            // Matches the appliance whose ID equals the notification's getMessage() value.
            HomeApplianceData current = ListUtils.findFirst(candidates, appliance -> appliance.getApplianceId() != null && appliance.getApplianceId().equals(selected.getMessage()));
            if (current != null) {
                // The alias observable lets the description emit again when the appliance alias
                // changes.
                applianceName = current.getAliasObservable();
            }
        }
        return applianceName.map((Func1<String, String>) name -> buildDescription(selected, name));
    }

    /**
     * Emits "" when nothing is selected.
     */
    private Observable<String> describeNotification(AppNotification selected) {
        if (selected != null) {
            return getDescriptionFor(selected);
        }
        return Observable.just("");
    }

    /**
     * An index past the end skips the router call, but the banner still collapses. A null actions
     * list does neither.
     */
    private void executeAction(int index) {
        List<AppNotificationAction> actions = this.actions.get();
        if (actions != null) {
            int actionCount = actions.size();
            if (actionCount > 0 && actionCount > index) {
                AppNotificationAction action = actions.get(index);
                this.actionRouter.handleAction(action);
            }
            this.expanded.set(false);
            this.expanded.set(false);
        }
    }

    /**
     * Returns null while nothing is selected.
     */
    private Drawable getIconFor(AppNotification selected) {
        if (selected != null) {
            return NotificationIcons.getNotificationIcon(selected, this.resourceHelper, false);
        }
        return null;
    }

    /**
     * Maps the router's action type to a drawable resource. A null or unlisted type gives -1.
     */
    private int getActionIcon(AppNotificationAction action) {
        ActionHandler.ActionType type = this.actionRouter.getActionType(action);
        if (type != null) {
            switch (type) {
                case EXTERNAL_LINK:
                    return R.drawable.external_link_icon;
                case INTERNAL_LINK:
                    return R.drawable.internal_link_icon;
                case SHARE:
                    return R.drawable.share_icon_android;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when there is no first action.
     */
    private Integer getFirstActionIcon(List<AppNotificationAction> actions) {
        if (actions != null && !actions.isEmpty()) {
            return getActionIcon(actions.get(0));
        }
        return -1;
    }

    /**
     * Returns -1 when there are fewer than two actions.
     */
    private Integer getSecondActionIcon(List<AppNotificationAction> actions) {
        if (actions != null && actions.size() > 1) {
            return getActionIcon(actions.get(1));
        }
        return -1;
    }

    /**
     * switchMap drops the previous appliance list's alias subscription whenever the account emits
     * a new list.
     */
    private Observable<String> getDescriptionFor(@NonNull AppNotification selected) {
        return this.account.getHomeApplianceDataObservable().switchMap(candidates -> resolveDescription(selected, candidates));
    }

    /**
     * Stops at the last entry. Example: with size 3 and index 2, nothing changes.
     */
    private void selectNext() {
        int selectedIndex = this.selectedIndex.get().intValue();
        if (selectedIndex < this.notifications.get().size() - 1) {
            this.selectedIndex.set(Integer.valueOf(selectedIndex + 1));
        }
    }

    /**
     * Stops at index 0.
     */
    private void selectPrevious() {
        int selectedIndex = this.selectedIndex.get().intValue();
        if (selectedIndex > 0) {
            this.selectedIndex.set(Integer.valueOf(selectedIndex - 1));
        }
    }

    /**
     * Runs the first action; the null result is passed on by executeFirstActionCommand.
     */
    private Observable executeFirstAction() {
        executeAction(0);
        return null;
    }

    private Observable executeSecondAction() {
        executeAction(1);
        return null;
    }

    /**
     * Acts only in GLOBAL position, for a home-appliance notification that has a message and a
     * tag. The URI is handed to the router only if it reports it can handle it.
     */
    private Observable openDetails() {
        if (this.position == NotificationViewViewModel.NotificationViewPosition.GLOBAL) {
            AppNotification current = this.selectedNotification.get();
            if (current != null && current.getSource() == NotificationSource.HOME_APPLIANCE && current.getMessage() != null && current.getTag() != null) {
                Uri uri = NotificationUris.openApplianceUri(current.getMessage(), current.getTag(), "details");
                if (this.actionRouter.canHandleUri(uri)) {
                    this.actionRouter.handleUri(uri);
                }
            }
        }
        return null;
    }

    /**
     * Until this runs, index changes do not reach selectedNotification or actions.
     */
    private void bindObservables() {
        this.binder.track(this.selectedIndex.observe(), value -> selectIndex(value));
        this.binder.track(this.selectedNotification.observe().onBackpressureLatest(), selected -> updateActions(selected));
    }

    public NotificationBannerViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings settings, Context context, NotificationViewViewModel.NotificationViewPosition position, NotificationActionRouter actionRouter, Account account) {
        // Delegates with expandOnAdd false.
        this(databaseManager, resourceHelper, settings, context, position, actionRouter, account, false);
        setPosition(position);
    }

    public NotificationBannerViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper, @NonNull AppSettings settings, Context context, NotificationViewViewModel.NotificationViewPosition position, NotificationActionRouter actionRouter, Account account, boolean expandOnAdd) {
        super(databaseManager, resourceHelper, settings, context);
        // Default before setPosition runs; setPosition(LOCAL) also makes the banner visible.
        this.position = NotificationViewViewModel.NotificationViewPosition.LOCAL;
        this.actionRouter = actionRouter;
        this.account = account;
        this.expandOnAdd = expandOnAdd;
        setPosition(position);
    }

    @Override
    public Command getSwipeCommand() {
        // Swipe advances to the next notification.
        return new FunctionCommand(this::selectNextAction, this.hasNext.observe());
    }

    @Override
    public void initialize() {
        super.initialize();
        bindObservables();
    }

    @Override
    public Command getTapCommand() {
        // Tap opens appliance details through openDetails.
        return new FunctionCommand(this::openDetailsAction);
    }

    @Override
    public Command getDoneCommand() {
        // Done moves back to the previous notification.
        return new FunctionCommand(this::selectPreviousAction, this.hasPrevious.observe());
    }

    @Override
    public Command getOpenCommand() {
        // Open runs the first action in the actions list.
        return new FunctionCommand(this::executeFirstActionCommand);
    }

    @Override
    public Command getCloseCommand() {
        // Close runs the second action in the actions list.
        return new FunctionCommand(this::executeSecondActionCommand);
    }

    @Override
    public BaseProperty<Boolean> expandedState() {
        return this.expanded;
    }

    @Override
    public BaseProperty<Boolean> visibleState() {
        return this.visible;
    }

    @Override
    public BaseProperty<List<AppNotification>> notificationsState() {
        return this.notifications;
    }

    @Override
    public ObservableValue<AppNotification> getCurrentNotification() {
        return this.selectedNotification;
    }

    @Override
    public void refresh() {
        // A visible banner is hidden. A hidden one is shown only if it was not expanded. It always
        // collapses. Example: visible false and expanded true give visible false and expanded
        // false.
        boolean isVisible = this.visible.get().booleanValue();
        boolean expanded = this.expanded.get().booleanValue();
        if (isVisible) {
            this.visible.set(false);
        } else {
            this.visible.set(Boolean.valueOf(!expanded));
        }
        this.expanded.set(false);
    }

    @Override
    public boolean isExpanded() {
        // Reports the position, not the expanded property.
        return this.position == NotificationViewViewModel.NotificationViewPosition.GLOBAL;
    }

    @Override
    public Observable<Boolean> observeExpanded() {
        // Emits true when there is at least one action.
        return this.actions.observe().map(actions -> actions != null && !actions.isEmpty());
    }

    @Override
    public Observable<Boolean> observeVisible() {
        // Emits true when there are two or more actions.
        return this.actions.observe().map(actions -> actions != null && actions.size() > 1);
    }

    @Override
    public Observable<Integer> observeCount() {
        // Emits the first action's icon resource, or -1.
        return this.actions.observe().map(actions -> getFirstActionIcon(actions));
    }

    @Override
    public Observable<String> observeSubtitle() {
        // Emits the first action's title, or "".
        return this.actions.observe().map(actions -> actions != null && !actions.isEmpty() ? actions.get(0).getTitle() : "");
    }

    @Override
    public Observable<String> observeLabel() {
        // Emits the second action's title, or "".
        return this.actions.observe().map(actions -> actions != null && actions.size() > 1 ? actions.get(1).getTitle() : "");
    }

    @Override
    public Observable<Integer> observeIconRes() {
        // Emits the second action's icon resource, or -1.
        return this.actions.observe().map(actions -> getSecondActionIcon(actions));
    }

    @Override
    public Observable<String> getDescription() {
        // switchMap discards the previous selection's description stream.
        return this.selectedNotification.observe().switchMap(selected -> describeNotification(selected));
    }

    @Override
    public Observable<Drawable> getIcon() {
        return this.selectedNotification.observe().map(selected -> getIconFor(selected));
    }

    @Override
    public Observable<String> getTitle() {
        // Emits "" while nothing is selected.
        return this.selectedNotification.observe().map(selected -> selected != null ? selected.getTitle() : "");
    }

    @Override
    public void dismiss() {
        // Collapses and hides in every position.
        this.expanded.set(false);
        this.visible.set(false);
    }

    @Override
    public void hide() {
        // Toggles both flags only in LOCAL position; in GLOBAL it does nothing.
        if (this.position == NotificationViewViewModel.NotificationViewPosition.LOCAL) {
            boolean expanded = this.expanded.get().booleanValue();
            this.expanded.set(Boolean.valueOf(!expanded));
            boolean visible = this.visible.get().booleanValue();
            this.visible.set(Boolean.valueOf(!visible));
        }
    }

    @Override
    public Drawable getFallbackIcon() {
        // The GLOBAL position uses its own background drawable; every other position gets the
        // local one.
        if (this.position == NotificationViewViewModel.NotificationViewPosition.GLOBAL) {
            return this.resourceHelper.getDrawableById(R.drawable.widgets_notification_global_background);
        }
        return this.resourceHelper.getDrawableById(R.drawable.widgets_notification_local_background);
    }

    @Override
    public NotificationViewViewModel.NotificationViewPosition getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(NotificationViewViewModel.NotificationViewPosition position) {
        this.position = position;
        // LOCAL forces the banner visible, while GLOBAL leaves visibility as it was.
        if (position == NotificationViewViewModel.NotificationViewPosition.LOCAL) {
            this.visible.set(true);
        }
    }

    @Override
    public void selectPosition(int index) {
        // Negative or too-large indexes reset to 0, and so does any index on an empty list.
        if (index < 0 || index >= this.notifications.get().size()) {
            this.selectedIndex.set(0);
        } else {
            this.selectedIndex.set(Integer.valueOf(index));
        }
    }

    @Override
    public int getChangeTimeout() {
        // Read from an integer resource on each call.
        return this.resourceHelper.getIntegerResource(R.integer.notification_change_timeout);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Setting an empty list through the overridden set also zeroes the count, resets the index
        // and hides the collapsed banner.
        this.notifications.set(ListUtils.listOf(new AppNotification[0]));
    }

    /**
     * These public wrappers back the commands and always return null.
     */
    public Observable selectNextAction() {
        selectNext();
        return null;
    }

    public Observable selectPreviousAction() {
        selectPrevious();
        return null;
    }

    public Observable executeFirstActionCommand() {
        executeFirstAction();
        return null;
    }

    public Observable executeSecondActionCommand() {
        executeSecondAction();
        return null;
    }

    public Observable openDetailsAction() {
        openDetails();
        return null;
    }
}
