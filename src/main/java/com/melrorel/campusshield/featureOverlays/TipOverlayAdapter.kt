/*
 * Lists tip categories as icon rows. Each row shows the category name and an icon glyph in the
 * institution's color, with the address label hidden. Tapping a row starts SubmitTipActivity with
 * the category's name and id and the adapter's tipTitle as intent extras. The adapter keeps no
 * state beyond its constructor values.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellWithIconBinding
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.shared.models.TipCategory

/**
 * This adapter populates a recycler view with the tip categories;
 * tapping one opens SubmitTipActivity for that category.
 * primaryColor is the primary color for the institution
 */
class TipOverlayAdapter(
    private val myDataset: List<TipCategory>,
    private val tipTitle: String,
    private val primaryColor: String,
) :
    RecyclerView.Adapter<TipOverlayAdapter.MyViewHolder>() {
    class MyViewHolder(val cell: CellWithIconBinding, val context: Context) :
        RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val cell =
            CellWithIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(cell, parent.context)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val currentCategory = myDataset[position]

        // The address label in the shared cell layout is hidden on every category row.
        holder.cell.addressLabel.visibility = View.GONE
        holder.cell.cellLabel.text = currentCategory.name
        // Color.parseColor throws IllegalArgumentException if primaryColor cannot be parsed, for
        // example a value without its leading "#".
        holder.cell.cellIcon.setTextColor(Color.parseColor(this.primaryColor))
        currentCategory.icon
        // Every row shows the same string resource as its icon, whatever the category.
        holder.cell.cellIcon.text = holder.context.getString(
            R.string.fa_eye
        )

        holder.cell.cellContainer.setOnClickListener() { view ->
            val context = view.context
            val intent = Intent(context, SubmitTipActivity::class.java)
            // The extras use these literal keys, so the code that reads this intent must use the
            // same three strings.
            intent.putExtra("categoryName", currentCategory.name)
            intent.putExtra("categoryId", currentCategory.id)
            intent.putExtra("tipTitle", this.tipTitle)
            context.startActivity(intent)
        }
    }

    override fun getItemCount() = myDataset.size
}
