/*
 * Drives DragAndDropCallback by hand on a real RecyclerView. attach() builds a three-tile list in
 * an activity and hooks the callback up through an ItemTouchHelper. holder() lays the list out so
 * view holders exist. The tests then call the callback's drag, move, draw and clear steps
 * directly. The listener reorders the shared tiles list and records every end of an interaction in
 * ended, and each test checks both lists.
 */
package com.telvivel.homeconnect.app.dragdrop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragAndDropCallbackTest {

    /**
     * Data behind the adapter; the listener reorders it as the drag goes on.
     */
    private final List<String> tiles = new ArrayList<>(Arrays.asList("Oven", "Hob", "Washer"));
    /**
     * Each entry is "from->to", with " swiped" added when the listener's moved flag is true.
     */
    private final List<String> ended = new ArrayList<>();
    private RecyclerView list;

    /** A list reordered as the app's tile strips do: each drag step moves the item in the data. */
    private final DragAndDropListener listener = new DragAndDropListener() {
        @Override
        public void onInteractionEnded(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder, int from, int to, boolean moved) {
            ended.add(from + "->" + to + (moved ? " swiped" : ""));
        }

        @Override
        public boolean onItemDragged(@NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to, @NonNull RecyclerView recyclerView) {
            // Swapping the data first keeps onBindViewHolder consistent with the positions that
            // notifyItemMoved reports.
            Collections.swap(tiles, from.getAdapterPosition(), to.getAdapterPosition());
            recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }
    };

    private RecyclerView.ViewHolder holder(int position) {
        // Measuring and laying out the list makes it create and bind holders; before that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private DragAndDropCallback attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(tiles.get(position));
            }

            @Override
            public int getItemCount() {
                return tiles.size();
            }
        });
        // Attaching the list to the activity's window gives it a parent to lay out in.
        activity.setContentView(list);
        DragAndDropCallback callback = new DragAndDropCallback(listener);
        // The helper binds the callback to the list, as the app does, before the tests call its
        // methods.
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        return callback;
    }

    @Test
    public void aDragOverSeveralSlotsIsReportedOnceFromItsFirstToItsLastSlot() {
        DragAndDropCallback callback = attach();
        // Oven at 0 moved onto 1 gives Hob, Oven, Washer; the second move swaps its new position 1
        // with 2, giving Hob, Washer, Oven.
        RecyclerView.ViewHolder oven = holder(0);

        callback.onSelectedChanged(oven, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, oven, holder(1));
        callback.onMove(list, oven, holder(2));
        callback.clearView(list, oven);

        assertEquals(Arrays.asList("Hob", "Washer", "Oven"), tiles);
        // The two moves end in one report, running from the first slot (0) to the last (2).
        assertEquals(Collections.singletonList("0->2"), ended);
    }

    @Test
    public void aSidewaysDragPastTheThresholdCountsAsSwipedAndTheNextDragStartsAfresh() {
        DragAndDropCallback callback = attach();
        RecyclerView.ViewHolder hob = holder(1);

        // No drag was started through onSelectedChanged, so positions come out as -1. A sideways
        // offset of 100 passes the threshold, while 2 does not.
        callback.onChildDraw(new Canvas(), list, hob, 100f, 0f, ItemTouchHelper.ACTION_STATE_DRAG, true);
        callback.clearView(list, hob);
        callback.onChildDraw(new Canvas(), list, hob, 2f, 0f, ItemTouchHelper.ACTION_STATE_DRAG, true);
        callback.clearView(list, hob);

        // The second report has no " swiped", so clearView reset the flag from the first drag.
        assertEquals(Arrays.asList("-1->-1 swiped", "-1->-1"), ended);
    }
}
