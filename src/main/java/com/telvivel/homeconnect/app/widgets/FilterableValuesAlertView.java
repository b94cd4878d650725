/*
 * Shows a single-choice list dialog whose options can be narrowed by a search term, and writes the
 * chosen option's index back to a SelectionViewModel. Option names, display names and the selected
 * index are observed from the view model once the dialog is created. The search field updates
 * searchText only when its search key is pressed, which makes filterOptions rebuild
 * filteredOptions. The adapter uses filteredOptions positions while the view model uses options
 * indexes, so selectItem and onAlertAction translate between the two through the option string.
 * The list carries header and footer FrameLayouts that host the message view and any custom view.
 */
package com.telvivel.homeconnect.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.alertview.AlertActionListener;
import com.telvivel.homeconnect.app.widgets.picker.PickerAdapter;
import com.telvivel.homeconnect.app.widgets.viewmodels.SelectionViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterableValuesAlertView extends AlertView implements AlertActionListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private PickerAdapter adapter;
    /**
     * Full option list from the view model; the view model's selected index refers to positions in
     * this list.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same list.
     */
    private final List<String> filteredOptions = new ArrayList<>();
    /**
     * Remembered by value so a selection can survive filtering that changes positions.
     */
    private String selectedOption = null;
    /**
     * Starts empty, and an empty term matches every option.
     */
    private final BaseProperty<String> searchText = new Value2<>("");
    private EditText searchField;
    private SelectionViewModel viewModel;
    private FrameLayout headerContainer;
    private FrameLayout footerContainer;

    private void addFooter(final android.widget.ListView listView) {
        footerContainer = new FrameLayout(listView.getContext());
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerContainer.setLayoutParams(params);
        listView.addFooterView(footerContainer);
    }

    private void addHeader(final android.widget.ListView listView) {
        headerContainer = new FrameLayout(listView.getContext());
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(params);
        listView.addHeaderView(headerContainer);
    }

    @Override
    protected View inflateInto(final LayoutInflater layoutInflater, final View parent, final int customViewId) {
        // Custom views go into the footer container below the options instead of the given parent.
        final View customView = layoutInflater.inflate(customViewId, footerContainer, false);
        footerContainer.addView(customView);
        return customView;
    }

    private void bindSearchField(EditText searchField) {
        searchField.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(searchField, v, actionId, event));
    }

    private boolean onSearchEditorAction(EditText searchField, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action commits the term, so typing alone does not refilter; the keyboard
        // is then hidden.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchText.set(searchField.getText().toString());
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        return handled;
    }

    /**
     * A null list is ignored and the previous options are kept.
     */
    private void setOptions(List options) {
        if (options != null) {
            this.options = options;
            filterOptions();
        }
    }

    private void setSelections(Map displayNames) {
        if (displayNames != null) {
            adapter.setDisplayNames(displayNames);
        }
    }

    private void selectItem(Integer index) {
        // The index is into options; it is mapped to the option's position in the filtered list.
        int position = index;
        // An index outside options, such as -1, is passed to the adapter and list unchanged.
        if (ListUtils.isValidIndex(options, index)) {
            selectedOption = options.get(index);
            position = filteredOptions.indexOf(selectedOption);
        }
        adapter.setSelectedPosition(position);
        listView.setSelection(position);
    }

    private void onSearchTextChanged(String text) {
        filterOptions();
    }

    private void filterOptions() {
        // Before rebuilding, the option at the current adapter position is saved by value and the
        // position cleared, so the highlight comes back only if that option still matches.
        if (adapter.getSelectedPosition() >= 0 && filteredOptions.size() > adapter.getSelectedPosition()) {
            selectedOption = filteredOptions.get(adapter.getSelectedPosition());

            adapter.setSelectedPosition(-1);
        }

        filteredOptions.clear();
        for (String s : options) {
            // Case-insensitive substring match using English lowercasing; e.g. the term "ov" keeps
            // "Oven" and drops "Hob".
            if (s.toLowerCase(Locale.ENGLISH).contains(searchText.get().toLowerCase(Locale.ENGLISH))) {
                filteredOptions.add(s);
            }
        }

        // The position is looked up again because filtering shifts it; with options [Oven, Hob]
        // and term "h", a selected "Hob" moves from position 1 to 0.
        if (selectedOption != null && filteredOptions.contains(selectedOption)) {
            adapter.setSelectedPosition(filteredOptions.indexOf(selectedOption));
            adapter.notifyDataSetChanged();

            listView.setSelection(filteredOptions.indexOf(selectedOption));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlertAction(final int actionId, final AlertView alertView) {
        // Only action id 1 commits; the visible option is mapped back to its index in options, so
        // filtering does not change the stored index.
        final List<String> visibleOptions = ListUtils.cloneToList(filteredOptions);
        final int index = adapter.getSelectedPosition();

        if (actionId == 1 && ListUtils.isValidIndex(visibleOptions, index)) {
            final String visibleOption = visibleOptions.get(index);
            final int originalIndex = options.indexOf(visibleOption);
            viewModel.getSelectedIndex().set(originalIndex);
        }
    }

    public void setViewModel(final SelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requires setViewModel before the dialog is created, since the view model is read here.
        bindings.trackOn(viewModel.getOptionNames(), this::setOptions, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.track(viewModel.getOptionMap(), this::setSelections);
        bindings.trackOn(viewModel.getSelectedIndex().observe(), this::selectItem, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(searchText.observe(), this::onSearchTextChanged, Schedulers.computation(), AndroidSchedulers.mainThread());
        return dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int index, final long position) {
        if (adapterView instanceof android.widget.ListView) {
            final android.widget.ListView listView = (android.widget.ListView) adapterView;
            // Positions include the header added in createContentView, so with one header a tap at
            // 1 becomes option 0; taps on the header or footer fall outside the adapter range and
            // are ignored.
            index -= listView.getHeaderViewsCount();
            if (index < 0 || index > adapter.getCount() - 1) {
                return;
            }
        }
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
        // Records the tapped option by value so a later filter can keep it selected.
        selectedOption = filteredOptions.get(adapter.getSelectedPosition());
    }

    @Override
    protected View createContentView(final LayoutInflater layoutInflater, final ViewGroup parent) {
        final View content = layoutInflater.inflate(R.layout.filterable_values_picker_alert_view, parent, false);

        searchField = (EditText) content.findViewById(R.id.search_field);
        bindSearchField(searchField);

        listView = (ListView) content.findViewById(R.id.option_list);
        // Header and footer are added before setAdapter, and findMessageView and inflateInto fill
        // their containers later.
        addHeader(listView);
        addFooter(listView);
        adapter = new PickerAdapter(getActivity(), R.layout.picker_alert_view_list_element, filteredOptions, appUtils);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return content;
    }

    @Override
    protected TextView findMessageView(final LayoutInflater layoutInflater, final View parent) {
        // The search field from the content layout is hidden and replaced by the one in the
        // header, which then receives the search actions.
        searchField.setVisibility(View.GONE);
        final View headerView = layoutInflater.inflate(R.layout.filtterable_values_alert_header, headerContainer, false);
        headerContainer.addView(headerView);

        searchField = (EditText) headerView.findViewById(R.id.header_search_field);
        bindSearchField(searchField);

        return (TextView) headerView.findViewById(R.id.message);
    }

    public static class Builder extends AlertView.AlertViewBuilder<FilterableValuesAlertView, FilterableValuesAlertView.Builder> {
        @Override
        FilterableValuesAlertView createAlertView() {
            final FilterableValuesAlertView alertView = new FilterableValuesAlertView();
            // The dialog is its own button listener, so button presses reach onAlertAction.
            alertView.setButtonListener(alertView);
            return alertView;
        }
    }
}
