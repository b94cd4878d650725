/*
 * Drop-down popup that lists options under an anchor view. One OptionAdapter, created in the
 * constructor, holds the options, colors and selected key, so these can be set before or between
 * showings. Each show() builds a new PopupWindow and ListView and binds the adapter's selection
 * event. dismiss() drops the window and unbinds that event. A selection closes the popup only if
 * dismissOnSelect is set. When the window closes, the external dismiss listener runs first and the
 * cleanup after it.
 */
package com.telvivel.homeconnect.app.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ListView;

import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.widget.CommandBinder;

public class OptionPopup {

	/**
	 * Passed through resources.scaleToDensity to pad the list on every side.
	 */
	private static final int PADDING_UNIT = 1;

	private final Context context;
	private final View anchorView;

	private PopupWindow popupWindow;
	private PopupWindow.OnDismissListener dismissListener;

	private OptionAdapter adapter;
	private ListView listView;

	private boolean dismissOnSelect = false;
	private final int popupWidth;

	private final ResourceHelper resources;

	/**
	 * Holds the selection binding of the window currently shown; dismiss() clears it.
	 */
	private final CommandBinder subscriptions = new LoggingBinder();

	public OptionPopup(Context context, View anchorView, int width, ResourceHelper resourceHelper) {
		this.context = context;
		this.anchorView = anchorView;
		this.popupWidth = width;
		this.resources = resourceHelper;

		adapter = new OptionAdapter(context, resources);
	}

	/**
	 * Called on every show; dismiss clears the binder, so one showing's binding does not outlive
	 * its window.
	 */
	private void bindAdapterSelection() {
		if (adapter != null) {
			subscriptions.bindEvent(adapter.getSelectionSubject(), event -> onSelectionChanged(event));
		}
	}

	private ListView createListView() {
		int padding = resources.scaleToDensity(PADDING_UNIT);

		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		listView.setClickable(true);
		listView.setPadding(padding, padding, padding, padding);
		listView.setBackgroundColor(resources.getColorInt(R.attr.onBackgroundColor3));
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return listView;
	}

	/**
	 * The content view set first is replaced further down by a newly built list, so each window
	 * gets its own ListView.
	 */
	private PopupWindow createPopupWindow() {
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(popupWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listView);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOverlapAnchor(false);
		popupWindow.setFocusable(true);


		listView = createListView();
		popupWindow.setContentView(listView);

		// Closes that do not go through dismiss(), such as those done by the window itself, also
		// reach the listener and the cleanup.
		popupWindow.setOnDismissListener(() -> onPopupDismissed());

		return popupWindow;
	}

	/**
	 * The event's contents are ignored; only the dismissOnSelect flag matters.
	 */
	private void onSelectionChanged(Event2<PopupOption> event) {
		if (dismissOnSelect) {
			dismiss();
		}
	}

	/**
	 * The external listener is notified before the window reference and bindings are dropped.
	 */
	private void onPopupDismissed() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}

		dismiss();
	}

	/**
	 * Does nothing when no window exists; the isShowing check keeps a window that has already
	 * closed from being dismissed a second time.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			popupWindow = null;
			subscriptions.unbindAll();
		}
	}

	public View getAnchorView() {
		return anchorView;
	}

	public boolean isShowing() {
		// False when no window has been created or after dismiss.
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	public EventSource<PopupOption> getOptionsObservable() {
		// Comes from the long-lived adapter, so it can be subscribed to before show().
		return adapter.getSelectionSubject();
	}

	public BaseProperty<String> getSelectedValue() {
		return adapter.getSelectedValue();
	}

	public void setUnselectedColor(@androidx.annotation.AttrRes int unselectedColor) {
		adapter.setUnselectedColor(unselectedColor);
	}

	public void setSelectedColor(@ColorRes int selectedColor) {
		adapter.setSelectedColor(selectedColor);
	}

	public void setOptions(List<PopupOption> options) {
		adapter.setOptions(options);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setDismissOnSelect(boolean value) {
		this.dismissOnSelect = value;
	}

	public void show() {
		// Any earlier window is discarded before a new one is built.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		// With a null anchor, nothing is shown.
		if (anchorView != null) {
			popupWindow = createPopupWindow();
			bindAdapterSelection();

			// Only on API level 24 is the popup placed by coordinates: an anchor at (40, 300) in
			// the window with height 120 puts it at (40, 420), just below the anchor on the decor
			// view; this path needs an Activity context.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				int[] anchorLocation = new int[2];
				anchorView.getLocationInWindow(anchorLocation);
				popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY,
						anchorLocation[0], anchorLocation[1] + anchorView.getHeight());
			} else {
				popupWindow.showAsDropDown(anchorView);
			}
		}
	}
}
