package com.melrorel.campusshield.featureOverlays

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellAssessmentRoleBinding

/**
 * Each row shows one role string. Tapping a row passes that same string to homeView.selectRole.
 */
class RoleSelectionAdapter(
  private val homeView: AssessmentOverlayFragment,
  private val myDataset: List<String>,
  private val primaryColor: String
) :
    RecyclerView.Adapter<RoleSelectionAdapter.MyViewHolder>() {

  // Provide a direct reference to each of the views within a data item
  // Used to cache the views within the item layout for fast access
  class MyViewHolder(val cell: CellAssessmentRoleBinding) : RecyclerView.ViewHolder(cell.root)

  // Create new views (invoked by the layout manager)
  override fun onCreateViewHolder(
      parent: ViewGroup
      , viewType: Int
  ): MyViewHolder {
    // create a new view
    val layoutInflater = LayoutInflater.from(parent.context)

    /**
     * Passes false because RecyclerView attaches the row view itself.
     */
    return MyViewHolder(CellAssessmentRoleBinding.inflate(layoutInflater, parent,false))
  }

  // Replace the contents of a view (invoked by the layout manager)
  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    // - get element from your dataset at this position
    // - replace the contents of the view with that element
    holder.cell.assessmentRoleCell.setText(myDataset[position])

    holder.cell.cellContainer.setOnClickListener {
      // Uses the position captured when the row was bound.
      homeView.selectRole(myDataset[position])
    }
  }

  // Return the size of your dataset (invoked by the layout manager)
  override fun getItemCount() = myDataset.size
}
