/*
 * Fills a short and a long TabBar with generated tab models and preselects one tab in each.
 * createTabs builds numbered ValueControlViewModels whose ids share the tabIdentifier prefix.
 * onViewCreated hands these models and the theme's primary color to each bar. It then selects a
 * tab by an id built the same way, so that id has to match one that createTabs produced.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.TabBar;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

/**
 * Fragment that displays a short and a long tab bar
 */
public class ControlLibrarySettingsTabBarFragment extends BaseFragment {

    /**
     * Shared id prefix; tab ids become "identifier1", "identifier2" and so on.
     */
    private final String tabIdentifier = "identifier";

    /**
     * Returns an empty list when numberOfTabs is zero or negative. For 4 it yields names Tab1,
     * TabNameBlaBla2, Tab3 and TabNameBlaBla4, with ids identifier1 to identifier4.
     */
    private List<ValueControlViewModel> createTabs(final int numberOfTabs) {
        final List<ValueControlViewModel> tabs = ListUtils.listOf();

        for (int i = 1; i <= numberOfTabs; i++) {
            final String name = i % 2 == 0 ?
                    "TabNameBlaBla" :
                    "Tab";
            tabs.add(
                    new ValueControlViewModel(
                            tabIdentifier + i,
                            name + i
                    )
            );
        }
        return tabs;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return (inflater.inflate(R.layout.control_library_settings_tab_bar_view_fragment, container, false));
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TabBar tabBarShort = view.findViewById(R.id.control_library_settings_tab_bar_short_view);
        final TabBar tabBarLong = view.findViewById(R.id.control_library_settings_tab_bar_long_view);

        // Selects identifier1, the first of the four short-bar tabs.
        tabBarShort.setItems(createTabs(4), resourceHelper.getColorInt(R.attr.primaryColor));
        tabBarShort.selectedItemId.set(tabIdentifier + 1);

        tabBarLong.setItems(createTabs(10), resourceHelper.getColorInt(R.attr.primaryColor));
        // Selects identifier2, the second of ten tabs, labelled TabNameBlaBla2.
        tabBarLong.selectedItemId.set(tabIdentifier + 2);
    }
}
