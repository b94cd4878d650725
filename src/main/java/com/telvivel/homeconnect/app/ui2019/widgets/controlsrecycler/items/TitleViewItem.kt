/*
 * Models a plain section title in the controls recycler as an int id plus optional text. The
 * companion factory inflates a layout whose root must be a TextView and wraps it in the nested
 * TitleViewHolder, and bindViewHolder writes the title into that view. isSameType matches by id
 * and isContentSame by text. equals and hashCode need both fields.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

class TitleViewItem(val id: Int, val title: String?) : ControlsRecyclerItem {

    override fun getViewType(): Int {
        return factory.getViewTypeId()
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is TitleViewItem && id == itemToCompare.id
    }

    /**
     * Two titles with different ids but equal text count as the same content; isSameType separates
     * them first.
     */
    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is TitleViewItem && title == itemToCompare.title
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, defaultId)
        if (holder is TitleViewHolder) {
            // A null title is passed straight to the TextView.
            holder.view.text = title
        }
    }

    companion object {
        @JvmStatic
        val factory = object : ViewTypeFactory {
            // The factory instance's own hash identifies this view type
            override fun getViewTypeId(): Int =
                hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val context = parent.context
                val view =
                    LayoutInflater.from(context).inflate(R.layout.appliance_dash_title, parent, false)
                // The cast throws if the title layout's root is not a TextView.
                return TitleViewHolder(view as TextView)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TitleViewItem

        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // The id is combined with the title's hash the 31-multiplier way, and a null title counts
        // as 0. For example, id 3 with a null title gives 93, and id 3 with "A" gives 93 + 65 =
        // 158.
        var result = id
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    /**
     * Only holds the TextView, so binding can set its text without looking it up.
     */
    class TitleViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

}
