/*
 * Lists labelled options with optional icons in a picker and tracks one selected index. The
 * adapter is also the item click listener, so a row click changes that index. Each click notifies
 * the adapter, and getView then restyles every visible row. The selected row gets a highlighted
 * background, the selected colour on its text, and either a tinted icon or its second icon. An
 * index of -1 matches no row.
 */
package com.telvivel.homeconnect.app.widgets.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

public class ImagePickerAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {

    private final ResourceHelper theme;
    private final LayoutInflater inflater;
    protected final List<String> labels;
    private final List<Pair<Drawable, Drawable>> icons;
    /**
     * Compared with int positions by unboxing, so it must never be null.
     */
    private Integer selectedIndex = -1;
    private final int selectedColorAttr;
    private boolean deselectable;

    public ImagePickerAdapter(final Context context, final int textViewResourceId, final ResourceHelper theme, final List<String> labels, final List<Pair<Drawable, Drawable>> icons, final Integer selectedIndex, final int selectedColor, final boolean deselectable) {
        super(context, textViewResourceId, labels);
        this.theme = theme;
        this.inflater = ((Activity) context).getLayoutInflater();
        this.labels = labels;
        this.icons = icons;
        this.selectedIndex = selectedIndex;
        this.selectedColorAttr = selectedColor;
        this.deselectable = deselectable;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View finalView;
        final ViewHolder holder;

        if (convertView == null) {
            finalView = inflater.inflate(R.layout.picker_alert_view_list_element, parent, false);

            holder = new ViewHolder();
            holder.icon = finalView.findViewById(R.id.alert_view_list_element_icon);
            holder.label = finalView.findViewById(R.id.alert_view_list_element_text);

            finalView.setTag(holder);
        } else {
            finalView = convertView;
            holder = (ViewHolder) finalView.getTag();
        }

        finalView.setBackgroundColor(theme.getColorInt(selectedIndex == position ? R.attr.backgroundColor : R.attr.transparent));

        int textColorAttr = R.attr.onBackgroundColor1;
        // When icons are given, the list needs an entry for every label position; a null or empty
        // icon list hides the icon view in every row.
        if (icons != null && icons.size() > 0) {
            final Pair<Drawable, Drawable> icon = icons.get(position);
            if (icon != null && icon.first != null && icon.second == null) {
                // A single icon is tinted according to the selection state
                final Drawable drawableIcon = icon.first.getConstantState().newDrawable(getContext().getResources());
                holder.icon.setImageDrawable(DrawableUtils.tintDrawable(drawableIcon, theme.getColorInt(selectedIndex == position ? selectedColorAttr : R.attr.onBackgroundColor1)));
            } else if (icon != null && icon.first != null && icon.second != null) {
                // A pair supplies its own unselected and selected images, used as they are without
                // tint.
                if (selectedIndex != position) {
                    holder.icon.setImageDrawable(icon.first);
                } else {
                    holder.icon.setImageDrawable(icon.second);
                }
            } else {
                // A missing icon clears the image but leaves the view visible.
                holder.icon.setImageDrawable(null);
            }
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.label.setTextColor(theme.getColorInt(selectedIndex == position ? selectedColorAttr : textColorAttr));
        holder.label.setText(labels.get(position));

        return finalView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        int finalPosition = position;

        // Positions reported by a ListView include its header views
        if (parent instanceof ListView) {
            finalPosition = finalPosition - ((ListView) parent).getHeaderViewsCount();
            // With one header, a click at position 3 selects index 2. Clicks on a header or past
            // the last item are ignored. Other parent types use the position unchanged.
            if (finalPosition < 0 || finalPosition > getCount() - 1) {
                return;
            }
        }

        // With deselectable set, clicking the selected row again clears the selection to -1;
        // otherwise a repeat click keeps it selected.
        if (deselectable && finalPosition == selectedIndex) {
            selectedIndex = -1;
        } else {
            selectedIndex = finalPosition;
        }

        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
