/*
 * Lists past safety-timer activities as cells in the given primary color. Each cell shows the
 * activity name as its title and a localized duration as its message. onCreateViewHolder inflates
 * each cell and stores the parent's context. The click listener set in onBindViewHolder later uses
 * that context to broadcast "past-activity-selected" with the activity name and duration. Items
 * are read from the list by position, and this adapter never changes the list.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellTitleMessagePreviewBinding
import com.melrorel.shared.models.SafetyTimerActivity
import timber.log.Timber

class SafetyTimerActivityAdapter(private val myDataset: List<SafetyTimerActivity>, private val primaryColor: String) :
    RecyclerView.Adapter<SafetyTimerActivityAdapter.MyViewHolder>() {

    class MyViewHolder(val cell: CellTitleMessagePreviewBinding) : RecyclerView.ViewHolder(cell.root)

    /**
     * Assigned in onCreateViewHolder, so click listeners, which exist only after a bind, can
     * always read it.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val binding = CellTitleMessagePreviewBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val activity = myDataset[position]
        Timber.d("activity adapter")

        // Set on every bind, so a recycled cell never keeps a visible icon.
        holder.cell.previewIcon.visibility = View.GONE

        holder.cell.labelTitle.text = activity.activity
        // Two resources joined by a space: the duration label, then the minutes string formatted
        // with activity.duration.
        holder.cell.labelMessage.text =
            "${holder.itemView.context.getString(R.string.safety_timer_duration)} ${holder.itemView.context.getString(R.string.safety_timer_minutes, activity.duration)}"

        holder.cell.labelTitle.setTextColor(Color.WHITE)
        holder.cell.labelMessage.setTextColor(Color.WHITE)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // primaryColor must be a color string such as "#000000".
        holder.cell.cellBackground.setBackgroundColor(Color.parseColor(primaryColor))

        holder.cell.cellBackground.setOnClickListener {
            // Broadcast the selected past activity and its duration
            val intent = Intent("past-activity-selected").apply {
                putExtra("activity", activity.activity)
                putExtra("duration", activity.duration)
            }
            context.sendBroadcast(intent)
        }
    }

    override fun getItemCount() = myDataset.size
}
