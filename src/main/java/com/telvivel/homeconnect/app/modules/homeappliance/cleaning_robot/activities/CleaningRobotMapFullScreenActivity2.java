/*
 * Shows a cleaning robot's map full screen in a web view, with a footer of program icon buttons,
 * up to two text action buttons and three round buttons, all driven by the appliance's view
 * models. onCreate finds the appliance module by the id that createIntent puts in the intent, gets
 * a map view model that wraps the web view, and binds the round buttons; initViews then sets the
 * footer's fixed look. Each onResume subscribes to the edit-mode stream, and each emission adds
 * footer bindings: program bindings only outside edit mode, action buttons and title always. The
 * activity finishes when no module is found, when the map turns invisible, or when the close or
 * go-back event fires.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapperImpl;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.webview.ControlListener;
import com.telvivel.homeconnect.app.widgets.buttons.NavigationBarButton;
import com.telvivel.homeconnect.app.widgets.buttons.RoundButton;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBar;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarViews;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity itself is handed to WebViewWrapperImpl in onCreate; onPageFinished, onReceivedError
 * and onReceivedSslError are the ControlListener callbacks.
 */
public class CleaningRobotMapFullScreenActivity2 extends BaseActivity implements ControlListener
{
    private static final String  SAVE_VIEW_TAG                 = "SAVE_VIEW";
    /**
     * Intent extra key holding the appliance id that onCreate uses to look up the module.
     */
    private static final String  HA_ID                         = "HA_ID";
    /**
     * Intent extra key for the edit-mode flag; a missing extra is read as false.
     */
    private static final String  FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE = "IS_EDITING";
    private static final Logger                       log                    = LoggerFactory.getLogger(CleaningRobotMapFullScreenActivity2.class);
    /**
     * Resolved once per instance from the Bootstrapper singleton and used only to map the intent's
     * appliance id to its module.
     */
    private final        ApplianceModuleRegistry                moduleManager          = Bootstrapper.getInstance().getDataService();

    private NavigationBar         navigationBar;
    private NavigationBarButton   closeButton;
    private CleaningRobotViewModel        viewModel;
    private CleaningRobotMapViewModel     robotMapViewModel;
    private IconTextView                  cleanAreaIconButton;
    private IconTextView                  cleanSpotIconButton;
    private IconTextView                  cleanMapIconButton;
    private IconTextView                  goToIconButton;
    /**
     * Assigned only in initViews when DeviceUtils.isDisabledByDefault is false, so it can stay
     * null; each use sits behind a DeviceUtils.isEnabledByDefault check.
     */
    private TextView                      selectedProgramTextView;
    private LinearLayout                  footerProgramsContainer;
    private TextButton                    leftButton;
    private TextButton                    rightButton;
    private RoundButton leftBottomButton;
    private RoundButton centeredBottomButton;
    private RoundButton rightBottomButton;
    private View                          fullscreenViewContainer;
    /**
     * Collects the subscriptions made by initProgramBindings; each non-edit emission of the
     * edit-mode stream appends a further set.
     */
    private final    List<Subscription>  programModeSubscriptions = ListUtils.listOf();
    /**
     * Starts with two null slots, one per ButtonPosition.position, so set() in configureButton and
     * hideButton replaces an entry instead of growing the list. A slot holds the current command
     * binding of that footer button, or null while it is hidden.
     */
    private final List<Subscription> buttonSubscriptions  = ListUtils.listOf(null, null);
    /**
     * Collects the title and action-button subscriptions added by each call to
     * initEditModeBindings.
     */
    private final List<Subscription> editModeSubscriptions = ListUtils.listOf();


    /**
     * Index of a footer button into the actions list and into the cached button subscriptions.
     */
    private enum ButtonPosition
    {
        /**
         * RIGHT takes index 0, so when only one action exists it always lands on the right button.
         */
        RIGHT        (0),
        LEFT         (1);

        int position;

        ButtonPosition(int position)
        {
            this.position = position;
        }
    }

