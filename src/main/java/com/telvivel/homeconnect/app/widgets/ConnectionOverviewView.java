/*
 * Builds its layout in code. A horizontal row holds three square node images with two stretching
 * link frames between them; below it are a full-width frame for the local link and a centred
 * status text. While attached, it subscribes to the given view model: three icon streams fill the
 * nodes, three state streams redraw the links, and label and tint streams style the status text.
 * The CommandBinder subscribes on the computation scheduler and delivers on the main thread. All
 * subscriptions are dropped on detach and made again on the next attach.
 */
package com.telvivel.homeconnect.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NotificationSettingButtonViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ButtonsViewModel.ButtonIconState;

import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Connection overview of an appliance: the phone, the cloud and the appliance with the links
 * between them (phone to cloud, cloud to appliance and the local phone to appliance link) and the
 * connection status below. A link is drawn in its state's colour, with the state's icon on it.
 */
@SuppressLint("ViewConstructor")
public class ConnectionOverviewView extends LinearLayout {

    /**
     * Holds every subscription made by bind, so unbindAll can drop them together.
     */
    private final CommandBinder bindings = new LoggingBinder();
    private final ResourceHelper resources;
    private final NotificationSettingButtonViewModel model;

    private final ImageView deviceView;
    private final ImageView cloudView;
    private final ImageView applianceView;
    private final FrameLayout phoneCloudLink;
    private final FrameLayout cloudApplianceLink;
    private final FrameLayout localLink;
    private final TextView statusView;

    public ConnectionOverviewView(Context context, ResourceHelper resources, NotificationSettingButtonViewModel model) {
        super(context);
        this.resources = resources;
        this.model = model;
        setOrientation(VERTICAL);

        LinearLayout nodes = new LinearLayout(context);
        nodes.setOrientation(HORIZONTAL);
        nodes.setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls sets the left-to-right order: device, link, cloud, link,
        // appliance.
        deviceView = createNode(nodes);
        phoneCloudLink = createLink(nodes);
        cloudView = createNode(nodes);
        cloudApplianceLink = createLink(nodes);
        applianceView = createNode(nodes);
        addView(nodes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        localLink = new FrameLayout(context);
        // The local link gets its own row below the nodes, one icon size high.
        addView(localLink, new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixels(R.dimen.default_icon_size)));

        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageView createNode(LinearLayout parent) {
        ImageView view = new ImageView(getContext());
        // Each node is square, control_height on each side.
        int size = resources.getDimensionPixels(R.dimen.control_height);
        parent.addView(view, new LayoutParams(size, size));
        return view;
    }

    private FrameLayout createLink(LinearLayout parent) {
        FrameLayout link = new FrameLayout(getContext());
        // Width 0 with weight 1 makes the two links split equally the width that the nodes leave
        // free.
        parent.addView(link, new LayoutParams(0, resources.getDimensionPixels(R.dimen.default_icon_size), 1f));
        return link;
    }

    /**
     * Redraws a link: a line in the state's colour and, when the state has one, its icon on its
     * background in the middle.
     */
    private void applyLinkState(FrameLayout link, ButtonIconState state) {
        // Clearing first keeps lines and icons from piling up on repeated states; a null state
        // leaves the link empty.
        link.removeAllViews();
        if (state == null) {
            return;
        }
        View line = new View(getContext());
        line.setBackgroundColor(state.getResourceId());
        // The line spans the full width, is space_xxs thick and sits at the vertical centre, so
        // the icon is drawn over its middle.
        link.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixels(R.dimen.space_xxs), Gravity.CENTER_VERTICAL));
        Drawable icon = state.getNormalDrawable();
        if (icon != null) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageDrawable(icon);
            iconView.setBackground(state.getActiveDrawable());
            link.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private <T> void bind(Observable<T> source, Action1<T> action) {
        // Values are computed on a background thread but arrive on the main thread, where views
        // may be changed.
        bindings.trackOn(source, action, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing before binding keeps a second attach from doubling each subscription.
        bindings.unbindAll();
        bind(model.getNormalIcon(), deviceView::setImageDrawable);
        bind(model.getActiveIcon(), cloudView::setImageDrawable);
        bind(model.getBackgroundIcon(), applianceView::setImageDrawable);
        // Press, click and release states drive the phone-to-cloud, cloud-to-appliance and local
        // links, in that order.
        bind(model.getPressAction(), state -> applyLinkState(phoneCloudLink, state));
        bind(model.getClickAction(), state -> applyLinkState(cloudApplianceLink, state));
        bind(model.getReleaseAction(), state -> applyLinkState(localLink, state));
        bind(model.getLabelText(), statusView::setText);
        bind(model.getTintColor(), color -> {
            // A null colour keeps the current text colour.
            if (color != null) {
                statusView.setTextColor(color);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bindings.unbindAll();
    }
}
