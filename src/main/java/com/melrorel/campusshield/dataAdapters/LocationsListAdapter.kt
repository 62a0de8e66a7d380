/*
 * Lists points of interest with their name, address and a map-pin glyph, and removes them through
 * the API. deleteItem runs the delete call in a coroutine and touches myDataset and the notify
 * methods only on the main thread, so the list and the RecyclerView change together.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellWithIconBinding
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.PointOfInterest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * myDataset must be mutable because deleteItem removes confirmed deletions from it in place.
 */
class LocationsListAdapter(private val myDataset: MutableList<PointOfInterest>,
                           val apiService: MelroRelApiService?) :
	RecyclerView.Adapter<LocationsListAdapter.MyViewHolder>() {
	lateinit var context: Context
	
	class MyViewHolder(val cell: CellWithIconBinding) :
		RecyclerView.ViewHolder(cell.root)
	
	override fun onCreateViewHolder(parent: ViewGroup,
	                                viewType: Int): MyViewHolder {
		context = parent.context
		val binding = CellWithIconBinding.inflate(LayoutInflater.from(
			parent.context),parent,false)
		
		return MyViewHolder(binding)
	}
	
	override fun getItemCount() = myDataset.size
	
	override fun onBindViewHolder(holder: MyViewHolder,position: Int) {
		val poi = myDataset[position]
		
		holder.cell.cellLabel.text = poi.name
		holder.cell.addressLabel.text = poi.address
		holder.cell.cellIcon.text = context.getString(R.string.fa_map_pin)
		// cellIcon is a text view showing a glyph string, so its size is set as a text size, which
		// is in sp.
		holder.cell.cellIcon.textSize = 25f
	}
	
	fun deleteItem(position: Int) {
		val poi = myDataset[position]
		
		GlobalScope.launch {
			// With no API service, nothing is called and nothing is redrawn, so the swiped row is
			// left as it is.
			if (apiService == null) return@launch
			
			val errorMessage = "Error deleting location"
			// Failures are reported under errorMessage. The row is removed only when the server
			// agrees; otherwise the swiped row is drawn again.
			val result: BasicResponse? = ApiResultHandler().safeApiCall(call = {
				apiService.deletePointOfInterestAsync(poi).await()
			},errorMessage)
			
			withContext(Dispatchers.Main) {
				// The index is looked up again by value rather than reusing position, since the
				// list may have shifted while the call ran.
				val index = myDataset.indexOf(poi)
				if (result?.success == true) {
					myDataset.removeAt(index)
					notifyItemRemoved(index)
				} else notifyItemChanged(index)
			}
		}
		
	}
	
}
