/*
 * Shows one row of category, feature, filter and search image buttons with an inline search field,
 * plus an optional second row holding a filter settings text and a reset button. setViewModel and
 * onAttachedToWindow both rebuild every binding through one CommandBinder and onDetachedFromWindow
 * drops them; the view model pushes visibility, icons, states and popup options into the views,
 * while commands, search text and popup choices flow back. onMeasure computes the room left for
 * the search field and sets compactMode, which combineVisibility uses to hide the left buttons
 * during a search. onLayout then places the buttons from the left and the search button at the
 * right edge with the field just before it.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;
import com.telvivel.homeconnect.app.widgets.popup.OptionPopup;
import com.telvivel.homeconnect.app.widgets.popup.PopupOption;

import java.util.List;

import ma.bindings.BindingType;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Bar with category, feature, filter and search buttons, an inline search field and, below them,
 * a filter settings text with a reset button.
 * <p/>
 * The category and feature buttons open option popups; all state is bound to the view model.
 */
public class CategoryAndFilterBar extends ViewGroup {
    /**
     * Holds every subscription made in bindViewModel; unbindAll releases them at once, and
     * bindViewModel calls it first so repeated calls never stack duplicate bindings.
     */
    private final CommandBinder bindings = new LoggingBinder();
    /**
     * May be null; bindViewModel, combineVisibility and onFocusChanged check for that, while the
     * popup and selection handlers run only through bindings made while it was non-null.
     */
    private CategoryAndFilterBarViewModel viewModel;
    /**
     * Resource accessor obtained from the {@link Bootstrapper}.
     */
    private ResourceHelper resources;
    /**
     * Minimum width of the search field; if less is left beside the visible buttons, the bar
     * switches to compact mode. Also used as the width of the option popups.
     */
    private int minSearchFieldWidth;
    /**
     * Medium spacing in pixels, used as the margin of the second row and as the gap kept beside
     * the search field in compact mode or when no left button is visible.
     */
    private int spaceM;
    /**
     * Fixed height of each row of controls.
     */
    private int controlHeight;
    /**
     * EXACTLY controlHeight; the height spec for every child and also the width spec of the four
     * square image buttons.
     */
    private int controlHeightSpec;
    /**
     * Width spec with mode UNSPECIFIED, so the reset button is measured at its own content width.
     */
    private int wrapWidthSpec;
    /**
     * True when the search field does not fit beside the visible buttons and takes the full width.
     */
    private final BaseProperty<Boolean> compactMode = Value2.create(false);
    /**
     * Option popups anchored to the category and feature buttons.
     */
    private OptionPopup categoryPopup;
    private OptionPopup featurePopup;

    /**
     * Children looked up from the inflated layout in initViews, which every constructor runs
     * before any other method can use them.
     */
    ImageView categoryButton;
    ImageView featureButton;
    ImageView filterButton;
    ImageView searchButton;
    NewEditText searchField;
    TextView filterSettingsText;
    TransparentButton resetButton;
    /**
     * Kept in a field because each evaluation of a method reference may yield a new object, and
     * removeOnFocusChangeListener needs the very instance that was added.
     */
    View.OnFocusChangeListener focusChangeListener;

    /**
     * Each constructor delegates to initViews, which inflates the children and creates both popups
     * before any binding can run.
     */
    public CategoryAndFilterBar(Context context) {
        super(context);
        initViews(context);
    }

    public CategoryAndFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CategoryAndFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Receives the option list from the view model stream; the null check skips the update when
     * the popup does not exist.
     */
    private void updateCategoryItems(List<PopupOption> value) {
        if (categoryPopup != null) {
            categoryPopup.setOptions(value);
        }
    }

    private void updateFeatureItems(List<PopupOption> value) {
        if (featurePopup != null) {
            featurePopup.setOptions(value);
        }
    }

    /**
     * A view counts as shown only when non-null and exactly VISIBLE; INVISIBLE and GONE both count
     * as hidden.
     */
    private boolean isShown(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * Deactivates the search when the search field loses focus.
     * @param view The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        // Gaining focus changes nothing; only losing it clears the search active flag, whose
        // binding then hides the field and the keyboard.
        if (viewModel != null && !hasFocus) {
            viewModel.getSearchActiveFlag().set(false);
        }
    }

