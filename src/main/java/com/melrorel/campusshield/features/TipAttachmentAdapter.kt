package com.melrorel.campusshield.features

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.databinding.CellAttachmentBinding
import com.melrorel.shared.models.Attachment

/**
 * Each cell reads myDataset by position, and getItemCount reports the same list's size.
 */
class TipAttachmentAdapter(private val myDataset: List<Attachment>) :
    RecyclerView.Adapter<TipAttachmentAdapter.MyViewHolder>() {

    // Individual cell view holder
    class MyViewHolder(val cell: CellAttachmentBinding,  val context: Context) : RecyclerView.ViewHolder(cell.root)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // create a view binding for the adapter
        val binding = CellAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding, parent.context)
    }


    // Implement the abstract methods of the adapter, and replace the contents of a view.
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // get the data model to get information for cell
        holder.cell.attachmentThumb.setImageBitmap(myDataset[position].thumbnail)

        val cornerRadius = 10f
        // The radius is in pixels. The rounded background is what gives thumbView its rounded
        // outline.
        holder.cell.thumbView.background = GradientDrawable().apply {
            this.cornerRadius = cornerRadius
        }
        // Without this, the outline only shapes the shadow, and the thumbnail's corners stay
        // square.
        holder.cell.thumbView.clipToOutline = true
    }

    // Return the size of dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size
}
