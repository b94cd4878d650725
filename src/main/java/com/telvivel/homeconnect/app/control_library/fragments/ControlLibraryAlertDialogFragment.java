/*
 * Lists the entries of AlertDialogRegistry and, when one is tapped, opens the dialog that its view
 * model describes. The adapter binds each registry entry's name to a row. A tap looks the entry up
 * again by position in the same registry list and picks the dialog type from the model's runtime
 * class: an AlertDialog for AlertDialogContent, or a BurnProtectionDialog for
 * BurnProtectionViewModel. The event bus, tracker and resource helper that the dialogs need are
 * fields the enclosing fragment inherits from BaseFragment.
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
import com.telvivel.homeconnect.app.control_library.AlertDialogRegistry;
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionDialog;
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionViewModel;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialog;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogContent;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogModel;

import java.util.List;

public class ControlLibraryAlertDialogFragment extends BaseFragment {
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the layout of the alert view demo, so the list is found under the same id there.
        return inflater.inflate(R.layout.control_library_alerts_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadList((RecyclerView) view.findViewById(R.id.control_library_alerts_fragment_list));
    }

    private void loadList(@NonNull RecyclerView listAlerts) {
        // The adapter receives the registry list itself, so positions in the adapter line up with
        // positions in the list that showAlert reads.
        listAlerts.setAdapter(new AlertDialogAdapter(AlertDialogRegistry.alertDialogs));
    }

    public class AlertDialogAdapter extends RecyclerView.Adapter<AlertDialogAdapter.AlertDialogViewHolder> {

        private final List<AlertDialogRegistry.AlertDialogEntry> items;

        public AlertDialogAdapter(List<AlertDialogRegistry.AlertDialogEntry> items) {
            this.items = items;
        }

        private void onItemClick(int position, View view) {
            showAlert(position);
        }

        /**
         * Only the empty-list case is guarded. The two type checks are independent, so a model
         * that matches neither shows nothing.
         */
        private void showAlert(int position) {
            final List<AlertDialogRegistry.AlertDialogEntry> alerts = AlertDialogRegistry.alertDialogs;
            if(!alerts.isEmpty()) {
                final AlertDialogModel alert = alerts.get(position).getViewModel();
                if(alert instanceof AlertDialogContent) {
                    new AlertDialog(getContext(), (AlertDialogContent) alert, eventBus, tracker, resourceHelper).show();
                }
                if(alert instanceof BurnProtectionViewModel){
                    new BurnProtectionDialog(getContext(), (BurnProtectionViewModel) alert,tracker).show();
                }
            }
        }

        @Override
        public void onBindViewHolder(AlertDialogViewHolder holder, int position) {
            holder.entry = items.get(position);
            holder.titleView.setText(items.get(position).name);

            // The listener captures the position at bind time and passes it on to showAlert.
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
            // The background color is resolved from the theme attribute on every bind.
            holder.itemView.setBackgroundColor(resourceHelper.getColorInt(R.attr.backgroundColor));
        }

        @Override
        public AlertDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.control_library_list_item, parent, false);

            return new AlertDialogViewHolder(view);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AlertDialogViewHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public final TextView titleView;

            private AlertDialogRegistry.AlertDialogEntry entry;

            public AlertDialogViewHolder(View view) {
                super(view);
                itemView = view;
                titleView = view.findViewById(R.id.control_library_list_activity_list_item_content);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + titleView.getText() + "'";
            }

        }
    }
}
