/*
 * Connection summary row. A ConnectionOverviewView fills the full-width subtitle slot. A
 * model-configured button sits in the right half of the action row and shows or hides with the
 * model. A vertical list of icon-and-text entries fills the detail slot. The title and secondary
 * slots stay empty, so the top row measures 0 high.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.ConnectionOverviewModel;
import com.telvivel.homeconnect.app.widgets.ConnectionOverviewView;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingConnectionOverviewItem extends SettingButtonItem<ConnectionOverviewModel> {
    public SettingConnectionOverviewItem(Context context, ConnectionOverviewModel model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
    }

    @Override
    protected View createTitleView() {
        return null;
    }

    @Override
    protected View createSubtitleView() {
        ConnectionOverviewView view = new ConnectionOverviewView(getContext(), resourceHelper, model);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * The button goes in the action slot rather than the secondary slot. When the model hides it,
     * the view is GONE, the footer is null, and onMeasure gives that row height 0.
     */
    @Override
    protected View createActionView() {
        View view = createButtonView(model.getButtonType(), model.getButtonText(), model.getButtonCommand());
        bindings.trackOn(model.getButtonVisibility(), value -> view.setVisibility(value ? View.VISIBLE : View.GONE),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return view;
    }

    @Override
    protected View createDetailView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 0, 0, resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin));
        // Each emission rebuilds the list. removeAllViews runs first so entries from earlier
        // emissions do not pile up. An empty list hides the whole layout, so the detail row adds
        // no height.
        bindings.trackOn(model.getConnections(), entries -> {
                    layout.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
                    layout.removeAllViews();
                    for (ConnectionOverviewModel.ConnectionEntry entry : entries) {
                        IconTextView view = new IconTextView(getContext());
                        view.setIcon(entry.getIcon());
                        view.setText(entry.getText());
                        view.setTextColor(entry.getTextColor());
                        view.setFirstLineAligned(true);
                        view.setTextFont(R.style.font_roboto_light_15);
                        layout.addView(view);
                    }
                },
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return layout;
    }

    /**
     * Overrides the button inherited from SettingButtonItem so that it is not also placed in the
     * top row next to the (absent) title.
     */
    @Override
    protected View createSecondaryView() {
        return null;
    }
}
