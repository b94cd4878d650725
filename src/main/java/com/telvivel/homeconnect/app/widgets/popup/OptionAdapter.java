/*
 * List adapter for popup options with a single selection, kept as a key that can be toggled. It
 * keeps its own copy of the options and renders each row as a TextView. A row's text color depends
 * on whether its value equals the selected key. Clicking a row toggles it: clicking the selected
 * row clears the key, and clicking any other row selects that row's key. The selection is exposed
 * both as a property over the key and as an event that carries the chosen option, or null when the
 * selection is cleared.
 */
package com.telvivel.homeconnect.app.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;

class OptionAdapter extends BaseAdapter implements ListView.OnItemClickListener {

	private final LayoutInflater inflater;
	private final ResourceHelper resources;

	/**
	 * Theme attribute ids, resolved to colors in getView through resources.getColorInt.
	 */
	private int unselectedColor = R.attr.onSurfaceColor1;

	private int selectedColor = R.attr.primaryColor;

	private final List<PopupOption> options = ListUtils.listOf(new PopupOption[0]);
	/**
	 * Null means no option is selected.
	 */
	private String selectedKey = null;

	private final EventSource<PopupOption> selectionSubject = EventSource.create();

	/**
	 * Reads and writes go through the accessors, so setting the property passes through
	 * setSelectedKey's change check and refresh.
	 */
	private final RelayProperty<String> selectedValue = RelayProperty.ofAccessors(
			() -> OptionAdapter.this.getSelectedKey(),
			key -> OptionAdapter.this.setSelectedKey(key)
	);


	private String getSelectedKey() {
		return selectedKey;
	}

	private void setSelectedKey(String value) {
		// The rows refresh only when the key actually changes, compared with ObjectUtils.isEqual.
		if (!ObjectUtils.isEqual(selectedKey, value)) {
			selectedKey = value;
			notifyDataSetChanged();
		}
	}

	OptionAdapter(@NonNull Context context, ResourceHelper resourceHelper) {
		// The cast requires an Activity context; any other Context throws ClassCastException.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.resources = resourceHelper;
	}

	EventSource<PopupOption> getSelectionSubject() {
		return selectionSubject;
	}

	public BaseProperty<String> getSelectedValue() {
		return selectedValue;
	}

	public void setUnselectedColor(@androidx.annotation.AttrRes int color) {
		this.unselectedColor = color;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options != null ? options.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		return ListUtils.isValidIndex(options, position) ? options.get(position) : null;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder viewHolder;

		// New rows inflate a layout whose root is the TextView; recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.widgets_category_and_filter_bar_popup_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView;
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PopupOption option = options.get(position);

		boolean selected = ObjectUtils.isEqual(option.getValue(), selectedKey);
		viewHolder.label.setTextColor(resources.getColorInt(selected ? selectedColor : unselectedColor));
		viewHolder.label.setBackgroundColor(resources.getColorInt(R.attr.backgroundColor));
		viewHolder.label.setText(option.name());

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedColor(@ColorRes int selectedColor) {
		this.selectedColor = selectedColor;
		notifyDataSetChanged();
	}

	public void setOptions(List<PopupOption> options) {
		this.options.clear();

		// Null or empty input leaves the adapter with no rows.
		if (options != null && options.size() > 0) {
			this.options.addAll(options);
		}

		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent instanceof ListView) {
			// ListView positions count header rows: with one header, a click at position 1 maps to
			// option 0, and a click on the header becomes -1 and is ignored.
			position -= ((ListView) parent).getHeaderViewsCount();

			if (position < 0 || position > getCount() - 1) {
				return;
			}
		}

		PopupOption option = options.get(position);

		// Toggle rule: with "a" selected, clicking the "a" row yields null and clicking a "b" row
		// yields "b".
		String newKey = ObjectUtils.isEqual(option.getValue(), selectedKey) ? null : option.getValue();
		selectedValue.set(newKey);

		// Listeners get the clicked option, or null when the click cleared the selection.
		selectionSubject.fireWithValue(this, newKey == null ? null : option);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView label;
	}

}
