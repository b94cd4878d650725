/*
 * Builds the content of a tabbed control dialog as a TabHost with one tab per model tab, in list
 * order. Each tab gets an inflated indicator showing its label and a vertical wrapper holding the
 * subclass's tab view. The wrapper is linked to the tab by a generated view id. Every tab change
 * is written to the model's selected key, which the right button then acts on.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public abstract class TabbedControlDialogView<MODEL extends TabModel, VIEW extends TabView<MODEL>> extends ControlDialogView<TabbedControlDialogModel<MODEL>> {

    public TabbedControlDialogView(@Nullable Context context, @NonNull ResourceHelper resources, @NonNull TabbedControlDialogModel<MODEL> model) {
        super(context, resources, model);
    }

    /**
     * The wrapper gets a generated id because TabSpec.setContent finds content by id in the tab
     * content frame, so it must be added to that frame before addTab. The tab key becomes the spec
     * tag that the change listener reports.
     */
    private void addTab(@NonNull TabHost tabHost, @NonNull String label, @NonNull View tabView, @NonNull String tabKey) {
        final var tableContent = (FrameLayout) tabHost.findViewById(android.R.id.tabcontent);
        final var linearLayout = new LinearLayout(getContext());
        final var layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.addView(tabView);

        tableContent.addView(linearLayout);
        TabHost.TabSpec spec = tabHost.newTabSpec(tabKey);
        spec.setIndicator(createTabIndicator(label));
        spec.setContent(linearLayout.getId());

        tabHost.addTab(spec);
    }

    @NonNull
    private View createTabIndicator(@NonNull String label) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        final var v = LayoutInflater.from(getContext()).inflate(R.layout.tabbed_control_dialog_indicator_view, null);
        final var text = v.findViewById(R.id.tabhost_tab_label);
        ((TextView) text).setText(label);
        return v;
    }

    /**
     * Called once per tab, in list order, during construction.
     */
    @NonNull
    protected abstract VIEW createTabView(@NonNull MODEL model);

    @NonNull
    @Override
    protected View createContentView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflated against contentLayout without being attached; the tab host found inside it is
        // what gets returned.
        final var dialogView = LayoutInflater.from(getContext()).inflate(R.layout.tabbed_control_dialog_view, contentLayout, false);
        final var tabHost = dialogView.findViewById(R.id.tabbed_control_dialog_view_tab_host);
        ((TabHost) tabHost).setup();
        ((TabHost) tabHost).setOnTabChangedListener(model.selectedTabKey::set);
        for (var tab : model.getTabs()) {
            final var tabView = createTabView(tab);
            addTab((TabHost) tabHost, tab.getLabel(), tabView, tab.getKey());
        }

        return tabHost;
    }


}
