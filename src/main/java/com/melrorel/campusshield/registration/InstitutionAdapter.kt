package com.melrorel.campusshield.registration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellCheckBoxBinding
import com.melrorel.shared.models.InstitutionSettings

class InstitutionAdapter(private val myDataset: List<InstitutionSettings>) :
        RecyclerView.Adapter<InstitutionAdapter.MyViewHolder>() {

    /**
     * Null until a row is tapped, so no row starts checked.
     */
    private var selectedItem: Int? = null

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class MyViewHolder(val cell: CellCheckBoxBinding) : RecyclerView.ViewHolder(cell.root)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstitutionAdapter.MyViewHolder {
       val binding = CellCheckBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.cell.institution.text = myDataset[position].institutionName
        // Set on every bind because recycled rows keep the checked state of the row they last
        // showed.
        holder.cell.institution.isChecked = position == selectedItem

        holder.cell.cellContainer.setOnClickListener{
            this.selectedItem = position

            // Marks only the tapped institution for registration. Any entries sharing its
            // institutionId are marked too.
            for (institution in myDataset){
                institution.isSelectedForRegistration = institution.institutionId == myDataset[position].institutionId
            }
            // Rebinds every row, which unchecks the previous choice and refreshes each click
            // listener's captured position.
            notifyDataSetChanged()
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size


}
