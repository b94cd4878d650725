/*
 * Builds a ControlsAdapter from the TitleViewItem factory and submits one title item. It then
 * creates and binds the holder for position 0 by hand, against a RecyclerView that has a linear
 * layout manager. Finally it checks that the holder's root view is a TextView showing the item's
 * title.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleViewItemTest {

    @Test
    public void aTitleRowShowsItsTitle() {
        ControlsAdapter<ControlsRecyclerItem> adapter = new ControlsAdapter<>(TitleViewItem.getFactory());
        adapter.submitList(Collections.singletonList(new TitleViewItem(2, "Programs")));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));

        // The view type is read from position 0, so the factory creates the holder kind for a
        // title item.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        assertEquals(1, adapter.getItemCount());
        assertEquals("Programs", ((TextView) holder.itemView).getText().toString());
    }
}
