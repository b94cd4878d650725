/*
 * Lists plain text options in a picker with one highlighted position. Each row shows the item's
 * display name when the map from setDisplayNames has one, otherwise the item itself. Neither
 * setter notifies the adapter, so a new selection or new names appear only when rows are next
 * bound.
 */
package com.telvivel.homeconnect.app.widgets.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerAdapter extends ArrayAdapter<String> {

    private final ResourceHelper theme;
    private final LayoutInflater inflater;
    private int selectedPosition = -1;
    private Map<String, String> displayNames = new HashMap<>();

    public PickerAdapter(final Context context, final int textViewResourceId, final List<String> items, final ResourceHelper theme) {
        super(context, textViewResourceId, items);
        this.theme = theme;
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setDisplayNames(final Map<String, String> displayNames) {
        this.displayNames = displayNames;
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    @NonNull
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {

        final View finalView;
        final ViewHolder holder;

        if (convertView == null) {
            finalView = inflater.inflate(R.layout.picker_alert_view_list_element, parent, false);

            holder = new ViewHolder();
            holder.label = finalView.findViewById(R.id.alert_view_list_element_text);
            // The shared row layout has an icon view, which this adapter hides once at inflation
            // and never touches again, so the holder keeps only the label.
            final ImageView icon = finalView.findViewById(R.id.alert_view_list_element_icon);
            icon.setVisibility(View.GONE);

            finalView.setTag(holder);
        } else {
            finalView = convertView;
            holder = (ViewHolder) finalView.getTag();
        }

        // A position of -1, the initial value, matches no row.
        finalView.setBackgroundColor(theme.getColorInt(selectedPosition == position ? R.attr.backgroundColor : R.attr.transparent));

        String item = getItem(position);

        // The map must not be null. An item mapped to null keeps the reused row's previous text
        // and text colour.
        if (displayNames.containsKey(item)) {
            item = displayNames.get(item);
        }

        if (item != null) {
            holder.label.setText(item);
            holder.label.setTextColor(theme.getColorInt(selectedPosition == position ? R.attr.primaryColor : R.attr.onSurfaceColor1));
        }

        return finalView;
    }

    private static class ViewHolder {
        TextView label;
    }
}
