/*
 * Implements a modal screen that sits in a ModalViewController sequence and supplies defaults for
 * the three-button bar and the navigation bar. Colours and sizes come from ResourceHelper, and the
 * bar commands route back to the controller. The controller is held through a weak reference set
 * by setController, and each controller call first checks that it is still reachable; if not, it
 * does nothing or emits false. The lifecycle runs initialize, onAppear and shutdown, and when the
 * subclass also implements ModalViewTracking these set the page, track the state and clear the
 * page on its tracking data.
 */
package com.telvivel.homeconnect.app.modal_views;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.lang.ref.WeakReference;

import kotlin.Pair;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.widget.CommandBinder;

import rx.Observable;

public abstract class AbstractModalView implements ModalView {

    /**
     * Bindings made by subclasses, for example in initialize, are collected here so that shutdown
     * can release them all with unbindAll.
     */
    protected final CommandBinder subscriptions = new LoggingBinder();
    protected final Context context;
    protected final ResourceHelper resources;

    /**
     * Weak so that a view does not keep its controller alive. The field stays null until
     * setController runs, and even after that get() can return null.
     */
    protected @Nullable WeakReference<ModalViewController> controller;

    public AbstractModalView(Context context, ResourceHelper resources) {
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void setController(@Nullable ModalViewController controller) {
        // A null argument is still wrapped, so the field becomes non-null while get() yields null;
        // this is why callers test both.
        this.controller = new WeakReference<>(controller);
    }

    @Override
    public void onAppear() {
        // Tracking is opt-in by interface: only subclasses that also implement ModalViewTracking
        // report this screen as shown.
        if (this instanceof ModalViewTracking) {
            ModalViewTracking self = (ModalViewTracking) this;
            self.getTrackingData().trackStateWithData(self.getScreenName(), self.getExtras());
        }
    }

    @Override
    public int getLeftColor() {
        return resources.getColorInt(R.attr.backgroundColor);
    }

    @Override
    public Command getLeftIcon() {
        // The left icon steps forward, while getLeftCommand steps back.
        return getNextCommand();
    }

    @Override
    public int getPrimaryTextColor() {
        return R.color.blue1_text_selector;
    }

    @Override
    public Observable<Integer> observeBackgroundColor() {
        return Observable.just(resources.getColorInt(R.attr.backgroundColor));
    }

    @Override
    public Observable<Boolean> observeSingleModal() {
        if (controller == null) return Observable.just(false);
        // There are two null cases: if setController never ran, the field is null; if the
        // controller is null or collected, get() returns null. Both emit false without asking a
        // controller.
        ModalViewController controller = this.controller.get();
        if (controller == null) return Observable.just(false);
        return controller.observeSingleView();
    }

    @Override
    public final Observable<Boolean> observeCloseEnabled() {
        // Final, so subclasses can steer closing only through observeEnabled and
        // closeEnabledSource, which are combined with RxUtils.andAllOf and RxUtils.not.
        return RxUtils.andAllOf(RxUtils.not(observeEnabled()), closeEnabledSource());
    }

    @NonNull
    @Override
    public Command getMiddleCommand() {
        // By default the middle action does nothing: its function returns an empty Observable, and
        // isMiddleButtonVisible hides the button.
        return new FunctionCommand(arg -> Observable.empty());
    }

    @NonNull
    @Override
    public Observable<Boolean> isMiddleButtonVisible() {
        return Observable.just(false);
    }

    @NonNull
    @Override
    public Command getNextCommand() {
        // Each call builds a new command whose action looks up the controller's next command and
        // runs it.
        return new FunctionCommand(this::goNextAction);
    }

    @NonNull
    @Override
    public Observable<String> getMiddleText() {
        return Observable.just((String) null);
    }

    @Override
    public final Observable<Boolean> observeNextEnabled() {
        // Built like observeCloseEnabled, with the overridable defaultNextEnabled in place of the
        // abstract close source.
        return RxUtils.andAllOf(RxUtils.not(observeEnabled()), defaultNextEnabled());
    }

    protected void dismissModal() {
        dismissWith(null);
    }

    /**
     * Reports this view's outcome on the controller's result event. A supplied pair goes out
     * through fireWithValue, and null (as dismissModal passes) goes out through a plain fire. With
     * no reachable controller, the result is dropped.
     */
    protected void dismissWith(@Nullable Pair<Integer, String> resultData) {
        ModalViewController controller = this.controller != null ? this.controller.get() : null;
        if (controller != null) {
            if (resultData != null) {
                controller.observeResults().fireWithValue(this, resultData);
            } else {
                controller.observeResults().fire(this);
            }
        }
    }

    @NonNull
    @Override
    public Command getBackCommand() {
        return new FunctionCommand(this::goBackAction);
    }

    @Override
    public Observable<String> getProgressViewLabel() {
        return Observable.empty();
    }

    @NonNull
    @Override
    public Command getLeftCommand() {
        // The left button and the right icon both go back, while the left icon and the right
        // command both go forward.
        return getBackCommand();
    }

    @Override
    public void initialize() {
        if (this instanceof ModalViewTracking) {
            ModalViewTracking self = (ModalViewTracking) this;
            self.getTrackingData().setPage(self.getScreenName());
        }
    }

    /**
     * The overridable input to observeNextEnabled, which emits a single false by default.
     */
    protected Observable<Boolean> defaultNextEnabled() {
        return Observable.just(false);
    }

    /**
     * Each concrete view decides when closing is possible; the value feeds observeCloseEnabled.
     */
    protected abstract Observable<Boolean> closeEnabledSource();

    /**
     * Feeds isTitleVisible, not the state of a back button.
     */
    protected abstract Observable<Boolean> backEnabledSource();

    @Override
    public final Observable<Boolean> isTitleVisible() {
        return RxUtils.andAllOf(RxUtils.not(observeEnabled()), backEnabledSource());
    }

    @Override
    public boolean isTitleHidden() {
        return false;
    }

    @Override
    public void onDetach() {
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return getNextCommand();
    }

    @Override
    public int getLeftIconRes() {
        return R.color.blue1_text_selector;
    }

    /**
     * Runs the controller's next command at once, and does nothing when no controller is
     * reachable.
     */
    protected final void executeNext() {
        ModalViewController controller = this.controller != null ? this.controller.get() : null;
        if (controller != null) {
            controller.next().execute();
        }
    }

    public int getBottomIconRes() {
        return 0;
    }

    @Override
    public Command getRightIcon() {
        return getBackCommand();
    }

    public int getIconId() {
        return 0;
    }

    public int getTitleIconRes() {
        return 0;
    }

    @Override
    public int getRightIconRes() {
        return R.color.hcblue_text_selector;
    }

    /**
     * Runs the controller's previous command at once, and does nothing when no controller is
     * reachable.
     */
    protected final void executeBack() {
        ModalViewController controller = this.controller != null ? this.controller.get() : null;
        if (controller != null) {
            controller.getPreviousCommand().execute();
        }
    }

    @Override
    public void shutdown() {
        if (this instanceof ModalViewTracking) {
            ModalViewTracking self = (ModalViewTracking) this;
            self.getTrackingData().clearPage(self.getScreenName());
        }
        // Tracking is cleared before bindings are released. Subclasses that override shutdown must
        // call super, or their tracked bindings stay active.
        subscriptions.unbindAll();
    }

    @Override
    public int getStatusBarColor() {
        return resources.getColorInt(R.attr.backgroundColor);
    }

    /**
     * The bodies of the back and next FunctionCommands act synchronously and then return an empty
     * Observable.
     */
    private Observable goBackAction() {
        executeBack();
        return Observable.empty();
    }

    private Observable goNextAction() {
        executeNext();
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> observeEnabled() {
        return Observable.just(false);
    }

    public int getSecondaryTextColor() {
        return R.color.hcblue_text_selector;
    }

    /**
     * The bar's left and right buttons show while the navigation state enables them.
     */
    @NonNull
    @Override
    public Observable<Boolean> isLeftButtonVisible() {
        return isLeftEnabled();
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return isRightEnabled();
    }

    /**
     * The right button moves on, so it carries the next-step text.
     */
    @NonNull
    @Override
    public Observable<String> getRightText() {
        return getSubtitleText();
    }

    @Override
    public int getBarHeight() {
        // The bar height is the control height plus medium spacing above and below; for example, a
        // 48px control with 16px spacing gives 48 + 2 * 16 = 80px.
        return resources.getDimensionPixels(R.dimen.control_height) + 2 * getSpaceMedium();
    }

    @Override
    public int getSpaceSmall() {
        return resources.getDimensionPixels(R.dimen.space_s);
    }

    @Override
    public int getSpaceMedium() {
        return resources.getDimensionPixels(R.dimen.space_m);
    }

    @Override
    public int getLeftPadding() {
        // Both side paddings equal the medium spacing.
        return getSpaceMedium();
    }

    @Override
    public int getRightPadding() {
        return getSpaceMedium();
    }

    @Override
    public int getBackgroundColor() {
        return resources.getColorInt(R.attr.backgroundColor);
    }

}
