/*
 * Binds a list of UserAction items into rounded RecyclerView tiles, colored by priority and given
 * a tap action chosen by the actionType string. onCreateViewHolder inflates the cell and keeps the
 * parent's context in the holder, and onBindViewHolder later uses it to resolve strings, send a
 * broadcast or start SafetyPinActivity, ModalActivity or MyLocationsActivity. The owner sets
 * hasUserSetLocations from outside, and it is read only when a myLocations tile is tapped, so a
 * change takes effect on the next tap without rebinding.
 */
package com.melrorel.campusshield.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accesspoints.MyLocationsActivity
import com.melrorel.campusshield.databinding.CellUseractionBinding
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.shared.helpers.darkenColorBy

/**
 * primaryColor and emergencyColor go to Color.parseColor on every bind, so a string it cannot
 * parse throws during binding, not at construction.
 */
class UserActionAdapter(private val myDataset: List<UserAction>, private val primaryColor:String, private val emergencyColor:String) :
    RecyclerView.Adapter<UserActionAdapter.MyViewHolder>() {
    private var selectedItem: Int? = null
    var hasUserSetLocations: Boolean = false
    class MyViewHolder(val cell: CellUseractionBinding, val context: Context) : RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        /**
         * attachToParent is false because RecyclerView adds the view itself, and attaching here
         * would add the child twice.
         */
        val binding = CellUseractionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding, parent.context)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        /*
            set up cells
         */
        val userAction = myDataset[position]
        val type = userAction.actionType

        val cell = holder.cell.featureBox
        val cellImage = holder.cell.featureImage
        val cellLabel = holder.cell.featureLabel
        val cellBackground = GradientDrawable()
        // GradientDrawable takes the radius in pixels, so 60 is not scaled for screen density.
        val cornerRadius = 60.0f
        cellLabel.text = userAction.label
        cellBackground.cornerRadius = cornerRadius

        // Info tiles are white with primary-colored text, and the label is 15 percent darker than
        // the icon; critical tiles invert this with white text on the emergency color.
        if (userAction.priority == Priority.info) {
            cellLabel.setTextColor(darkenColorBy(color=Color.parseColor(this.primaryColor), percent=15F))
            cellImage.setTextColor(Color.parseColor(this.primaryColor))
            cellBackground.setColor(Color.WHITE)
        } else if (userAction.priority == Priority.critical) {
            cellLabel.setTextColor(Color.WHITE)
            cellImage.setTextColor(Color.WHITE)
            cellBackground.setColor(Color.parseColor(this.emergencyColor))
        }

        // A fresh drawable is built on each bind, so recycled cells neither share nor keep another
        // item's fill.
        cell.background = cellBackground

        cellImage.text = holder.context.getString(when (type) {
            "noFineLocation" -> R.string.fa_exclamation_triangle
            "noBackgroundLocation" -> R.string.fa_exclamation_triangle
            "viewBadge" -> R.string.fa_shield
            "notifications" -> R.string.fa_circle
            "tutorials" -> R.string.fa_circle
            "myLocations" -> R.string.fa_map_pin
            else -> R.string.fa_circle
        })
        cellImage.text = myDataset[position].icon

        /*
            set up listeners
         */
        cell.setOnClickListener(null)
        when (type) {
            "viewBadge" -> {
                cell.setOnClickListener {
                    // The tap is sent as a broadcast with action feature-click and
                    // feature=assessment, and any receiver listening for it decides what happens.
                    val intent = Intent("feature-click")
                    intent.putExtra("feature", "assessment")
                    holder.context.sendBroadcast(intent)
                }
            }
            "notifications" -> {
            }
            "securePin" -> {
                cell.setOnClickListener {
                    val intent = Intent(holder.context, SafetyPinActivity::class.java)
                    intent.putExtra("isEditing", true)
                    ContextCompat.startActivity(holder.context, intent, null)
                }
            }
            "noFineLocation" -> {
                cell.setOnClickListener {
                    val intent = Intent(holder.context, ModalActivity::class.java)
                    // Both permission tiles open the same ModalActivity, differing only in
                    // modalIdentifier, and pass on the tile's own priority.
                    intent.putExtra("modalIdentifier", "grantFineLocationPermission")
                    intent.putExtra("priority", userAction.priority)
                    ContextCompat.startActivity(holder.context, intent, null)
                }
            }
            "noBackgroundLocation" -> {
                cell.setOnClickListener {
                    val intent = Intent(holder.context, ModalActivity::class.java)
                    intent.putExtra("modalIdentifier", "grantBackgroundLocationPermission")
                    intent.putExtra("priority", userAction.priority)
                    ContextCompat.startActivity(holder.context, intent, null)
                }
            }
            "tutorials" -> {
            }
            "myLocations" -> {
                cell.setOnClickListener {
                    // Checked at tap time: with no saved locations the user gets an info-priority
                    // modal identified as myLocations, otherwise MyLocationsActivity.
                    if (this.hasUserSetLocations == false) {
                        val intent = Intent(holder.context, ModalActivity::class.java)
                        intent.putExtra("modalIdentifier", "myLocations")
                        intent.putExtra("priority", Priority.info)
                        ContextCompat.startActivity(holder.context, intent, null)
                    } else {
                        val intent = Intent(holder.context, MyLocationsActivity::class.java)
                        ContextCompat.startActivity(holder.context, intent, null)
                    }
                }
            }
        }
    }

    override fun getItemCount() = myDataset.size
}
