package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellWithLeftRightIconBinding
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.FitbitAccountPairing

/**
 * Lists paired Fitbit accounts, one row per pairing, labelled by its encoded user id. apiService
 * may be null.
 */
class FitbitAccountPairingAdapter(
	private val myDataset:List<FitbitAccountPairing>,
	private val apiService:MelroRelApiService?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private lateinit var mContext:Context
	
	// Provide a reference to the views for each data item. Complex data items may need more than one view per item, and you provide access to all the views
	// for a data item in a view holder
	class MyViewHolder(var cell: CellWithLeftRightIconBinding):RecyclerView.ViewHolder(cell.root)
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		// Create a new view, which defines the UI of the list item
		val binding = CellWithLeftRightIconBinding.inflate(LayoutInflater.from(parent.context),parent,false)
		
		mContext = parent.context
		
		return MyViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Get element from your dataset at this position and replace the contents of the view with that element
		val item = myDataset[position]
		
		// onCreateViewHolder only ever returns MyViewHolder, so this check holds for every row.
		if (holder is MyViewHolder) {
			// The encoded id is shown exactly as stored in the model.
			holder.cell.cellLabel.text = item.fitbitEncodedUserId
			holder.cell.cellContainer.setOnClickListener {
			
			}
		}
	}
	
	fun deleteItem(position: Int) {
		val item = myDataset[position]
	}
	
	override fun getItemCount() = myDataset.size
	
}
