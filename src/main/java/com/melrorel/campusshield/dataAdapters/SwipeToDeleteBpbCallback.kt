package com.melrorel.campusshield.dataAdapters

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a paired button row to the left deletes it through BluetoothButtonAdapter.deleteItem.
 * Rows cannot be dragged.
 */
class SwipeToDeleteBpbCallback(private val adapter: RecyclerView.Adapter<*>, context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (adapter as BluetoothButtonAdapter).deleteItem(viewHolder.adapterPosition)
    }
}
