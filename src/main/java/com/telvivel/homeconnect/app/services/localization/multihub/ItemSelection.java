/*
 * Pairs a list of labels with an initial selected index and passes each select call on to the
 * listener.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import java.util.List;

import rx.functions.Action1;

public class ItemSelection {
	private List<String> items;
	private int selectedIndex;
	private Action1<Integer> listener;

	public ItemSelection(List<String> items, int selectedIndex, Action1<Integer> listener) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
	}

	public List<String> getItems() {
		return items;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void select(int selectedIndex) {
		// selectedIndex is not updated here; only the listener learns the new index.
		listener.call(selectedIndex);
	}
}
