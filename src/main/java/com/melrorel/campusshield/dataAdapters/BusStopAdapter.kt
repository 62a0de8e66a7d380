/*
 * Lists bus stops by location name in a RecyclerView. Tapping a row opens
 * BusTrackerStopDetailActivity with the adapter's featureLabel and that stop's name, info and
 * pickup times as extras. The item is fetched once per bind, and the click listener keeps that
 * object rather than the index.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellTextWithChevronBinding
import com.melrorel.campusshield.features.BusTrackerStopDetailActivity
import com.melrorel.shared.models.BusStop

class BusStopAdapter(private val myDataset: List<BusStop>, private val featureLabel: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class MyViewHolder(var cell: CellTextWithChevronBinding) : RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val cell =
            CellTextWithChevronBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Captured here so the listener sends this stop's data even if it runs after the row is
        // rebound.
        val data = myDataset[index]
        //primary data binding
        when (holder) {
            is MyViewHolder -> {
                holder.cell.cellLabel.text = data.locationName

                holder.cell.cellContainer.setOnClickListener {
                    val navigateIntent = Intent(
                        it.context,
                        BusTrackerStopDetailActivity::class.java
                    ).apply {
                        putExtra("featureLabel", featureLabel)
                        putExtra("locationName", data.locationName)
                        putExtra("locationInfo", data.locationInfo)
                        // The stop's pickupTime travels under the key "stopTimes", not under a key
                        // named after the field.
                        putExtra("stopTimes", data.pickupTime)
                    }

                    it.context.startActivity(navigateIntent)
                }
            }
        }
    }

    override fun getItemCount() = myDataset.size
}
