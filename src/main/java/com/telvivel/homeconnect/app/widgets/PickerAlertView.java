/*
 * Shows a dialog with a ListView of text options, optionally with an icon for each option; an
 * ImagePickerAdapter holds the current selection. All configuration travels in the fragment
 * arguments: Builder writes the keys, and onCreate reads them into optionList, selectedIndex,
 * deselectingOn and icons. onSaveInstanceState writes the adapter's current selection back into
 * the arguments, so a recreated dialog starts from it. createContentView builds the list with an
 * empty header and footer; findMessageView puts the message into the header and inflateInto puts
 * the inflated layout into the footer, so both need createContentView to have run first.
 */
package com.telvivel.homeconnect.app.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.app.widgets.picker.ImagePickerAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PickerAlertView extends AlertView {
   protected ImagePickerAdapter adapter;
   private FrameLayout headerView;
   private FrameLayout footerView;
   private static final String PICKER_ICON_KEY = "picker_icon";
   private static final String SELECTED_PICKER_ICON_KEY = "selected_picker_icon";
   private static final String PICKER_ICONS_KEY = "picker_icons";
   private static final String SELECTED_INDEX_KEY = "selected_index";
   private static final String OPTION_LIST_KEY = "option_list";
   private static final String DESELECTING_ON_KEY = "deselecting_on";
   protected List<String> optionList;
   protected boolean deselectingOn;
   /**
    * Normal and selected icon for each option; the selected drawable is null for icons from
    * setIcons or from the per-option id list.
    */
   protected final List<Pair<Drawable, Drawable>> icons = ListUtils.listOf();
   private int selectedIndex;

   private void addFooter(android.widget.ListView listView) {
      footerView = new FrameLayout(listView.getContext());
      AbsListView.LayoutParams layoutParams =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                  AbsListView.LayoutParams.WRAP_CONTENT);
      footerView.setLayoutParams(layoutParams);
      listView.addFooterView(footerView);
   }

   private void addHeader(android.widget.ListView listView) {
      headerView = new FrameLayout(listView.getContext());
      AbsListView.LayoutParams layoutParams =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                  AbsListView.LayoutParams.WRAP_CONTENT);
      headerView.setLayoutParams(layoutParams);
      listView.addHeaderView(headerView);
   }

   @Override
   protected View inflateInto(LayoutInflater inflater, View parentLayout, int layoutID) {
      // Inflates into the footer made by addFooter, so the inflated layout appears below the
      // options inside the list.
      View rootLayout = inflater.inflate(layoutID, footerView, false);
      footerView.addView(rootLayout);
      return rootLayout;
   }

   /**
    * Called from createContentView, after onCreate has filled optionList, icons, selectedIndex and
    * deselectingOn.
    */
   protected ImagePickerAdapter createAdapter() {
      return new ImagePickerAdapter(
            getActivity(), R.layout.picker_alert_view_list_element,
            appUtils, optionList, icons, selectedIndex, regionColorId, deselectingOn);
   }

   public int getSelectedIndex() {
      return selectedIndex;
   }

   /**
    * Replaces the icons with the given drawables, with no selected variant, and redraws the list
    * if the adapter already exists.
    */
   public void setIcons(List<Drawable> icons) {
      this.icons.clear();
      for (Drawable image : icons) {
         Pair<Drawable, Drawable> icon = new Pair<>(image, null);
         this.icons.add(icon);
      }
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Only updates the field: the value reaches the list through createAdapter, and
    * handleButtonClick overwrites it from the adapter.
    */
   public void setSelectedIndex(int index) {
      selectedIndex = index;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // If the caller gave no buttons, default decline and accept buttons are written into the
      // arguments before super.onCreate runs.
      String[] buttonNames = getArguments().getStringArray("button_names");
      if (buttonNames == null) {
         getArguments().putStringArray("button_names", new String[]{
               appUtils.getString(R.string.pickeralertview_decline_button),
               appUtils.getString(R.string.pickeralertview_accept_button)});
      }
      super.onCreate(savedInstanceState);
      optionList = getArguments().getStringArrayList(OPTION_LIST_KEY);
      // -1 when no index was given.
      selectedIndex = getArguments().getInt(SELECTED_INDEX_KEY, -1);
      deselectingOn = getArguments().getBoolean(DESELECTING_ON_KEY, false);
      if (optionList != null) {
         Integer single_picker_icon_id = null;
         Integer selected_image_single_id = null;
         if (getArguments().containsKey(PICKER_ICON_KEY)) {
            single_picker_icon_id = getArguments().getInt(PICKER_ICON_KEY);
         }
         if (getArguments().containsKey(SELECTED_PICKER_ICON_KEY)) {
            selected_image_single_id = getArguments().getInt(SELECTED_PICKER_ICON_KEY);
         }
         ArrayList<Integer> multiple_picker_icon_ids = getArguments().getIntegerArrayList(PICKER_ICONS_KEY);

         // A per-option id list takes precedence over the single icon, and it is used only when it
         // has as many entries as there are options; otherwise no icons are added.
         if (multiple_picker_icon_ids != null) {
            if (multiple_picker_icon_ids.size() == optionList.size()) {
               for (Integer icon_id : multiple_picker_icon_ids) {
                  Pair<Drawable, Drawable> icon = new Pair<>(
                        appUtils.getDrawableById(icon_id), null);
                  icons.add(icon);
               }
            }
         } else if (single_picker_icon_id != null) {
            // The single icon is repeated for every option, and the selected variant falls back to
            // the same drawable when no selected id was given.
            for (int i = 0; i < optionList.size(); i++) {
               Drawable selectedDrawable;
               Drawable drawable = appUtils.getDrawableById(
                     single_picker_icon_id);
               if (selected_image_single_id != null) {
                  selectedDrawable = appUtils.getDrawableById(
                        selected_image_single_id);
               } else {
                  selectedDrawable = drawable;
               }
               Pair<Drawable, Drawable> icon = new Pair<>(drawable, selectedDrawable);
               icons.add(icon);
            }
         }
      }
   }

   @Override
   public void onSaveInstanceState(@NotNull Bundle bundle) {
      // The selection is stored in the arguments rather than the bundle because onCreate reads the
      // index from the arguments.
      if (adapter != null) {
         getArguments().putInt(SELECTED_INDEX_KEY, adapter.getSelectedIndex());
      }
      super.onSaveInstanceState(bundle);
   }

   @Override
   protected void handleButtonClick(TextButton clickedButton) {
      if (adapter != null) {
         // Copied before the base class handles the click, so getSelectedIndex returns the user's
         // choice while the button is processed.
         selectedIndex = adapter.getSelectedIndex();
      }
      super.handleButtonClick(clickedButton);
   }

   @Override
   protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
      android.widget.ListView listView =
            (android.widget.ListView) inflater.inflate(R.layout.picker_alert_view, parent, false);
      listView.setVisibility(View.VISIBLE);
      addHeader(listView);
      addFooter(listView);

      adapter = createAdapter();

      listView.setAdapter(adapter);
      // The adapter also handles item clicks, so a tap changes the selection that it holds.
      listView.setOnItemClickListener(adapter);
      if (adapter != null) {
         listView.setFocusable(false);
      }
      return listView;
   }

   @Override
   protected TextView findMessageView(LayoutInflater layoutInflater, View rootLayout) {
      // Uses headerView from createContentView; placing the message in the list header makes it
      // scroll with the options.
      TextView tv = (TextView) layoutInflater.inflate(R.layout.alert_view_message, headerView, false);
      int padding = appUtils.getDimensionPixels(R.dimen.space_s);
      tv.setPadding(tv.getPaddingLeft(), padding, tv.getPaddingRight(), padding);

      headerView.addView(tv);
      return tv;
   }

   @Override
   protected int getSoftInputMode() {
      // Keeps the keyboard hidden and pans the window instead of resizing it.
      return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
   }

   public static class Builder extends AlertView.AlertViewBuilder<PickerAlertView, Builder> {

      @Override
      PickerAlertView createAlertView() {
         return new PickerAlertView();
      }

      /**
       * Copies into an ArrayList, the list type that the Bundle stores.
       */
      public Builder setOptionList(List<String> list) {
         ArrayList<String> listToUse;
         listToUse = new ArrayList<>();
         listToUse.addAll(list);
         arguments.putStringArrayList(OPTION_LIST_KEY, listToUse);
         return this;
      }

      /**
       * Sets one icon id for every option plus its selected variant; onCreate ignores these when
       * setIntegerIcons has supplied ids.
       */
      public Builder setPickerIcons(int image, int image_on) {
         arguments.putInt(PICKER_ICON_KEY, image);
         arguments.putInt(SELECTED_PICKER_ICON_KEY, image_on);
         return this;
      }

      /**
       * Stores per-option icon ids only when the list is non-null; onCreate uses them only when
       * their count matches the options.
       */
      public Builder setIntegerIcons(ArrayList<Integer> images, ArrayList<Integer> images_on) {
         if (images != null) {
            arguments.putIntegerArrayList(PICKER_ICONS_KEY, images);
         }
         return this;
      }

      public Builder setSelectedIndex(Integer index) {
         arguments.putInt(SELECTED_INDEX_KEY, index);
         return this;
      }

      public Builder setDeselectingOn(boolean deselectingOn) {
         arguments.putBoolean(DESELECTING_ON_KEY, deselectingOn);
         return this;
      }

   }
}
