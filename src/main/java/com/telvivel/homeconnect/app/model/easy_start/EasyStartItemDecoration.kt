/*
 * Draws one divider drawable over a RecyclerView's visible children. It draws a full-width divider
 * at the top of the first child and another at the bottom of the last child. Every child except
 * the last also gets a left-inset divider at its bottom. Using onDrawOver puts the dividers on top
 * of the item content.
 */
package com.telvivel.homeconnect.app.model.easy_start

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

class EasyStartItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        
        // Without children, first() and last() would throw NoSuchElementException.
        if(parent.childCount == 0){
            return
        }
        
        val first  = parent.children.first()
        
        // The divider's top edge lines up with the first child's top, and its height is the
        // drawable's intrinsic height.
        divider.setBounds(0, first.top, parent.width, first.top + divider.intrinsicHeight);
        divider.draw(c)
        
        val last  = parent.children.last()
        
        // This divider sits just inside the last child's bottom edge.
        divider.setBounds(0,last.bottom - divider.intrinsicHeight,parent.width, last.bottom);
        divider.draw(c)
        
        // inner dividers between items are inset by the medium spacing
        for(i in 0..parent.childCount-2){
                val child = parent.getChildAt(i)
                
                // The left inset is the space_m dimension in pixels, cut down by toInt (16.75
                // becomes 16). The loop runs over indices 0 to childCount-2, so with one child it
                // runs no times.
                divider.setBounds(parent.context.resources.getDimension(R.dimen.space_m).toInt(), child.bottom - divider.intrinsicHeight, parent.width, child.bottom);
                divider.draw(c)
            
        }
    }

}
