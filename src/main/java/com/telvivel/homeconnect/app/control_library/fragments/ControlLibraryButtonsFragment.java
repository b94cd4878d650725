/*
 * Shows an inflated layout of sample buttons, and a floating action button that switches them
 * between enabled and disabled. onViewCreated wires the FAB to toggleButtonsEnabled and sets click
 * listeners on the children of the dark, enum and link groups. It also gives one enum button a
 * TransparentEnumIconButtonViewModel, hides or shows the FAB while scrolling, and appends an icon
 * spacer to the tiled group. Both helpers look up the groups through getView() and return early
 * when there is no view.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumIconButton;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarViews;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A fragment showcasing the available Buttons.
 */
public class ControlLibraryButtonsFragment extends BaseFragment {
    /**
     * For each group, the new state is the inverse of the first child's state and is applied to
     * every child. A group whose children are mixed therefore becomes uniform after one click, and
     * a group with no children is left as it is.
     */
    private void toggleButtonsEnabled() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
            for (ViewGroup group : ListUtils.listOf(new ViewGroup[]{
                    rootView.findViewById(R.id.darkButtons),
                    rootView.findViewById(R.id.enumButtons),
                    rootView.findViewById(R.id.tiledButton),
                    rootView.findViewById(R.id.linkButtons)})) {
                int childCount = group.getChildCount();
                boolean newEnabledState = false;
                if (childCount > 0) {
                    View child = group.getChildAt(0);
                    newEnabledState = !child.isEnabled();
                }
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    child.setEnabled(newEnabledState);
                }
            }
    }

    private void onEnableButtonClicked(View v) {
        toggleButtonsEnabled();
    }

    private void bindButtonClickListeners() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // The tiled button group is not in this list, so its children get no click listener here.
        for (ViewGroup group : ListUtils.listOf(new ViewGroup[]{
                rootView.findViewById(R.id.darkButtons),
                rootView.findViewById(R.id.enumButtons),
                rootView.findViewById(R.id.linkButtons)})) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                group.getChildAt(i).setOnClickListener(this::onButtonClicked);
            }
        }
    }

    private void onButtonClicked(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_buttons_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        FloatingActionButton fab = view.findViewById(R.id.enablebutton);
        fab.setOnClickListener(this::onEnableButtonClicked);

        // getView() is already set when onViewCreated runs, so the lookup inside
        // bindButtonClickListeners finds the inflated groups.
        bindButtonClickListeners();

        TransparentEnumIconButton tib = view.findViewById(R.id.enumButton3);
        TransparentEnumIconButtonViewModel viewModel = new TransparentEnumIconButtonViewModel(this);
        tib.setViewModel(viewModel);


        NestedScrollView svBasic = view.findViewById(R.id.scrollview);
        svBasic.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling down (scrollY increasing) hides the FAB and scrolling up shows it again.
            // The visibility checks keep hide or show from being called on every scroll event.
            if (scrollY > oldScrollY && fab.getVisibility() == View.VISIBLE) {
                fab.hide();
            } else if (scrollY < oldScrollY && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
        });

        ViewGroup tiledButtonContainer = view.findViewById(R.id.tiledButton);
        // addView without an index appends the spacer as the last child of the tiled group.
        // toggleButtonsEnabled flips that group, so the spacer is toggled along with the buttons.
        tiledButtonContainer.addView(NavigationBarViews.createIconSpacer(getActivity()));
    }
}
