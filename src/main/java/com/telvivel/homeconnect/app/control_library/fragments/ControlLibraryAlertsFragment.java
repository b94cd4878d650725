/*
 * Lists the alert view samples registered in AlertViewRegistry and shows the chosen one as a
 * dialog fragment. A tap passes the row position to showAlert, which fetches the registry entry at
 * that position and asks it for a builder. For the first six positions, the builder is cast to a
 * specific type and filled with sample text, options or string resources before it is built. Later
 * positions are built from the registry's builder unchanged. Every branch ends in the same show
 * call on the fragment manager, under the tag "alert".
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.control_library.AlertViewRegistry;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.AmazonDashPickerAlertView;
import com.telvivel.homeconnect.app.widgets.FilterKeywordsAlertView;
import com.telvivel.homeconnect.app.widgets.PickerAlertView;
import com.telvivel.homeconnect.app.widgets.SetupContactDataAlertView;
import com.telvivel.homeconnect.app.widgets.TextAlertView;

import java.util.List;

public class ControlLibraryAlertsFragment extends BaseFragment {

    /**
     * Sample message set by the picker, Amazon Dash, contact data and text alert builders.
     */
    private static final String SAMPLE_QUOTE = "With great power comes great responsibility";
    /**
     * Option list for the picker alert; with selected index 0, the first name is preselected.
     */
    private static final List<String> SAMPLE_NAMES = ListUtils.listOf(new String[]{"Uncle Ben", "Jack Bauer", "Fred Flinston", "Stannis the Mannis"});

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_alerts_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadList((RecyclerView) view.findViewById(R.id.control_library_alerts_fragment_list));
    }

    private void loadList(@NonNull RecyclerView listAlerts) {
        // The adapter gets the registry's entries here, and showAlert asks the registry again.
        // Both calls must return entries in the same order for a tapped row to open its own alert.
        listAlerts.setAdapter(new AlertsAdapter(AlertViewRegistry.getAlertViewEntries()));
    }

    public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.AlertsViewHolder> {

        private final List<AlertViewRegistry.AlertViewEntry> items;

        AlertsAdapter(List<AlertViewRegistry.AlertViewEntry> items) {
            this.items = items;
        }

        private void onItemClick(int position, View view) {
            showAlert(position);
        }

        // The first six entries get a pre-configured builder, all others are shown as they are.
        private void showAlert(int position) {
            // Each tap reads the registry's entries afresh, and an empty result shows nothing.
            final List<AlertViewRegistry.AlertViewEntry> alerts = AlertViewRegistry.getAlertViewEntries();
            if (!alerts.isEmpty()) {
                AlertView alert;
                // The position selects both the entry and the builder type it is cast to, so these
                // cases depend on the registry keeping its first six entries in this order. If,
                // say, the entry at position 2 returned a builder other than
                // SetupContactDataAlertView.Builder, the cast would throw ClassCastException.
                switch (position) {
                    case 0:
                        alert = createPickerAlert(position);
                        break;
                    case 1:
                        alert = createAmazonDashAlert(position);
                        break;
                    case 2:
                        alert = createSetupContactDataAlert(position);
                        break;
                    case 3:
                        alert = createFilterKeywordsAlert(position);
                        break;
                    case 4:
                        alert = createTextAlert(position);
                        break;
                    case 5:
                        alert = createMobileDataAlert(position);
                        break;
                    default:
                        // Entries from position 6 on are built with whatever defaults their
                        // builder already carries.
                        alert = alerts.get(position).createAlertBuilder().build();
                        break;
                }
                // Every branch assigns alert, so one show call covers them all. The "alert" tag
                // identifies the dialog fragment in the fragment manager.
                alert.show(getFragmentManager(), "alert");
            }
        }

        private AlertView createAmazonDashAlert(int position) {
            // Only the message is set; everything else comes from the registry's builder.
            final AmazonDashPickerAlertView.AmazonDashPickerAlertViewBuilder builder = (AmazonDashPickerAlertView.AmazonDashPickerAlertViewBuilder) AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            builder.setMessage(SAMPLE_QUOTE);
            return builder.build();
        }

        private AlertView createSetupContactDataAlert(int position) {
            final SetupContactDataAlertView.Builder builder = (SetupContactDataAlertView.Builder) AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            builder.setMessage(SAMPLE_QUOTE);

            return builder.build();
        }

        private AlertView createFilterKeywordsAlert(int position) {
            final FilterKeywordsAlertView.Builder builder = (FilterKeywordsAlertView.Builder) AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            // Both lists include an empty string and a null alongside the keywords, and the
            // builder receives them exactly as listed.
            final List<String> ingredients = ListUtils.listOf(new String[]{
                    "",
                    "Poultry",
                    "Vegetables",
                    "Meat",
                    "Fruits",
                    "Rice",
                    "Fish",
                    "Pasta",
                    "Pizza",
                    "Stewing Beef",
                    "Potatoes",
                    "Pork",
                    null
            });
            final List<String> preparations = ListUtils.listOf(new String[]{
                    "",
                    null,
                    "Baking",
                    "Roasting",
                    "Au gratin dishes",
                    "Slow cooking",
                    "Marinating",
                    "Microwave",
                    "Grilling/barbecuing"
            });
            builder.ingredients(ingredients);
            builder.preparations(preparations);

            return builder.build();
        }

        private AlertView createMobileDataAlert(int position) {
            // Needs no cast because it uses only setters of the base builder, whose results chain
            // into build. The title, message and two button labels come from localized string
            // resources.
            final AlertView.AlertViewBuilder builder = AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            return builder.setTitle(resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_title))
                    .setMessage(resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_message))
                    .setButtonNames(new String[]{
                            resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_ok),
                            resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_to_settings)
                    })
                    .build();
        }


        private AlertView createPickerAlert(int position) {
            final PickerAlertView.Builder builder = (PickerAlertView.Builder) AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            // Enables a text input with password confirmation, fills the picker with SAMPLE_NAMES,
            // preselects index 0 and sets the two picker icon drawables.
            builder
                    .setMessage(SAMPLE_QUOTE)
                    .setHasPasswordConfirmation(true)
                    .setHasTextInput(true)
                    .setOptionList(SAMPLE_NAMES)
                    .setSelectedIndex(0)
                    .setPickerIcons(R.drawable.user_icon, R.drawable.user_icon_superuser_selected);
            return builder.build();
        }

        private AlertView createTextAlert(int position) {
            final TextAlertView.TextAlertViewBuilder builder = (TextAlertView.TextAlertViewBuilder) AlertViewRegistry.getAlertViewEntries().get(position).createAlertBuilder();
            // Sets two button labels, with "Cancel" first, and enables text input with password
            // confirmation.
            builder
                    .setMessage(SAMPLE_QUOTE)
                    .setButtonNames(new String[]{"Cancel", "OK"})
                    .setHasTextInput(true)
                    .setHasPasswordConfirmation(true);
            return builder.build();
        }

        @Override
        public void onBindViewHolder(AlertsViewHolder holder, int position) {
            holder.entry = items.get(position);
            holder.titleView.setText(items.get(position).name);

            // Captures the bound position, which showAlert uses to pick both the entry and the
            // builder type.
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
            holder.itemView.setBackgroundColor(resourceHelper.getColorInt(R.attr.backgroundColor));
        }

        @NonNull
        @Override
        public AlertsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.control_library_list_item, parent, false);

            return new AlertsViewHolder(view);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AlertsViewHolder extends RecyclerView.ViewHolder {

            final View itemView;
            final TextView titleView;
            /**
             * Set on each bind to the row's registry entry.
             */
            AlertViewRegistry.AlertViewEntry entry;

            public AlertsViewHolder(View view) {
                super(view);
                itemView = view;
                titleView = view.findViewById(R.id.control_library_list_activity_list_item_content);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString() + " '" + titleView.getText() + "'";
            }

        }
    }
}
