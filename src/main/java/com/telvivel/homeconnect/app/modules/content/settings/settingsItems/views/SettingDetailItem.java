/*
 * Lays out a settings row from up to six optional child views. Title and secondary share the top
 * row as left and right halves, and the subtitle spans the full width below. The action (right
 * half) or footer (left half) forms the next row, and the detail view spans the full width at the
 * bottom. bind() must run first: it calls the create hooks, which subclasses override to return a
 * view or null, adds the non-null results, then tracks the model's enabled flags onto each slot.
 * onMeasure fills the row heights that onLayout reads as y offsets, so layout depends on the last
 * measure pass.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ma.bindings.command.Command;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.ButtonSettingModel;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.DetailSettingModel;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.buttons.ExternalLinkButton;
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton;
import com.telvivel.homeconnect.app.widgets.buttons.LightButton;
import com.telvivel.homeconnect.app.widgets.buttons.ShareButton;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingDetailItem<T extends DetailSettingModel> extends SettingItem<T> {

    /**
     * Row heights computed in onMeasure and read back by onLayout as vertical offsets for the rows
     * below.
     */
    private int topHeight = 0;
    private int middleHeight = 0;
    private int bottomHeight = 0;
    private int detailHeight = 0;

    /**
     * Slot views assigned by addChildViews. Each stays null when its create hook returns null, and
     * every use checks for null first.
     */
    private View titleView;
    private View secondaryView;
    private View subtitleView;
    private View actionView;
    private View footerView;
    private View detailView;

    /**
     * controlHeight is the minimum height for title, secondary and detail, and the exact height
     * for action and footer. width, leftWidth and spacing drive the two-column split in both
     * measure and layout.
     */
    private int controlHeight;
    private int width;
    private int leftWidth;
    private int spacing;

    public SettingDetailItem(Context context, T model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
        initDimensions();
    }

    /**
     * Runs from the constructor, so spacing and controlHeight are fixed for the view's lifetime.
     * Small screens get the narrower space_m gap instead of space_l.
     */
    private void initDimensions() {
        spacing = resourceHelper.getDimensionPixels(DeviceUtils.isSmallScreen(getContext()) ? R.dimen.space_m : R.dimen.space_l);
        controlHeight = resourceHelper.getDimensionPixels(R.dimen.control_height);
        setId(model.getViewId());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset on every pass so a slot that has become GONE since the last measure no longer adds
        // its old height.
        topHeight = 0;
        middleHeight = 0;
        bottomHeight = 0;
        detailHeight = 0;
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Each column gets half the width minus half the gap. For width 1080 and spacing 48,
        // leftWidth is 540 - 24 = 516, and onLayout puts the right column from 516 + 48 = 564 to
        // 1080, also 516 wide. heightMeasureSpec is never read; the height is whatever the rows
        // add up to.
        leftWidth = width / 2 - spacing / 2;

        int controlHeightMeasureSpec = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY);
        int wrapHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int leftWidthMeasureSpec = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
        int widthMeasureSpecExactly = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // Title and secondary are first measured to wrap their content, then remeasured at exactly
        // controlHeight if shorter. With controlHeight 48, a 40 px title becomes 48 and a 70 px
        // title stays 70.
        if (titleView != null) {
            titleView.measure(leftWidthMeasureSpec, wrapHeightMeasureSpec);
            if (titleView.getMeasuredHeight() < controlHeight) {
                titleView.measure(leftWidthMeasureSpec, controlHeightMeasureSpec);
            }
        }
        if (secondaryView != null) {
            secondaryView.measure(leftWidthMeasureSpec, wrapHeightMeasureSpec);
            if (secondaryView.getMeasuredHeight() < controlHeight) {
                secondaryView.measure(leftWidthMeasureSpec, controlHeightMeasureSpec);
            }
        }
        // Subtitle and detail take the full width. Action and footer are always measured exactly
        // controlHeight tall in the left-column width.
        if (subtitleView != null) {
            subtitleView.measure(widthMeasureSpecExactly, wrapHeightMeasureSpec);
        }
        if (actionView != null) {
            actionView.measure(leftWidthMeasureSpec, controlHeightMeasureSpec);
        }
        if (footerView != null) {
            footerView.measure(leftWidthMeasureSpec, controlHeightMeasureSpec);
        }
        if (detailView != null) {
            detailView.measure(widthMeasureSpecExactly, wrapHeightMeasureSpec);
            if (detailView.getMeasuredHeight() < controlHeight) {
                detailView.measure(widthMeasureSpecExactly, controlHeightMeasureSpec);
            }
        }

        // Children are measured even when GONE, but only non-GONE ones count toward the row
        // heights. The top row is the taller of title and secondary.
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            topHeight = titleView.getMeasuredHeight();
        }
        if (secondaryView != null && secondaryView.getVisibility() != View.GONE) {
            int secondaryHeight = secondaryView.getMeasuredHeight();
            if (topHeight < secondaryHeight) {
                topHeight = secondaryHeight;
            }
        }
        if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
            middleHeight = subtitleView.getMeasuredHeight();
        }
        // The action's height wins over the footer's. When both are visible, the footer shares
        // that row in the left half but does not set its height.
        if (actionView != null && actionView.getVisibility() != View.GONE) {
            bottomHeight = actionView.getMeasuredHeight();
        } else if (footerView != null && footerView.getVisibility() != View.GONE) {
            bottomHeight = footerView.getMeasuredHeight();
        }
        if (detailView != null && detailView.getVisibility() != View.GONE) {
            detailHeight = detailView.getMeasuredHeight();
        }
        // add extra space below the middle content when nothing is shown beneath it
        int height = topHeight + middleHeight + bottomHeight + detailHeight;
        // Example: topHeight 48 and a 50 px subtitle, with action, footer and detail absent or
        // GONE, gives 98 plus space_m. Any visible bottom or detail content means no padding is
        // added.
        if (middleHeight > 0 && bottomHeight + detailHeight == 0) {
            height += resourceHelper.getDimensionPixels(R.dimen.space_m);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Stacks rows at y = 0, topHeight, topHeight + middleHeight and topHeight + middleHeight +
     * bottomHeight, giving each child its own measured height. Offsets start at 0 because child
     * coordinates are relative to this view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        int y = 0;
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            int titleViewHeight = titleView.getMeasuredHeight();
            titleView.layout(x, y, x + leftWidth, y + titleViewHeight);
        }
        if (secondaryView != null && secondaryView.getVisibility() != View.GONE) {
            int secondaryViewHeight = secondaryView.getMeasuredHeight();
            secondaryView.layout(x + leftWidth + spacing, y, x + width, y + secondaryViewHeight);
        }
        if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
            int subtitleViewHeight = subtitleView.getMeasuredHeight();
            subtitleView.layout(x, y + topHeight, x + width, y + topHeight + subtitleViewHeight);
        }
        if (actionView != null && actionView.getVisibility() != View.GONE) {
            int actionViewHeight = actionView.getMeasuredHeight();
            actionView.layout(x + leftWidth + spacing, y + topHeight + middleHeight, x + width, y + topHeight + middleHeight + actionViewHeight);
        }
        if (footerView != null && footerView.getVisibility() != View.GONE) {
            int footerViewHeight = footerView.getMeasuredHeight();
            footerView.layout(x, y + topHeight + middleHeight, x + leftWidth, y + topHeight + middleHeight + footerViewHeight);
        }
        if (detailView != null && detailView.getVisibility() != View.GONE) {
            int detailViewHeight = detailView.getMeasuredHeight();
            detailView.layout(x, y + topHeight + middleHeight + bottomHeight, x + width, y + topHeight + middleHeight + bottomHeight + detailViewHeight);
        }
    }

    /**
     * The children are built first so the enabled lambdas, which read the slot fields when they
     * fire, see the created views. The whole row and each slot have separate enabled flags.
     */
    @Override
    public void bind() {
        addChildViews();
        bindings.trackOn(model.getEnabled(), this::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getTitleEnabled(), enabled -> setViewEnabled(titleView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getSecondaryEnabled(), enabled -> setViewEnabled(secondaryView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getSubtitleEnabled(), enabled -> setViewEnabled(subtitleView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getActionEnabled(), enabled -> setViewEnabled(actionView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getFooterEnabled(), enabled -> setViewEnabled(footerView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getDetailEnabled(), enabled -> setViewEnabled(detailView, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    /**
     * Recurses through ViewGroups so nested controls, such as the button inside createButtonView's
     * FrameLayout, follow the flag too. A null slot is ignored.
     */
    private void setViewEnabled(View view, Boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setViewEnabled(group.getChildAt(i), enabled);
                }
            }
        }
    }

    /**
     * All hooks run before any view is added. Add order does not affect placement, because
     * onLayout positions each slot explicitly.
     */
    private void addChildViews() {
        titleView = createTitleView();
        secondaryView = createSecondaryView();
        subtitleView = createSubtitleView();
        actionView = createActionView();
        footerView = createFooterView();
        detailView = createDetailView();
        if (titleView != null) {
            addView(titleView);
        }
        if (secondaryView != null) {
            addView(secondaryView);
        }
        if (subtitleView != null) {
            addView(subtitleView);
        }
        if (actionView != null) {
            addView(actionView);
        }
        if (footerView != null) {
            addView(footerView);
        }
        if (detailView != null) {
            addView(detailView);
        }
    }

    /**
     * Default title: an IconTextView with the model's font, its title colors as a color state
     * list, and vertical text margins. Text and icon are tracked from the model.
     */
    protected View createTitleView() {
        IconTextView view = new IconTextView(getContext());
        view.setTextFont(model.getTitleFont());
        view.setTextColorStateList(resourceHelper.getColorStateList(model.getTitleColors()));
        int margin = resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin);
        view.setTextMargins(0, margin, 0, margin);
        view.setFirstLineAligned(true);

        bindings.trackOn(model.getTitle(), view::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getTitleIcon(), view::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    /**
     * The default hooks for secondary, action, footer and detail return null, leaving those slots
     * empty until a subclass overrides them.
     */
    protected View createSecondaryView() {
        return null;
    }

    /**
     * Returns null when the model has no subtitle observable, so middleHeight stays 0. Otherwise
     * the TextView is hidden whenever the current text is null or empty, which also drops its
     * height from the row.
     */
    protected View createSubtitleView() {
        Observable<String> text = model.getSubtitle();
        if (text == null) {
            return null;
        }
        final TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextAppearance(getContext(), model.getSubtitleAppearance());

        // The emitted color value is resolved through resourceHelper.getColor on each emission.
        bindings.trackOn(model.getSubtitleColor(), color -> view.setTextColor(resourceHelper.getColor(color)), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(text, value -> {
            view.setText(value);
            view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());
        return view;
    }

    protected View createActionView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }

    protected View createDetailView() {
        return null;
    }

    /**
     * Wraps the button in a FrameLayout that fills the slot, so the content-sized button sits at
     * the right edge, vertically centered. Each type picks a button class and a text selector: the
     * _HC_BLUE variants use hcblue_text_selector, and the others use blue1_text_selector.
     */
    protected View createButtonView(ButtonSettingModel.ButtonType type, Observable<String> text, Command action) {
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        TextButton button = null;
        switch (type) {
            case TRANSPARENT_HC_BLUE:
                button = new TransparentButton(context);
                button.setTextColorStateList(R.color.hcblue_text_selector);
                break;
            case TRANSPARENT:
                button = new TransparentButton(context);
                button.setTextColorStateList(R.color.blue1_text_selector);
                break;
            case EXTERNAL_LINK_HC_BLUE:
                button = new ExternalLinkButton(context);
                button.setTextColorStateList(R.color.hcblue_text_selector);
                break;
            case EXTERNAL_LINK:
                button = new ExternalLinkButton(context);
                button.setTextColorStateList(R.color.blue1_text_selector);
                break;
            case INTERNAL_LINK_HC_BLUE:
                button = new InternalLinkButton(context);
                button.setTextColorStateList(R.color.hcblue_text_selector);
                break;
            case INTERNAL_LINK:
                button = new InternalLinkButton(context);
                button.setTextColorStateList(R.color.blue1_text_selector);
                break;
            case ENUM:
                button = new TransparentEnumButton(context);
                button.setTextColorStateList(R.color.blue1_text_selector);
                break;
            // LIGHT sets no text selector. It instead gets a minimum width of control_height and
            // space_xs margins above and below within the frame.
            case LIGHT:
                int margin = resourceHelper.getDimensionPixels(R.dimen.space_xs);
                button = new LightButton(context);
                button.setMinimumWidth(resourceHelper.getDimensionPixels(R.dimen.control_height));
                params.topMargin = margin;
                params.bottomMargin = margin;
                break;
            case SHARE:
                button = new ShareButton(context);
                button.setTextColorStateList(R.color.blue1_text_selector);
                break;
        }
        // The button's text is tracked from the given observable, and the given command is bound
        // to the button through bindings.
        frameLayout.addView(button, params);
        bindings.trackOn(text, button::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.bindCommand(action, button);
        return frameLayout;
    }
}
