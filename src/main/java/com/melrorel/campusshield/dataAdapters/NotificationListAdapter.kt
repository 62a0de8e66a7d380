package com.melrorel.campusshield.dataAdapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellCheckBoxBinding
import com.melrorel.shared.models.NotificationList

/**
 * Checkbox list of notification lists, each box mirroring hasBeenJoined. primaryColor must be
 * parseable by Color.parseColor.
 */
class NotificationListAdapter(
	private val myDataset: List<NotificationList>,
	private val primaryColor:String
) : RecyclerView.Adapter<NotificationListAdapter.MyViewHolder>() {
	// Provide a reference to the views for each data item Complex data items may need more than one view per item, and you provide access to all the views
	// for a data item in a view holder
	class MyViewHolder(val cell: CellCheckBoxBinding) :
		RecyclerView.ViewHolder(cell.root)
	
	override fun onCreateViewHolder(parent: ViewGroup,
	                                viewType: Int): MyViewHolder {
		// Create a new view, which defines the UI of the list item
		val binding = CellCheckBoxBinding.inflate(LayoutInflater.from(
			parent.context),parent,false)
		
		return MyViewHolder(binding)
	}
	
	
	override fun onBindViewHolder(holder: MyViewHolder,position: Int) {
		// Get element from your dataset at this position and replace the contents of the view
		// with that element
		holder.cell.institution.text = myDataset[position].name
		// Set on every bind so a recycled row never keeps the previous row's checked state.
		holder.cell.institution.isChecked = myDataset[position].hasBeenJoined
		holder.cell.institution.buttonTintList = ColorStateList.valueOf(Color.parseColor(primaryColor))
		
		holder.cell.cellContainer.setOnClickListener {
			// Toggles the flag on the shared model object, so the caller's list sees the change,
			// then rebinds every row to show it.
			myDataset[position].hasBeenJoined = !myDataset[position].hasBeenJoined
			notifyDataSetChanged()
		}
	}
	override fun getItemCount() = myDataset.size
}
