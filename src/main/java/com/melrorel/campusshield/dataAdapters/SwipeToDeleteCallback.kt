package com.melrorel.campusshield.dataAdapters

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-delete for the list of SafetyContactsActivity: a row swiped to the left goes to
 * SafetyContactAdapter.deleteItem, which removes it after the server call.
 */
class SwipeToDeleteCallback(private val adapter: RecyclerView.Adapter<*>, context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (adapter as SafetyContactAdapter).deleteItem(viewHolder.bindingAdapterPosition)
    }
}
