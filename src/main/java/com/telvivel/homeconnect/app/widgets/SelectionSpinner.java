/*
 * Spinner that lets the user pick one filter string from a list, with an extra row at position 0
 * that stands for no filter. The inner FilterAdapter maps spinner position p to list index p - 1,
 * draws the closed spinner as a "..." placeholder and the drop-down rows as checkable labels,
 * checking those found in the selected list. A row tap goes through onItemClicked to setSelection,
 * and onItemSelected then reports the chosen string or resetToken to the SelectionChangedListener.
 * The shared resetPending flag decides whether a return to position 0 is reported, and a listener
 * must be set before any selection fires.
 */
package com.telvivel.homeconnect.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

public class SelectionSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(SelectionSpinner.class);
    /**
     * Value passed to the listener instead of an item when the selection returns to position 0
     * while resetPending is true.
     */
    public static final String resetToken = "RESET_SPINNER_TOKEN";

    private final ResourceHelper settings = Bootstrapper.getInstance().getAssetReader();

    private FilterAdapter adapter;
    private SelectionChangedListener listener;
    private int itemColorSelectorId;
    private int filterTextAppearance = R.style.font_body;

    /**
     * While true, a selection of position 0 is reported as resetToken; setSelectedItems clears it
     * before a programmatic reset so that reset stays silent, and onItemSelected sets it back
     * afterwards.
     */
    private boolean resetPending = true;
    /**
     * Only stored and returned by getSpinnerMode; the one-argument constructor keeps MODE_DIALOG,
     * while the attribute constructors read android:spinnerMode and fall back to MODE_DROPDOWN
     * when it is absent.
     */
    private int spinnerMode = Spinner.MODE_DIALOG;

    public SelectionSpinner(Context context) {
        super(context);
        setUpAdapter();
    }

    public SelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            spinnerMode = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "spinnerMode", Spinner.MODE_DROPDOWN);
        } catch (Exception e) {
            LOG.debug("Could not retrieve value for \"spinnerMode\"");
        }

        setUpAdapter();
    }

    public SelectionSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            spinnerMode = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "spinnerMode", Spinner.MODE_DROPDOWN);
        } catch (Exception e) {
            LOG.debug("Could not retrieve value for \"spinnerMode\"");
        }

        setUpAdapter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Called from each constructor, so the adapter and the item-selected callback exist before any
     * filter data arrives; this spinner is its own OnItemSelectedListener.
     */
    private void setUpAdapter() {
        adapter = new FilterAdapter();
        super.setAdapter(adapter);
        setOnItemSelectedListener(this);
    }

    /**
     * Returns the widest natural width among the given strings as laid out in a drop-down row, or
     * the current measured width when items is null.
     */
    public int measureContentWidth(String[] items) {
        if (adapter != null && items != null) {
            return adapter.measureMaxWidth(items);
        } else {
            return getMeasuredWidth();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getEmptyView() {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widgets_filter_spinner_view, null);
    }

    public int getItemColorSelectorId() {
        return itemColorSelectorId;
    }

    public int getSpinnerMode() {
        return spinnerMode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position p > 0 maps to list index p - 1; getItemAtPosition goes through
        // FilterAdapter.getItem, which indexes the list directly, so the offset is applied here.
        // Example: items ["A","B"] and position 2 report "B".
        if (position != 0) {
            listener.onSelectionChanged(parent.getItemAtPosition(position - 1).toString());
        } else {
            // A selection of position 0 is reported only when resetPending is true; otherwise it
            // came from setSelectedItems, and the flag is re-armed so the next return to 0 is
            // reported.
            if (resetPending) {
                listener.onSelectionChanged(resetToken);
            } else {
                resetPending = true;
            }
        }
        super.onDetachedFromWindow();
    }

    public void setAllFilter(List<String> allFilter) {
        if (adapter != null) {
            adapter.setItems(allFilter, true);
        }
    }

    /**
     * Applied only when bindView inflates a new row, so rows already created keep their old
     * appearance.
     */
    public void setFilterTextAppearance(@StyleRes int filterTextAppearance) {
        this.filterTextAppearance = filterTextAppearance;
    }

    /**
     * Like the text appearance, this color reaches only rows inflated after the call; 0 leaves the
     * layout's own color.
     */
    public void setItemColorSelectorId(int itemColorSelectorId) {
        this.itemColorSelectorId = itemColorSelectorId;
    }

    public void setSelectedFilter(List<String> selectedFilter) {
        if (adapter != null) {
            adapter.setSelectedItems(selectedFilter, true);
        }
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setSpinnerMode(int spinnerMode) {
        this.spinnerMode = spinnerMode;
    }

    private class FilterAdapter extends BaseAdapter {

        /**
         * The filter strings; adapter position p shows items.get(p - 1) for p > 0.
         */
        private List<String> items;
        /**
         * Strings whose rows are drawn checked, compared with equals against each item.
         */
        private List<String> selectedItems;

        // the result of the last non-null selection entry decides
        private boolean isSelected(String item) {
            boolean selected = false;
            if (selectedItems != null) {
                for (String selection : selectedItems) {
                    if (selection != null) {
                        selected = selection.equals(item);
                    }
                }
            }

            return selected;
        }

        /**
         * Tapping the row of an already selected item deselects it by moving to position 0 with
         * resetPending set, so the listener gets resetToken; any other row is selected. Example:
         * selection ["B"], tapping B at position 2 resets, tapping A at position 1 selects A.
         */
        private void onItemClicked(int position, View view) {
            if (isSelected(items.get(position - 1))) {
                resetPending = true;
                setSelection(0, true);
            } else {
                setSelection(position, true);
            }
        }

        @SuppressLint("InflateParams")
        View bindView(int position, View convertView, ViewGroup parent, boolean floatRight) {
            ViewHolder viewHolder = null;

            // A recycled view that carries a ViewHolder is reused with its check mark cleared, so
            // a row never keeps the checked state of the item it showed before.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder != null) {
                    viewHolder.label.setChecked(false);
                }
            }

            if (convertView == null || viewHolder == null) {

                CheckedTextView checkedTextView;

                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Position 0 gets the top-item layout and other positions the plain row layout;
                // text appearance and color are set only at this point.
                if (position == 0) {
                    convertView = layoutInflater.inflate(R.layout.widgets_filter_spinner_top_view, parent, false);
                    checkedTextView = convertView.findViewById(R.id.text_placeholder_top_item);
                } else {
                    convertView = layoutInflater.inflate(R.layout.widgets_filter_spinner_view, parent, false);
                    checkedTextView = convertView.findViewById(R.id.text_placeholder);
                }

                viewHolder = new ViewHolder();
                viewHolder.label = checkedTextView;
                viewHolder.label.setTextAppearance(getContext(), filterTextAppearance);

                if (itemColorSelectorId != 0) {
                    viewHolder.label.setTextColor(ContextCompat.getColor(getContext(), itemColorSelectorId));
                }

                convertView.setTag(viewHolder);
            }

            if (position != 0) {
                String text = items.get(position - 1);
                viewHolder.label.setText(text);
                viewHolder.label.setChecked(isSelected(text));
            } else {
                // Position 0 always reads "..." and stays unchecked.
                viewHolder.label.setText("...");
            }

            // Keeps the label from taking taps, so they reach the click listener that
            // getDropDownView sets on the row.
            viewHolder.label.setClickable(false);

            if (floatRight) {
                viewHolder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // One row more than the list, for the placeholder at position 0; with no list set the
            // spinner has no rows at all.
            return items != null ? items.size() + 1 : 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down position 0 is a freshly inflated null-view layout with no click listener;
            // only rows 1 and up are bound and wired to onItemClicked.
            if (position == 0) {
                return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widgets_filter_spinner_null_view, parent, false);
            } else {
                convertView = bindView(position, convertView, parent, false);
                convertView.setOnClickListener(v -> onItemClicked(position, v));
                return convertView;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner always binds as position 0, so it shows "..." right-aligned
            // whatever is selected.
            return bindView(0, convertView, parent, true);
        }

        public int measureMaxWidth(String[] items) {
            int measuredWidth = 0;

            if (items == null) {
                return 0;
            }

            // An UNSPECIFIED spec lets each label take its natural width, so the result follows
            // the longest text rather than any parent size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // One inflated row serves as a measuring buffer for all strings; an empty array gives
            // 0.
            @SuppressLint("InflateParams") View buffer = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widgets_filter_spinner_view, null);

            if (buffer != null) {
                CheckedTextView label = buffer.findViewById(R.id.text_placeholder);
                for (int i = 0; i < items.length; ++i) {
                    label.setText(items[i]);
                    label.measure(widthMeasureSpec, widthMeasureSpec);
                    measuredWidth = Math.max(measuredWidth, label.getMeasuredWidth());
                }
            }

            return measuredWidth;
        }

        public void setItems(List<String> items, boolean notify) {
            this.items = items;
            if (notify) {
                notifyDataSetChanged();
            }
        }

        public void setSelectedItems(List<String> selectedItems, boolean notify) {
            this.selectedItems = selectedItems;
            // If the first selected string is not among the items, the spinner jumps to position 0
            // without reporting resetToken, since resetPending is cleared first; only element 0 of
            // the selection is tested. Example: items ["A","B"] with selection ["C"] resets
            // silently.
            if (items != null && !selectedItems.isEmpty() && !items.contains(this.selectedItems.get(0))) {
                resetPending = false;
                setSelection(0);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }

        private class ViewHolder {
            public CheckedTextView label;
        }
    }

    /**
     * Receives either an item string or resetToken.
     */
    public interface SelectionChangedListener {
        void onSelectionChanged(String filter);
    }
}
