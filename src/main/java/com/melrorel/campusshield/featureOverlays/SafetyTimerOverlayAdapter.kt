/*
 * Shows each SafetyContact as a checkbox row tinted with the institution's color. Tapping a row
 * flips that contact's isSelected flag directly on the object in the list, passes the contact to
 * the callback, and then redraws the list. Because the flag lives on the shared list objects, the
 * caller's list carries the current selection.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.res.ColorStateList
import android.graphics.Color
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellCheckBoxBinding
import com.melrorel.shared.models.SafetyContact

/**
 * This adapter populates a recycler view with all the possible family contacts
 * to add or remove.
 * primaryColor is the primary color for the institution
 * callback is for the check box
 */
class SafetyTimerOverlayAdapter(
    private val myDataset: List<SafetyContact>,
    private val primaryColor: String,
    private val callback: MyAdapterCallback,
) :
    RecyclerView.Adapter<SafetyTimerOverlayAdapter.MyViewHolder>() {
    class MyViewHolder(val cell: CellCheckBoxBinding, val context: Context) :
        RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val cell =
            CellCheckBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(cell, parent.context)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The contact is captured per bind, so the click listener below always acts on the contact
        // last bound to this row.
        val currentContact = myDataset[position]

        holder.cell.institution.text = currentContact.contactFullName
        // The check state is set from the model on every bind, so a recycled row never keeps the
        // previous contact's state.
        holder.cell.institution.isChecked = currentContact.isSelected
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a color string
        // it can parse, such as "#1A2B3C".
        holder.cell.institution.buttonTintList =
            ColorStateList.valueOf(Color.parseColor(this.primaryColor))

        // Both branches invert isSelected before calling the callback, so the callback always sees
        // the new value.
        holder.cell.cellContainer.setOnClickListener() { view ->
            if (currentContact.isSelected) {
                currentContact.isSelected = false
                callback?.onClick(currentContact)
            } else {
                currentContact.isSelected = true
                callback?.onClick(currentContact)
            }
            // Rebinding every row redraws this row's checkbox from the flipped flag.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = myDataset.size
}
