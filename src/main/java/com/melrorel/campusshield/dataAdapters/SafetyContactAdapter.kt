/*
 * Lists safety contacts as icon cells that show name and phone, and deleteItem removes one on the
 * server by row position. onCreateViewHolder saves the parent's context in the shared context
 * field, and onBindViewHolder needs it for the icon string. deleteItem captures the item, runs the
 * removal request in a coroutine, and then switches to the main thread. There it drops the row on
 * success or redraws it on failure.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellWithIconBinding
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.RemoveEmergencyContactParams
import com.melrorel.shared.models.SafetyContact

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * apiService may be null. deleteItem then sends no request and changes no row.
 */
class SafetyContactAdapter(
    private val myDataset: MutableList<SafetyContact>,
    private val apiService: MelroRelApiService?
) : RecyclerView.Adapter<SafetyContactAdapter.MyViewHolder>() {

    lateinit var context: Context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val binding = CellWithIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = myDataset[position]

        holder.cell.addressLabel.visibility = View.GONE
        // Each label is the full name, " - ", then the phone number, taken exactly as stored.
        holder.cell.cellLabel.text = item.contactFullName + " - " + item.contactPhone

        // The icon is a string resource drawn as text, so its size is set with textSize.
        holder.cell.cellIcon.text = context.getString(R.string.fa_user)
        holder.cell.cellIcon.textSize = 25f
    }

    /**
     * Removes the contact on the server, then drops the contact's row once the call
     * succeeds.
     */
    fun deleteItem(position: Int) {
        // The item is captured before the request, so the lookup after the call finds this same
        // contact even if rows moved meanwhile.
        val item = myDataset[position]
        //call api
        GlobalScope.launch {

            apiService?.let { api ->

                val apiResultHandler = ApiResultHandler()

                // A null userId or id is sent as 0. The result is a nullable BasicResponse, and
                // anything but success == true counts as failure below.
                val basicResponseResult: BasicResponse? = apiResultHandler.safeApiCall(
                    { api.removeEmergencyContactAsync(
                        RemoveEmergencyContactParams(
                        item.userId ?: 0,
                        item.id ?: 0)
                    ).await() },
                    "Error getting user lists")

                // The list change and notifyItemRemoved run together on the main thread, keeping
                // the adapter's count consistent with what RecyclerView is told. A failed delete
                // draws the swiped row again.
                withContext(Dispatchers.Main) {
                    // The search compares by identity (===), so a different contact with equal
                    // fields is never removed in its place. If the contact is already gone, the
                    // index is -1 and nothing changes.
                    val index = myDataset.indexOfFirst { it === item }
                    if (index >= 0) {
                        if (basicResponseResult?.success == true) {
                            myDataset.removeAt(index)
                            notifyItemRemoved(index)
                        } else notifyItemChanged(index)
                    }
                }
            }
        }


    }


    override fun getItemCount(): Int {
        return myDataset.size
    }

    class MyViewHolder(val cell: CellWithIconBinding) : RecyclerView.ViewHolder(cell.root)
}
