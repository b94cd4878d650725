/*
 * Backs a RecyclerView list of AttributeData entries with single selection, tracked in
 * selectedPosition and moved by row clicks, selectById and setAttributes. When showIcons is set,
 * binding adds a right-hand icon chosen from the data type. It also appends a key glyph, drawn in
 * an icon font, when the key API name is non-empty. The Context is held weakly, so once it is
 * collected rows show only their plain display name.
 */
package com.quatato.app.ui.attribute;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.R;
import com.quatato.android.infrastructure.server.entitys.AttributeData;
import com.quatato.android.infrastructure.ui.views.FontIconPosition;
import com.quatato.app.ui.views.holders.ViewHolder;
import android.text.style.TypefaceSpan;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This is the adapter for a recycler view to display and select AttributeData's
 */
public final class AttributeAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the Context alive; it is read on each bind and
     * checked for null before use.
     */
    private final WeakReference<Context> contextRef;
    private final View.OnClickListener listener;
    private final boolean showIcons;
    private List<AttributeData> attributes;
    /**
     * Index of the checked row in attributes, or -1 for none.
     */
    int selectedPosition = -1;

    public AttributeAdapter(Context context, boolean showIcons, List<AttributeData> attributes, View.OnClickListener defaultOnClickListener) {
        this.attributes = attributes;
        contextRef = new WeakReference<>(context);
        listener = defaultOnClickListener;
        this.showIcons = showIcons;
    }

    @Nullable
    public AttributeData getSelectedAttribute() {
        return selectedPosition == -1 ?
                null :
                attributes.get(selectedPosition);
    }

    /**
     * @return value of selectedPosition
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * set contents for position
     *
     * @param holder   ViewHolder for position
     * @param position position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AttributeData attributeData = attributes.get(position);
        // A null entry or display name ends binding here, before any text, checked state or click
        // listener is set for this holder.
        if (attributeData == null || attributeData.getDisplayName() == null) {
            return;
        }
        if (showIcons) {
            int icon;
            int colour;
            // A null data type is treated as unknown; unknown
            // types fall to the symbolic icon.
            switch (attributeData.getDataType() == null ? "" : attributeData.getDataType()) {
                case "BOOLEAN":
                    icon = R.string.icon_boolean;
                    colour = R.color.icon_boolean;
                    break;
                case "NUMERIC":
                    icon = R.string.icon_numeric;
                    colour = R.color.icon_numeric;
                    break;
                case "SYMBOLIC":
                default:
                    icon = R.string.icon_symbolic;
                    colour = R.color.icon_symbolic;
                    break;
            }
            holder.optionView.setFontIcon(FontIconPosition.RIGHT, icon, colour);
        }
        String displayName = attributeData.getDisplayName();
        if (attributeData.getKeyApiName() != null && !attributeData.getKeyApiName().equals("") && contextRef.get() != null) {
            Context context = contextRef.get();
            // Apply our custom font
            String fontIcon = context.getString(R.string.icon_key);
            // Four spaces separate the name from the glyph. For the name Age, the name and spaces
            // fill indexes 0 to 6, so the glyph starts at index 7.
            String fullText = displayName + "    " + fontIcon;

            String universalIconPackFontPath = context.getApplicationContext().getResources().getString(R.string.icon_font_path);
            // The font path comes from a string resource, and the Typeface is loaded from assets
            // again on every bind of such a row.
            Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), universalIconPackFontPath);
            TypefaceSpan typefaceSpan = new TypefaceSpan(iconTypeface);

            SpannableStringBuilder iconSpan = new SpannableStringBuilder(fullText);
            // The span runs from the first occurrence of the glyph text to the end, so only the
            // glyph uses the icon font. If the name itself contained that text, the span would
            // start inside the name.
            iconSpan.setSpan(typefaceSpan, fullText.indexOf(fontIcon), fullText.length(), 0);
            holder.optionView.setText(iconSpan);
        } else {
            holder.optionView.setText(displayName);
        }
        holder.optionView.setChecked(selectedPosition == position);
        holder.optionView.setOnClickListener(new ItemClickListener(position, listener));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Picks the first attribute whose id equals id, or -1 when none matches; a null or empty id
     * leaves the selection as it is.
     */
    public void selectById(String id) {
        if (id == null || id.length() == 0) {
            return;
        }
        int prevSelected = selectedPosition;
        int newSelected = -1;
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getId().equals(id)) {
                newSelected = i;
                break;
            }
        }
        selectedPosition = newSelected;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(prevSelected);
    }

    /**
     * Replacing the list clears the selection, since an old index could point at a different
     * attribute or past the end.
     */
    public void setAttributes(List<AttributeData> attributes) {
        this.attributes = attributes;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returned as the view type so that onCreateViewHolder can inflate it directly; every row
        // shares this layout.
        return R.layout.selectable_item;
    }

    private class ItemClickListener implements View.OnClickListener {
        private final View.OnClickListener delegate;
        private final int position;

        ItemClickListener(int position, View.OnClickListener delegate) {
            this.delegate = delegate;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The previous index is saved before it is overwritten, so that both the newly checked
            // row and the old row are rebound. The click is then passed on to the constructor's
            // listener.
            int prevSelected = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(prevSelected);
            delegate.onClick(view);
        }
    }

}
