/*
 * Shows a list of UserNotification items in title-and-message cells, and every item uses the same
 * CellTitleMessagePreviewBinding layout. getItemViewType sorts each item into the
 * mass-notification type or the other type by notificationType, ignoring case. onCreateViewHolder
 * builds the matching holder class from that number. Only mass-notification holders get text,
 * colours and a click listener in onBindViewHolder, and tapping one sends a "feature-click"
 * broadcast scoped to this package that carries the notification's fields. primaryColor is a
 * colour string read with Color.parseColor on each bind.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellTitleMessagePreviewBinding
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.stripHrefTags
import com.melrorel.shared.models.UserNotification

import java.io.Serializable

/**
 * myDataset is read by position on every bind and every click. primaryColor must be a string
 * Color.parseColor accepts, such as "#RRGGBB", or binding a mass notification throws
 * IllegalArgumentException.
 */
class NotificationsAdapter(private val myDataset: MutableList<UserNotification>, private val primaryColor: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these view type numbers and onCreateViewHolder switches on them; any
     * other number makes onCreateViewHolder throw.
     */
    companion object {
        private const val TYPE_MASS_NOTIFICATION = 0
        private const val TYPE_OTHER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cellView = CellTitleMessagePreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return when (viewType) {
            TYPE_MASS_NOTIFICATION -> MassNotificationViewHolder(cellView)
            TYPE_OTHER -> OtherViewHolder(cellView)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The match ignores case, so "MassNote" and "TIPSOLICITATION" both give
        // TYPE_MASS_NOTIFICATION, and every other type string gives TYPE_OTHER.
        return if (myDataset[position].notificationType.lowercase() == "massnote" || myDataset[position].notificationType.lowercase() == "tipsolicitation")
            TYPE_MASS_NOTIFICATION
        else
            TYPE_OTHER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gradientDrawable = GradientDrawable().apply {
            cornerRadius = 25f
        }

        when (holder) {
            is MassNotificationViewHolder -> {
                gradientDrawable.setColor(Color.parseColor(primaryColor))
                // The message passes through stripHrefTags for display, but the click broadcast
                // below sends the unstripped message.
                holder.cell.labelMessage.text = stripHrefTags(myDataset[position].message)
                holder.cell.labelTitle.text = myDataset[position].title

                holder.cell.previewIcon.text = holder.cell.cellBackground.context.getString(R.string.fa_envelope_square)
                // A viewed notification shows its icon in getOffsetGrey of the primary colour,
                // darkened by darkenColorBy with 50f. An unviewed one shows the primary colour as
                // is.
                holder.cell.previewIcon.setTextColor(if(myDataset[position].viewed) darkenColorBy(getOffsetGrey(Color.parseColor(primaryColor)), 50f) else Color.parseColor(primaryColor))
                // The background is set on every bind, so a recycled cell gets the same white.
                holder.cell.cellBackground.setBackgroundColor(Color.WHITE)

                holder.cell.cellBackground.setOnClickListener {
                    // The "feature-click" broadcast carries every field the receiver needs to show
                    // this notification, so it goes to this app alone.
                    val mIntent = Intent("feature-click").apply {
                        setPackage(holder.cell.cellBackground.context.packageName)
                        putExtra("feature", "notification")
                        putExtra("notificationId", myDataset[position].notificationId)
                        putExtra("title", myDataset[position].title)
                        putExtra("message", myDataset[position].message)
                        putExtra("date", myDataset[position].date)
                        putExtra("notificationType", myDataset[position].notificationType)
                        // The cast selects the Serializable overload of putExtra for categoryId; a
                        // missing category goes as null.
                        putExtra("categoryId", myDataset[position].categoryId as Serializable?)
                        putExtra("safetyPolling", myDataset[position].safetyPolling)
                    }
                    holder.cell.cellBackground.context.sendBroadcast(mIntent)
                }
            }

            is OtherViewHolder -> {

            }
        }

    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    /**
     * Both holder classes wrap the same binding, and onBindViewHolder tells them apart only by
     * class.
     */
    class MassNotificationViewHolder(val cell: CellTitleMessagePreviewBinding) : RecyclerView.ViewHolder(cell.root)

    class OtherViewHolder(val cell: CellTitleMessagePreviewBinding) : RecyclerView.ViewHolder(cell.root)
}