    /**
     * Builds the only intent shape onCreate reads: the appliance id and the edit-mode flag.
     */
    public static Intent createIntent(final Context context, String haId, boolean isEditMode)
    {
        Intent intent = new Intent(context, CleaningRobotMapFullScreenActivity2.class);
        intent.putExtra(HA_ID, haId);
        intent.putExtra(FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE, isEditMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaningrobot_fullscreen_view);

        // Initialize view from layout
        leftButton = (TextButton) findViewById(R.id.cleaningrobot_fullscreen_view_footer_button_left);
        rightButton = (TextButton) findViewById(R.id.cleaningrobot_fullscreen_view_footer_button_right);
        WebView webView = (WebView) findViewById(R.id.cleaningrobot_fullscreen_view_web_view);
        navigationBar = (NavigationBar) findViewById(R.id.cleaningrobot_fullscreen_view_navigationbar);
        closeButton = NavigationBarViews.createStepsLeftButton(this);
        footerProgramsContainer = (LinearLayout) findViewById(R.id.cleaningrobot_fullscreen_view_footer_programs_container);
        cleanMapIconButton = (IconTextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanmap_icon);
        cleanSpotIconButton = (IconTextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanspot_icon);
        cleanAreaIconButton = (IconTextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_cleanarea_icon);
        goToIconButton = (IconTextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_goto_icon);
        leftBottomButton = (RoundButton) findViewById(R.id.cleaningrobot_fullscreen_view_left_round_button);
        centeredBottomButton = (RoundButton) findViewById(R.id.cleaningrobot_fullscreen_view_centered_round_button);
        rightBottomButton = (RoundButton)findViewById(R.id.cleaningrobot_fullscreen_view_right_round_button);
        fullscreenViewContainer = findViewById(R.id.cleaningrobot_fullscreen_view_footer_container);

        Intent intent = getIntent();
        // The id comes from the HA_ID extra; the result is null when no module is registered for
        // it, which the branch below handles.
        CleaningRobotModule cleaningRobotModule = (CleaningRobotModule) moduleManager.getModuleByHaIdentifier(intent.getStringExtra(HA_ID));
        boolean isEditMode = intent.getBooleanExtra(FULLSCREEN_ACTIVITY_INTENT_EDIT_MODE, false);

        if(cleaningRobotModule != null)
        {
            viewModel = cleaningRobotModule.getViewModel();
            // The intent's edit flag is passed here, so the map view model starts in the mode the
            // caller asked for.
            robotMapViewModel = viewModel.getMapViewModel(new WebViewWrapperImpl(webView, this, resourceHelper), isEditMode);

            closeButton.setViewModel(robotMapViewModel.getCloseButtonViewModel());
            leftBottomButton.setViewModel(robotMapViewModel.getMapLeftRoundButtonViewModel());
            centeredBottomButton.setViewModel(robotMapViewModel.getMapCenteredRoundButtonViewModel());
            rightBottomButton.setViewModel(robotMapViewModel.getMapRightRoundButtonViewModel());

            // Only false values pass the filter, so the activity closes as soon as the map is
            // reported invisible and ignores true values.
            binder.track(viewModel.isMapVisible()
                                   .filter(isVisible -> !isVisible),
                     isVisible -> finish());
        }
        else
        {
            log.error("cleaningRobotModule not found");
            // When finish() is called inside onCreate, Android goes on to onDestroy without
            // running onResume, so robotMapViewModel stays null and onDestroy must check it.
            finish();
            // Returning here skips initViews, which would dereference the null viewModel.
            return;
        }
        // Runs after viewModel is set, since every footer label and visibility comes from it.
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Bindings are made on each resume, before the map view model is told it has resumed.
        initBasicBindings();
        robotMapViewModel.handleOnResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Only reached after a successful onCreate, so robotMapViewModel is set here.
        robotMapViewModel.handleOnPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null when onCreate finished early because the module was missing.
        if (robotMapViewModel != null)
        {
            robotMapViewModel.shutdown();
        }
    }

    @Override
    public void onReceivedError()
    {

    }

