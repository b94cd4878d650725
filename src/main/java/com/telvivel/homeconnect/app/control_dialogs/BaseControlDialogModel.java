/*
 * Supplies default behaviour for a control dialog model: sizes and colours read through the
 * resource helper, a left button that closes the dialog, and a hidden middle button that does
 * nothing. Closing is handed to a listener registered through setCloseListener. Until one is set,
 * close only logs an error, so the listener must be in place before the left command can dismiss
 * anything. The title and description stay abstract here.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public abstract class BaseControlDialogModel implements ControlDialogModel {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(BaseControlDialogModel.class);
    @Nullable
    private CloseListener closeListener;
    @NonNull
    protected final ResourceHelper resources;
    @NonNull
    protected final EventBus eventBus;

    public BaseControlDialogModel(@NonNull ResourceHelper resources, @NonNull EventBus eventBus) {
        this.resources = resources;
        this.eventBus = eventBus;
    }

    /**
     * A new command is built on every getLeftCommand call, each one wrapping onCloseAction.
     */
    private Command createCloseAction() {
        return new FunctionCommand(this::onCloseAction);
    }

    /**
     * Closes the dialog, then completes at once without emitting any item.
     */
    private Observable<Void> onCloseAction(Object arg) {
        close();
        return Observable.empty();
    }

    @NonNull
    @Override
    public Observable<Boolean> isLeftButtonVisible() {
        return Observable.just(true);
    }

    @Override
    public int getBackgroundColor() {
        return resources.getColorInt(R.attr.surfaceTileColor);
    }

    public int getHorizontalPadding() {
        return resources.getDimensionPixels(R.dimen.space_m);
    }

    @Override
    public int getBarHeight() {
        // Control height plus medium space above and below; for example, a 48 px control with 16
        // px spacing gives 48 + 2 × 16 = 80 px. ControlDialogView reserves the same sum for its
        // button bar.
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
        return getHorizontalPadding();
    }

    @Override
    public int getRightPadding() {
        return getHorizontalPadding();
    }

    @NonNull
    @Override
    public Command getMiddleCommand() {
        // Default middle command completes without doing anything; it pairs with the hidden middle
        // button below.
        return new FunctionCommand(arg -> Observable.empty());
    }

    @NonNull
    @Override
    public Observable<Boolean> isMiddleButtonVisible() {
        return Observable.just(false);
    }

    @NonNull
    @Override
    public Observable<String> getMiddleText() {
        // Emits a single null string, meaning there is no middle text.
        return Observable.just(null);
    }

    @Override
    public Drawable getBackground() {
        return resources.getDrawableById(R.drawable.light_blue_top_corners_rounded);
    }

    @NonNull
    @Override
    public Command getLeftCommand() {
        return createCloseAction();
    }

    /**
     * With no listener registered, the dialog stays open and only an error is logged.
     */
    @Override
    public void close() {
        if(closeListener != null) {
            closeListener.onClose();
        } else {
            LOG.error("No Close ControlDialog Listener defined");
        }
    }

    @Override
    public void setCloseListener(@NonNull CloseListener closeListener) {
        // Replaces any earlier listener, because only one is kept.
        this.closeListener = closeListener;
    }

    public int getMargin() {
        return resources.getDimensionPixels(R.dimen.space_m);
    }

    public int getTileColor() {
        return resources.getColorInt(R.attr.surfaceTileColor);
    }

    /**
     * Returns a colour resource id, not a resolved colour int as getTileColor does.
     */
    public int getTextColorResId() {
        return R.color.blue1_text_selector;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public int getSecondaryTextColorResId() {
        return R.color.blue1_text_selector;
    }

    public int getPrimaryTextColorResId() {
        return R.color.hcblue_text_selector;
    }

    public interface CloseListener {
        void onClose();
    }
}
