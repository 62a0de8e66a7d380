/*
 * Lists bus routes by name in a RecyclerView. Tapping a row opens BusTrackerStopsActivity and
 * passes along the featureLabel given to the adapter plus that route's id. The adapter never
 * changes its list after construction.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellTextWithChevronBinding
import com.melrorel.campusshield.features.BusTrackerStopsActivity
import com.melrorel.shared.models.BusRoute

class BusRouteAdapter(
    private val myDataset: List<BusRoute>,
    private val featureLabel: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class MyViewHolder(var cell: CellTextWithChevronBinding) :
        RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val cell =
            CellTextWithChevronBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {
                //View bindings
                holder.cell.cellLabel.text = myDataset[position].name
                //Button event listeners
                holder.cell.cellContainer.setOnClickListener {
                    // Built on each tap from the view's own context, so no context is stored in
                    // the adapter.
                    val navigateIntent =
                        Intent(it.context, BusTrackerStopsActivity::class.java).apply {
                            // The extra keys are literal strings; renaming one here changes the
                            // extra the started activity receives.
                            putExtra("featureLabel", featureLabel)
                            // The listener captures the bound position and reads the list again on
                            // each tap, so the list must still hold that index.
                            putExtra("routeId", myDataset[position].id)
                        }
                    it.context.startActivity(navigateIntent)
                }
            }
        }
    }

    override fun getItemCount() = myDataset.size
}
