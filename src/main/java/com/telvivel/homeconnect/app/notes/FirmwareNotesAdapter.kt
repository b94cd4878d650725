/*
 * Shows firmware note titles in a RecyclerView. Submitted lists are diffed through
 * NoteDiffCallback, each row inflates one layout, and binding puts the title into an IconTextView.
 */
package com.telvivel.homeconnect.app.notes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.widgets.IconTextView

class FirmwareNotesAdapter : ListAdapter<FirmwareNotesAdapter.NoteListItem, RecyclerView.ViewHolder>(NoteDiffCallback()) {

    data class NoteListItem(val title: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_firmware_update_notes_item, parent, false)
        return NoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed to the general ViewHolder, so the title is bound only for rows that
        // are NoteViewHolder.
        if (holder is NoteViewHolder) {
            holder.titleView.setText(getItem(position).title)
        }
    }

    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The id comes through the AppR alias, while the row layout is inflated from the release
         * R.
         */
        val titleView: IconTextView = itemView.findViewById(AppR.id.firmwareUpdateListItemText)
    }

    class NoteDiffCallback : DiffUtil.ItemCallback<NoteListItem>() {
        /**
         * Data-class equality compares only the title, so this check and areItemsTheSame give the
         * same answer.
         */
        override fun areContentsTheSame(oldItem: NoteListItem, newItem: NoteListItem) =
            oldItem.title == newItem.title

        /**
         * Identity is the whole item, so a changed title is diffed as a removal plus an insertion
         * rather than a content change.
         */
        override fun areItemsTheSame(oldItem: NoteListItem, newItem: NoteListItem) =
            oldItem == newItem
    }
}
