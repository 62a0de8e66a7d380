/*
 * Shows the stops of one bus route in a list under a colored header with the feature label.
 * onCreate reads the label and route id from the intent, attaches an adapter over busStops, then
 * calls getStops. getStops fetches stops on the main dispatcher of the inherited scope and appends
 * them to that list. onResume reloads the institution logo each time the screen returns.
 */
package com.melrorel.campusshield.features

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.BusStopAdapter
import com.melrorel.campusshield.databinding.ActivityBusTrackerStopsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BusStop
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BusTrackerStopsActivity: Base() {
    private lateinit var binding: ActivityBusTrackerStopsBinding //used to allow access to ids
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null only when the intent carries no extras; getStops then makes no request.
     */
    var routeId: Int? = null

    val apiService = MelroRelApiService.melroRelApi

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    private var featureLabel = "Bus Tracker"
    private val busStops = mutableListOf<BusStop>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusTrackerStopsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let {
            // A missing or null featureLabel extra keeps the default label.
            featureLabel = it.getString("featureLabel") ?: featureLabel
            // Bundle.getInt returns 0 for an absent key, so extras without routeId give 0 rather
            // than null.
            routeId = it.getInt("routeId")
        }

        viewManager = LinearLayoutManager(this)
        // The adapter receives busStops while it is still empty; getStops fills it later and
        // notifies the adapter.
        viewAdapter = BusStopAdapter(busStops, featureLabel)

        binding.busTrackerLabel.text = featureLabel

        // Color.parseColor throws IllegalArgumentException if the inherited primaryColor string is
        // not a recognized color.
        binding.headerBusTracker.setBackgroundColor(Color.parseColor(primaryColor))

        if(resources.getBoolean(R.bool.is_right_to_left)){
            binding.backToTracker.text = getString(R.string.fa_chevron_right)
        }

        binding.backToTracker.setOnClickListener {
            finish()
        }

        recyclerView = binding.busRouteRecycler.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }

        getStops()
    }

    private fun getStops() {
        scope.launch(Dispatchers.Main) {
            // Copies the property into a non-null local for the API call; with no route id the
            // coroutine ends before any request.
            @Suppress("NAME_SHADOWING") val routeId = routeId ?: return@launch

            val result = ApiResultHandler().safeApiCall(
                call = { apiService.getBusStopsAsync(routeId).await() },
                errorMessage = "Error getting bus tracker routes")

            // The is check can only confirm a List at runtime because the element type is erased;
            // a failed call or an empty list leaves busStops and the screen unchanged.
            if (result is List<BusStop> && result.isNotEmpty()) {
                // Stops are appended rather than replacing old ones, so the list would grow if
                // this ran again.
                for (stop in result) {
                    busStops.add(stop)
                }
                viewAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val sharedPreferences = getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        val logoUrl = sharedPreferences.getString(getString(R.string.institution_logo_url), "")

        // Runs on every resume, so a logo URL saved while the screen was hidden shows on return; a
        // missing or blank URL leaves the header image as it is.
        if(!logoUrl.isNullOrBlank()) {
            Picasso.get().load(logoUrl).into(binding.headerLogo)
        }
    }
}
