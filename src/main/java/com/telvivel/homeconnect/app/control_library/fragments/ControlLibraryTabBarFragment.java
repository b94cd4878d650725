/*
 * Demo screen showing two TabBar widgets, one with 4 tabs and one with 10. Tabs are built by
 * createTabs with ids formed by appending the tab number to IDENTIFIER_KEY. After its items are
 * set, each bar's selected id is set to one of those ids.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.TabBar;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ControlLibraryTabBarFragment extends BaseFragment {

    private static final String IDENTIFIER_KEY = "IDENTIFIER";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_tab_bar_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TabBar shortTabBarView = (TabBar) view.findViewById(R.id.control_library_tab_bar_short_view);
        final TabBar longTabBarView = (TabBar) view.findViewById(R.id.control_library_tab_bar_long_view);

        shortTabBarView.setItems(
                createTabs(4),
                resourceHelper.getColorInt(R.attr.primaryColor)
        );

        // Selects "IDENTIFIER1", the first tab of the short bar; the id must match one built by
        // createTabs.
        shortTabBarView.selectedItemId.set(IDENTIFIER_KEY + 1);

        longTabBarView.setItems(
                createTabs(10),
                resourceHelper.getColorInt(R.attr.primaryColor)
        );

        // Selects "IDENTIFIER2", the second tab of the long bar.
        longTabBarView.selectedItemId.set(IDENTIFIER_KEY + 2);
    }

    /**
     * Numbers tabs from 1 to count inclusive; a count of zero or less yields an empty list.
     */
    private List<ValueControlViewModel> createTabs(int count) {
        List<ValueControlViewModel> tabs = ListUtils.listOf();

        for (int i = 1; i <= count; i++) {
            // Even tabs get the longer label to show width handling, for example count 4 gives
            // Tab1, TabNameBlaBla2, Tab3, TabNameBlaBla4.
            String tabName = i % 2 == 0 ? "TabNameBlaBla" : "Tab";

            tabs.add(new ValueControlViewModel(IDENTIFIER_KEY + i, tabName + i));
        }

        return tabs;
    }

}
