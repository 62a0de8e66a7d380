/*
 * Binds a list of emergency buttons to rounded white cells, each with a name and an optional
 * remote icon. A tap does not act here: it sends a local broadcast with action
 * emergency-button-selected carrying the button's id and name. Whatever registered for that action
 * with LocalBroadcastManager handles the selection.
 */
package com.melrorel.campusshield.features

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellEmergencyButtonBinding
import com.melrorel.shared.models.EmergencyButtonModel
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import timber.log.Timber

class EmergencyButtonAdapter(
        private val myDataset: List<EmergencyButtonModel>,
        private val context: Context) :
        RecyclerView.Adapter<EmergencyButtonAdapter.MyViewHolder>() {

    class MyViewHolder(val cell: CellEmergencyButtonBinding) : RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val cell = CellEmergencyButtonBinding
                .inflate(LayoutInflater.from(parent.context),
                        parent, false)
        return MyViewHolder(cell)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val emergencyButtonModel = myDataset[position]

        holder.cell.buttonText.text = emergencyButtonModel.name

        // NO_CACHE and NO_STORE make Picasso skip its disk cache on read and write, so the icon is
        // fetched from the network on each bind; a null or blank icon skips loading.
        if(!emergencyButtonModel.icon.isNullOrBlank()) {
            Picasso.get().load(emergencyButtonModel.icon)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(holder.cell.buttonImage)
        }

        // A new drawable is built on each bind, with 25-pixel rounded corners and a white fill.
        val shape = GradientDrawable()
        shape.cornerRadius = 25f
        shape.setColor(Color.WHITE)
        holder.cell.cellBackground.background = shape

        // The listener captures this position's model, so a recycled cell reports the button it
        // was last bound to.
        holder.cell.cellBackground.setOnClickListener {
            Timber.d("Emergency button onClick")
            val intent = Intent("emergency-button-selected")
            intent.putExtra("buttonId", emergencyButtonModel.id)
            intent.putExtra("buttonName", emergencyButtonModel.name)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount() = myDataset.size
}