    /**
     * Driven by the search active flag: besides showing or hiding the field it opens or closes the
     * soft keyboard and switches the search button's spoken description between the show and hide
     * texts.
     */
    private void setSearchFieldVisibility(boolean value) {
        searchField.setVisibility(value ? VISIBLE : GONE);
        if (!value) {
            searchField.hideKeyboard();
            searchButton.setContentDescription(resources.getString(R.string.category_control_search_button_show_voiceover));
        } else {
            searchField.showKeyboard();
            searchButton.setContentDescription(resources.getString(R.string.category_control_search_button_hide_voiceover));
        }
    }

    private void setResetVisible(Boolean value) {
        resetButton.setVisibility(value ? VISIBLE : GONE);
    }

    private void setFilterSettingsText(String value) {
        filterSettingsText.setText(value);
    }

    private void setFilterSettingsVisible(Boolean value) {
        filterSettingsText.setVisibility(value ? VISIBLE : GONE);
    }

    private void setSearchVisible(Boolean value) {
        searchButton.setVisibility(value ? VISIBLE : GONE);
    }

    private void setFilterVisible(Boolean value) {
        filterButton.setVisibility(value ? VISIBLE : GONE);
    }

    private void setFeatureVisible(Boolean value) {
        featureButton.setVisibility(value ? VISIBLE : GONE);
    }

    private void setCategoryVisible(Boolean value) {
        categoryButton.setVisibility(value ? VISIBLE : GONE);
    }

    /**
     * Each request from the view model toggles the popup rather than only opening it; see
     * showCategoryPopup.
     */
    private void onCategoryPopupRequest(Event2 e) {
        showCategoryPopup();
    }

    private void onFeaturePopupRequest(Event2 e) {
        showFeaturePopup();
    }

    /**
     * Choices in the feature popup go to selectFeature; the event value is cast to PopupOption.
     */
    private void onFilterSelected(Event2 e) {
        viewModel.selectFeature((PopupOption) e.getValue());
    }

    private void onCategorySelected(Event2 e) {
        viewModel.selectCategory((PopupOption) e.getValue());
    }

    /**
     * Set as the dismiss listener before each toggle, so the view model hears of every close of
     * the category popup.
     */
    private void onCategoryDismissed() {
        viewModel.dismissCategoryRequest();
    }

    private void onFeatureDismissed() {
        viewModel.dismissFeatureRequest();
    }

