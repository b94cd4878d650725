/*
 * Lists colour choices in a picker, each row showing an optional colour swatch and a label. Rows
 * are inflated once and reused through a view holder stored as the view's tag. The row whose key
 * matches the value passed to setSelectedValue gets a highlighted background and text colour.
 * Setting that value notifies the adapter, so every visible row is bound again.
 */
package com.telvivel.homeconnect.app.widgets.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.PickerItem;

import java.util.List;

public class ColorPickerAdapter extends ArrayAdapter<PickerItem> {

    private final ResourceHelper theme;
    private final LayoutInflater inflater;
    private final List<PickerItem> items;
    private String selectedValue = "";

    public ColorPickerAdapter(final Context context, final int textViewResourceId, final ResourceHelper theme, final List<PickerItem> items) {
        super(context, textViewResourceId, items);
        this.theme = theme;
        // The context must be an Activity, since it is cast to obtain the layout inflater.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.items = items;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final View finalView;

        final ViewHolder holder;

        if (convertView == null) {
            finalView = inflater.inflate(R.layout.color_picker_alert_view_list_element, parent, false);

            holder = new ViewHolder();
            holder.icon = finalView.findViewById(R.id.color_picker_alert_view_list_element_color);
            holder.label = finalView.findViewById(R.id.color_picker_alert_view_list_element_text);

            finalView.setTag(holder);
        } else {
            finalView = convertView;
            holder = (ViewHolder) finalView.getTag();
        }

        // Rows are bound only when the item list is non-empty; a null item, key or label leaves
        // whatever the reused view last showed for that part.
        if (items != null && items.size() > 0) {
            final PickerItem item = items.get(position);
            if (item != null) {
                final String key = item.getKey();
                if (key != null) {
                    // Keys are compared by content, so the highlight follows the key rather than a
                    // position.
                    if (TextUtils.equals(key, selectedValue)) {
                        finalView.setBackgroundColor(theme.getColorInt(R.attr.backgroundColor));
                        holder.label.setTextColor(theme.getColorInt(R.attr.primaryColor));
                    } else {
                        finalView.setBackgroundColor(theme.getColorInt(R.attr.transparent));
                        holder.label.setTextColor(theme.getColorInt(R.attr.onSurfaceColor1));
                    }
                }

                final Integer color = item.getColor();
                // The label's parent must be a RelativeLayout for this cast. The margin is
                // narrowed to space_s beside a visible swatch and widened to space_l when there is
                // none.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.label.getLayoutParams();
                if (color != null) {
                    holder.icon.setImageDrawable(new ColorDrawable(color));
                    holder.icon.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = theme.getDimensionPixels(R.dimen.space_s);
                } else {
                    holder.icon.setVisibility(View.GONE);
                    layoutParams.leftMargin = theme.getDimensionPixels(R.dimen.space_l);
                }

                // Assigning the params back makes the changed margin take effect on a reused view.
                holder.label.setLayoutParams(layoutParams);

                final String value = item.getLabel();
                if (value != null) {
                    holder.label.setText(value);
                }
            }
        }

        return finalView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
