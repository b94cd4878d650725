/*
 * Fills a demo layout with four ErrorSolutionView instances, each given a view model with a
 * different mix of text, commands, step list and icon. onViewCreated builds two shared commands
 * and one step list, then assigns the four view models. Running callbackCommand goes through
 * requestSettings to openSettingsIntent, which posts a StartActivityEvent carrying the data-usage
 * settings intent.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView;
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel;

import java.util.List;

import ma.bindings.command.FunctionCommand;

import rx.Observable;

/**
 * Fragment that is responsible to demonstrate 'ErrorSolution'.
 */
public class ControlLibraryErrorSolutionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout must contain the four error solution view ids looked up in onViewCreated.
        return inflater.inflate(R.layout.control_library_error_solution_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forwards the command's argument to requestSettings; valueCommand returns null and has no
        // effect.
        final FunctionCommand callbackCommand = new FunctionCommand(error -> requestSettings(error));
        final FunctionCommand valueCommand = new FunctionCommand(value -> null);

        // Four steps: the second and third use overloads with a leading int (2 and 4), and the
        // third has neither link text nor command; only view 1 receives this list.
        final List<ContextMenuItemViewModel> stepsInstructions = ListUtils.listOf();
        stepsInstructions.add(new DefaultContextMenuItemViewModel(this.resourceHelper.getString(R.string.setup_homeappliance_confirmation_step_one), "Link of element", valueCommand, this.resourceHelper));
        stepsInstructions.add(new DefaultContextMenuItemViewModel(2, this.resourceHelper.getString(R.string.setup_homeappliance_confirmation_step_two), "Link of element", callbackCommand, this.resourceHelper));
        stepsInstructions.add(new DefaultContextMenuItemViewModel(4, this.resourceHelper.getString(R.string.setup_homeappliance_confirmation_step_three_ios), this.resourceHelper));
        stepsInstructions.add(new DefaultContextMenuItemViewModel(this.resourceHelper.getString(R.string.setup_homeappliance_confirmation_step_four_ios), "Last item link", valueCommand, this.resourceHelper));

        // Error Solution View 1
        ErrorSolutionView errorSolutionView1 = view.findViewById(R.id.control_library_error_solution_view1);
        // The one view given every piece of content: text, explanation command, steps and settings
        // button.
        ErrorSolutionViewModel errorSolutionViewModel1 = new ErrorSolutionViewModel(resourceHelper,
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
                "Explanation command", valueCommand, stepsInstructions, "Got to mobile data", callbackCommand, null, null, false);
        errorSolutionView1.setViewModel(errorSolutionViewModel1);

        // Error Solution View 2, with every value empty
        ErrorSolutionView errorSolutionView2 = view.findViewById(R.id.control_library_error_solution_view2);
        // Null for every content argument and false for the final flag.
        ErrorSolutionViewModel errorSolutionViewModel2 = new ErrorSolutionViewModel(resourceHelper, null, null, null, null,
                null, null, null, null, false);
        errorSolutionView2.setViewModel(errorSolutionViewModel2);

        // Error Solution View 3
        ErrorSolutionView errorSolutionView3 = view.findViewById(R.id.control_library_error_solution_view3);
        // Has explanation text and a settings button but no step list.
        ErrorSolutionViewModel errorSolutionViewModel3 = new ErrorSolutionViewModel(resourceHelper, "Explanation", "Explanation command", valueCommand, null,
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_to_settings), callbackCommand, null, null, false);
        errorSolutionView3.setViewModel(errorSolutionViewModel3);

        // Error Solution View 4
        ErrorSolutionView errorSolutionView4 = view.findViewById(R.id.control_library_error_solution_view4);
        // Carries only the long text and the icon resolved by name.
        ErrorSolutionViewModel errorSolutionViewModel4 =
                new ErrorSolutionViewModel(resourceHelper, "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam nec est id lectus sodales sagittis ac ac neque. Etiam ut diam vel metus malesuada feugiat. Praesent vitae quam sit amet sem elementum eleifend quis a turpis.",
                        null, null, null, null, null, null, resourceHelper.getDrawableByName("error_mark_icon"), false);
        errorSolutionView4.setViewModel(errorSolutionViewModel4);
    }

    /**
     * Delegates to openSettingsIntent and returns null to the calling command.
     */
    public Observable requestSettings(Object error_view) {
        openSettingsIntent(error_view);
        return null;
    }

    private Observable openSettingsIntent(Object error_view) {
        // The activity is not started here; it is posted as a StartActivityEvent for a bus
        // subscriber to launch.
        final Intent settingsIntent = DeviceNetworkUtils.dataUsageSettingsIntent();
        eventBus.post(new StartActivityEvent(settingsIntent));
        return null;
    }
}
