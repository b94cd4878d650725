/*
 * Shows a dialog of selectable keyword chips in two groups, ingredients and preparations, each in
 * its own flow layout. The Builder stores both keyword lists, the initially selected indexes and a
 * highlight color in the argument bundle, and onCreate reads them back. createContentView inflates
 * one chip per non-empty keyword; tapping a chip flips its activated state and adds or removes its
 * index in the matching selection list. onSaveInstanceState writes the current lists back into the
 * arguments so a recreated dialog starts from the same state, and callers read the result through
 * the two selection getters.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.wefika.flowlayout.FlowLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FilterKeywordsAlertView extends AlertView {

    /**
     * Bundle keys shared by the Builder, onCreate and onSaveInstanceState; changing one breaks the
     * hand-off between them.
     */
    private static final String INGREDIENTS_LIST_KEY = "ingredients_list";
    private static final String PREPARATIONS_LIST_KEY = "preparations_list";
    private static final String INGREDIENTS_SELECTED_LIST_KEY = "ingredients_selected_list";
    private static final String PREPARATIONS_SELECTED_LIST_KEY = "preparations_selected_list";
    private static final String ACTIVE_ITEM_COLOR_KEY = "active_item_color";

    private TextView ingredientsMessage;
    private TextView preparationsMessage;
    private FlowLayout ingredientsContainer;
    private FlowLayout preparationsContainer;

    private ArrayList<String> ingredients;
    private ArrayList<String> preparations;
    /**
     * Hold indexes counted over the non-empty keywords only, as assigned in the populate methods;
     * onCreate makes them non-null.
     */
    private ArrayList<Integer> selectedIngredients;
    private ArrayList<Integer> selectedPreparations;
    private int activeItemColor;

    private void populateIngredients(LayoutInflater layoutInflater) {
        // An absent or empty list hides both the heading and the container instead of showing an
        // empty group.
        if (ingredients != null && ingredients.size() > 0) {
            ingredientsMessage.setVisibility(View.VISIBLE);
            ingredientsContainer.setVisibility(View.VISIBLE);
            // i advances only for non-empty keywords, so for ["Egg", "", "Milk"] Egg gets tag 0
            // and Milk tag 1; selected indexes must be counted the same way.
            int i = 0;
            for (String ingredient : ingredients) {
                if (!TextUtils.isEmpty(ingredient)) {
                    TextView ingredientView = (TextView) layoutInflater.inflate(R.layout.filter_keywords_alert_view_keyword, ingredientsContainer, false);
                    // The tag carries the index that toggleKeyword later adds to or removes from
                    // the selection list.
                    ingredientView.setTag(i);
                    applyKeywordColors(ingredientView);
                    // Restores a selection passed in through the arguments or saved earlier.
                    if (selectedIngredients.contains(i)) {
                        ingredientView.setActivated(true);
                    }
                    ingredientView.setOnClickListener(this::onIngredientClicked);
                    ingredientView.setText(ingredient);
                    ingredientsContainer.addView(ingredientView);
                    i++;
                }
            }
        } else {
            ingredientsMessage.setVisibility(View.GONE);
            ingredientsContainer.setVisibility(View.GONE);
        }
    }

    private void populatePreparations(LayoutInflater layoutInflater) {
        if (preparations != null && preparations.size() > 0) {
            preparationsMessage.setVisibility(View.VISIBLE);
            preparationsContainer.setVisibility(View.VISIBLE);
            // Same scheme as populateIngredients, with its own index counter starting at 0.
            int i = 0;
            for (String preparation : preparations) {
                if (!TextUtils.isEmpty(preparation)) {
                    TextView preparationView = (TextView) layoutInflater.inflate(R.layout.filter_keywords_alert_view_keyword, preparationsContainer, false);
                    preparationView.setTag(i);
                    applyKeywordColors(preparationView);
                    if (selectedPreparations.contains(i)) {
                        preparationView.setActivated(true);
                    }
                    preparationView.setOnClickListener(this::onPreparationClicked);
                    preparationView.setText(preparation);
                    preparationsContainer.addView(preparationView);
                    i++;
                }
            }
        } else {
            preparationsMessage.setVisibility(View.GONE);
            preparationsContainer.setVisibility(View.GONE);
        }
    }

    private void onIngredientClicked(View v) {
        toggleKeyword((TextView) v, selectedIngredients);
    }

    private void onPreparationClicked(View v) {
        toggleKeyword((TextView) v, selectedPreparations);
    }

    private void applyKeywordColors(TextView keywordView) {
        // ColorStateList picks the first state set that matches, so activated chips take the
        // active color and the empty set at the end matches every other chip.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{},
        };

        // The active color comes from the id stored under ACTIVE_ITEM_COLOR_KEY, or from
        // regionColorId when none was given.
        int[] colors = new int[]{
                appUtils.getColorDeprecated(activeItemColor),
                appUtils.getColorInt(R.attr.onSurfaceColor1)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        keywordView.setTextColor(colorStateList);
    }


    /**
     * The view's activated flag decides the action: its old value chooses whether the index is
     * removed or added, keeping the flag and the list in step.
     */
    private void toggleKeyword(TextView keywordView, ArrayList<Integer> selectedKeywords) {
        Object keywordViewTag = keywordView.getTag();

        // toggle selected state
        boolean isSelected = keywordView.isActivated();
        keywordView.setActivated(!isSelected);

        if (isSelected) {
            // The tag is an Object, so List.remove(Object) removes that Integer value rather than
            // the element at that position; e.g. [2, 5] with tag 5 becomes [2].
            selectedKeywords.remove(keywordViewTag);
        } else {
            selectedKeywords.add((Integer) keywordViewTag);
        }
    }

    /**
     * Returns the live list that chip taps modify.
     */
    public ArrayList<Integer> getSelectedIngredients() {
        return selectedIngredients;
    }

    public ArrayList<Integer> getSelectedPreparations() {
        return selectedPreparations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set default button names
        if (getArguments().getStringArray("button_names") == null) {
            // Default cancel and confirm labels are put in the arguments only when the caller gave
            // none, and before super.onCreate runs.
            getArguments().putStringArray("button_names",
                    new String[]{
                            appUtils.getString(R.string.cooking_filter_bar_filter_alert_button_cancel),
                            appUtils.getString(R.string.cooking_filter_bar_filter_alert_button_confirm)
                    });
        }
        super.onCreate(savedInstanceState);

        // Keyword lists may be absent and then stay null, which the populate methods handle;
        // missing selection lists are replaced by empty lists below.
        ingredients = getArguments().getStringArrayList(INGREDIENTS_LIST_KEY);
        preparations = getArguments().getStringArrayList(PREPARATIONS_LIST_KEY);
        selectedIngredients = getArguments().getIntegerArrayList(INGREDIENTS_SELECTED_LIST_KEY);
        selectedPreparations = getArguments().getIntegerArrayList(PREPARATIONS_SELECTED_LIST_KEY);
        activeItemColor = getArguments().getInt(ACTIVE_ITEM_COLOR_KEY, regionColorId);
        if (selectedIngredients == null) {
            selectedIngredients = new ArrayList<>();
        }
        if (selectedPreparations == null) {
            selectedPreparations = new ArrayList<>();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // State goes into the arguments bundle rather than outState, so onCreate picks it up from
        // the arguments after recreation.
        getArguments().putStringArrayList(INGREDIENTS_LIST_KEY, ingredients);
        getArguments().putStringArrayList(PREPARATIONS_LIST_KEY, preparations);
        getArguments().putIntegerArrayList(INGREDIENTS_SELECTED_LIST_KEY, selectedIngredients);
        getArguments().putIntegerArrayList(PREPARATIONS_SELECTED_LIST_KEY, selectedPreparations);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Relies on onCreate having loaded the keyword lists and selections before the chips are
        // built.
        View view = layoutInflater.inflate(R.layout.filter_keywords_alert_view, parent, false);
        ingredientsMessage = (TextView) view.findViewById(R.id.ingredients_message);
        preparationsMessage = (TextView) view.findViewById(R.id.preparations_message);
        ingredientsContainer = (FlowLayout) view.findViewById(R.id.ingredients_container);
        preparationsContainer = (FlowLayout) view.findViewById(R.id.preparations_container);

        ingredientsMessage.setText(appUtils.getString(R.string.cooking_filter_bar_filter_alert_subtitle));
        preparationsMessage.setText(appUtils.getString(R.string.cooking_filter_bar_filter_alert_preparation_title));

        populateIngredients(layoutInflater);
        populatePreparations(layoutInflater);

        return view;
    }

    /**
     * Each list setter copies into an ArrayList because Bundle stores only ArrayList values;
     * passing null throws from addAll.
     */
    public static class Builder extends AlertView.AlertViewBuilder<FilterKeywordsAlertView, FilterKeywordsAlertView.Builder> {
        @Override
        FilterKeywordsAlertView createAlertView() {
            return new FilterKeywordsAlertView();
        }

        public FilterKeywordsAlertView.Builder ingredients(List<String> ingredients) {
            ArrayList<String> ingredientArray = new ArrayList<>();
            ingredientArray.addAll(ingredients);
            this.arguments.putStringArrayList(INGREDIENTS_LIST_KEY, ingredientArray);
            return this;
        }

        public FilterKeywordsAlertView.Builder selectedIngredients(List<Integer> selectedIngredients) {
            ArrayList<Integer> selectedIngredientArray = new ArrayList<>();
            selectedIngredientArray.addAll(selectedIngredients);
            this.arguments.putIntegerArrayList(INGREDIENTS_SELECTED_LIST_KEY, selectedIngredientArray);
            return this;
        }

        public FilterKeywordsAlertView.Builder preparations(List<String> preparations) {
            ArrayList<String> preparationsArray = new ArrayList<>();
            preparationsArray.addAll(preparations);
            this.arguments.putStringArrayList(PREPARATIONS_LIST_KEY, preparationsArray);
            return this;
        }

        public FilterKeywordsAlertView.Builder selectedPreparations(List<Integer> selectedPreparations) {
            ArrayList<Integer> selectedPreparationsArray = new ArrayList<>();
            selectedPreparationsArray.addAll(selectedPreparations);
            this.arguments.putIntegerArrayList(PREPARATIONS_SELECTED_LIST_KEY, selectedPreparationsArray);
            return this;
        }

        /**
         * Stored as an id and resolved through appUtils.getColorDeprecated when chips are colored.
         */
        public FilterKeywordsAlertView.Builder activeItemColor(int activeItemColor) {
            this.arguments.putInt(ACTIVE_ITEM_COLOR_KEY, activeItemColor);
            return this;
        }
    }
}
