/*
 * Shows a two-tab color chooser whose first tab lists predefined items and whose second holds a
 * free color picker and a brightness slider, all kept in step with a SettingsViewModel.
 * setViewModel pushes the model into a property, and bindViewModel, run on each attach, subscribes
 * to projections of it through viewModelStream. onDetachedFromWindow drops every subscription with
 * unbindAll. Model streams drive the list, tabs, picker and slider, while user actions flow back
 * through setChecked, setLabel, setCurrentValue and setSelectedValue. The items list, selectedItem
 * and adapter are shared by list clicks, tab changes and the selected-value stream.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.color_picker.ComplexColorPicker;
import com.telvivel.homeconnect.app.widgets.picker.ColorPickerAdapter;
import com.telvivel.homeconnect.app.widgets.viewmodels.PickerItem;
import com.telvivel.homeconnect.app.widgets.viewmodels.SettingsViewModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ColorPickerTabhostView extends RelativeLayout {

	// Tab indices, matching the order in which initViews adds the two tabs.
	private static final int TAB_PREDEFINED = 0;
	private static final int TAB_CUSTOM = 1;

	// views
	private TabHost tabHost;
	private ComplexColorPicker colorPicker;
	private ImageView lastColorImage;
	private ListView listView;
	private Slider brightnessSlider;
	private TextView brightnessCurrentLabel;
	private TextView brightnessMinLabel;
	private TextView brightnessMaxLabel;
	private ColorPickerAdapter adapter;

	// members
	private PickerItem selectedItem;
	private final ResourceHelper stringProvider = Bootstrapper.getInstance().getAssetReader();
	// Holds every subscription made in bindViewModel so that detaching can end them all together.
	private final CommandBinder subscriptions = new LoggingBinder();
	// Starts empty; viewModelStream filters out the empty and null states.
	private final BaseProperty<SettingsViewModel> viewModelHolder = Value2.create();
	// Replaced wholesale by onItemsChanged; selectItem and setInternalSelectedColor read it.
	private List<PickerItem> items = ListUtils.listOf();

	// Follows the projection of whichever non-null view model was set last, dropping the inner
	// stream of the previous one. A null set is filtered out, so the last non-null model keeps
	// feeding its streams.
	private <S> Observable<S> viewModelStream(final Func1<SettingsViewModel, Observable<S>> projection) {
		return Observable.switchOnNext(viewModelHolder.observe().filter(ObjectUtils::isNotNull).map(projection));
	}

	public ColorPickerTabhostView(Context context) {
		super(context);
		initViews();
	}

	public ColorPickerTabhostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ColorPickerTabhostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// With this view as root the layout is attached here; a null result stops setup and leaves
		// the view fields unset.
		boolean success = RelativeLayout.inflate(getContext(), R.layout.color_picker_tabhost_view, this) != null;
		if (!success) {
			return;
		}
		// set up views
		tabHost = findViewById(R.id.color_picker_tabhost_view_tabhost);
		colorPicker = findViewById(R.id.color_picker_tabhost_view_complex_color_picker);
		listView = findViewById(R.id.color_picker_tabhost_view_listview);
		brightnessSlider = findViewById(R.id.color_picker_tabhost_view_brightness_bar);
		brightnessCurrentLabel = findViewById(R.id.color_picker_tabhost_brightness_current);
		brightnessMinLabel = findViewById(R.id.color_picker_tabhost_brightness_min);
		brightnessMaxLabel = findViewById(R.id.color_picker_tabhost_brightness_max);
		lastColorImage = findViewById(R.id.color_picker_tabhost_view_last_color_image_view);
		lastColorImage.setOnClickListener(v -> onLastColorClicked(v));

		// setup tabhost
		tabHost.setup();

		// add tab listener
		tabHost.setOnTabChangedListener(tabId -> onTabChanged(tabId));

		// add tabs
		addTab(stringProvider.getString(R.string.colorpickeralertview_tab_predefined), R.id.color_picker_tabhost_view_tab1);
		// Added second, so its content sits at index TAB_CUSTOM.
		addTab(stringProvider.getString(R.string.colorpickeralertview_tab_custom), R.id.color_picker_tabhost_view_tab2);

		colorPicker.setBrightnessMinimum(0.1f);
	}

	private void addTab(String label, final int contentId) {
		View tabview = createTabView(tabHost.getContext(), label);
		// The label doubles as the tab's tag, so tab ids seen by the change listener are the
		// localized strings.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(label).setIndicator(tabview).setContent(contentId);
		tabHost.addTab(tabSpec);
	}

	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.color_picker_tabhost_tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabhost_tab_label);
		tv.setText(text);
		return view;
	}

	// region private members
	private void setupAdapter() {
		// A null or empty list keeps the previous adapter and click listener in place.
		if (items == null || items.isEmpty()) {
			return;
		}
		// The adapter receives the list instance itself, as delivered by getOptions.
		this.adapter = new ColorPickerAdapter(getContext(), R.layout.color_picker_alert_view_list_element, stringProvider, this.items);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener((listView1, clickedView, position, id) -> onItemClicked(listView1, clickedView, position, id));
	}

	private void setTabsEnabled(final boolean isEnabled) {
		// Index 1 is the custom tab, the same as TAB_CUSTOM; the tab and each of its child views
		// are toggled so that label and background follow together.
		LinearLayout customTab = (LinearLayout) tabHost.getTabWidget().getChildTabViewAt(1);
		// the custom tab may be missing
		if (customTab != null) {
			for (int i = 0; i < customTab.getChildCount(); i++) {
				customTab.getChildAt(i).setEnabled(isEnabled);
			}
			customTab.setEnabled(isEnabled);
		}
		if (!isEnabled) {
			// tab 0 always stays enabled, so fall back to it
			tabHost.setCurrentTab(0);
		}
	}

	// Runs on each attach and is undone by unbindAll on detach; every subscription hands
	// Schedulers.computation() and AndroidSchedulers.mainThread() to trackOn.
	private void bindViewModel() {
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::getOptions),
				options -> onItemsChanged(options),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::isReadOnly),
				isReadOnly -> selectTabForValue(isReadOnly),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::getSelectedValueId),
				selectedValue -> setInternalSelectedColor(selectedValue),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		// The model's color must stay unchanged for 100 ms and differ from the last one passed
		// before it moves the picker, so bursts settle on their final value.
		this.subscriptions.trackOn(
				viewModelStream(SettingsViewModel::getSelectedOption).debounce(100, TimeUnit.MILLISECONDS).distinctUntilChanged(),
				color -> onPickerColorChanged(color),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		// Combines the three streams into one Triple that updateBrightnessRange reads in order as
		// minimum, maximum and current slider value. It is held in subscriptions, so unbindAll on
		// detach ends it.
		this.subscriptions.trackOn(Observable.combineLatest(
				viewModelStream(SettingsViewModel::getMinValue),
				viewModelStream(SettingsViewModel::getMaxValue),
				viewModelStream(SettingsViewModel::getCurrentValue),
				Triple::new),
				minMaxCurrent -> updateBrightnessRange(minMaxCurrent),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::getStepSize),
				currentVaue -> brightnessSlider.setStepSize(currentVaue),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		// Slider moves go to the model through onBrightnessChanged, while model values come back
		// through updateBrightnessRange.
		this.subscriptions.trackOn(brightnessSlider.valueObservable(),
				newBrightness -> onBrightnessChanged(newBrightness),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		// Picker changes reach the model only after 500 ms without a further change, so a drag
		// across colors sends only where it rests.
		this.subscriptions.trackOn(colorPicker.getColor().observe().debounce(500, TimeUnit.MILLISECONDS),
				newColor -> onColorChanged(newColor),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		// isSwitchEnabled shows or hides the custom tab indicator, while isVisible below enables
		// or disables it.
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::isSwitchEnabled),
				showCustom -> setSecondTabVisible(showCustom),
				Schedulers.computation(), AndroidSchedulers.mainThread());
		this.subscriptions.trackOn(viewModelStream(SettingsViewModel::isVisible),
				isVisible -> setTabsEnabled(isVisible),
				Schedulers.computation(), AndroidSchedulers.mainThread());
	}

	private void scrollToItem(PickerItem item) {
		// Scrolls only once selectedItem has been matched in setInternalSelectedColor and an
		// adapter exists; the position comes from the adapter, not from items.
		if (this.listView == null || this.adapter == null || selectedItem == null) {
			return;
		}

		this.listView.smoothScrollToPosition(adapter.getPosition(item));
	}

	private void onTabChanged(String tabId) {
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel == null) {
			return;
		}

		// Reads the current index rather than tabId, since tab ids are the localized labels.
		// Leaving the custom tab also selects the first predefined item, which sends its value id
		// to the model as the label.
		if (tabHost.getCurrentTab() == TAB_CUSTOM) {
			viewModel.setChecked(true);
		} else {
			viewModel.setChecked(false);
			selectItem(0);
		}
	}

	private void onLastColorClicked(View view) {
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel != null) {
			// Sets the picker to the model's selected index, the same value onAttachedToWindow
			// paints into lastColorImage.
			colorPicker.color.set(viewModel.getSelectedIndex());
		}
	}

	private void selectItem(int position) {
		// Out-of-range positions and null entries are ignored; for example, on an empty list the
		// selectItem(0) from onTabChanged does nothing.
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		PickerItem item = items.get(position);
		if (item == null) {
			return;
		}

		// set selected item
		String itemValueId = item.getValueId();

		// set color
		setInternalSelectedColor(itemValueId);

		// send new value
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel != null) {
			viewModel.setLabel(itemValueId);
		}
	}

	private void onItemClicked(final AdapterView<?> parent, final View view, final int position, final long id) {
		selectItem(position);
	}

	private void onItemsChanged(final List items) {
		// Stores the list as given; an empty list is stored but leaves the adapter unchanged.
		this.items = items;
		setupAdapter();
	}

	private void selectTabForValue(final Boolean isReadOnly) {
		// true shows the custom tab at index 1, false the predefined tab at index 0.
		if (isReadOnly) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	private void onPickerColorChanged(Integer color) {
		// A null color leaves the picker unchanged.
		if (color != null) {
			colorPicker.getColor().set(color);
		}
	}

	private void setInternalSelectedColor(String selectedValue) {
		if (viewModelHolder.get() == null || selectedValue == null || items == null) {
			return;
		}

		// Matches on value id with TextUtils.equals; null entries never match and the first match
		// wins.
		final PickerItem matchingItem = ListUtils.findFirst(items, item -> item != null ? TextUtils.equals(item.getValueId(), selectedValue) : false);

		String selectedValueId = null;

		if (matchingItem != null) {
			selectedValueId = matchingItem.getValueId();
			selectedItem = matchingItem;
			scrollToItem(matchingItem);
		}

		// When nothing matches, the adapter gets null and its highlight is cleared, while
		// selectedItem keeps the earlier match.
		if (adapter != null) {
			adapter.setSelectedValue(selectedValueId);
		}
		brightnessSlider.invalidate();
	}

	private void updateBrightnessRange(final Triple<Float, Float, Float> minMaxCurrent) {
		brightnessSlider.setMinimum(minMaxCurrent.getFirst());
		// Labels show each bound rounded to a whole percent; for example, a minimum of 12.5 shows
		// as 13%, since Math.round rounds halves up.
		brightnessMinLabel.setText(Math.round(minMaxCurrent.getFirst()) + "%");
		brightnessSlider.setMaximum(minMaxCurrent.getSecond());
		brightnessMaxLabel.setText(Math.round(minMaxCurrent.getSecond()) + "%");
		brightnessSlider.setValue(minMaxCurrent.getThird());
		brightnessCurrentLabel.setText(Math.round(minMaxCurrent.getThird()) + "%");
	}

	private void onBrightnessChanged(Float newBrightness) {
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel != null) {
			viewModel.setCurrentValue(newBrightness);
		}
	}

	private void onColorChanged(final Integer newColor) {
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel == null || newColor == null) {
			return;
		}
		viewModel.setSelectedValue(newColor);
	}

	private void setSecondTabVisible(Boolean visible) {
		// GONE rather than INVISIBLE, so the hidden indicator takes no space in the tab widget.
		tabHost.getTabWidget().getChildTabViewAt(TAB_CUSTOM).setVisibility(visible ? VISIBLE : GONE);
	}

	@Nullable
	public Integer getCurrentPickerColor() {
		return this.colorPicker.color.get();
	}
	// endregion

	// region life cycle
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Binding comes first; lastColorImage is painted only if a model was set before attach and
		// is not refreshed for a later model.
		bindViewModel();
		SettingsViewModel viewModel = viewModelHolder.get();
		if (viewModel != null) {
			lastColorImage.setImageDrawable(new ColorDrawable(viewModel.getSelectedIndex()));
		}
		// Scrolls back to the item last matched by setInternalSelectedColor.
		scrollToItem(selectedItem);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends every subscription from bindViewModel; the next attach binds afresh.
		subscriptions.unbindAll();
	}
	// endregion

	// region public members
	public void setViewModel(SettingsViewModel viewModel) {
		// Bound streams switch to this model's projections; before attach the model is only stored
		// until bindViewModel subscribes.
		viewModelHolder.set(viewModel);
	}

	// endregion
}
