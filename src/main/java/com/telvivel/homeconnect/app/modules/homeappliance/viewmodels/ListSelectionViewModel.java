/*
 * Tracks which entry of a list is selected by matching a bound identifier against item
 * identifiers, and works out whether a later or earlier entry can be selected. An entry counts as
 * selectable when both its isAvailable and isEnabled streams combine to true and it is not a
 * CommandGridItem. initialize() wires the identifier-to-index syncing and keeps committedIndex and
 * previousIndex set to the nearest selectable index after and before the current selection. The
 * restore methods rely on those fields, which stay null until initialize has run.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.BindField;

import rx.Observable;

public class ListSelectionViewModel extends BaseViewModel {
    /**
     * Holds the latest result of observeNextIndex, and previousIndex holds the latest result of
     * observePreviousIndex. Both are null while nothing is found or while the lookup is still
     * pending.
     */
    private Integer committedIndex = null;
    private Integer previousIndex = null;

    @BindField
    public final BaseProperty<String> identifierValue = new Value2<>();

    @BindField
    private final BaseProperty<Integer> selectedIndex = new Value2<>(-1);

    public final BaseProperty<List<ListItem>> options = new Value2<>(ListUtils.listOf());

    public ListSelectionViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings appSettings, Context context) {
        super(databaseManager, resourceHelper, appSettings, context);
    }

    private List<Pair<Integer, ListItem>> wrapWithIndex(List<ListItem> listItems) {
        return ListUtils.mapIndexedToList(listItems, Pair::new);
    }

    @Nullable
    private Integer findIndexByIdentifier(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            final List<ListItem> optionsList = options.get();
            for (ListItem item : optionsList) {
                if (identifier.equals(item.getIdentifier())) {
                    return optionsList.indexOf(item);
                }
            }
        }
        return null;
    }

    private void updateSelectedIndex(String identifier) {
        final Integer index = findIndexByIdentifier(identifier);
        if (index != null) {
            selectedIndex.set(index);
        } else {
            selectedIndex.set(-1);
        }
    }

    private void setCommittedIndex(Integer newIndex) {
        this.committedIndex = newIndex;
    }

    private void setPreviousIndex(Integer newIndex) {
        this.previousIndex = newIndex;
    }

    /**
     * Considers only the items after the selection. For example, with selection 1 of five items,
     * items 2, 3 and 4 are checked, and if items 3 and 4 are selectable the result is 3. With
     * selection -1, dropFirst(…, 0) keeps all items. startWith(null) reports "none" until every
     * item stream has emitted.
     */
    private Observable<Integer> computeNextAvailableIndex(List<ListItem> itemList, Integer index) {
        List<Pair<Integer, ListItem>> indexedList = wrapWithIndex(itemList);
        if (index != null) {
            return RxUtils.zipList(ListUtils.mapToList(ListUtils.dropFirst(indexedList, index + 1), p ->
                            RxUtils.andAll(ListUtils.listOf(p.second.isAvailable(), p.second.isEnabled())).map(x -> x != null && (Boolean) x && !(p.second instanceof CommandGridItem)  ? p.first : null)),
                                    list -> ListUtils.firstOrNull(ListUtils.filterToList(list, x -> x != null))
            ).startWith((Integer) null);
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Considers only the items before the selection and picks the last selectable one. For
     * example, with selection 3, items 0 to 2 are checked, and if items 0 and 1 qualify the result
     * is 1.
     */
    private Observable<Integer> computePreviousAvailableIndex(List<ListItem> itemList, Integer index) {
        List<Pair<Integer, ListItem>> indexedList = wrapWithIndex(itemList);
        if (index != null) {
            return RxUtils.zipList(ListUtils.mapToList(ListUtils.firstN(indexedList, index), p ->
                    RxUtils.andAllOf(p.second.isAvailable(), p.second.isEnabled()).map(x -> x != null && (Boolean) x && !(p.second instanceof CommandGridItem) ? p.first : null)),
                            list -> ListUtils.last(ListUtils.filterToList(list, x -> x != null))
            ).startWith((Integer) null);
        } else {
            return Observable.just(null);
        }
    }

    private Observable<Integer> observeNextIndex() {
        // switchOnNext abandons the pending search whenever the options or the selection change,
        // so a stale result cannot arrive after a newer one.
        return Observable.switchOnNext(Observable.combineLatest(options.observe(), selectedIndex.observe(), this::computeNextAvailableIndex));
    }

    private Observable<Integer> observePreviousIndex() {
        return Observable.switchOnNext(Observable.combineLatest(options.observe(), selectedIndex.observe(), this::computePreviousAvailableIndex));
    }

    public Observable<Boolean> observeCanSelectNext() {
        return observeNextIndex().map(index -> index != null);
    }

    public Observable<Boolean> observeCanSelectPrevious() {
        return observePreviousIndex().map(index -> index != null);
    }

    @Override
    public void initialize() {
        super.initialize();

        // The combiner passes only the identifier. Options are included so that a new option list
        // re-runs the lookup against the current identifier.
        binder.track(Observable.combineLatest(identifierValue.observe(), options.observe(), ValueWithOptionsCombiner.instance), this::updateSelectedIndex);

        // These two subscriptions keep the stored indexes current, and they end when the binder
        // releases them.
        binder.track(observeNextIndex(), this::setCommittedIndex);
        binder.track(observePreviousIndex(), this::setPreviousIndex);
    }

    public Observable<ListItem> observeSelectedOption() {
        // Emits null when the index is null, -1 or outside the current list, for example index 3
        // with three items.
        return Observable.combineLatest(selectedIndex.observe(), options.observe(), (idx, items) -> {
            if (idx != null && idx >= 0 && idx < items.size()) {
                return items.get(idx);
            } else {
                return null;
            }
        });
    }

    public void restoreCommittedIndex() {
        // Sets the selection to the stored next-selectable index, which may be null when none was
        // found or initialize has not run.
        selectedIndex.set(committedIndex);
    }

    public void restorePreviousIndex() {
        selectedIndex.set(previousIndex);
    }
}