    @Override
    public void onReceivedSslError(@NonNull SslErrorHandler handler)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back is routed to the map view model's back command instead of the default behaviour;
        // the activity only finishes if the map turns invisible or a close or go-back event
        // follows.
        robotMapViewModel.getBackCommand().execute();
    }

    @Override
    public void onPageFinished()
    {
        // The full-screen mode is set before the map is reported as loaded, so the view model
        // already knows the screen mode when it handles the loaded map.
        robotMapViewModel.setMapScreenMode(CleaningRobotMapViewModel.ScreenMode.FULLSCREEN);
        robotMapViewModel.mapLoaded();
    }

    private void initBasicBindings()
    {
        // The edit-mode stream is observed off the main thread, and the callback runs on the main
        // thread because it changes view visibility.
        binder.trackOn(robotMapViewModel.isEditMode().observe(),
                 isEditMode ->
                 {
                     // In edit mode the whole footer is hidden and the map gets the screen;
                     // outside edit mode it comes back.
                     fullscreenViewContainer.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

                     // Guards the access because selectedProgramTextView is only assigned in one
                     // branch of initViews.
                     if (DeviceUtils.isEnabledByDefault(this))
                     {
                         selectedProgramTextView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                     }

                     // Program icon bindings are only added outside edit mode, where the footer
                     // they belong to is visible.
                     if(!isEditMode)
                     {
                         // Program area/program mode enabling
                         initProgramBindings();
                     }
                     // UI related logic
                     initEditModeBindings();
                 },
                 Schedulers.computation(),
                 AndroidSchedulers.mainThread());

        // Close and go-back events end the activity in the same way.
        binder.track(robotMapViewModel.getCloseEvent(), aVoid -> finish());
        binder.track(robotMapViewModel.getGoBackEvent(), aVoid -> finish());
    }

    /**
     * Binds the fullscreen title and the footer buttons, which are hidden in edit mode.
     */
    private void initEditModeBindings()
    {
        // Both this stream and getCurrentMapName in initProgramBindings call
        // navigationBar.setTitle, so the title shows whichever of them emitted last.
        editModeSubscriptions.add(binder.trackOn(robotMapViewModel.getFullscreenTitle(),
                                           title -> navigationBar.setTitle(title),
                                           Schedulers.computation(),
                                           AndroidSchedulers.mainThread()));

        // switchMap drops the previous inner stream whenever edit mode changes. In edit mode an
        // empty action list goes to configureButtons, which hides both footer buttons; outside
        // edit mode the view model's actions drive them.
        editModeSubscriptions.add(binder.trackOn(robotMapViewModel.isEditMode().observe()
                                                    .switchMap(isEditMode ->
                                                    {
                                                        if(isEditMode)
                                                        {
                                                            return Observable.just(ListUtils.<Pair<String, ma.bindings.command.Command>>listOf(new Pair[0]));
                                                        }
                                                        else
                                                        {
                                                            // distinctUntilChanged skips emissions equal to the
                                                            // previous list, so the buttons are not rebound with
                                                            // the same commands.
                                                            return
                                                                    viewModel.getActions().distinctUntilChanged();
                                                        }
                                                    }),
                                           buttons -> configureButtons(buttons),
                                           Schedulers.computation(),
                                           AndroidSchedulers.mainThread()));
    }


    private void initProgramBindings()
    {
        // Binds each program's select command to its icon button so a tap runs that command.
        programModeSubscriptions.add(binder.bind(viewModel.selectCleanAreaCommand, cleanAreaIconButton));
        programModeSubscriptions.add(binder.bind(viewModel.selectCleanSpotCommand, cleanSpotIconButton));
        programModeSubscriptions.add(binder.bind(viewModel.selectCleanMapCommand, cleanMapIconButton));
        programModeSubscriptions.add(binder.bind(viewModel.selectGoToCommand, goToIconButton));

        if (DeviceUtils.isEnabledByDefault(this))
        {
            // Only when selectedProgramTextView can exist, as in initBasicBindings; it shows the
            // chosen program's name.
            programModeSubscriptions.add(binder.trackOn(viewModel.getChosenProgramName(),
                                               (String programName) -> selectedProgramTextView.setText(programName),
                                               Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        // The emitted value goes straight to setVisibility, so it is a View visibility constant
        // applied to the program container and, where present, to the program name text.
        programModeSubscriptions.add(binder.trackOn(viewModel.getProgramButtonsVisibility(),
                                                 programButtonsVisibility ->
                                                 {
                                                     footerProgramsContainer.setVisibility(
                                                             programButtonsVisibility);

                                                     if (DeviceUtils.isEnabledByDefault(this))
                                                     {
                                                         selectedProgramTextView.setVisibility(
                                                                 programButtonsVisibility);
                                                     }
                                                 }, Schedulers.computation(),
                                                 AndroidSchedulers.mainThread()));

        //Title of the map
        programModeSubscriptions.add(binder.trackOn(viewModel.getCurrentMapName(), title -> navigationBar.setTitle(title),
                                              Schedulers.computation(), AndroidSchedulers.mainThread()));

        //Observe programs selection
        programModeSubscriptions.add(binder.trackOn(viewModel.getCleanMapProgramSelected(), isSelected ->
        {
            // The selected state is set first because toggleButtonStateColor reads isSelected to
            // choose the tint.
            cleanMapIconButton.setSelected(isSelected);
            toggleButtonStateColor(cleanMapIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        programModeSubscriptions.add(binder.trackOn(viewModel.getCleanSpotProgramSelected(), isSelected ->
        {
            cleanSpotIconButton.setSelected(isSelected);
            toggleButtonStateColor(cleanSpotIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        programModeSubscriptions.add(binder.trackOn(viewModel.getCleanAreaProgramSelected(), isSelected ->
        {
            cleanAreaIconButton.setSelected(isSelected);
            toggleButtonStateColor(cleanAreaIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        programModeSubscriptions.add(binder.trackOn(viewModel.getGoToProgramSelected(), isSelected ->
        {
            goToIconButton.setSelected(isSelected);
            toggleButtonStateColor(goToIconButton);
        }, Schedulers.computation(), AndroidSchedulers.mainThread()));

        // Icons and availability are bound only for programs the appliance supports; the other
        // buttons keep their state from initViews.
        if (viewModel.isCleanMapSupported())
        {
            // Each feature key names one program, and the icon emitted for it replaces the
            // button's icon.
            programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap"),
                                                  cleanMapIconButton::setIcon,
                                                  Schedulers.computation(), AndroidSchedulers.mainThread()));
            programModeSubscriptions.add(binder.trackOn(viewModel.isCleanMapAvailable(), enabled ->
            {
                // Enabled is set before toggleButtonStateColor, which tints disabled buttons with
                // the faded colour.
                cleanMapIconButton.setEnabled(enabled);
                toggleButtonStateColor(cleanMapIconButton);
            }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isCleanAreaSupported())
        {

            programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea"),
                                                  cleanAreaIconButton::setIcon,
                                                  Schedulers.computation(), AndroidSchedulers.mainThread()));
            programModeSubscriptions.add(binder.trackOn(viewModel.isCleanAreaAvailable(), enabled ->
            {
                cleanAreaIconButton.setEnabled(enabled);
                toggleButtonStateColor(cleanAreaIconButton);
            }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isCleanSpotSupported())
        {
            programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot"),
                                                  cleanSpotIconButton::setIcon,
                                                  Schedulers.computation(), AndroidSchedulers.mainThread()));
            programModeSubscriptions.add(binder.trackOn(viewModel.isCleanSpotAvailable(), enabled ->
            {
                cleanSpotIconButton.setEnabled(enabled);
                toggleButtonStateColor(cleanSpotIconButton);
            }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
        if (viewModel.isGoToSupported())
        {
            programModeSubscriptions.add(binder.trackOn(viewModel.getFeatureKeyIcon("ConsumerProducts.CleaningRobot.Program.Basic.GoTo"),
                                                  goToIconButton::setIcon,
                                                  Schedulers.computation(), AndroidSchedulers.mainThread()));
            programModeSubscriptions.add(binder.trackOn(viewModel.isGoToAvailable(), enabled ->
            {
                goToIconButton.setEnabled(enabled);
                toggleButtonStateColor(goToIconButton);
            }, Schedulers.computation(), AndroidSchedulers.mainThread()));
        }
    }

    /**
     * Initialize buttons text and visibility.
     */
    private void initViews()
    {

        // Only supported programs are made visible here; this method never hides a button.
        if (viewModel.isCleanMapSupported())
        {
            cleanMapIconButton.setVisibility(View.VISIBLE);
        }
        if (viewModel.isCleanAreaSupported())
        {
            cleanAreaIconButton.setVisibility(View.VISIBLE);
        }
        if (viewModel.isCleanSpotSupported())
        {
            cleanSpotIconButton.setVisibility(View.VISIBLE);
        }
        if (viewModel.isGoToSupported())
        {
            goToIconButton.setVisibility(View.VISIBLE);
        }

        // Titles are set for all four buttons, including unsupported ones, whether shown or not.
        cleanMapIconButton.setText(viewModel.getCleanMapTitle());
        cleanAreaIconButton.setText(viewModel.getCleanAreaTitle());
        cleanSpotIconButton.setText(viewModel.getCleanSpotTitle());
        goToIconButton.setText(viewModel.getGoToTitle());

        // With this setting the labels stay and get a small extra margin; otherwise the labels are
        // hidden and one shared text view shows the chosen program name.
        if (DeviceUtils.isDisabledByDefault(this))
        {
            cleanMapIconButton.setText(viewModel.getCleanMapTitle());
            cleanMapIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            cleanAreaIconButton.setText(viewModel.getCleanAreaTitle());
            cleanAreaIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            cleanSpotIconButton.setText(viewModel.getCleanSpotTitle());
            cleanSpotIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
            goToIconButton.setText(viewModel.getGoToTitle());
            goToIconButton.setSpecialMargin(resourceHelper.getDimensionPixels(R.dimen.space_s));
        }
        else
        {
            cleanMapIconButton.setTextViewGone(true);
            cleanSpotIconButton.setTextViewGone(true);
            cleanAreaIconButton.setTextViewGone(true);
            goToIconButton.setTextViewGone(true);

            // The only place selectedProgramTextView is looked up, which is why its other uses
            // depend on the device setting.
            selectedProgramTextView =
                    (TextView) findViewById(R.id.cleaningrobot_fullscreen_view_footer_program_text_view);
        }

        // The close button built in onCreate is only added to the navigation bar here.
        navigationBar.setBackgroundColor(resourceHelper.getColorDeprecated(R.color.gray1));
        navigationBar.addButton(closeButton);
    }

    private void configureButtons(List<Pair<String, ma.bindings.command.Command>> actions)
    {
        // A null or empty list hides both buttons. Example: one action shows it on the right and
        // hides the left; two actions fill right with index 0 and left with index 1.
        if (actions != null && actions.size() > 0)
        {
            configureButton(ButtonPosition.RIGHT, actions);

            // Any size other than 2 hides the left button, so with three actions only the first
            // one is shown, on the right.
            if (actions.size() == 2)
            {
                configureButton(ButtonPosition.LEFT, actions);
            }
            else
            {
                hideButton(ButtonPosition.LEFT);
            }
        }
        else
        {
            hideButton(ButtonPosition.LEFT);
            hideButton(ButtonPosition.RIGHT);
        }
    }

    private void configureButton(ButtonPosition buttonPosition, List<Pair<String, ma.bindings.command.Command>> actions)
    {
        TextButton button = getButton(buttonPosition);
        // Both getButton cases return a field from onCreate; if it is null, hideButton returns at
        // once without touching the slot.
        if (button == null)
        {
            hideButton(buttonPosition);
            return;
        }
        int position = buttonPosition.position;
        // The enum's position picks both the action from the list and the subscription slot, so
        // RIGHT reads actions.get(0) and LEFT reads actions.get(1).
        Pair<String, ma.bindings.command.Command> action = actions.get(position);
        button.setVisibility(View.VISIBLE);
        button.setText(action.first);
        ma.bindings.command.Command command = action.second;
        if (command != null)
        {
            // The earlier binding of this slot gets cv_ before a new one is stored, so one button
            // does not keep several command bindings.
            Subscription subscription = buttonSubscriptions.get(position);
            if (buttonSubscriptions.contains(subscription) && subscription != null)
            {
                subscription.cv_();
            }
            // The new binding replaces the slot's entry, keeping the list at two entries.
            buttonSubscriptions.set(position, binder.bind(command, button));
        }
        else
        {
            // An action without a command still hides the button, even though it was made visible
            // and given text above.
            hideButton(buttonPosition);
        }
    }

    private void hideButton(ButtonPosition buttonPosition)
    {
        TextButton button = getButton(buttonPosition);
        if (button == null)
        {
            return;
        }
        int position = buttonPosition.position;
        Subscription subscription = buttonSubscriptions.get(position);
        // The stored binding gets cv_ and its slot is cleared, so a later configureButton starts
        // from an empty slot.
        button.setVisibility(View.GONE);
        if (subscription != null)
        {
            subscription.cv_();
        }
        buttonSubscriptions.set(position, null);
    }

    @Nullable
    private TextButton getButton(ButtonPosition buttonPosition)
    {
        // The default branch returns the right button; the enum has only LEFT and RIGHT, both
        // covered by the cases.
        switch (buttonPosition)
        {
            case LEFT:
                return leftButton;
            case RIGHT:
                return rightButton;
            default:
                return rightButton;
        }
    }

    private void toggleButtonStateColor(IconTextView iconTextView)
    {
        // Colour is picked from state: a disabled button keeps the 50 percent blue; enabled and
        // selected gives hc_blue; enabled and not selected gives blue1.
        int color = resourceHelper.getColorDeprecated(R.color.blue1_50_percent);
        if (iconTextView.isEnabled())
        {
            if (iconTextView.isSelected())
            {
                color = resourceHelper.getColorDeprecated(R.color.hc_blue);
            }
            else
            {
                color = resourceHelper.getColorDeprecated(R.color.blue1);
            }
        }
        // The button's current icon is tinted in place and the label gets the same colour, so icon
        // and text always match.
        iconTextView.setIcon(
                DrawableUtils.tintDrawable(iconTextView.getIcon(), color));
        iconTextView.setTextColor(color);
    }


}