    /**
     * Clears all earlier bindings, then, if a view model is set, wires each button group in one
     * pattern: visibility through combineVisibility, selected and activated states, icon, click
     * command and popup requests and options. It runs from both setViewModel and
     * onAttachedToWindow, so a view model set while detached is bound on attach, and the leading
     * unbindAll prevents doubled subscriptions when both run.
     */
    private void bindViewModel() {
        bindings.unbindAll();
        // Reads the field once into a local so the whole block works on one view model.
        CategoryAndFilterBarViewModel vm = viewModel;
        if (vm != null) {
            // Links compactMode and the view model's category selection open property in one
            // direction.
            bindings.bind(compactMode, vm.getCategorySelectionOpen(), BindingType.ONE_WAY);
            // Each trackOn is given Schedulers.computation() and AndroidSchedulers.mainThread();
            // the callbacks touch views, which Android permits only on the main thread.
            bindings.trackOn(combineVisibility(vm.observeFeatureEnabled()), this::setCategoryVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeCategoryRequested(), categoryButton::setSelected, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeHasSelectedCategory(), categoryButton::setActivated, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.getCategoryIcon(), categoryButton::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.bindCommand(vm.createCategoryClearBinding(), categoryButton);
            bindings.bindEvent(vm.getCategoryActions(), this::onCategoryPopupRequest);
            bindings.trackOn(vm.observeCategoryOptions(), this::updateCategoryItems, Schedulers.computation(), AndroidSchedulers.mainThread());
            // Keeps the popup's highlighted entry in step with the selected category name;
            // distinctUntilChanged drops repeats of the same name.
            bindings.track(vm.observeSelectedCategoryName().distinctUntilChanged(), categoryPopup.getSelectedValue()::set);
            // Category choices made in the popup return to the view model through
            // onCategorySelected.
            bindings.track(categoryPopup.getOptionsObservable().asObservable(), this::onCategorySelected);

            // The feature button's visibility follows the keyword enabled stream, combined with
            // the search state and compact mode.
            bindings.trackOn(combineVisibility(vm.observeKeywordEnabled()), this::setFeatureVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeFeatureRequested(), featureButton::setSelected, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeFeatureSelected(), featureButton::setActivated, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.getFeatureIcon(), featureButton::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.bindCommand(vm.createFeatureBinding(), featureButton);
            bindings.bindEvent(vm.getFeatureActions(), this::onFeaturePopupRequest);
            bindings.trackOn(vm.observeFeatures(), this::updateFeatureItems, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.track(vm.observeSelectedFeatureName(), featurePopup.getSelectedValue()::set);
            bindings.bindEvent(featurePopup.getOptionsObservable(), this::onFilterSelected);

            // The filter button shows per the search visible stream, and its click runs the
            // command from createCategoryBinding.
            bindings.trackOn(combineVisibility(vm.observeSearchVisible()), this::setFilterVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeKeywordSelected(), filterButton::setSelected, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeHasAnySelection(), filterButton::setActivated, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.getFilterIcon(), filterButton::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.bindCommand(vm.createCategoryBinding(), filterButton);

            // The search button skips combineVisibility, so compact mode never hides it.
            bindings.trackOn(vm.isAlwaysEnabled(), this::setSearchVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeSearchTextNonEmpty(), searchButton::setActivated, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.getSearchIcon(), searchButton::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.bindCommand(vm.createSearchCommand(), searchButton);
            // The search active flag drives setSearchFieldVisibility, which also handles the
            // keyboard and spoken description.
            bindings.bindOneWayOnTwo(vm.getSearchActiveFlag(), this::setSearchFieldVisibility, Schedulers.computation(), AndroidSchedulers.mainThread());
            // Two-way: typing updates the view model's search text, and changes there update the
            // field.
            bindings.bind(vm.getSearchTextField(), searchField.text, BindingType.TWO_WAY);
            bindings.trackOn(vm.observeSearchTextFlag(), this::setFilterSettingsVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeSearchText(), this::setFilterSettingsText, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(vm.observeCanClearSearch(), this::setResetVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.bindCommand(vm.createSearchBinding(), resetButton);

            // UI binding
            categoryPopup.setSelectedColor(vm.getActiveColor());
            // Applied once per binding instead of tracked, so a changed active color reaches the
            // popups only on the next bindViewModel.
            featurePopup.setSelectedColor(vm.getActiveColor());
            // Pressing done in the search field runs the view model's execute action.
            searchField.setDoneAction(vm.getExecuteAction());
        }
    }

    /**
     * A request while the popup is showing dismisses it, otherwise opens it; the listener is set
     * before either branch so a dismissal always reaches the view model.
     */
    private void showCategoryPopup() {
        if (categoryPopup != null) {
            categoryPopup.setOnDismissListener(this::onCategoryDismissed);

            if (categoryPopup.isShowing()) {
                categoryPopup.dismiss();
            } else {
                categoryPopup.show();
            }
        }
    }

    private void showFeaturePopup() {
        if (featurePopup != null) {
            featurePopup.setOnDismissListener(this::onFeatureDismissed);

            if (featurePopup.isShowing()) {
                featurePopup.dismiss();
            } else {
                featurePopup.show();
            }
        }
    }

    /**
     * Width left for the search field beside the visible buttons; also updates the compact mode.
     */
    private int computeSearchWidth(int maxWidth) {
        // Example with maxWidth 1000, three visible 100 px buttons, a 100 px search button,
        // minSearchFieldWidth 700 and spaceM 20: 1000 - 300 - 100 = 600 is below 700, so compact
        // mode is set and the field gets 1000 - 100 - 20 = 880. With minSearchFieldWidth 500, 600
        // stays and compact mode is cleared; when no left button is visible, spaceM is also
        // subtracted in that case.
        int result = maxWidth;
        if (isShown(categoryButton)) {
            result -= categoryButton.getMeasuredWidth();
        }
        if (isShown(featureButton)) {
            result -= featureButton.getMeasuredWidth();
        }
        if (isShown(filterButton)) {
            result -= filterButton.getMeasuredWidth();
        }
        result -= searchButton.getMeasuredWidth();

        if (minSearchFieldWidth > result) {
            result = maxWidth - searchButton.getMeasuredWidth() - spaceM;
            // Setting compactMode during measurement feeds combineVisibility, which can hide
            // buttons while searching and so change the widths seen by the next measure pass.
            compactMode.set(true);
        } else {
            if (!isShown(categoryButton) && !isShown(featureButton) && !isShown(filterButton)) {
                result -= spaceM;
            }
            compactMode.set(false);
        }

        return result;
    }

    /**
     * Each popup is anchored to its button, is passed minSearchFieldWidth, shows unselected
     * options in onBackgroundColor1 and closes once an option is chosen.
     */
    private OptionPopup createPopup(View button) {
        OptionPopup popup = new OptionPopup(getContext(), button, minSearchFieldWidth, resources);
        popup.setUnselectedColor(R.attr.onBackgroundColor1);
        popup.setDismissOnSelect(true);

        return popup;
    }

    /**
     * In compact mode a button is hidden while the search is active.
     */
    private Observable<Boolean> combineVisibility(Observable<Boolean> showObs) {
        // Outside compact mode the show value passes unchanged; in compact mode a button shows
        // only while the search is inactive. Example: show true, active true, compact true gives
        // false, and with compact false gives true. combineLatest emits only after all three
        // sources have emitted once, and without a view model the stream is returned as is.
        return viewModel != null ? Observable.combineLatest(
                showObs,
                viewModel.getSearchActiveFlag().observe(),
                compactMode.observe(),
                (show, active, compact) -> {
                    boolean result = show;
                    if (compact) {
                        result = show && !active;
                    }
                    return result;
                }
        ) : showObs;
    }

    /**
     * Common part of all constructors.
     * @param context referenced parent context
     */
    private void initViews(Context context) {
        // Inflates the bar's children into this view group; every lookup below depends on it.
        ViewGroup.inflate(context, R.layout.widgets_category_and_filter_bar, this);

        // Resources come from the Bootstrapper singleton instead of the passed context.
        resources = Bootstrapper.getInstance().getAssetReader();

        categoryButton = (ImageView) this.findViewById(R.id.widgets_category_and_filter_bar_category_button);
        featureButton = (ImageView) this.findViewById(R.id.widgets_category_and_filter_bar_feature_button);
        filterButton = (ImageView) this.findViewById(R.id.widgets_category_and_filter_bar_filter_button);
        searchButton = (ImageView) this.findViewById(R.id.widgets_category_and_filter_bar_search_button);
        searchField = (NewEditText) this.findViewById(R.id.widgets_category_and_filter_bar_search_field);
        filterSettingsText = (TextView) this.findViewById(R.id.widgets_category_and_filter_bar_filter_settings_text);
        resetButton = (TransparentButton) this.findViewById(R.id.widgets_category_and_filter_bar_reset_button);

        // Pixel sizes and both measure specs are computed once here and reused in every measure
        // pass.
        minSearchFieldWidth = resources.getDimensionPixels(R.dimen.min_search_field_width);
        spaceM = resources.getDimensionPixels(R.dimen.space_m);
        controlHeight = resources.getDimensionPixels(R.dimen.control_with_edit_text_height);
        controlHeightSpec = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY);
        wrapWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Initialize Popups
        categoryPopup = createPopup(categoryButton);
        // The popups need the buttons found above as anchors and must exist before bindViewModel,
        // which dereferences them without a null check.
        featurePopup = createPopup(featureButton);
        focusChangeListener = this::onFocusChanged;
    }

    /**
     * Replaces the view model and rebinds at once; passing null just clears all bindings.
     */
    public void setViewModel(CategoryAndFilterBarViewModel value) {
        viewModel = value;
        bindViewModel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bindings dropped on detach.
        bindViewModel();
        searchField.addOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all view model subscriptions and the focus listener when leaving the window; the
        // view model reference is kept for the next attach.
        bindings.unbindAll();
        searchField.removeOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Called from layout when this view should assign a size and position to each of its children.
     * Visible buttons are placed from the left, the search button at the right with the search field
     * before it, and the filter settings row below.
     * @param changed An indication of whether this ViewGroups own size has changed since its last
     *                layout.
     * @param l       Left position, relative to parent
     * @param t       Top position, relative to parent
     * @param r       Right position, relative to parent
     * @param b       Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so only the width r - l matters. to and ro are the
        // left and right edge of the next slot; a hidden button adds zero width, so the next one
        // moves into its place. Example with 96 px buttons and category hidden: feature gets 0..96
        // and filter 96..192.
        int width = r - l;
        boolean category = isShown(categoryButton);
        boolean feature = isShown(featureButton);
        boolean filter = isShown(filterButton);

        int to = 0;
        int ro = to + (category ? categoryButton.getMeasuredWidth() : 0);
        int bo;
        if (category) {
            bo = categoryButton.getMeasuredHeight();
            categoryButton.layout(to, 0, ro, bo);
        }

        to = ro;
        ro = to + (feature ? featureButton.getMeasuredWidth() : 0);
        if (feature) {
            bo = featureButton.getMeasuredHeight();
            featureButton.layout(to, 0, ro, bo);
        }

        to = ro;
        ro = to + (filter ? filterButton.getMeasuredWidth() : 0);
        if (filter) {
            bo = filterButton.getMeasuredHeight();
            filterButton.layout(to, 0, ro, bo);
        }

        // The search button is pinned to the right edge; its height bo also becomes the top of the
        // second row.
        to = width - searchButton.getMeasuredWidth();
        ro = width;
        bo = searchButton.getMeasuredHeight();
        searchButton.layout(to, 0, ro, bo);

        if (isShown(searchField)) {
            // The field's right edge meets the search button's left edge and extends leftward by
            // its measured width.
            searchField.layout(to - searchField.getMeasuredWidth(), 0, to, searchField.getMeasuredHeight());
        }

        // The reset button sits spaceM from the right edge and the filter settings text starts
        // spaceM from the left, both on the second row.
        if (isShown(filterSettingsText)) {
            int to2 = bo;
            to = width - spaceM - resetButton.getMeasuredWidth();
            ro = width - spaceM;
            resetButton.layout(to, to2, ro, to2 + resetButton.getMeasuredHeight());

            to = spaceM;
            ro = to + filterSettingsText.getMeasuredWidth();
            filterSettingsText.layout(to, to2, ro, to2 + filterSettingsText.getMeasuredHeight());
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the measured height.
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with View.MeasureSpec.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with View.MeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, then the bar's own size: one control row, or two when the
        // filter settings text is visible.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Use the minimum available width if unspecified
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // getSuggestedMinimumWidth is the larger of the minimum width and the background's
            // width, and becomes the bar's width.
            widthSize = getSuggestedMinimumWidth();
        }

        //Measure view sizes
        categoryButton.measure(controlHeightSpec, controlHeightSpec);
        featureButton.measure(controlHeightSpec, controlHeightSpec);
        filterButton.measure(controlHeightSpec, controlHeightSpec);
        searchButton.measure(controlHeightSpec, controlHeightSpec);
        resetButton.measure(wrapWidthSpec, controlHeightSpec);

        //The search field is only re-measured while it is hidden
        if (!isShown(searchField)) {
            int sfw = computeSearchWidth(widthSize);
            int sfws = MeasureSpec.makeMeasureSpec(sfw, MeasureSpec.EXACTLY);
            searchField.measure(sfws, controlHeightSpec);
        }
        // The filter settings text gets the width minus three spaceM gaps and the reset button,
        // e.g. 1000 - 3 * 20 - 150 = 790.
        int fsw = widthSize - spaceM * 3 - resetButton.getMeasuredWidth();
        int fsws = MeasureSpec.makeMeasureSpec(fsw, MeasureSpec.EXACTLY);
        filterSettingsText.measure(fsws, controlHeightSpec);

        int expectedHeight = controlHeight;
        if (isShown(filterSettingsText)) {
            expectedHeight = controlHeight * 2;
        }
        // EXACTLY keeps the parent's height; UNSPECIFIED takes the expected height; AT_MOST takes
        // the smaller, e.g. two 56 px rows = 112 under an AT_MOST of 100 gives 100.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = expectedHeight;
                break;

            case MeasureSpec.AT_MOST:
                heightSize = Math.min(expectedHeight, heightSize);
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }



}
