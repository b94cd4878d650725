/*
 * Shows a row of filter chips plus a search field that slides in from the left. Setting allFilters
 * rebuilds the row: chips are added in order while they fit the container's measured width, and
 * the rest go to a SelectionSpinner that is only visible when it holds overflow. Chip clicks and
 * spinner selections both go through toggleFilter, which edits the selectedFilters list. Setting
 * selectedFilters then updates the spinner and every chip's checked state. The field's text is
 * copied into searchText when the field's focus changes, and each searchText emission re-tints the
 * search icon.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

public class SearchFilterBar extends FrameLayout implements SelectionSpinner.SelectionChangedListener
{
	/**
	 * Passed to ViewPropertyAnimator.setDuration, so it is in milliseconds.
	 */
	static final int			ANIMATION_DURATION				= 300;

	/**
	 * Chips currently in filterContainer; relayoutFilterViews empties this list and refills it.
	 */
	private List<CheckedTextView>		filterViews;

	/**
	 * Filters that did not fit in the row; they are handed to the spinner by updateSpinner.
	 */
	private List<String>			overflowFilters;

	@Nullable
	private LinearLayout				searchLayout;

	private NewEditText						searchTextField;
	private ImageView				searchIcon;
	private LinearLayout			filterContainer;
	private SelectionSpinner		selectionSpinner;
	private ImageView				closeIcon;

	/**
	 * Calling set rebuilds the chip row at once through relayoutFilterViews.
	 */
	public BaseProperty<List<String>> allFilters;

	/**
	 * Calling set pushes the list to the spinner and re-checks the chips; toggleFilter mutates the
	 * held list in place before setting it back.
	 */
	public BaseProperty<List<String>> selectedFilters;

	public BaseProperty<String>		searchText;

	private Drawable				searchIconDrawable;
	/**
	 * Search-icon tint for non-empty text; it stays 0 until setFilterItemColorSelectorId resolves
	 * it.
	 */
	@ColorInt
	private int checkedColor;

	private ResourceHelper			themeResources					= Bootstrapper.getInstance().getAssetReader();
	/**
	 * Holds the searchText subscription made in init; released in onDetachedFromWindow.
	 */
	private final CommandBinder subscriptions = new LoggingBinder();

	/**
	 * Field initializers run before init, so setupListeners always reads false here; the setter
	 * only changes visibility afterwards.
	 */
	private boolean					searchFieldHidden				= false;

	private int						filterItemColorSelectorId		= R.color.check_box_selector_filter_appliances;
	private int						filterTextAppearance			= R.style.font_body;

	/**
	 * Read from the first SearchFilterBar styleable attribute; when true, clicking the selected
	 * filter leaves it selected.
	 */
	private boolean					deselectDisabled = false;

	public SearchFilterBar(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * init runs before readAttributes, so deselectDisabled is still false while init runs.
	 */
	public SearchFilterBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
		readAttributes(context, attrs);
	}

	public SearchFilterBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
		readAttributes(context, attrs);
	}

	private void applyTheme()
	{
		selectionSpinner.setItemColorSelectorId(filterItemColorSelectorId);
		selectionSpinner.setItemColorSelectorId(filterItemColorSelectorId);
		// Kept in a field so updateSearchIconTint can tint the same drawable later.
		searchIconDrawable = themeResources.getDrawableById(R.drawable.search_small_icon);
		searchIcon.setImageDrawable(searchIconDrawable);
		Drawable closeIconDrawable = themeResources.getDrawableById(R.drawable.arrow_left_enabled);
		closeIcon.setImageDrawable(DrawableUtils.tintDrawable(closeIconDrawable, themeResources.getColorInt(R.attr.onBackgroundColor1)));
	}

	private void setupListeners()
	{
		if (!searchFieldHidden)
		{
			if (searchIcon != null && closeIcon != null)
			{
				searchIcon.setOnClickListener((view) -> onSearchIconClicked(view));
				closeIcon.setOnClickListener((view) -> onCloseClicked(view));
			}

			searchTextField.addOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
		}
		// Any bounds change of the container may change how many chips fit, so it can trigger a
		// rebuild.
		filterContainer.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onContainerLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
		selectionSpinner.setSelectionChangedListener(this);
	}

	private void slideSearchLayout(boolean toLeft)
	{
		if (searchLayout != null)
		{
			// Sliding left by the layout's own width moves it out of view (closed); zero brings it
			// back (open).
			int translation = toLeft ? -searchLayout.getWidth() : 0;
			searchLayout.animate().translationX(translation).setDuration(ANIMATION_DURATION).start();
		}
	}

	private void syncSearchText()
	{
		// searchText.set skips setText when the text already matches, so this copy does not write
		// back into the field.
		searchText.set(searchTextField.getText());
	}

	/**
	 * Matches chips to selections by their label text, e.g. selection [Oven] checks only the chip
	 * reading "Oven".
	 */
	private void refreshCheckedState()
	{
		for (CheckedTextView view : filterViews)
		{
			boolean containsFilter = selectedFilters.get().contains(view.getText().toString());
			view.setChecked(containsFilter);
		}
	}

	private void addFilterView(CheckedTextView view)
	{
		// The colour selector is applied per chip here, so a new selector only reaches chips built
		// after it is set.
		view.setTextColor(ContextCompat.getColorStateList(getContext(), filterItemColorSelectorId));
		view.setOnClickListener(v -> onFilterClicked(view, v));
		filterContainer.addView(view);
		filterViews.add(view);
	}

	private void updateSpinner(List<String> filter)
	{
		// With no overflow the spinner is hidden, but it still receives the empty list and the
		// current selection.
		if (!filter.isEmpty())
		{
			selectionSpinner.setVisibility(VISIBLE);
		}
		else
		{
			selectionSpinner.setVisibility(GONE);
		}
		selectionSpinner.setAllFilter(filter);
		selectionSpinner.setSelectedFilter(selectedFilters.get());
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchFilterBar, 0, 0);
		try
		{
			// Index 0 is the first attribute of the SearchFilterBar styleable; recycle in finally
			// releases the TypedArray even if reading fails.
			deselectDisabled = a.getBoolean(0, false);
		}
		finally
		{
			a.recycle();
		}
	}


	/**
	 * Keeps single selection. With [A] selected, clicking B gives [B]; clicking A again gives []
	 * unless deselectDisabled. The reset token clears the list, and null input is ignored.
	 */
	private void toggleFilter(String filter)
	{
		if (filter != null)
		{
			List<String> currentSelection = selectedFilters.get();
			if ("RESET_SPINNER_TOKEN".equals(filter))
			{
				// reset signal in order to clear the selection of the spinner
				currentSelection.clear();
			}
			else if (currentSelection.contains(filter))
			{
				if(!deselectDisabled)
				{
					currentSelection.remove(filter);
				}
			}
			else
			{
				currentSelection.clear();
				currentSelection.add(filter);
			}
			// Setting the same list object still runs the override, which updates the spinner and
			// chip checks.
			selectedFilters.set(currentSelection);
		}
	}

	private void relayoutFilterViews()
	{
		// A width of 0 means the container has not been measured yet; the rebuild is skipped until
		// a layout change calls it again.
		int width = filterContainer.getMeasuredWidth();
		if (width > 0)
		{
			List<String> filter = ListUtils.cloneToList(allFilters.get());
			// A null list leaves the current chips and spinner untouched.
			if (filter != null)
			{
				overflowFilters.clear();
				filterContainer.removeAllViews();
				filterViews.clear();

				if (!filter.isEmpty())
				{
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					for (String key : filter)
					{
						CheckedTextView filterView = (CheckedTextView) inflater.inflate(R.layout.widget_filter_text_view, filterContainer, false);
						filterView.setText(key);
						if (filterTextAppearance != 0)
						{
							TextViewCompat.setTextAppearance(filterView, filterTextAppearance);
						}

						// filters that no longer fit into the container go to the spinner
						filterView.measure(0, 0);
						// Greedy fit with a strict check. For a width of 300 and chips 120, 120
						// and 90: 180 remains, then 60, then 60-90 is negative, so the third chip
						// overflows. A chip exactly as wide as the space left also overflows.
						// Later, narrower chips can still fit, because the loop never breaks.
						int flexibleWidth = width - filterView.getMeasuredWidth();
						if (flexibleWidth > 0)
						{
							addFilterView(filterView);
							width -= filterView.getMeasuredWidth();
						}
						else
						{
							overflowFilters.add(key);
						}
					}
				}
				// An empty filter list leaves no overflow, so the spinner is hidden and emptied too.
				updateSpinner(overflowFilters);
				refreshCheckedState();
			}
		}
	}

	private void findViews()
	{
		// These ids come from widgets_search_filter_bar, so this must run after the inflate in
		// init.
		searchTextField = (NewEditText) findViewById(R.id.filter_search_text_field);

		selectionSpinner = (SelectionSpinner) findViewById(R.id.spinner_content_filter);

		searchIcon = (ImageView) findViewById(R.id.content_search_image_view);

		closeIcon = (ImageView) findViewById(R.id.close_search_text_view);

		filterContainer = (LinearLayout) findViewById(R.id.filter_key_container);

		searchLayout = (LinearLayout) findViewById(R.id.linear_search_layout);
	}

	/**
	 * Falls back to the theme's primary colour; otherwise uses the selector's checked-state
	 * colour, or its default colour if it has no checked state.
	 */
	@ColorInt
	private int resolveCheckedColor(int selectorResId)
	{
		@ColorInt
		int color = themeResources.getColorInt(R.attr.primaryColor);
		if (selectorResId != 0)
		{
			ColorStateList colorStates = AppCompatResources.getColorStateList(getContext(), selectorResId);
			if (colorStates != null)
			{
				color = colorStates.getColorForState(new int[] { android.R.attr.state_checked}, colorStates.getDefaultColor());
			}
		}
		return color;
	}

	/**
	 * Order matters: inflate before findViews, and views before listeners. The property overrides
	 * touch selectionSpinner and filterContainer, so no set may happen before findViews.
	 */
	private void init(Context context)
	{
		FrameLayout.inflate(context, R.layout.widgets_search_filter_bar, this);

		this.filterViews = ListUtils.listOf();
		this.overflowFilters = ListUtils.listOf();

		this.allFilters = new Value2<List<String>>(new ArrayList<String>())
		{
			@Override
			public void set(List<String> value)
			{
				super.set(value);
				relayoutFilterViews();
			}
		};

		this.selectedFilters = new Value2<List<String>>(new ArrayList<String>())
		{
			@Override
			public void set(List<String> value)
			{
				super.set(value);
				selectionSpinner.setSelectedFilter(get());
				refreshCheckedState();
			}
		};

		this.searchText = new Value2<String>()
		{
			@Override
			public void set(String value)
			{
				super.set(value);
				// The null check covers sets made before findViews; the equality check skips
				// rewriting the field with its own text.
				if (searchTextField != null && !searchTextField.getText().equals(value))
				{
					searchTextField.setText(value);
				}
			}
		};

		findViews();
		applyTheme();
		setupListeners();

		// Hidden until relayoutFilterViews finds overflow filters.
		selectionSpinner.setVisibility(View.GONE);

		subscriptions.track(this.searchText.observe(), (s) -> updateSearchIconTint(s));
	}

	private void onFilterClicked(CheckedTextView filterView, View v)
	{
		toggleFilter(filterView.getText().toString());
		refreshCheckedState();
	}

	private void updateSearchIconTint(String text)
	{
		// Empty text gives the neutral colour; any text gives checkedColor, marking an active
		// search.
		@ColorInt
		int color = TextUtils.isEmpty(text)
				? themeResources.getColorInt(R.attr.onBackgroundColor1)
				: checkedColor;
		DrawableUtils.tintDrawable(searchIconDrawable, color);
	}

	private void relayoutIfWidthChanged(int right, int left, int oldRight, int oldLeft)
	{
		// Width equality follows from left and right, so this fires on any horizontal move or
		// resize. Shifting 0..300 to 10..310 keeps the width but still relayouts. Vertical changes
		// are ignored.
		if (right - left != oldRight - oldLeft || right != oldRight || left != oldLeft)
		{
			relayoutFilterViews();
		}
	}

	private void onSearchIconClicked(View view)
	{
		slideSearchLayout(false);
		searchTextField.showKeyboard();
	}

	private void onCloseClicked(View view)
	{
		slideSearchLayout(true);
		searchTextField.hideKeyboard();
		searchTextField.clearFocus();
	}

	private void onSearchFocusChanged(View view, boolean hasFocus)
	{
		syncSearchText();
	}

	private void onContainerLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		// the bounds are compared later on the main looper
		new Handler(Looper.getMainLooper()).post(() -> relayoutIfWidthChanged(right, left, oldRight, oldLeft));
	}

	@Override
	public void onSelectionChanged(String item)
	{
		// Spinner picks use the same toggle rules as chip clicks, including the reset token.
		toggleFilter(item);
	}

	@Override
	public void clearFocus()
	{
		searchTextField.clearFocus();
		super.clearFocus();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		subscriptions.unbindAll();
	}

	/**
	 * Resolves the checked colour used for the search-icon tint. Existing chips keep their old
	 * text colour until the next relayoutFilterViews.
	 */
	public void setFilterItemColorSelectorId(int colorSelectorId)
	{
		this.filterItemColorSelectorId = colorSelectorId;
		@ColorInt
		int color = resolveCheckedColor(filterItemColorSelectorId);
		checkedColor = color;
		selectionSpinner.setItemColorSelectorId(colorSelectorId);
		applyTheme();
	}

	public void setFilterTextAppearance(int textAppearanceId)
	{
		// Only chips inflated after this call get the new appearance.
		filterTextAppearance = textAppearanceId;
		selectionSpinner.setFilterTextAppearance(textAppearanceId);
		applyTheme();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		if (changed && null != searchLayout)
		{
			// Every changed layout puts the search layout back off-screen, so it returns to closed
			// even if the user opened it.
			searchLayout.setTranslationX(-searchLayout.getWidth());
		}
	}


	public void setSearchFieldHidden(boolean searchFieldHidden)
	{
		this.searchFieldHidden = searchFieldHidden;

		if (null != searchLayout)
		{
			if (searchFieldHidden)
			{
				searchLayout.setVisibility(View.GONE);
			}
			else
			{
				searchLayout.setVisibility(View.VISIBLE);
			}
		}

		if (null != searchTextField)
		{
			if (searchFieldHidden)
			{
				searchTextField.setVisibility(View.GONE);
			}
			else
			{
				searchTextField.setVisibility(View.VISIBLE);
			}
		}

		if (null != searchIcon)
		{
			if (searchFieldHidden)
			{
				searchIcon.setVisibility(View.GONE);
			}
			else
			{
				searchIcon.setVisibility(View.VISIBLE);
			}
		}

		applyTheme();
	}

	public void setSearchFieldWidth(int width)
	{
		// This sets only a minimum width; the field can still grow.
		searchTextField.setMinimumWidth(width);
	}

}
