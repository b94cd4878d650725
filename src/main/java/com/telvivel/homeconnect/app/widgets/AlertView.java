/*
 * Base dialog fragment for alerts. Subclasses supply the body through createContentView, and this
 * class builds the header, a row of equal-width buttons and an optional validated text field.
 * Every setting travels through the fragment arguments Bundle: the nested builder fills it and
 * onCreate reads it back. onCreateDialog then binds views, adds content, creates the buttons and,
 * when requested, wires the text input. The first button is the confirm action: its enabled state
 * follows confirmationEnabled, and clicks on it are refused while that is false. Listeners are
 * parked in AlertViewHolderRegistry under the tag so that a recreated fragment can pick them up
 * again.
 */
package com.telvivel.homeconnect.app.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.AppForegroundState;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.alertview.AlertActionListener;
import com.telvivel.homeconnect.app.widgets.alertview.AlertViewHolderRegistry;
import com.telvivel.homeconnect.app.widgets.alertview.AlertViewListenerHolder;
import com.telvivel.homeconnect.app.widgets.buttons.DarkButton;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;

import ma.bindings.event.Event2;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.ObservableValue;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;
import ma.bindings.widget.EditTextBindings;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class AlertView extends DialogFragment {

    /**
     * Argument keys. Each builder setter writes one of them and onCreate reads it back, so a key
     * changed in only one place silently loses that setting.
     */
    private static final String HEADER_ICON_KEY = "header_icon";
    private static final String TITLE_KEY = "title";
    private static final String TEXT_INPUT_TEXT_KEY = "text_input_text";
    private static final String TEXT_INPUT_PLACEHOLDER_KEY = "text_input_placeholder";
    private static final String HAS_PASSWORD_CONFIRMATION_KEY = "has_password_confirmation";
    private static final String MESSAGE_KEY = "message";
    private static final String HAS_CONFIRMATION_HIGHLIGHT_KEY = "has_confirmation_highlight";
    private static final String CONFIRMATION_DISABLED_KEY = "confirmation_disabled";
    private static final String TEXT_INPUT_DESCRIPTION_KEY = "text_input_description";
    private static final String TEXT_INPUT_MAX_LENGTH_KEY = "text_input_max_length";
    protected static final String BUTTON_NAMES_KEY = "button_names";
    private static final String TAG_KEY = "tag";
    private static final String REGION_COLOR_ID_KEY = "region_color_id";
    private static final String HAS_TEXT_INPUT_KEY = "has_text_input";
    private static final String HEADER_SWITCH_VISIBLE_KEY = "header_switch_visible";

    /**
     * Sizes in dp, converted with appUtils.scaleToDensity in measureLayoutParams. The first two
     * are subtracted from the dialog width and the last two from the height limit.
     */
    private static final int DEFAULT_PADDING_DP = 30;
    private static final int TABLET_MARGIN_DP = 200;
    private static final int PHONE_MARGIN_DP = 150;
    private static final int TABLET_HEIGHT_MARGIN_DP = 160;

    private static final int CONFIRMATION_LAYOUT = R.layout.alert_view_confirmation;

    protected ResourceHelper appUtils = Bootstrapper.getInstance().getAssetReader();

    /**
     * Collects the Rx subscriptions made in onCreateDialog and setupTextInput; onDismiss releases
     * them all with unbindAll.
     */
    protected final CommandBinder bindings = new LoggingBinder();

    private EditText textInputEdit;
    /**
     * Text property of the input, created lazily by getTextInputObservable. While it is null,
     * getTextInputText falls back to the argument text.
     */
    private BaseProperty<String> textInputObservable;
    private Integer headerIconId;

    private String titleText;
    private String messageText;
    private String textInputText;
    private String textInputPlaceholder;
    private String textInputDescription;
    /**
     * Optional extra validator set through setTextInputValidation. When it is null, only the
     * non-empty check gates the first button.
     */
    private ObservableValue<String> textInputValidity;

    private String[] buttonNames;
    /**
     * Buttons in the order of buttonNames, so a button's list index is the action index passed to
     * the listener, and index 0 is the confirm button.
     */
    protected List<TextButton> buttons = new ArrayList<>();
    /**
     * Key into AlertViewHolderRegistry, also set as the view tag of the dialog container. It is
     * read from the arguments in onCreate.
     */
    protected String tag;

    protected int regionColorId;
    /**
     * Zero means no length filter is installed.
     */
    private int textInputMaxLength;
    private TextView textInputErrorLabel;
    private String textInputErrorMessage;

    private boolean hasPasswordConfirmation;
    private boolean hasConfirmationHighlight;
    private boolean hasTextInput;
    private Drawable headerIconDrawable;

    protected Switch headerSwitch;
    /**
     * headerSwitch is only looked up when this flag is set, so otherwise it stays null.
     */
    protected boolean hasHeaderSwitch;

    /**
     * Gate for the first button. It starts true, is set from the arguments in onCreate and, when a
     * validator exists, follows the validation result.
     */
    private final BaseProperty<Boolean> confirmationEnabled = Value2.create(true);
    private ImageView iconView;
    private TextView titleLabel;
    private RelativeLayout titleContainer;
    private View headerContainer;
    private FrameLayout contentContainer;
    private ViewGroup dialogContainer;

    private ViewGroup buttonContainer;
    /**
     * These listeners are either set directly or restored from the registry in onCreate.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private AlertActionListener buttonListener;

    private InputMethodManager inputMethodManager;

    /**
     * Wraps onFocusChanged so the input field can report focus changes.
     */
    @NonNull
    private View.OnFocusChangeListener createFocusChangeListener() {
        return (v, hasFocus) -> onFocusChanged(v, hasFocus);
    }

    /**
     * Inflates the confirmation layout into the content view's view_container and wires the text
     * field. It must run after the buttons exist because it binds the first button's enabled
     * state, which is why onCreateDialog calls it after the button loop. The field starts as plain
     * text and switches to password entry when hasPasswordConfirmation is set.
     */
    private void setupTextInput(LayoutInflater inflater, View contentView) {
        View inputContainer = inflateInto(inflater, contentView, CONFIRMATION_LAYOUT);
        if (inputContainer == null)
            return;

        View separator = inputContainer.findViewById(R.id.alert_view_content_separator);
        textInputEdit = (EditText)inputContainer.findViewById(R.id.alert_view_text_input_edit_text);
        TextView descriptionLabel = (TextView)inputContainer.findViewById(R.id.alert_view_text_input_description_label);
        textInputErrorLabel = (TextView)inputContainer.findViewById(R.id.alert_view_text_input_error_label);
        ViewGroup textInputBackground = (ViewGroup)inputContainer.findViewById(R.id.alert_view_text_input_background);

        inputContainer.setVisibility(View.VISIBLE);
        // The separator stays hidden except in password mode, which turns it back on below.
        separator.setVisibility(View.GONE);
        textInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        if (!TextUtils.isEmpty(textInputDescription))
            descriptionLabel.setText(textInputDescription);

        if (!TextUtils.isEmpty(textInputText))
            textInputEdit.append(textInputText);

        if (!TextUtils.isEmpty(textInputPlaceholder))
            textInputEdit.setHint(textInputPlaceholder);

        BaseProperty<String> textObservable = getTextInputObservable();

        // The first button is enabled only while the input passes validation and confirmation is allowed
        Observable<Boolean> allConfirmed = RxUtils.andAllOf(PropertyBinding.create(textObservable, BindingValidators.required()).observe(),
                confirmationEnabled.observe());
        // From here on, the combined stream drives the first button's enabled state.
        bindings.track(allConfirmed, ListUtils.firstOrNull(buttons)::setEnabled);

        // A validator's result is written into confirmationEnabled, which feeds the combined
        // stream above. An invalid value therefore disables the first button even when the text is
        // non-empty. The error label is filled in here but stays hidden until handleButtonClick
        // reveals it.
        if (textInputValidity != null) {
            PropertyBinding validatorBind = PropertyBinding.create(textObservable, textInputValidity);
            bindings.bindOneWay(validatorBind, this::setTextInputValid);
            textInputErrorLabel.setText(textInputErrorMessage);
            textInputErrorLabel.setVisibility(View.GONE);
        }

        if (hasPasswordConfirmation){
            textInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            separator.setVisibility(View.VISIBLE);
            descriptionLabel.setVisibility(View.VISIBLE);
            textInputBackground.setBackgroundColor(appUtils.getColorDeprecated(R.color.red_10_percent));
        }

        // A max length of 0 is the default getInt returns when the argument is unset, so no filter
        // is added.
        if (textInputMaxLength != 0) {
            textInputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textInputMaxLength)});
        }

        textInputEdit.setOnFocusChangeListener(createFocusChangeListener());
    }

    /**
     * Needs inputMethodManager from onCreate and an attached activity with a window; if any of
     * these is missing, the keyboard is simply not hidden.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        // Hide the soft keyboard once the input loses focus
        if (!hasFocus && inputMethodManager != null) {
            Activity activity = getActivity();
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * The validation result drives both the confirm gate and the field's own valid state.
     */
    private void setTextInputValid(Boolean valid) {
        confirmationEnabled.set(valid);
        textInputEdit.setValid(valid);
    }

    /**
     * The clicked view is not needed, because the button itself identifies the action.
     */
    private void onButtonClicked(DarkButton button, View view) {
        handleButtonClick(button);
    }

    /**
     * Sizes the dialog once it is shown, when the container and its content can be measured.
     */
    private void onDialogShown(DialogInterface dialogInterface) {
        updateDialogLayoutParams();
    }

    /**
     * Runs when the app goes to the background. dismissAllowingStateLoss is used because this can
     * happen after the state has been saved, when a plain dismiss would throw. Without a fragment
     * manager there is nothing to dismiss.
     */
    private void onDismissRequested(Event2 any) {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Looks up the views of the alert_view layout. The header switch is only fetched, styled and
     * shown when the arguments asked for it.
     */
    private void bindViews(View view) {
        dialogContainer = (ViewGroup)view.findViewById(R.id.alert_view_dialog);
        contentContainer = (FrameLayout)view.findViewById(R.id.alert_view_content_container);
        titleContainer = (RelativeLayout)view.findViewById(R.id.alert_view_title_container);
        titleLabel = (TextView)view.findViewById(R.id.alert_view_titel_lable);
        headerContainer = view.findViewById(R.id.alert_view_header_container);
        iconView = (ImageView)view.findViewById(R.id.alert_view_icon);
        buttonContainer = (ViewGroup)view.findViewById(R.id.alert_view_button_container);
        if(hasHeaderSwitch) {
            headerSwitch = (Switch)view.findViewById(R.id.alert_view_header_switch);
            headerSwitch.setStyle(Switch.Style.LIGHT);
            headerSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always stores the text, so a call made before the views exist is not lost. Once views are
     * bound, a non-null title reveals the label and its header containers, while null leaves their
     * visibility as the layout set it.
     */
    private void setTitle(String titleText) {
        this.titleText = titleText;
        if (titleLabel == null) {
            return;
        }

        if (titleText != null) {
            titleLabel.setText(titleText);
            titleLabel.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped once the fragment is no longer added, because measureLayoutParams reads resources
     * through the fragment.
     */
    private void updateDialogLayoutParams() {
        if (!isAdded())
            return;

        RelativeLayout.LayoutParams dialogLayout = measureLayoutParams(dialogContainer,
                (RelativeLayout.LayoutParams) dialogContainer.getLayoutParams());
        dialogContainer.setLayoutParams(dialogLayout);
    }

    /**
     * Created once and cached. If the EditText exists, the property tracks its text; otherwise a
     * standalone value is made, and later calls keep returning that standalone value even after
     * the EditText appears.
     */
    @NonNull
    private BaseProperty<String> getTextInputObservable() {
        if (textInputObservable == null && textInputEdit != null) {
            textInputObservable = EditTextBindings.textProperty(textInputEdit);
        } else if (textInputObservable == null) {
            textInputObservable = Value2.create();
        }
        return textInputObservable;
    }

    /**
     * Prefers the live property once it exists. Otherwise it returns the text from the arguments,
     * which onSaveInstanceState refreshes from the field.
     */
    @Nullable
    public String getTextInputText() {
        return textInputObservable != null ? textInputObservable.get() : textInputText;
    }

    @Nullable
    public String getTextInputPlaceholder() {
        return textInputPlaceholder;
    }

    /**
     * Requires contentView to contain a ViewGroup with id view_container. The layout is inflated
     * with that group as parent so it gets the right layout params, then added by hand because
     * attachToRoot is false.
     */
    protected View inflateInto(LayoutInflater inflater, View contentView, int textInputContentLayout) {
        ViewGroup container = contentView.findViewById(R.id.view_container);

        View v = inflater.inflate(textInputContentLayout, container, false);
        container.addView(v);

        return v;
    }

    /**
     * Width is the shorter screen side minus a density-scaled padding, and the height limit is the
     * screen height minus a margin. The dialog is measured AT_MOST against both, and its measured
     * height is written back. Example: on a 1080x2340 px screen where the device check is true and
     * scaleToDensity gives 90 and 450, width is 990 and the limit is 1890. A dialog wanting 600 px
     * gets 600, and one wanting 2500 gets 1890.
     */
    protected RelativeLayout.LayoutParams measureLayoutParams(View dialog, RelativeLayout.LayoutParams params) {
        DisplayMetrics metrics =  getResources().getDisplayMetrics();
        final int screenHeight = metrics.heightPixels;
        // Uses the shorter side of the screen, so the width is the same in portrait and landscape.
        int widthMeasureSpec = metrics.heightPixels > metrics.widthPixels ? metrics.widthPixels : metrics.heightPixels;
        int heightMeasureSpec = screenHeight;

        // When DeviceUtils.isEnabledByDefault returns true, the 30 dp width padding and 150 dp
        // height margin apply; otherwise 200 dp and 160 dp apply.
        boolean isPhone = DeviceUtils.isEnabledByDefault(dialog.getContext());
        params.width = widthMeasureSpec - appUtils.scaleToDensity(isPhone ? DEFAULT_PADDING_DP : TABLET_MARGIN_DP);
        heightMeasureSpec -= appUtils.scaleToDensity(isPhone ? PHONE_MARGIN_DP : TABLET_HEIGHT_MARGIN_DP);

        dialog.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.AT_MOST));

        params.height = dialog.getMeasuredHeight();
        return params;
    }

    /**
     * Builds the subclass content and fills in the message when one was given. The view is only
     * added when createContentView has not already attached it to a parent, so it is never added
     * twice.
     */
    protected void addContentView(LayoutInflater inflater) {
        View contentView = createContentView(inflater, contentContainer);

        if (!TextUtils.isEmpty(messageText)) {
            findMessageView(inflater, contentView).setText(messageText);
        }

        if (contentView.getParent() == null)
            contentContainer.addView(contentView);
    }

    /**
     * Subclasses return the body view, and parent is the content container. setupTextInput later
     * looks for view_container inside this view, and findMessageView looks for the message id.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The keyboard starts hidden and the window resizes when it opens; subclasses may override
     * this.
     */
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Stores the drawable so onCreateDialog can reuse it. Once views exist, a non-null drawable
     * shows the icon and its header containers.
     */
    public void setIcon(Drawable drawable) {
        headerIconDrawable = drawable;
        if (iconView == null) {
            return;
        }

        if (drawable != null) {
            iconView.setImageDrawable(drawable);
            iconView.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
        } else {
            // Currently not set, so hide
            iconView.setVisibility(View.GONE);
        }
    }

    public void setButtonListener(AlertActionListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Takes effect only if called before the dialog is created, because setupTextInput reads both
     * values once.
     */
    public void setTextInputValidation(ObservableValue<String> validation, String errorMessage) {
        this.textInputValidity = validation;
        this.textInputErrorMessage = errorMessage;
    }

    /**
     * Also runs for the dialog.cancel() in handleButtonClick, so the cancel listener sees button
     * presses as well as back presses.
     */
    @Override
    public void onCancel(@NotNull DialogInterface dialog) {
        super.onCancel(dialog);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Reads every setting back from the arguments, so getArguments() must be non-null;
     * AlertViewBuilder.build always sets it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh list that onCreateDialog fills.
        buttons = new ArrayList<>();
        headerIconId = getArguments().getInt(HEADER_ICON_KEY);
        // Keeps any title already in the field when the argument is missing.
        titleText = getArguments().getString(TITLE_KEY, titleText);
        messageText = getArguments().getString(MESSAGE_KEY);
        buttonNames = getArguments().getStringArray(BUTTON_NAMES_KEY);
        hasTextInput = getArguments().getBoolean(HAS_TEXT_INPUT_KEY);
        textInputDescription = getArguments().getString(TEXT_INPUT_DESCRIPTION_KEY);
        textInputText = getArguments().getString(TEXT_INPUT_TEXT_KEY);
        textInputPlaceholder = getArguments().getString(TEXT_INPUT_PLACEHOLDER_KEY);
        hasPasswordConfirmation = getArguments().getBoolean(HAS_PASSWORD_CONFIRMATION_KEY);
        hasConfirmationHighlight = getArguments().getBoolean(HAS_CONFIRMATION_HIGHLIGHT_KEY);
        // The argument stores the disabled flag, so it is negated here.
        confirmationEnabled.set(!getArguments().getBoolean(CONFIRMATION_DISABLED_KEY));
        textInputMaxLength = getArguments().getInt(TEXT_INPUT_MAX_LENGTH_KEY);
        tag = getArguments().getString(TAG_KEY);
        // Without this argument, the buttons are coloured from the theme attribute
        // R.attr.primaryColor.
        regionColorId = getArguments().getInt(REGION_COLOR_ID_KEY, R.attr.primaryColor);
        hasHeaderSwitch = getArguments().getBoolean(HEADER_SWITCH_VISIBLE_KEY);

        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // After recreation, the listeners parked by onDestroyView are restored for the same tag.
        AlertViewListenerHolder holder = AlertViewHolderRegistry.holders.get(tag);
        if (holder != null) {
            buttonListener = holder.getAlertViewListener();
            dismissListener = holder.getDismissListener();
            cancelListener = holder.getCancelListener();
        }
    }

    /**
     * Builds the dialog in a fixed order: views are bound before the icon and title are set,
     * content is added before the buttons, and the buttons come before the text input, which binds
     * the first button.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.dialog_no_border);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.alert_view, null, false);

        bindViews(layout);
        // A drawable set through setIcon takes precedence over the icon id from the arguments.
        setIcon(headerIconDrawable != null ? headerIconDrawable : appUtils.getDrawableById(headerIconId));
        setTitle(titleText);
        addContentView(inflater);

        // Without button names, a single confirm button is shown.
        if (buttonNames == null) {
            buttonNames = new String[]{ appUtils.getString(R.string.error_alert_confirm_button)};
        }

        // Cleared so a repeated call does not keep buttons from an earlier dialog.
        buttons.clear();
        for (int i = 0; i < buttonNames.length; i++) {
            // Zero width with weight 1 gives every button an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            DarkButton button = new DarkButton(activity);
            // Every button except the last gets a density-scaled 1-unit right margin, which leaves
            // a thin gap between neighbours; with 3 buttons, indexes 0 and 1 get it.
            if (i < buttonNames.length - 1)
                layoutParams.setMargins(0, 0, appUtils.scaleToDensity(1), 0);

            button.setText(buttonNames[i]);
            button.setBackground(appUtils.getDrawableById(R.drawable.alert_view_button_background_selector));
            button.setFontStyle(R.style.font_body);
            // With the highlight flag set, the last button uses regionColorId directly as its
            // colour state list, and every other button gets the selector appUtils derives from
            // it.
            if (hasConfirmationHighlight && i == buttonNames.length - 1) {
                button.setTextColorStateList(regionColorId);
            } else {
                button.setTextColorStateList(appUtils.getAlertButtonTextColorSelector(regionColorId));
            }
            button.setOnClickListener((v)-> onButtonClicked(button, v));
            buttons.add(button);
            buttonContainer.addView(button, layoutParams);
        }

        // Sets the starting enabled state of the first button; setupTextInput may replace it with
        // a live binding.
        ListUtils.firstOrNull(buttons).setEnabled(confirmationEnabled.get());

        // The text input goes into the first child of the content container, which is the view
        // added by addContentView.
        if (hasTextInput) {
            View contentView = contentContainer.getChildAt(0);
            if (contentView != null)
                setupTextInput(inflater, contentView);
        }

        dialog.setContentView(layout);

        dialog.setOnShowListener(this::onDialogShown);

        // Only the buttons or a cancel close the dialog, not a tap outside it.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if(dialogWindow != null) {
            dialogWindow.setSoftInputMode(getSoftInputMode());
        }
        if(tag != null) {
            dialogContainer.setTag(tag);
        }

        // Sending the app to the background dismisses the alert through onDismissRequested.
        bindings.bindEvent(AppForegroundState.BACKGROUND, this::onDismissRequested);
        return dialog;
    }

    /**
     * When the fragment is being removed, its registry entry is dropped. Otherwise the current
     * listeners are stored under the tag so that onCreate of the next instance can restore them.
     */
    @Override
    public void onDestroyView() {
        dialogContainer.removeAllViews();
        if(isRemoving()) {
            AlertViewHolderRegistry.holders.remove(tag);
        } else {
            AlertViewListenerHolder holder = new AlertViewListenerHolder(buttonListener, dismissListener, cancelListener);
            AlertViewHolderRegistry.holders.put(tag, holder);
        }
        super.onDestroyView();
    }

    /**
     * Notifies the dismiss listener, then releases every subscription held by bindings.
     */
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        bindings.unbindAll();
    }

    /**
     * Copies the current field text into the arguments rather than outState, so onCreate reads it
     * back as textInputText after recreation.
     */
    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        if (textInputEdit != null) {
            getArguments().putString(TEXT_INPUT_TEXT_KEY, textInputEdit.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A click on the first button while confirmationEnabled is false only reveals the error label
     * and marks the field dirty, and the dialog stays open. Any other click reports the button's
     * index to the listener, hides the keyboard when needed and cancels the dialog. Example: with
     * names {No, Yes} and confirmation allowed, tapping Yes calls onAlertAction(1, this).
     */
    protected void handleButtonClick(TextButton clickedButton) {
        boolean isFirstButton = clickedButton.equals(ListUtils.firstOrNull(buttons));

        if (isFirstButton && !confirmationEnabled.get()) {
            if (textInputErrorLabel != null)
                textInputErrorLabel.setVisibility(View.VISIBLE);

            if (textInputEdit != null)
                textInputEdit.setDirty(true);
        } else {
            if (buttonListener != null) {
                buttonListener.onAlertAction(buttons.indexOf(clickedButton), this);
            }

            Dialog dialog = getDialog();
            if (dialog != null) {
                // The keyboard is hidden using the focused view's window token, and only for
                // alerts with a text input.
                if (hasTextInput && dialog.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                }
                dialog.cancel();
            }
        }
    }

    /**
     * Looks up the message TextView by id; subclasses can override this to point at another
     * TextView.
     */
    protected TextView findMessageView(LayoutInflater inflater, View view) {
        return (TextView)view.findViewById(R.id.message);
    }

    /**
     * Collects settings into one Bundle. B is the concrete builder type, so chained setters keep
     * returning the subclass, and build() attaches the Bundle to the alert returned by
     * createAlertView.
     */
    public static abstract class AlertViewBuilder <Alert extends AlertView,B extends AlertViewBuilder>{

        protected Bundle arguments;

        public AlertViewBuilder() {
            this.arguments = new Bundle();
        }

        abstract Alert createAlertView();

        public final Alert build() {
            Alert alert = createAlertView();
            alert.setArguments(arguments);
            return alert;
        }

        /**
         * Each setter writes only its own argument key and returns this cast to B so calls can be
         * chained.
         */
        public B setButtonNames(String[] buttonNames) {
            arguments.putStringArray(BUTTON_NAMES_KEY, buttonNames);
            return (B)this;
        }

        public B setHasPasswordConfirmation(boolean hasPasswordConfirmation) {
            arguments.putBoolean(HAS_PASSWORD_CONFIRMATION_KEY, hasPasswordConfirmation);
            return (B)this;
        }
        public B setHasTextInput(boolean hasTextInput) {
            arguments.putBoolean(HAS_TEXT_INPUT_KEY, hasTextInput);
            return (B)this;
        }

        public B setHeaderIcon(int iconId) {
            arguments.putInt(HEADER_ICON_KEY, iconId);
            return (B)this;
        }

        public B setMessage(String message) {
            arguments.putString(MESSAGE_KEY, message);
            return (B)this;
        }

        public B setConfirmationDisabled(boolean disabled) {
            arguments.putBoolean(CONFIRMATION_DISABLED_KEY, disabled);
            return (B)this;
        }

        public B setHasConfirmationHighlight(boolean hasConfirmationHighlight) {
            arguments.putBoolean(HAS_CONFIRMATION_HIGHLIGHT_KEY, hasConfirmationHighlight);
            return (B)this;
        }

        public B setRegionColorId(int regionColorId) {
            arguments.putInt(REGION_COLOR_ID_KEY, regionColorId);
            return (B)this;
        }

        public B setTag(String tag) {
            arguments.putString(TAG_KEY, tag);
            return (B)this;
        }

        public B setTextInputText(String textInputText) {
            arguments.putString(TEXT_INPUT_TEXT_KEY, textInputText);
            return (B)this;
        }

        public B setTextInputDescription(String textInputDescription) {
            arguments.putString(TEXT_INPUT_DESCRIPTION_KEY, textInputDescription);
            return (B)this;
        }

        public B setTextInputMaxLength(int maxTextInputLength) {
            arguments.putInt(TEXT_INPUT_MAX_LENGTH_KEY, maxTextInputLength);
            return (B)this;
        }

        public B setTextInputPlaceholder(String textInputPlaceholder) {
            arguments.putString(TEXT_INPUT_PLACEHOLDER_KEY, textInputPlaceholder);
            return (B)this;
        }

        public B setTitle(String titleText) {
            arguments.putString(TITLE_KEY, titleText);
            return (B)this;
        }
    }
}
