/*
 * Lists the signed-in user's saved points of interest and lets them add or remove entries.
 * onCreate themes the header from the inherited primaryColor and headerUrl, wires a RecyclerView
 * to poiList with swipe-to-delete, and then starts the fetch. getUserPointsOfInterest runs on the
 * Main dispatcher in the inherited scope and appends each returned point to poiList, notifying the
 * adapter per insert. The adapter and the swipe callback both receive the API service or the
 * adapter, so removals go through them rather than through this activity.
 */
package com.melrorel.campusshield.accesspoints

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.dataAdapters.LocationsListAdapter
import com.melrorel.campusshield.dataAdapters.SwipeToDeleteLocationCallback
import com.melrorel.campusshield.databinding.ActivityMyLocationsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.PointOfInterest
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyLocationsActivity: Base() {

    private lateinit var binding: ActivityMyLocationsBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    val apiService = MelroRelApiService.melroRelApi


    /**
     * Backing list handed to the adapter in onCreate; getUserPointsOfInterest appends to it and
     * then notifies the same adapter.
     */
    private val poiList = mutableListOf<PointOfInterest>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyLocationsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView (view)

        val context = this

        binding.newLocation.setOnClickListener {
            context.startActivity(Intent(context, APMainActivity::class.java))
        }
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a recognised
        // colour string.
        binding.newLocation.setTextColor(Color.parseColor(primaryColor))
        binding.headerAccessPoint.setBackgroundColor(Color.parseColor(primaryColor))

        // When headerUrl is null or blank, no load is started and the layout's own logo stays.
        if (  !headerUrl.isNullOrBlank()) {
            Picasso.get()
                .load(headerUrl)
                .into(binding.headerLogo);
        }


        viewManager = LinearLayoutManager(this)
        viewAdapter = LocationsListAdapter(poiList, apiService)

        recyclerView = binding.accessPointRecycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // The callback gets the adapter and this activity, and the ItemTouchHelper routes swipe
        // gestures on the recycler to it.
        val swipeHandler = SwipeToDeleteLocationCallback(viewAdapter, this)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Runs after the adapter is attached, so the insert notifications reach a bound list.
        getUserPointsOfInterest()

        binding.exit.setOnClickListener {
            context.finish()
        }
    }


    /**
     * Items are appended without clearing poiList, so repeated calls add to what is already shown.
     * With an empty list and three results, notifications fire at positions 0, 1, then 2. A null
     * or empty response leaves the list untouched.
     */
    private fun getUserPointsOfInterest() {
        scope.launch(Dispatchers.Main) {
            var resultHandler = ApiResultHandler()
            val response = resultHandler.safeApiCall({
                apiService.getUserPointsOfInterestAsync().await()
            }, errorMessage = "Error getting user points of interest")
            if (response != null) {
                if(response.size > 0){
                    for(point in response){
                        poiList.add(point)
                        viewAdapter.notifyItemInserted(poiList.size - 1)
                    }
                }
            }
        }
    }
}
